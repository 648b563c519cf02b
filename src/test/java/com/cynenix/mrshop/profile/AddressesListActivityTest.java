/*
 * Tests of the profile package's AddressesListActivity, opened by an explicit intent, against the
 * ApiTestCase server. open logs in and waits until the customer's single address has a row. The
 * tests then tap that row, or long-press it and confirm the delete, and check both the screen and
 * the server's stored addresses.
 */
package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiTestCase;
import unnamed.AuthStore;

/** The older address book (profile/AddressesListActivity), reached by its intent. */
public class AddressesListActivityTest extends ApiTestCase {

    /** The logged-in customer's address book, once its one address is listed. */
    private AddressesListActivity open() {
        logIn();
        AddressesListActivity list = Robolectric.buildActivity(AddressesListActivity.class,
                new Intent(context, AddressesListActivity.class)).setup().get();
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.lista_indirizzi)).getChildCount() == 1);
        return list;
    }

    @Test
    public void listsPicksAndDeletesAddresses() {
        AddressesListActivity list = open();
        RecyclerView rows = list.findViewById(R.id.lista_indirizzi);

        rows.getChildAt(0).performClick();
        // Tapping a row starts another activity that carries the address id as the string "1".
        assertEquals("1", shadowOf(list).getNextStartedActivity().getStringExtra("id_address"));
        rows.getChildAt(0).performLongClick();
        // A long press asks for confirmation, and the positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The avviso view shows once the list is empty, and the server then holds no addresses for
        // the customer.
        waitUntil(() -> list.findViewById(R.id.avviso).getVisibility() == View.VISIBLE);
        assertEquals(0, server.addresses("john@example.com").size());
    }

    @Test
    public void aDeleteWhoseSessionCannotBeRenewedEndsTheSession() {
        RecyclerView rows = open().findViewById(R.id.lista_indirizzi);
        // The session expired and its password was changed elsewhere, so logging in again fails.
        server.expireTokens();
        AuthStore.setRefreshToken(context, null);
        AuthStore.setPassword(context, "changed-elsewhere");

        rows.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for the logged-out state, then checks that the delete never reached the
        // server, so the address is still stored.
        waitUntil(() -> !AuthStore.isLoggedIn(context));
        assertEquals(1, server.addresses("john@example.com").size());
    }
}
