// Stand-in for the Braintree SDK: an address for 3D Secure checks.
package com.braintreepayments.api;

import androidx.annotation.Nullable;

public class ThreeDSecurePostalAddress {
    /**
     * These fields are only stored; nothing reads them here, while the SDK sends them for 3D
     * Secure.
     */
    private String givenName;
    private String surname;
    private String phoneNumber;
    private String streetAddress;
    private String extendedAddress;
    private String line3;

    public void setGivenName(@Nullable String givenName) {
        this.givenName = givenName;
    }

    public void setSurname(@Nullable String surname) {
        this.surname = surname;
    }

    public void setPhoneNumber(@Nullable String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStreetAddress(@Nullable String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setExtendedAddress(@Nullable String extendedAddress) {
        this.extendedAddress = extendedAddress;
    }

    public void setLine3(@Nullable String line3) {
        this.line3 = line3;
    }
}
