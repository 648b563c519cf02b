package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.login.view.GuestCheckoutActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.mrshop.login.view.SignUpActivity;

/**
 * Opens the app's screens from the screen it belongs to.
 */
public class Navigator {
    private final BaseActivity activity;

    public Navigator(BaseActivity activity) {
        this.activity = activity;
    }

    private Intent homeIntent() {
        return new Intent(activity, MrShopApplication.getMainActivityClass());
    }

    public void openHome() {
        activity.startActivity(homeIntent());
    }

    /**
     * A link's section and id (its last two path parts): a product opens on the home screen's
     * product details; any other section opens the home screen.
     */
    public void openDeepLink(String section, String id) {
        Intent intent = homeIntent();
        if ("product".equals(section)) {
            intent.putExtra(MainActivity.productDetailsKey(), id);
        }
        activity.startActivity(intent);
    }

    // Login, registration and guest checkout

    /** The login screen; after login the user comes back to the cart when {@code fromCart}. */
    public void openAuth(boolean fromCart) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("goToCartAfterAuth", fromCart));
    }

    public void openLogin() {
        openAuth(false);
    }

    /** The login screen; after login the user comes back to this product. */
    public void openLogin(String productId) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(MainActivity.productDetailsKey(), productId));
    }

    /**
     * The sign-up form, prefilled from {@code data} (a social account: {@code override}); it answers the
     * login screen's request 501 (social) or 500 (e-mail).
     */
    public void openRegistration(Bundle data, Boolean override) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        if (data != null) {
            intent.putExtra("signup", data);
        }
        activity.startActivityForResult(intent, Boolean.TRUE.equals(override) ? 501 : 500);
    }

    /** Checkout as a guest; the launcher gets RESULT_OK once the guest is logged in. */
    public void openGuestCheckout(Boolean fromCart, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(new Intent(activity, GuestCheckoutActivity.class).putExtra("goToCartAfterAuth", Boolean.TRUE.equals(fromCart)));
    }
}
