// Stand-in for the Braintree PayPal SDK: what a PayPal flow asks for.
package com.braintreepayments.api;

public abstract class PayPalRequest {
}
