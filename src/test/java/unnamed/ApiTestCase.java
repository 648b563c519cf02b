/*
 * Gives every API test an application context and a BaseActivity built and set up anew before each
 * test, since many client calls take an activity. Two shared setups build on each other: logIn
 * signs in the customer, and readyCart calls logIn, adds a product and sets addresses and carrier
 * so payment calls can run at once.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.google.gson.JsonObject;


import org.junit.Before;
import org.robolectric.Robolectric;

/** The API tests' common part: a screen to call from, and a wait for a call's one answer. */
public abstract class ApiTestCase extends ShopTestCase {
    protected Context context;
    protected BaseActivity activity;

    @Before
    public void createScreen() {
        context = ApplicationProvider.getApplicationContext();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Logs in as the seeded customer, as the login screen does, with the credentials kept for re-login. */
    protected void logIn() {
        Result2<Boolean> login = await(cb -> ShopApiClient.INSTANCE.loginWithCredentials(context, "john@example.com", "secret123", cb));
        // Asserting here stops a test at a failed login rather than at a later, more confusing
        // failure.
        assertTrue(login.getData());
    }

    /** The logged-in customer's cart with a pistol, address 1 for both roles and the courier: ready to pay. */
    protected JsonObject readyCart() {
        logIn();
        // The explicit type witness is needed because the result is discarded, so Java has no
        // assignment to infer await's type from.
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductCartApi.INSTANCE.addProduct(activity, "2", null, null, 1.0, cb));
        // Answers the cart as updated by this call, so callers can check the addresses and carrier
        // without fetching it again.
        return await(cb -> ProductCartApi.INSTANCE.updateCartAddresses(context, "1", "1", "1", cb));
    }
}
