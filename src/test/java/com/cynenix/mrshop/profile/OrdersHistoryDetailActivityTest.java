/*
 * Tests OrdersHistoryDetailActivity for the order id passed under ID_KEY. Online, order 1 shows 7
 * item rows, the number SG000001, a visible return button, and a returns button that starts
 * OrderReturnHistoryActivity. Offline, the same id shows the same 7 rows from the stored copy.
 * Reorder is ignored while the order still loads. Once loaded, it refills the cart and starts
 * MainActivity with OPEN_CART_FLAG. An order held only in the local database is refused, and the
 * shop's message appears in a dialog. open only builds the controller, and shown waits for
 * content_view, so a test can act between creation and display.
 */
package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.mrshop.returns.view.OrderReturnHistoryActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiResult;
import unnamed.ApiTestCase;
import unnamed.CustomFieldInfo;
import unnamed.CustomFieldUpdateValue;
import unnamed.DatabaseHelper;
import unnamed.ProductCartApi;
import unnamed.ShopApiClient;

/** The order detail, its stored copy, and reorder, against the shop-server stand-in. */
public class OrdersHistoryDetailActivityTest extends ApiTestCase {

    /**
     * Returns the controller with no lifecycle step run, so each caller chooses between setup()
     * and create() alone.
     */
    private ActivityController<OrdersHistoryDetailActivity> open(String id) {
        return Robolectric.buildActivity(OrdersHistoryDetailActivity.class,
                new Intent(context, OrdersHistoryDetailActivity.class).putExtra(OrdersHistoryDetailActivity.ID_KEY, id));
    }

    /**
     * A VISIBLE content_view is the sign that the order has loaded. Every read of its views waits
     * for it.
     */
    private static OrdersHistoryDetailActivity shown(OrdersHistoryDetailActivity detail) {
        waitUntil(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    private OrdersHistoryDetailActivity detail(String id) {
        return shown(open(id).setup().get());
    }

    @Test
    public void detailShowsLinesAndTotalsAndTheStoredCopyOffline() {
        logIn();
        OrdersHistoryDetailActivity detail = detail("1");
        assertEquals(7, ((RecyclerView) detail.findViewById(R.id.items_list)).getAdapter().getItemCount());
        assertEquals("SG000001", ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.return_button).getVisibility());
        detail.findViewById(R.id.returns_button).performClick();
        assertEquals(OrderReturnHistoryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        setOnline(false);
        // A second detail for id 1, now offline, still lists 7 rows, read from the copy saved by
        // the online load above.
        assertEquals(7, ((RecyclerView) detail("1").findViewById(R.id.items_list)).getAdapter().getItemCount());
    }

    @Test
    public void reorderRefillsTheCartAndOpensHomeOnIt() {
        logIn();
        // Only create() runs here, so the first menu tap lands before the order has been shown.
        OrdersHistoryDetailActivity detail = open("1").create().get();
        // A tap while the order still loads does nothing.
        shadowOf(detail).clickMenuItem(R.id.action_reorder);
        shown(detail);
        // The early tap started nothing, not even later.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        shadowOf(detail).clickMenuItem(R.id.action_reorder);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(MainActivity.OPEN_CART_FLAG, false));
        JsonObject cart = await(cb -> ProductCartApi.fetchCart(context, cb));
        // After reorder, the cart's quantity field reads 3.
        assertEquals(3, cart.get("quantity").getAsInt());
    }

    @Test
    public void refusedReorderShowsTheShopsMessage() {
        logIn();
        // This order record has only an id and a number, and is saved locally so the detail can
        // show it. The server has no order 77, so reorder is refused with "This order does not
        // exist".
        JsonObject stored = new JsonObject();
        stored.addProperty("id", "77");
        stored.addProperty("order_number", "SG000077");
        ApiTestCase.<java.util.List<unnamed.Order>>await(cb -> DatabaseHelper.getInstance().saveOrderAsync(context, stored, cb));
        OrdersHistoryDetailActivity detail = detail("77");

        shadowOf(detail).clickMenuItem(R.id.action_reorder);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This order does not exist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
