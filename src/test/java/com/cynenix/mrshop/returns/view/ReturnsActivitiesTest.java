/*
 * Covers OrderReturnActivity, OrderReturnHistoryActivity and OrderReturnDetailsActivity.
 * returnForm opens a return for order 1 and waits for two product rows. It raises the second row's
 * quantity, checks that row and types a message. A successful send shows form_sent_successfully,
 * and server.returns() records the message with the first item at quantity 2. After the dialog is
 * confirmed, the form finishes. Offline, the send shows error_generic somewhere in the window,
 * shows no dialog, records nothing and leaves the form open. The history test files a return
 * directly through ProductRepository, taps its single row, and opens the details from that intent.
 */
package com.cynenix.mrshop.returns.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiTestCase;
import unnamed.Product;
import unnamed.ProductRepository;
import unnamed.Result2;

/** The return request, the returns history and a return's details. */
public class ReturnsActivitiesTest extends ApiTestCase {

    /**
     * The order's returnable lines come from the server, so the form waits for both rows before
     * tapping. The single tap on returnable_more yields the quantity 2 that the send test expects.
     */
    private OrderReturnActivity returnForm() {
        OrderReturnActivity form = Robolectric.buildActivity(OrderReturnActivity.class,
                new Intent(context, OrderReturnActivity.class).putExtra(OrderReturnActivity.ID_KEY, "1")).setup().get();
        RecyclerView products = form.findViewById(R.id.items_list);
        waitUntil(() -> products.getChildCount() == 2);
        products.getChildAt(1).findViewById(R.id.returnable_more).performClick();
        products.getChildAt(1).findViewById(R.id.returnable_check).performClick();
        ((TextView) form.findViewById(R.id.code_input)).setText("Too small");
        return form;
    }

    @Test
    public void sendsTheChosenProductsAndQuantities() {
        loadSettings();
        logIn();
        OrderReturnActivity form = returnForm();
        shadowOf(form).clickMenuItem(R.id.action_return);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.form_sent_successfully), shadowOf(sent).getMessage().toString());
        // The first return the server recorded, holding the form's message and items.
        JsonObject made = server.returns().get(0).getAsJsonObject();
        assertEquals("Too small", made.get("message").getAsString());
        assertEquals(2, made.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the OK button's handler, which finishes the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFailedRequestIsNotShownAsSent() {
        loadSettings();
        logIn();
        OrderReturnActivity form = returnForm();
        // Only the send goes offline. The form loaded its rows while online.
        setOnline(false);
        shadowOf(form).clickMenuItem(R.id.action_return);
        // No dialog shows on failure, so the test scans the whole view tree for the error text.
        waitUntil(() -> shows(form.getWindow().getDecorView(), form.getString(R.string.error_generic)));

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, server.returns().size());
        assertFalse(form.isFinishing());
    }

    /**
     * A depth-first search over the view tree. It returns true at the first TextView whose text
     * equals the given text exactly, and false for leaves that aren't TextViews and for empty
     * groups.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void historyListsTheReturnsAndOpensTheirDetails() {
        loadSettings();
        logIn();
        Product line = new Product();
        // Uses the id of the first line of the server's first order, so the return names a line
        // that exists, with quantity 1.
        line.setId(server.orders().get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsString());
        line.setQuantity(1);
        ApiTestCase.<Result2<JsonObject>>await(cb -> ProductRepository.INSTANCE.submitReturn(activity, "1", "Broken", Collections.singletonList(line), cb));

        OrderReturnHistoryActivity history = Robolectric.buildActivity(OrderReturnHistoryActivity.class).setup().get();
        RecyclerView returns = history.findViewById(R.id.returns_list);
        waitUntil(() -> returns.getChildCount() == 1);
        returns.getChildAt(0).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();

        OrderReturnDetailsActivity details = Robolectric.buildActivity(OrderReturnDetailsActivity.class, opened).setup().get();
        RecyclerView items = details.findViewById(R.id.items_list);
        waitUntil(() -> items.getChildCount() == 1);
        String id = server.returns().get(0).getAsJsonObject().get("id").getAsString();
        // The toolbar title is the order_ref string, a space, then the id the server gave the
        // return.
        assertEquals(details.getString(R.string.order_ref) + " " + id, ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("G17 Gas Pistol", ((TextView) items.getChildAt(0).findViewById(R.id.line_name)).getText().toString());
    }
}
