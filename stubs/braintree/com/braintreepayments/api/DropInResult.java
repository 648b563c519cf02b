// Stand-in for the Braintree drop-in SDK: the payment method the customer completed the drop-in with.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class DropInResult {
    private final PaymentMethodNonce paymentMethodNonce;

    DropInResult(PaymentMethodNonce paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    @Nullable
    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }
}
