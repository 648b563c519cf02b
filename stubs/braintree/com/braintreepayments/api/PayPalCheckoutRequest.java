// Stand-in for the Braintree PayPal SDK: a one-time PayPal payment of an amount.
package com.braintreepayments.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PayPalCheckoutRequest extends PayPalRequest {
    /**
     * Amount, currency and intent are stored but never sent, unlike the SDK.
     */
    private final String amount;
    private String currencyCode;
    private String intent = "authorize";

    public PayPalCheckoutRequest(@Nullable String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(@Nullable String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** PayPalPaymentIntent: "authorize" (the default), "sale" or "order". */
    public void setIntent(@NonNull String intent) {
        this.intent = intent;
    }
}
