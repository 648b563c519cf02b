// Stand-in for the Facebook SDK: a login's access token; there is no current one unless a test sets it.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Date;

public final class AccessToken {
    // The current token lives as long as the Application (a fresh one per Robolectric test).
    private static Application owner;
    private static AccessToken current;

    private final String token;
    private final Date expires;

    /** Stand-in constructor (the real one also takes app id, user id, permissions, ...). */
    public AccessToken(@NonNull String token, @NonNull Date expires) {
        this.token = token;
        this.expires = expires;
    }

    @Nullable
    public static synchronized AccessToken getCurrentAccessToken() {
        // The token is forgotten when the Application changes and is never saved, whereas the
        // Facebook SDK keeps the current token in its cache so it outlives an app restart.
        return owner == ActivityThread.currentApplication() ? current : null;
    }

    /** What a login leaves behind; tests set it to make the next Facebook login succeed. */
    public static synchronized void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        owner = ActivityThread.currentApplication();
        current = accessToken;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
