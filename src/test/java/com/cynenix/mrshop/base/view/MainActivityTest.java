/*
 * Robolectric tests for MainActivity's home grid and catalog tab, using settings fetched from the
 * shop server before each test. Helpers rewrite single stored settings, lay out a RecyclerView at
 * a fixed size so a row's view holder exists, and switch to the catalog tab, waiting for its three
 * root categories. The tests cover the showcase grid's theme colours, quick add to cart and its
 * dialog, wishlist updates posted on RxBus, and the notifications action. They also cover the
 * expandable and flat catalog modes with their back stack and titles, the search action, and the
 * drawer toggle in DrawerMainActivity.
 */
package com.cynenix.mrshop.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.notifications.view.NotificationsActivity;
import com.cynenix.mrshop.products.view.ProductsActivity;
import com.cynenix.softairgames.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hwangjr.rxbus.RxBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthStore;
import unnamed.CategorySearchFragment;
import unnamed.Product;
import unnamed.ProductsFragment;
import unnamed.SessionManager;

public class MainActivityTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        loadSettings();
    }

    /** Changes one of the stored shop settings. */
    static void setting(String key, Object value) {
        // Reads the stored settings JSON from the "session" preferences ("{}" if absent), replaces
        // one key with the value's Gson tree and saves the whole object back, so the other
        // settings loaded in @Before stay.
        Context context = ApplicationProvider.getApplicationContext();
        JsonObject settings = JsonParser.parseString(context.getSharedPreferences("session", Context.MODE_PRIVATE)
                .getString("settings", "{}")).getAsJsonObject();
        settings.add(key, new com.google.gson.Gson().toJsonTree(value));
        SessionManager.saveSettings(context, settings.toString());
    }

    static RecyclerView list(MainActivity home) {
        // The search starts from the container, so only the recycler of the fragment shown there
        // is found.
        return home.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    /** The row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1000 × 20000 px makes the list bind rows on demand.
        // Without it, findViewHolderForAdapterPosition returns null for an unbound position.
        // Calling it again also picks up rows rebound after a data change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MainActivity catalog(Class<? extends MainActivity> screen) {
        MainActivity home = Robolectric.buildActivity(screen).setup().get();
        // Selecting the catalog tab must put a CategorySearchFragment in the container; the seed
        // data has three root categories.
        home.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.nav_catalog);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategorySearchFragment);
        waitUntil(() -> list(home).getAdapter().getItemCount() == 3);
        return home;
    }

    @Test
    public void homeShowsTheShowcaseProductsInTheShopsTheme() {
        // The pause and resume after setup check that the grid and theme survive a resume.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductsFragment);
        RecyclerView grid = list(home);
        // The seed showcase has 8 products; the first is on sale, so its sale text is shown struck
        // through.
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        View card = row(grid, 0);
        assertEquals("M4 Carbine AEG", text(card, R.id.title_text));
        assertEquals(View.VISIBLE, card.findViewById(R.id.sale_text).getVisibility());
        assertTrue((card.<TextView>findViewById(R.id.sale_text).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The toolbar and the add-to-cart button's tint both use the shop's theme colour, with
        // white button text.
        assertEquals(Color.parseColor("#2E3B1F"), ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());
        TextView cartButton = card.findViewById(R.id.add_to_cart);
        assertEquals(Color.WHITE, cartButton.getCurrentTextColor());
        assertEquals(Color.parseColor("#2E3B1F"), cartButton.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void quickAddPutsOneInTheCartAndItsDialogNamesItAndOpensTheCart() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = list(home);
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        View card = row(grid, 1);
        assertEquals("0.25 g BBs (4000)", text(card, R.id.title_text));
        card.findViewById(R.id.add_to_cart).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0.25 g BBs (4000) is in your cart", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The server's cart for this guest id must hold exactly one item after the quick add.
        try (InputStream in = new URL(context.getString(R.string.base_url) + "/cart?id_guest=" + AuthStore.getGuestId(context)).openStream()) {
            JsonObject cart = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(1, cart.get("quantity").getAsInt());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it must run before the
        // started intent can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra(MainActivity.goToCartKey(), false));
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void wishlistUpdateOnTheBusRedrawsTheCard() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = list(home);
        waitUntil(() -> grid.getAdapter().getItemCount() == 8);
        // The underscore naming policy maps final_price onto the Product field; id "1" matches the
        // first card, so posting it under "WISHLIST_UPDATE" must redraw that card's title.
        Product changed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{\"id\":\"1\",\"name\":\"M4 Carbine AEG (in wishlist)\",\"final_price\":90.0,\"wishlist\":true}", Product.class);
        RxBus.get().post("WISHLIST_UPDATE", changed);
        waitUntil(() -> text(row(grid, 0), R.id.title_text).equals("M4 Carbine AEG (in wishlist)"));
    }

    @Test
    public void notificationsActionListsTheShopsNotifications() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), started.getComponent().getClassName());
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.notifications_list);
        // The notifications screen lists the shop's two seed notifications.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("New field", text(row(list, 0), R.id.notification_title));

        // The cart tab, which does not handle the action, does not show it.
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_cart);
        // The options menu is rebuilt for the cart tab before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertNull(shadowOf(home).getOptionsMenu().findItem(R.id.action_notifications));
    }

    private static int icon(View row) {
        // getCreatedFromResId tells which drawable resource an ImageView was given.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.category_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void expandableCatalogUnfoldsACategoryAndOpensAChildsProducts() {
        MainActivity home = catalog(MainActivity.class);
        RecyclerView categories = list(home);
        assertEquals("Replicas", text(row(categories, 0), R.id.category_name));
        // Tapping "Replicas" unfolds it in place: 3 rows become 5, so its two subcategories are
        // inserted after it. The parent then shows the accordion icon, and each child shows a
        // chevron.
        row(categories, 0).performClick();
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_accordion_black_24dp, icon(row(categories, 0)));
        assertEquals(R.drawable.ic_chevron_right_black_24dp, icon(row(categories, 1)));
        assertEquals("Rifles", text(row(categories, 1), R.id.category_name));
        // A child tap opens ProductsActivity for that category; "Rifles" has id "6".
        row(categories, 1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("categoryId"));
    }

    @Test
    public void flatCatalogOpensSubcategoriesWithTitleAndBackThenALeafsProducts() {
        setting("flat_catalog", true);
        // With an empty catalog_title the title falls back to the catalog string resource.
        setting("catalog_title", "");
        MainActivity home = catalog(MainActivity.class);
        assertEquals(home.getString(R.string.catalog), home.getTitle().toString());
        row(list(home), 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In flat mode a tap replaces the list with Replicas' two subcategories. The tap also sets
        // the title, records the category pair with id "3" and adds one back-stack entry.
        waitUntil(() -> list(home).getAdapter().getItemCount() == 2);
        assertEquals("Replicas", home.getTitle().toString());
        assertEquals("3", home.peekCategory().first);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops that entry, clears the current category and restores the catalog title.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(null, home.peekCategory());
        assertEquals(home.getString(R.string.catalog), home.getTitle().toString());

        waitUntil(() -> list(home).getAdapter().getItemCount() == 3);
        // The third root (id "5") has no subcategories, so a tap opens its products instead of
        // another list.
        row(list(home), 2).performClick();
        assertEquals("5", shadowOf(home).getNextStartedActivity().getStringExtra("categoryId"));
    }

    @Test
    public void flatCatalogToolbarShowsTheTitleOfTheCategoryShown() {
        setting("flat_catalog", true);
        MainActivity home = catalog(MainActivity.class);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        row(list(home), 0).performClick();
        waitUntil(() -> list(home).getAdapter().getItemCount() == 2);
        home.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> list(home).getAdapter().getItemCount() == 3);
        // After going in and back out, the toolbar shows the activity's title again.
        assertEquals(home.getTitle().toString(), toolbar.getTitle().toString());

        row(list(home), 1).performClick();

        waitUntil(() -> list(home).getAdapter().getItemCount() == 2);
        // "Accessories" also has two subcategories; the toolbar must follow the category now
        // shown.
        assertEquals("Accessories", toolbar.getTitle().toString());
    }

    @Test
    public void aCategoryWithoutSubcategoriesEndsItsLoadWithAnEmptyList() {
        setting("flat_catalog", true);
        MainActivity home = catalog(MainActivity.class);
        ((CategorySearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).onCategorySelected("6", "Rifles", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View progress = home.findViewById(R.id.container).findViewById(R.id.progress_bar);
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(0, list(home).getAdapter().getItemCount());
        assertEquals("Rifles", home.getTitle().toString());
    }

    @Test
    public void searchActionOpensTheSearchScreen() {
        MainActivity home = catalog(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_search);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), started.getComponent().getClassName());
        // The search action reuses ProductsActivity, with the SEARCH extra set to true.
        assertTrue(started.getBooleanExtra(ProductsActivity.SEARCH, false));
    }

    @Test
    public void drawerToggleShowsAtTheRootAndGivesWayToBackInASubcategory() {
        setting("flat_catalog", true);
        DrawerMainActivity home = (DrawerMainActivity) catalog(DrawerMainActivity.class);
        // The drawer indicator shows at the root, gives way to back navigation inside a
        // subcategory, and returns after back.
        assertTrue(home.getDrawerHelper().getToggle().isDrawerIndicatorEnabled());
        row(list(home), 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(home.getDrawerHelper().getToggle().isDrawerIndicatorEnabled());
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getDrawerHelper().getToggle().isDrawerIndicatorEnabled());
    }
}
