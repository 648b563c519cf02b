/*
 * Robolectric tests of the catalogue and the product lists when the shop settings point at
 * Shopify, so StorefrontClient supplies the collections and products. Before each test
 * loadShopifySettings runs. setting then changes one key in the JSON stored under "settings" in
 * the "session" preferences and saves it back through SessionManager, and tests call it before
 * MainActivity is built. catalog opens MainActivity on the catalogue tab. list finds the
 * RecyclerView inside any activity's container, and text lays that list out and reads one text
 * view from a row.
 */
package com.cynenix.mrshop.products.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.buy3.StorefrontClient;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ProductCartApi;
import unnamed.SessionManager;

/** Catalogue and product lists when the shop runs on Shopify: the Storefront's collections and products. */
public class ShopifyModeTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        loadShopifySettings();
    }

    private void setting(String key, String value) {
        // Starting from "{}" when nothing is stored gives an empty object, and only the given key
        // is overwritten, so every other setting survives.
        JsonObject settings = JsonParser.parseString(context.getSharedPreferences("session", Context.MODE_PRIVATE)
                .getString("settings", "{}")).getAsJsonObject();
        settings.addProperty(key, value);
        SessionManager.saveSettings(context, settings.toString());
    }

    private static RecyclerView list(android.app.Activity screen) {
        return screen.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    private static String text(RecyclerView list, int position, int id) {
        // The list is measured and laid out at 1000×40000 so that the row at position, including
        // ones far down such as 23, has a bound view holder to read from.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static MainActivity catalog() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the catalogue item triggers the navigation listener. Idling the main looper
        // then runs the work it posts, so the catalogue is in place when catalog returns.
        home.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.nav_catalog);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void catalogListsTheCollectionsAndACollectionShowsItsProducts() {
        MainActivity home = catalog();
        // The storefront has three collections, with Rifles first and Gear last.
        waitUntil(() -> list(home).getAdapter().getItemCount() == 3);
        assertEquals("Rifles", text(list(home), 0, R.id.category_name));
        assertEquals("Gear", text(list(home), 2, R.id.category_name));

        // Tapping the middle collection starts ProductsActivity with the collection's Shopify gid
        // as categoryId; that collection holds 7 products, with Glock 17 GBB first.
        list(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("gid://shopify/Collection/2", started.getStringExtra("categoryId"));
        ProductsActivity pistols = Robolectric.buildActivity(ProductsActivity.class, started).setup().get();
        waitUntil(() -> list(pistols).getAdapter().getItemCount() == 7
                && pistols.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Glock 17 GBB", text(list(pistols), 0, R.id.title_text));
    }

    @Test
    public void homeListsTheServedSettingsCollection() {
        // Here the settings come from the test server through loadSettings, replacing those loaded
        // in @Before. The home list must then show the 10-product collection those settings name.
        server.shopify();
        loadSettings();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitUntil(() -> list(home).getAdapter().getItemCount() == 10);
        assertEquals("M4 Carbine AEG", text(list(home), 0, R.id.title_text));
    }

    @Test
    public void quickAddPutsTheStoresProductInTheCustomersCart() {
        // A logged-in customer is needed so the quick add has a cart to go into. Collection 3 is
        // made the home list, which shows 7 products with Tactical Vest at position 1.
        logInShopifyCustomer();
        setting("home_category_id", "gid://shopify/Collection/3");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> list(home).getAdapter().getItemCount() == 7);
        assertEquals("Tactical Vest", text(list(home), 1, R.id.title_text));

        list(home).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_to_cart).performClick();

        // The dialog showing marks the add as finished. fetchCart then reads the customer's cart,
        // and its callback stores the result in the AtomicReference so the test thread can read it
        // whatever thread the callback runs on.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AtomicReference<JsonObject> cart = new AtomicReference<>();
        ProductCartApi.fetchCart(context, cart::set);
        waitUntil(() -> cart.get() != null);
        JsonObject line = cart.get().getAsJsonArray("items").get(0).getAsJsonObject();
        // The cart line holds the Shopify product gid of Tactical Vest, 19, with a quantity of 1.
        assertEquals("gid://shopify/Product/19", line.get("product_id").getAsString());
        assertEquals(1, line.get("quantity").getAsInt());
    }

    @Test
    public void aShopWithoutCollectionsEndsTheSpinnerWithTheEmptyList() {
        // Emptying the storefront's collections before the catalogue opens makes the load return
        // nothing. The spinner must still stop, and the empty view must replace the list.
        StorefrontClient.getInstance().removeCollections();
        MainActivity home = catalog();

        View progress = home.findViewById(R.id.container).findViewById(R.id.progress_bar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, list(home).getAdapter().getItemCount());
    }

    @Test
    public void allProductsPageOnPastTheFirstTwenty() {
        // An empty home_category_id makes the home list show all products; the first page holds at
        // least 20 of the 24.
        setting("home_category_id", "");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> list(home).getAdapter().getItemCount() >= 20);
        NestedScrollView scroll = home.findViewById(R.id.scroll_view);
        // Each pass scrolls to the bottom, fires the scroll-changed listeners by reflection and
        // advances the looper 200 ms. It then waits for the storefront client's pending request
        // and idles again so the posted results reach the adapter. The loop stops at 24 rows or
        // after five passes.
        for (int i = 0; i < 5 && list(home).getAdapter().getItemCount() < 24; i++) {
            scroll.fullScroll(View.FOCUS_DOWN);
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            StorefrontClient.getInstance().awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(24, list(home).getAdapter().getItemCount());
        // Position 23 is the last of the 24 products.
        assertEquals("Smart Charger", text(list(home), 23, R.id.title_text));
    }
}
