// Stand-in for the Braintree SDK: the app's source of client tokens, asked before each request.
package com.braintreepayments.api;

import androidx.annotation.NonNull;

public interface ClientTokenProvider {
    void getClientToken(@NonNull ClientTokenCallback callback);
}
