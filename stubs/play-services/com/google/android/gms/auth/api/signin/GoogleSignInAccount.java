// Stand-in for Google Sign-In (play-services-auth): a signed-in Google account and its tokens.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private final String idToken;
    private final String serverAuthCode;

    /** Stand-in constructor: tests build the account they hand to GoogleSignIn.setNextSignInAccount. */
    public GoogleSignInAccount(@Nullable String idToken, @Nullable String serverAuthCode) {
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
