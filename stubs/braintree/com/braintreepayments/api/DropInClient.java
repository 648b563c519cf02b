// Stand-in for the Braintree drop-in SDK: opens the drop-in; it answers cancelled unless a test approved the payment (BraintreeClient.approveNextPayment).
package com.braintreepayments.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public class DropInClient {
    private final BraintreeClient braintreeClient;
    private DropInListener listener;

    public DropInClient(@NonNull FragmentActivity activity, @NonNull ClientTokenProvider clientTokenProvider) {
        braintreeClient = new BraintreeClient(activity, clientTokenProvider);
    }

    public void setListener(@NonNull DropInListener listener) {
        this.listener = listener;
    }

    /** Once the app gives a client token, the listener hears, on the main looper, how the customer left the screen. */
    public void launchDropIn(@NonNull DropInRequest request) {
        DropInListener target = listener;
        if (target == null) {
            return;
        }
        // The request is ignored and no screen opens; unlike the SDK, the outcome comes only from
        // the test hook.
        String nonce = BraintreeClient.takeApprovedNonce();
        braintreeClient.withClientToken(() -> {
            if (nonce != null) {
                target.onDropInSuccess(new DropInResult(new PaymentMethodNonce(nonce)));
            } else {
                target.onDropInFailure(new UserCanceledException("User canceled DropIn."));
            }
        }, target::onDropInFailure);
    }
}
