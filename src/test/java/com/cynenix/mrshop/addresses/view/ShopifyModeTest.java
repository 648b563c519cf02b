/*
 * Tests the address book and the address form with settings flagged as Shopify, so addresses come
 * from the Storefront customer logged in by logInShopifyCustomer. Every test starts from
 * loadShopifySettings in @Before. open builds the list and waits until it settles at an expected
 * row count. pick drives the form's choice dialogs: it taps a field, waits for a new non-progress
 * alert and clicks the matching item. Several tests reopen the list afterwards, so they check that
 * changes were kept in the store and not only on the screen.
 */
package com.cynenix.mrshop.addresses.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.profile.AddressActivity;
import com.cynenix.softairgames.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AuthStore;

/** The address book and the address form when the shop runs on Shopify: the Storefront customer's addresses. */
public class ShopifyModeTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        loadShopifySettings();
    }

    private static RecyclerView rows(AddressesListActivity list) {
        return list.findViewById(R.id.lista_indirizzi);
    }

    private static AddressesListActivity open(int count) {
        AddressesListActivity list = Robolectric.buildActivity(AddressesListActivity.class).setup().get();
        // The adapter count and the child count must both match; a row view exists only after
        // layout, and the tests click rows by their child index.
        waitUntil(() -> rows(list).getAdapter().getItemCount() == count && rows(list).getChildCount() == count);
        return list;
    }

    /**
     * findViewById also matches the view itself, so this works on a whole row or window and on the
     * field view directly.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(AddressActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Taps {@code field}, then picks the first item, or the one named {@code name}, of the choice dialog it opens. */
    private static void pick(AddressActivity form, int field, String name) {
        // The previous dialog is remembered so the wait requires a newly shown one; a dialog left
        // over from an earlier pick would otherwise match at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(field).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int index = 0;
        // With a null name the first item (index 0) is chosen. An absent name runs past the
        // adapter's items, and getItem then fails.
        while (name != null && !name.equals(dialog.getListView().getAdapter().getItem(index).toString())) {
            index++;
        }
        shadowOf(dialog).clickOnItem(index);
        // The pick counts as done only once the field shows a non-empty choice.
        waitUntil(() -> !text(form.findViewById(field), field).isEmpty());
    }

    @Test
    public void listsTheStoreAddressesAndDeletesOneThere() {
        logInShopifyCustomer();
        AddressesListActivity list = open(1);
        // The seed customer has one address on "Via Roma 1".
        assertTrue(text(rows(list).getChildAt(0), R.id.address_lines).contains("Via Roma 1"));

        rows(list).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> list.findViewById(R.id.avviso).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).getAdapter().getItemCount());
        // A fresh list with no rows shows the deletion was made in the store.
        open(0);
    }

    @Test
    public void aRefusedFetchEndsTheSpinner() {
        // The store rejects this token, while the logged-in flag makes the screen try the fetch
        // anyway.
        AuthStore.setToken(context, "not-a-store-token");
        AuthStore.setLoggedIn(context, true);
        AddressesListActivity list = Robolectric.buildActivity(AddressesListActivity.class).setup().get();

        // The failure must hide the spinner, leave the list empty and show the empty notice.
        waitUntil(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.avviso).getVisibility());
    }

    @Test
    public void theFormEditsAStoreAddressFoundByItsCountryName() {
        logInShopifyCustomer();
        AddressesListActivity list = open(1);
        rows(list).getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, opened).setup().get();
        // The form fills the country asynchronously, so the test waits for "Italy" before reading
        // the other fields.
        waitUntil(() -> text(form.getWindow().getDecorView(), R.id.country).equals("Italy"));
        assertEquals("Via Roma 1", text(form.getWindow().getDecorView(), R.id.street));

        pick(form, R.id.state, "Roma");
        type(form, R.id.city, "Ostia");
        shadowOf(form).clickMenuItem(R.id.action_add_address);

        waitUntil(form::isFinishing);
        // A successful save finishes the form with result code 1, and the reopened list shows the
        // new city.
        assertEquals(1, shadowOf(form).getResultCode());
        assertTrue(text(rows(open(1)).getChildAt(0), R.id.address_lines).contains("Ostia"));
    }

    @Test
    public void theFormAddsANewAddressToTheStore() {
        logInShopifyCustomer();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        type(form, R.id.first_name, "Mario");
        type(form, R.id.last_name, "Rossi");
        type(form, R.id.street, "Corso Francia 5");
        type(form, R.id.city, "Torino");
        type(form, R.id.zip, "10143");
        pick(form, R.id.country, "Italy");
        // A null name takes the first state offered for the chosen country.
        pick(form, R.id.state, null);
        shadowOf(form).clickMenuItem(R.id.action_add_address);

        waitUntil(form::isFinishing);
        // The new address follows the seed customer's existing one, so it is the second of two
        // rows.
        assertTrue(text(rows(open(2)).getChildAt(1), R.id.address_lines).contains("Corso Francia 5"));
    }
}
