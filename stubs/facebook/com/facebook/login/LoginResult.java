// Stand-in for the Facebook SDK: a successful login's token and granted permissions.
package com.facebook.login;

import androidx.annotation.NonNull;
import com.facebook.AccessToken;
import java.util.Set;

public final class LoginResult {
    private final AccessToken accessToken;
    /**
     * The SDK's class also exposes these through getRecentlyGrantedPermissions; this stub shows
     * them only in toString.
     */
    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(@NonNull AccessToken accessToken, @NonNull Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    @NonNull
    public AccessToken getAccessToken() {
        return accessToken;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginResult(token=" + accessToken.getToken() + ", granted=" + recentlyGrantedPermissions + ")";
    }
}
