/*
 * Base class for the product screen tests: loads the shop settings before each test and offers
 * helpers to open screens, read and click views, and read back the cart. Every helper that depends
 * on asynchronous work waits through waitUntil, so tests can assert as soon as the helper returns.
 */
package com.cynenix.mrshop.dettaglio.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.robolectric.Robolectric;

import unnamed.ProductCartApi;
import unnamed.Result2;
import unnamed.ShopApiClient;

/** The product screens' tests: the shop's settings loaded, a product screen opened once it shows its product. */
public abstract class ProductTestCase extends ShopTestCase {
    protected final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void startApp() {
        // JUnit runs this before a subclass's own @Before, so ShopifyModeTest's settings load
        // afterwards and take over.
        loadSettings();
    }

    /**
     * attributeId may be null, which opens the product's default combination.
     */
    protected static ProductDetailActivity open(String id, String attributeId) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductDetailActivity.class)
                .putExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID, id)
                .putExtra(ProductDetailActivity.KEY_PRODUCT_ATTRIBUTE_ID, attributeId);
        // setup runs create, start and resume, but the product still loads after that, so the
        // title is polled until it is not empty.
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.product_title).length() > 0);
        return screen;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the main looper's pending tasks, so the work the click posted is done before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list's rows, one a line. */
    protected static String lines(ViewGroup list) {
        StringBuilder out = new StringBuilder();
        // Each child is cast to TextView, so a row of another type throws ClassCastException.
        // Example: a heading and one row give "heading\nrow".
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "\n" : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return out.toString();
    }

    /** Lays a list out on a tall screen, so each of its rows has a view. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // A fixed 480 by 4000 pixel size makes the RecyclerView bind enough rows for
        // findViewHolderForAdapterPosition to find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The first text field under a view. */
    protected static EditText firstField(View view) {
        // Searches depth-first in child order and returns null when there is no EditText below.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Intent nextStarted(Activity screen) {
        // peek waits without removing anything, then get removes the intent, so each call returns
        // the next started intent in turn.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    protected void logIn() {
        AtomicReference<Result2<Boolean>> login = new AtomicReference<>();
        ShopApiClient.INSTANCE.loginWithCredentials(context, "john@example.com", "secret123", login::set);
        waitUntil(() -> login.get() != null);
        // A failed login fails the test here rather than later.
        assertTrue(login.get().getData());
    }

    /** The cart as the shop holds it for this device's customer or guest. */
    protected JsonObject cart() {
        AtomicReference<JsonObject> cart = new AtomicReference<>();
        // The callback stores its result in the reference, which is polled, so the asynchronous
        // fetch becomes a blocking read.
        ProductCartApi.fetchCart(context, cart::set);
        waitUntil(() -> cart.get() != null);
        return cart.get();
    }
}
