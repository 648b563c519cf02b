// Stand-in for the Braintree SDK: the nonce of an approved PayPal account.
package com.braintreepayments.api;

public class PayPalAccountNonce extends PaymentMethodNonce {
    PayPalAccountNonce(String nonce) {
        super(nonce);
    }
}
