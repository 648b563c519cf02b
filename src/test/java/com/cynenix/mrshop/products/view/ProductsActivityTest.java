/*
 * Robolectric tests that open ProductsActivity with different intent extras and check the product
 * list it shows against the test server's catalogue. Every test reaches the screen through show,
 * which builds the activity and blocks until the adapter holds the expected count and the progress
 * bar is gone. grid then finds the RecyclerView inside the container, row forces a layout so a
 * view holder exists for a position, and title reads that row's title text. The tests cover the
 * plain listings, paging by scrolling, the category header, the sort dialog, the filters screen
 * with its returned result, and search.
 */
package com.cynenix.mrshop.products.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.cynenix.softairgames.R;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


public class ProductsActivityTest extends ShopTestCase {
    /**
     * Used only as the package context for intents aimed at ProductsActivity.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        // Runs before every test, so each test starts from the same shop settings; ShopifyModeTest
        // loads a different set instead.
        loadSettings();
    }

    private static RecyclerView grid(ProductsActivity screen) {
        // Searching inside the container view keeps the lookup within that view's subtree rather
        // than the whole activity layout.
        return screen.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView only creates view holders for rows inside its laid-out bounds, so the list
        // is measured and laid out at 1000×40000 first; without this, a far row such as position
        // 13 has no holder, findViewHolderForAdapterPosition returns null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_text)).getText().toString();
    }

    private static ProductsActivity show(Intent intent, int count) {
        // setup() drives the activity through create, start and resume, so the first load has been
        // requested before the wait begins.
        ProductsActivity screen = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        // Both conditions must hold, so the checks run on a finished load and not on a list that
        // only happens to have the right count while still loading.
        waitUntil(() -> grid(screen).getAdapter().getItemCount() == count
                && screen.findViewById(R.id.container).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    private Intent list(String key, Object value) {
        Intent intent = new Intent(context, ProductsActivity.class);
        // putExtra is overloaded, and the cast selects the boolean or the String form; a value
        // that is neither a Boolean nor a String fails the String cast with a ClassCastException.
        return value instanceof Boolean ? intent.putExtra(key, (Boolean) value) : intent.putExtra(key, (String) value);
    }

    @Test
    public void eachListingShowsItsProducts() {
        // Each extra selects a different listing, and the counts passed to show (1, 2, 2, 1, 3)
        // are what the test server holds for each. The last two listings are checked only by the
        // count that show waits for.
        assertEquals("M4 Carbine AEG", title(grid(show(list("specialOffersFlag", true), 1)), 0));
        assertEquals(2, grid(show(list("newProductsFlag", true), 2)).getAdapter().getItemCount());
        assertEquals("Green Gas 1000 ml", title(grid(show(list("productsWebPath", "products?id_category=8"), 2)), 1));
        show(list("giftListProductsFlag", true), 1);
        show(list("brandsProductsFlag", true).putExtra("brandId", "2"), 3);
    }

    @Test
    public void categoryListPagesToTheLastPageWithItsHeaderAndCount() {
        // Category 8 already lists 2 products, so adding 12 gives 14, which is more than the 10
        // rows the first page shows.
        server.addProducts("8", 12);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getNavigator().openCategory("8");
        // Opening the category through the navigator also checks that MainActivity's started
        // intent is enough to load category 8.
        ProductsActivity screen = show(shadowOf(home).getNextStartedActivity(), 10);
        NestedScrollView scroll = screen.findViewById(R.id.scroll_view);
        // Each pass scrolls to the bottom and calls dispatchOnScrollChanged through reflection, so
        // listeners on the view tree observer see the scroll. It then waits for the progress bar
        // to hide and advances the main looper by 200 ms before the next pass.
        for (int i = 0; i < 20; i++) {
            scroll.fullScroll(View.FOCUS_DOWN);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            waitUntil(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        waitUntil(() -> grid(screen).getAdapter().getItemCount() == 14); // the last page's footer row gone
        // The subtitle carries the full total (2 + 12 = 14), not the number of rows loaded so far.
        assertEquals("14 products", screen.getSupportActionBar().getSubtitle().toString());
        // Position 13 is the last of the 14 rows, so the title check shows the final page was
        // appended after the first two products.
        assertEquals("Extra product 12", title(grid(screen), 13));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());

        // Category 6 has a header, so the header container is visible and shows that category's
        // description.
        ProductsActivity rifles = show(list("categoryId", "6"), 2);
        assertEquals(View.VISIBLE, rifles.findViewById(R.id.header_container).getVisibility());
        assertEquals("Electric and gas rifles.", ((TextView) rifles.findViewById(R.id.header_description)).getText().toString());
    }

    @Test
    public void sortDialogReordersTheList() {
        ProductsActivity screen = show(list("categoryId", "8"), 2);
        // The sort and filter bar shows for a category listing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sort_filter_bar).getVisibility());
        screen.findViewById(R.id.sort_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers five sort options, and index 2 is "Name: Z to A"; performItemClick
        // passes 2 as both the position and the id of that choice.
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        assertEquals("Name: Z to A", dialog.getListView().getAdapter().getItem(2).toString());
        dialog.getListView().performItemClick(dialog.getListView().getAdapter().getView(2, null, dialog.getListView()), 2, 2);
        // In category 8, Green Gas 1000 ml sits at position 1 under the default order (see
        // eachListingShowsItsProducts). Finding it first after the pick shows the list was
        // reloaded in reverse name order.
        waitUntil(() -> grid(screen).getAdapter().getItemCount() == 2 && title(grid(screen), 0).equals("Green Gas 1000 ml"));
    }

    @Test
    public void filtersNarrowTheListAndTheirResultReloadsIt() {
        // Category 3 lists 3 products before any filter is applied.
        ProductsActivity screen = show(list("categoryId", "3"), 3);
        screen.findViewById(R.id.filters_button).performClick();
        // Filters are opened for a result, so the facets FiltersActivity returns can drive a
        // reload here.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FiltersActivity.class.getName(), started.getComponent().getClassName());
        // Building FiltersActivity from the captured intent gives it the same extras the products
        // screen sent.
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, started).setup().get();
        RecyclerView rows = filters.findViewById(R.id.filters_list);
        View first = row(rows, 0);
        assertEquals("Brand", ((TextView) first.findViewById(R.id.group_name)).getText().toString());
        // "(2)" is the number of products of that brand. Checking it narrows the open products
        // screen from 3 rows to 2 and sets the button label to "Filters (1)" while FiltersActivity
        // is still running.
        assertEquals("Tokyo Arms (2)", ((TextView) first.findViewById(R.id.filter_check)).getText().toString());
        first.findViewById(R.id.filter_check).performClick();
        waitUntil(() -> grid(screen).getAdapter().getItemCount() == 2
                && ((TextView) screen.findViewById(R.id.filters_button)).getText().toString().equals("Filters (1)"));

        filters.finish();
        // Finishing records RESULT_FILTERED, with the chosen facet encoded as "manufacturer:1"
        // under FACETS.
        assertEquals(FiltersActivity.RESULT_FILTERED, shadowOf(filters).getResultCode());
        assertEquals("manufacturer:1", shadowOf(filters).getResultIntent().getStringExtra(FiltersActivity.FACETS));
        // receiveResult delivers the filters result to the products screen as if FiltersActivity
        // had returned to it. The visible progress bar right after shows the result starts a
        // reload, and the count stays at 2 once it ends.
        shadowOf(screen).receiveResult(started, FiltersActivity.RESULT_FILTERED, shadowOf(filters).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
        waitUntil(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(2, grid(screen).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsWhatTheTextFindsOrTheEmptyList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getNavigator().openSearch();
        // Built without show, because a search screen has no rows to wait for until a query runs.
        ProductsActivity screen = Robolectric.buildActivity(ProductsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText field = screen.findViewById(R.id.search_field);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("pistol");
        // onEditorAction with IME_ACTION_SEARCH simulates the keyboard's search key, which is what
        // starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> grid(screen).getAdapter().getItemCount() == 1);
        assertEquals("G17 Gas Pistol", title(grid(screen), 0));
        field.setText("nothing like this");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match must end with the empty view shown and an adapter holding 0 rows,
        // not with the previous result left in place.
        waitUntil(() -> screen.findViewById(R.id.container).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(screen).getAdapter().getItemCount());
    }
}
