// Stand-in for the Braintree SDK: extra data for 3D Secure checks.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class ThreeDSecureAdditionalInformation {
    /**
     * Stored only; nothing reads it here.
     */
    private ThreeDSecurePostalAddress shippingAddress;

    public void setShippingAddress(@Nullable ThreeDSecurePostalAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
