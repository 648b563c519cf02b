// Stand-in for Google Sign-In (play-services-auth): no account unless a test sets one (setNextSignInAccount).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the user left the sign-in screen. */
    static final int SIGN_IN_CANCELLED = 12501;

    // The state lives as long as the Application (a fresh one per Robolectric test).
    private static Application owner;
    private static GoogleSignInAccount nextAccount;
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    /**
     * Test hook: the account the user picks on the next sign-in screen. The next
     * getSignedInAccountFromIntent consumes it; without it the sign-in is cancelled.
     */
    public static synchronized void setNextSignInAccount(@Nullable GoogleSignInAccount account) {
        sync();
        nextAccount = account;
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the sign-in screen's result: the picked account, which becomes the last signed-in one. */
    @NonNull
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        sync();
        // The intent is ignored: the result is the account a test set, or a cancel status, whereas
        // Play services reads the account from the intent's extras.
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        lastAccount = account;
        return Tasks.forResult(account);
    }

    @Nullable
    public static synchronized GoogleSignInAccount getLastSignedInAccount(@NonNull Context context) {
        // The context is ignored and the account is dropped when the Application changes, while
        // Play services keeps the last account stored across restarts.
        sync();
        return lastAccount;
    }

    private static void sync() {
        Application app = ActivityThread.currentApplication();
        if (owner != app) {
            owner = app;
            nextAccount = null;
            lastAccount = null;
        }
    }
}
