/*
 * Robolectric tests for AddressesListActivity on the regular shop API. A row tap opens
 * AddressActivity with that row's id, and the add action opens it without one. A long press
 * followed by the positive button deletes the address on the server. Addresses loaded earlier
 * still show when the device is offline. In picker mode a tap ends the screen with a result code
 * and the chosen id. open builds the activity and waits until the adapter count and the laid-out
 * child count both match, so rows can be clicked right away.
 */
package com.cynenix.mrshop.addresses.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.profile.AddressActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AddressRequest;
import unnamed.ApiError;
import unnamed.ApiTestCase;
import unnamed.ErrorResultCallback;
import unnamed.SessionManager;
import unnamed.ShopifyRepository;

/** The address book (addresses/view, the version Navigator opens) and its picker mode. */
public class AddressesListActivityTest extends ApiTestCase {

    private AddressesListActivity open(Intent intent, int rows) {
        AddressesListActivity list = Robolectric.buildActivity(AddressesListActivity.class, intent).setup().get();
        RecyclerView view = list.findViewById(R.id.lista_indirizzi);
        // Both counts are checked because the adapter can report items before the RecyclerView has
        // created their views, and getChildAt would then return null.
        waitUntil(() -> view.getAdapter().getItemCount() == rows && view.getChildCount() == rows);
        return list;
    }

    /**
     * This acts on the latest alert dialog, so it must follow the action that opened it.
     */
    private static void confirm(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
    }

    @Test
    public void listsTheAddressesOpensTheFormAndDeletesAfterConfirmation() {
        logIn();
        AddressesListActivity list = open(new Intent(context, AddressesListActivity.class), 1);
        RecyclerView rows = list.findViewById(R.id.lista_indirizzi);

        rows.getChildAt(0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), edit.getComponent().getClassName());
        // The seed data gives the logged-in customer a single address with id "1".
        assertEquals("1", edit.getStringExtra("id_address"));
        list.findViewById(R.id.action_add).performClick();
        // The add action starts the same form without an id_address extra, that is, for a new
        // address.
        assertNull(shadowOf(list).getNextStartedActivity().getStringExtra("id_address"));

        rows.getChildAt(0).performLongClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> list.findViewById(R.id.avviso).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        // The deletion must reach the server's copy for the account, not only the screen.
        assertEquals(0, server.addresses("john@example.com").size());
    }

    @Test
    public void offlineShowsTheStoredAddresses() {
        logIn();
        // The first open, made online, loads the address; the second open, made offline, must
        // still list it and keep the empty notice (avviso) hidden.
        open(new Intent(context, AddressesListActivity.class), 1);
        setOnline(false);
        AddressesListActivity list = open(new Intent(context, AddressesListActivity.class), 1);
        assertEquals(View.GONE, list.findViewById(R.id.avviso).getVisibility());
    }

    @Test
    public void pickerReturnsTheChosenAddress() {
        logIn();
        AddressesListActivity list = open(new Intent(context, AddressesListActivity.class).putExtra("shipping", true), 1);
        ((RecyclerView) list.findViewById(R.id.lista_indirizzi)).getChildAt(0).performClick();

        // With the "shipping" extra, a tap finishes the screen with result code 300 and the
        // address id.
        assertEquals(300, shadowOf(list).getResultCode());
        assertEquals("1", shadowOf(list).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void pickerDeletesThroughShopifyOnAShopifyShop() {
        // These stored settings contain only the Shopify flag, so the screen uses the Storefront
        // customer's addresses.
        JsonObject settings = new JsonObject();
        settings.addProperty("shopify", true);
        SessionManager.saveSettings(context, settings.toString());
        ShopifyRepository shopify = new ShopifyRepository(context);
        AtomicReference<String> added = new AtomicReference<>();
        shopify.loginAndSaveSession("mario.rossi@example.com", "softair1", result(r -> { }));
        waitUntil(() -> unnamed.AuthStore.isLoggedIn(context));
        // Adding a second address gives the list two rows: the customer's existing one plus this
        // one.
        shopify.addAddress(new AddressRequest(null, "Via Po 2", null, "Torino", "IT", "Torino", "Mario", "Rossi", null, "10100", null),
                result(added::set));
        waitUntil(() -> added.get() != null);

        AddressesListActivity list = open(new Intent(context, AddressesListActivity.class).putExtra("billing", true), 2);
        RecyclerView rows = list.findViewById(R.id.lista_indirizzi);
        rows.getChildAt(1).performLongClick();
        // In this mode the long press opens a list dialog; choosing item 1 removes the row, as the
        // wait for one remaining row confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        rows.getChildAt(0).performClick();

        // With the "billing" extra the result code is 400, and the id is the Storefront gid of the
        // remaining address.
        assertEquals(400, shadowOf(list).getResultCode());
        assertEquals("gid://shopify/MailingAddress/1", shadowOf(list).getResultIntent().getStringExtra("id"));
    }

    /**
     * Any API error fails the test with its message, whichever thread reports it.
     */
    private static <T> ErrorResultCallback<T> result(java.util.function.Consumer<T> onResult) {
        return new ErrorResultCallback<T>() {
            @Override
            public void onResult(T result) {
                onResult.accept(result);
            }

            @Override
            public void onError(ApiError error) {
                throw new AssertionError(error.getMessage());
            }
        };
    }
}
