// Stand-in for the Braintree SDK: the 3D Secure check a drop-in card payment goes through.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class ThreeDSecureRequest {
    /**
     * Stored only; this stub runs no 3D Secure check, unlike the SDK.
     */
    private String amount;
    private ThreeDSecurePostalAddress billingAddress;
    private String versionRequested;
    private ThreeDSecureAdditionalInformation additionalInformation;

    public void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    public void setBillingAddress(@Nullable ThreeDSecurePostalAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    /** "1" or "2" (VERSION_2). */
    public void setVersionRequested(@Nullable String versionRequested) {
        this.versionRequested = versionRequested;
    }

    public void setAdditionalInformation(@Nullable ThreeDSecureAdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
}
