// Stand-in for the Braintree SDK: holds the app's authorization; every request answers cancelled unless a test approves it.
package com.braintreepayments.api;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.function.Consumer;

public class BraintreeClient {
    // Test hook state; only consumed under the Application that set it (one per Robolectric test).
    private static Application approvedBy;
    private static String approvedNonce;

    private final ClientTokenProvider clientTokenProvider;

    public BraintreeClient(@NonNull Context context, @NonNull ClientTokenProvider clientTokenProvider) {
        // The context is ignored in this stub, while the SDK's client keeps it for its requests.
        this.clientTokenProvider = clientTokenProvider;
    }

    /**
     * Test hook: the customer approves the next drop-in or PayPal request, which then answers with a
     * payment method nonce of this value. The next request consumes it.
     */
    public static synchronized void approveNextPayment(@NonNull String nonce) {
        approvedBy = ActivityThread.currentApplication();
        approvedNonce = nonce;
    }

    /** The approved nonce for this request, or null: the customer cancels. */
    @Nullable
    static synchronized String takeApprovedNonce() {
        // A nonce approved under another Application is dropped, and the hook is cleared either
        // way, so one approval serves one request.
        String nonce = approvedBy == ActivityThread.currentApplication() ? approvedNonce : null;
        approvedBy = null;
        approvedNonce = null;
        return nonce;
    }

    /** Asks the app for a client token, then answers on the main looper: the token, or the failure. */
    void withClientToken(@NonNull Runnable onToken, @NonNull Consumer<Exception> onFailure) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(@NonNull String clientToken) {
                new Handler(Looper.getMainLooper()).post(onToken::run);
            }

            @Override
            public void onFailure(@NonNull Exception error) {
                new Handler(Looper.getMainLooper()).post(() -> onFailure.accept(error));
            }
        });
    }
}
