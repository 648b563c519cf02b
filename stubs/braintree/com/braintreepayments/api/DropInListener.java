// Stand-in for the Braintree drop-in SDK: the outcome of the drop-in payment screen.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface DropInListener {
    void onDropInSuccess(@NonNull DropInResult dropInResult);

    /** A UserCanceledException when the customer left the screen. */
    void onDropInFailure(@NonNull Exception error);
}
