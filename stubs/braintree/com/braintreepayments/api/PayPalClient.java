// Stand-in for the Braintree PayPal SDK: runs a PayPal flow; it answers cancelled unless a test approved the payment (BraintreeClient.approveNextPayment).
package com.braintreepayments.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public class PayPalClient {
    private final BraintreeClient braintreeClient;
    private PayPalListener listener;

    public PayPalClient(@NonNull FragmentActivity activity, @NonNull BraintreeClient braintreeClient) {
        this.braintreeClient = braintreeClient;
    }

    public void setListener(@NonNull PayPalListener listener) {
        this.listener = listener;
    }

    /** Once the app gives a client token, the listener hears, on the main looper, how the customer left PayPal. */
    public void tokenizePayPalAccount(@NonNull FragmentActivity activity, @NonNull PayPalRequest payPalRequest) {
        PayPalListener target = listener;
        if (target == null) {
            return;
        }
        // No PayPal page opens and the request is ignored; unlike the SDK, the outcome comes only
        // from the test hook.
        String nonce = BraintreeClient.takeApprovedNonce();
        braintreeClient.withClientToken(() -> {
            if (nonce != null) {
                target.onPayPalSuccess(new PayPalAccountNonce(nonce));
            } else {
                target.onPayPalFailure(new UserCanceledException("User canceled PayPal."));
            }
        }, target::onPayPalFailure);
    }
}
