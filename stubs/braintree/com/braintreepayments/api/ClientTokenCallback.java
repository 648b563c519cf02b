// Stand-in for the Braintree SDK: receives the client token the merchant's server issued.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface ClientTokenCallback {
    void onSuccess(@NonNull String clientToken);

    void onFailure(@NonNull Exception error);
}
