// Stand-in for the Facebook SDK: the "Log in with Facebook" button; its click reports to the registered callback.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginButton extends Button {
    private final Set<String> permissions = new LinkedHashSet<>();
    private CallbackManager callbackManager;

    public LoginButton(@NonNull Context context) {
        this(context, null);
    }

    public LoginButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> logIn());
    }

    public void setPermissions(@NonNull String... permissions) {
        this.permissions.clear();
        this.permissions.addAll(Arrays.asList(permissions));
    }

    /**
     * The login screen's result comes back to the callback through the manager: a success with the
     * current access token when there is one (set by a test), else a cancellation.
     */
    public void registerCallback(@NonNull CallbackManager callbackManager, @NonNull FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(new LoginResult(token, new LinkedHashSet<>(permissions)));
            } else {
                // Any result but RESULT_OK with a current token counts as a cancel, so onError is
                // never called by this stub.
                callback.onCancel();
            }
            return true;
        });
    }

    // No Facebook login screen runs here: the user's answer is the current access token, on the main looper.
    private void logIn() {
        CallbackManager manager = callbackManager;
        // Without registerCallback a click does nothing here, whereas the SDK's button still
        // starts a login.
        if (manager == null) {
            return;
        }
        int resultCode = AccessToken.getCurrentAccessToken() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(
                () -> manager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, new Intent()));
    }
}
