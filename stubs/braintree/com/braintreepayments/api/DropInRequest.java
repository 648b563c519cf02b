// Stand-in for the Braintree drop-in SDK: what the drop-in payment screen is opened with.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class DropInRequest {
    /**
     * Kept but never read; no 3D Secure check runs here.
     */
    private ThreeDSecureRequest threeDSecureRequest;

    public void setThreeDSecureRequest(@Nullable ThreeDSecureRequest threeDSecureRequest) {
        this.threeDSecureRequest = threeDSecureRequest;
    }
}
