// Stand-in for the Braintree PayPal SDK: the outcome of a PayPal flow.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface PayPalListener {
    void onPayPalSuccess(@NonNull PayPalAccountNonce payPalAccountNonce);

    /** A UserCanceledException when the customer left PayPal. */
    void onPayPalFailure(@NonNull Exception error);
}
