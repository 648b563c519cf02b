/*
 * Backs a login screen. The constructor decides which sign-in options to offer, and the methods
 * run email, Shopify and password-reset requests and report the outcomes to a Listener. Four
 * ObservableBoolean flags, read from Settings once in the constructor, drive data binding. Social
 * login stays on only if the settings enable it and at least one of Facebook or Google is enabled.
 * Each of those providers is offered only if its string resources exist, and the Shopify success
 * path and the Shopify reset path report through runOnUiThread.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginViewModel {

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final Listener listener;

    /**
     * All four flags start false, so a null Settings leaves every option hidden.
     */
    @NotNull
    private ObservableBoolean socialAvailable;

    @NotNull
    private ObservableBoolean facebookAvailable;

    @NotNull
    private ObservableBoolean googleAvailable;

    @NotNull
    private ObservableBoolean guestCheckoutAvailable;

    public LoginViewModel(@NotNull BaseActivity context, @NotNull LoginViewModel.Listener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
        this.socialAvailable = new ObservableBoolean(false);
        this.facebookAvailable = new ObservableBoolean(false);
        this.googleAvailable = new ObservableBoolean(false);
        this.guestCheckoutAvailable = new ObservableBoolean(false);
        Settings settings = SessionManager.getSettings(context);
        this.socialAvailable.set(settings != null && settings.isSocialLoginEnabled());
        // Guest checkout is offered whenever a guest-checkout setting is present, whatever it
        // contains.
        this.guestCheckoutAvailable.set((settings != null ? settings.getGuestCheckout() : null) != null);

        Settings facebookSettings = SessionManager.getSettings(context);
        boolean facebookEnabled = facebookSettings != null && facebookSettings.isFacebookLoginEnabled();
        Settings googleSettings = SessionManager.getSettings(context);
        boolean googleEnabled = googleSettings != null && googleSettings.isGoogleLoginEnabled();
        // With the social flag enabled but both provider flags disabled, social login is switched
        // back off here.
        if (!facebookEnabled && !googleEnabled) {
            this.socialAvailable.set(false);
        }

        if (this.socialAvailable.get()) {
            // Facebook needs both the app ID and the login protocol scheme resources; a missing
            // one keeps it hidden even when enabled in the settings.
            if (facebookEnabled && this.hasResource("facebook_app_id", "string") && this.hasResource("fb_login_protocol_scheme", "string")) {
                this.facebookAvailable.set(true);
            }

            if (googleEnabled && this.hasResource("server_client_id", "string")) {
                this.googleAvailable.set(true);
            }
        }

    }

    /**
     * Static accessors that the anonymous callbacks below use to reach the activity and the
     * listener.
     */
    public static final BaseActivity getContext(LoginViewModel viewModel) {
        return viewModel.context;
    }

    public static final Listener getListener(LoginViewModel viewModel) {
        return viewModel.listener;
    }

    /**
     * Delegates to NetworkUtils using this activity's resources.
     */
    public final boolean hasResource(@Nullable String name, @Nullable String type) {
        return NetworkUtils.hasResource(this.context, name, type);
    }

    @NotNull
    public final ObservableBoolean getFacebookAvailable() {
        return this.facebookAvailable;
    }

    @NotNull
    public final ObservableBoolean getGoogleAvailable() {
        return this.googleAvailable;
    }

    @NotNull
    public final ObservableBoolean getGuestCheckoutAvailable() {
        return this.guestCheckoutAvailable;
    }

    @NotNull
    public final ObservableBoolean getSocialAvailable() {
        return this.socialAvailable;
    }

    public final void loginWithEmail(@Nullable String email, @Nullable String password) {
        // A null result counts as failure and carries the auth_failed string. Otherwise the
        // result's own data flag and message are passed on.
        ShopApiClient.INSTANCE.loginWithCredentials(this.context, email, password, new ResultCallback2<Result2<Boolean>>() {
            @Override
            public void onResult(Result2<Boolean> result) {
                // The analytics event is logged only on success, and checkNotNull throws if the
                // activity has no Analytics instance.
                if (result != null && result.getData().booleanValue()) {
                    Analytics analytics = LoginViewModel.getContext(LoginViewModel.this).getAnalytics();
                    Intrinsics.checkNotNull(analytics);
                    analytics.logLogin();
                }
                LoginViewModel.getListener(LoginViewModel.this).onEmailLoginResult(result != null && result.getData().booleanValue(), result != null ? result.getMessage() : LoginViewModel.getContext(LoginViewModel.this).getString(R.string.auth_failed));
            }
        });
    }

    public final void loginWithShopify(@Nullable String email, @Nullable String password) {
        (new ShopifyRepository(this.context)).loginAndSaveSession(email, password, new ErrorResultCallback() {
            // Runs on the UI thread. Success needs a result whose value is non-null. It logs the
            // login, marks the user as logged in through AuthStore, and reports a fixed success
            // message.
            public static final void handleLoginResult(AuthResult resultLogin, LoginViewModel viewModel) {
                if (resultLogin != null && resultLogin.getValue() != null) {
                    Analytics analytics = LoginViewModel.getContext(viewModel).getAnalytics();
                    Intrinsics.checkNotNull(analytics);
                    analytics.logLogin();
                    AuthStore.setLoggedIn(LoginViewModel.getContext(viewModel), true);
                    LoginViewModel.Listener listener = LoginViewModel.getListener(viewModel);
                    String message;
                    if (resultLogin.getValue() != null) {
                        message = "Shopify Login success";
                    } else {
                        message = LoginViewModel.getContext(viewModel).getString(R.string.auth_failed);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    }

                    listener.onShopifyLoginResult(true, message);
                    return;
                }
                // A null result or a null value logs the failure and reports auth_failed.
                Logger.tag("SHOPIFY LOGIN").log("Failed! Error");
                LoginViewModel.getListener(viewModel).onShopifyLoginResult(false, LoginViewModel.getContext(viewModel).getString(R.string.auth_failed));
            }

            @Override
            public void onError(ApiError error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // Unlike onResult, this reports the failure on the thread that delivered the error
                // rather than posting to the UI thread.
                Logger.tag("SHOPIFY LOGIN").log("Failed! Error");
                LoginViewModel.getListener(LoginViewModel.this).onShopifyLoginResult(false, LoginViewModel.getContext(LoginViewModel.this).getString(R.string.auth_failed));
            }

            public void onResult(AuthResult<Session, ? extends ApiError> result) {
                // The result is logged here, then handled on the UI thread by handleLoginResult.
                Logger.tag("SHOPIFY LOGIN").log("Success: " + result);
                Activity activity = LoginViewModel.getContext(LoginViewModel.this);
                LoginViewModel viewModel = LoginViewModel.this;
                activity.runOnUiThread(() -> handleLoginResult(result, viewModel));
            }

            @Override
            public void onResult(Object result) {
                // Untyped entry point that casts to AuthResult and forwards to the typed overload.
                this.onResult((AuthResult) result);
            }
        });
    }

    public final void openEmailLogin() {
        this.listener.onEmailLogin();
    }

    public final void openForgetPassword() {
        this.listener.onForgetPassword();
    }

    public final void continueAsGuest() {
        this.listener.onGuestCheckout();
    }

    public final void openSignUp() {
        this.listener.onSignUp();
    }

    public final void requestPasswordReset(@Nullable String email) {
        // Shopify stores reset through ShopifyRepository and return early. Every other store uses
        // ShopApiClient below.
        if (NetworkUtils.INSTANCE.isShopify()) {
            (new ShopifyRepository(this.context)).sendPasswordReset(email, new ErrorResultCallback<Unit>() {
                public static final void showResetError(LoginViewModel viewModel) {
                    // Reports failure with a generic error string. The error's own content is not
                    // passed on.
                    LoginViewModel.getListener(viewModel).onForgetPasswordResult(false, LoginViewModel.getContext(viewModel).getString(R.string.error_generic));
                }

                public static final void showResetSuccess(LoginViewModel viewModel) {
                    LoginViewModel.getListener(viewModel).onForgetPasswordResult(true, LoginViewModel.getContext(viewModel).getString(R.string.form_sent_successfully));
                }

                @Override
                public void onError(@NotNull ApiError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    Activity activity = LoginViewModel.getContext(LoginViewModel.this);
                    LoginViewModel viewModel = LoginViewModel.this;
                    // Posted to the UI thread, as is the success path below.
                    activity.runOnUiThread(() -> showResetError(viewModel));
                }

                @Override
                public void onResult(@NotNull Unit result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    Activity activity = LoginViewModel.getContext(LoginViewModel.this);
                    LoginViewModel viewModel = LoginViewModel.this;
                    activity.runOnUiThread(() -> showResetSuccess(viewModel));
                }
            });
            return;
        }
        ShopApiClient.INSTANCE.resetPassword(this.context, email, new ResultCallback2<Result2<Boolean>>() {
            @Override
            public void onResult(Result2<Boolean> result) {
                // A null result is reported as a generic error. A non-null result must carry
                // non-null data, whose value and message are passed on as they are.
                if (result == null) {
                    LoginViewModel.getListener(LoginViewModel.this).onForgetPasswordResult(false, LoginViewModel.getContext(LoginViewModel.this).getString(R.string.error_generic));
                    return;
                }
                LoginViewModel.Listener listener = LoginViewModel.getListener(LoginViewModel.this);
                Boolean data = result.getData();
                Intrinsics.checkNotNull(data);
                listener.onForgetPasswordResult(data, result.getMessage());
            }
        });
    }

    public final void completeSetup() {
        // checkNotNull throws if no SetupHelper instance is available.
        SetupHelper setupHelper = SetupHelper.Companion.getInstance();
        Intrinsics.checkNotNull(setupHelper);
        setupHelper.completeSetup(this.context, new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A null result throws. Success and failure differ only in what is logged, and
                // onLoginSuccess is called either way.
                Intrinsics.checkNotNull(result);
                if (result.booleanValue()) {
                    Logger.tag("LoginVM").log("Complete setup success");
                } else {
                    Logger.tag("LoginVM").log("Complete setup failed");
                }

                LoginViewModel.getListener(LoginViewModel.this).onLoginSuccess();
            }
        });
    }

    /**
     * Callbacks through which the view model hands navigation requests and request outcomes to its
     * screen. The result callbacks carry a success flag and a message.
     */
    public interface Listener {
        void onEmailLogin();

        void onForgetPassword();

        void onForgetPasswordResult(boolean success, @Nullable String message);

        void onEmailLoginResult(boolean success, @Nullable String error);

        void onShopifyLoginResult(boolean success, @Nullable String error);

        void onSignUp();

        void onLoginSuccess();

        void onGuestCheckout();
    }

}
