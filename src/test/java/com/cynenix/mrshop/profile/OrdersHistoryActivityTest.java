/*
 * Drives OrdersHistoryActivity through Robolectric against the server from ApiTestCase. A
 * logged-in customer with 11 added orders first sees 10 rows, then 12 once the next page arrives,
 * and the count stays at 12 when paging ends. Tapping the newest row opens its detail. The history
 * helper builds the screen with a select_order extra and waits for paging to settle, so every test
 * that uses it reads a finished list. In select mode a tap returns the order id instead of opening
 * it. Offline, the list shows what an earlier online load stored. A freshly signed-up account
 * shows the no-orders view.
 */
package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiResult;
import unnamed.ApiTestCase;
import unnamed.CustomFieldInfo;
import unnamed.CustomFieldUpdateValue;
import unnamed.ShopApiClient;

/** The order history, its paging and select mode, against the shop-server stand-in. */
public class OrdersHistoryActivityTest extends ApiTestCase {

    /**
     * Builds and sets up the screen with select_order set to select. It then blocks until the
     * empty view has left INVISIBLE, becoming either GONE or VISIBLE. Callers can therefore count
     * or tap rows without racing a load still in flight.
     */
    private OrdersHistoryActivity history(boolean select) {
        OrdersHistoryActivity history = Robolectric.buildActivity(OrdersHistoryActivity.class,
                new Intent(context, OrdersHistoryActivity.class).putExtra("select_order", select)).setup().get();
        // hideLoading settles the empty view: it runs once paging has ended
        waitUntil(() -> history.findViewById(R.id.orders_no_orders).getVisibility() != View.INVISIBLE);
        return history;
    }

    @Test
    public void historyPagesTheOrdersUntilAnEmptyPageAndOpensTheDetail() {
        logIn();
        server.addOrders("john@example.com", 11);
        // Built without any intent extra, unlike the helper. The test then drives and watches the
        // paging itself.
        OrdersHistoryActivity history = Robolectric.buildActivity(OrdersHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.lista_ordini);
        // The first page holds 10 items. Scrolling to position 9, its last row, is what brings the
        // next page in.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        // After the second page the count is 12 and item 11 has view type 1. Scrolling to that
        // item lets paging go on until a page comes back empty, which the GONE empty view marks.
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && list.getAdapter().getItemViewType(11) == 1);
        list.scrollToPosition(11);
        waitUntil(() -> history.findViewById(R.id.orders_no_orders).getVisibility() == View.GONE);
        // The count is still 12, so the final empty page added no rows.
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // Scrolling back alone doesn't bind the row at once, so the test waits for its view holder
        // before clicking.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        newest.performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(OrdersHistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The number shown on the row is "SG" followed by the id passed to the detail under
        // ID_KEY.
        assertEquals(((TextView) newest.findViewById(R.id.order_number)).getText().toString(),
                "SG" + opened.getStringExtra(OrdersHistoryDetailActivity.ID_KEY));
    }

    @Test
    public void selectModeReturnsTheOrderIdAsText() {
        logIn();
        OrdersHistoryActivity history = history(true);
        ((RecyclerView) history.findViewById(R.id.lista_ordini)).getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        // The id comes back as the string "1" under id_order, from the first row tapped above.
        assertEquals("1", shadowOf(history).getResultIntent().getStringExtra("id_order"));
    }

    @Test
    public void offlineHistoryShowsTheStoredOrders() {
        logIn();
        // This online load, waited out by the helper, stores the orders that the offline load
        // below reads back: a single order.
        history(false);
        setOnline(false);
        RecyclerView list = history(false).findViewById(R.id.lista_ordini);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyHistoryShowsTheNoOrdersView() {
        // A brand-new account has no orders, which is the case this test needs. It signs up, then
        // logs in with the same credentials before opening the history.
        ApiResult signedUp = await(cb -> ShopApiClient.INSTANCE.signUp(activity, null, null, Arrays.asList(
                value("email", "ann@example.com"), value("firstname", "Ann"), value("lastname", "Lee"), value("passwd", "hunter22")), cb));
        assertTrue(signedUp.isSuccess());
        ApiTestCase.<unnamed.Result2<Boolean>>await(cb -> ShopApiClient.INSTANCE.loginWithCredentials(context, "ann@example.com", "hunter22", cb));

        OrdersHistoryActivity history = history(false);
        assertEquals(View.VISIBLE, history.findViewById(R.id.orders_no_orders).getVisibility());
    }

    /**
     * Builds a TEXT custom-field update carrying only the field id and its value. The other
     * arguments are false or null.
     */
    private static CustomFieldUpdateValue value(String id, Object value) {
        return new CustomFieldUpdateValue(id, CustomFieldInfo.FieldType.TEXT, false, null, null, null, null, value);
    }
}
