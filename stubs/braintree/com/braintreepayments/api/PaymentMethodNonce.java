// Stand-in for the Braintree SDK: a one-time reference to a payment method, sent to the merchant's server.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public class PaymentMethodNonce {
    private final String nonce;

    PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    @NonNull
    public String getString() {
        return nonce;
    }
}
