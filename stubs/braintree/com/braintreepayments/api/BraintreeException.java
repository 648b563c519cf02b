// Stand-in for the Braintree SDK: an error from a Braintree request.
package com.braintreepayments.api;

import java.io.IOException;

public class BraintreeException extends IOException {
    public BraintreeException(String message) {
        super(message);
    }
}
