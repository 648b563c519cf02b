/*
 * Robolectric tests of AddressActivity against the ApiTestCase server. They cover editing the
 * address opened from the address list, creating a new address with a chosen country and state,
 * and refusing a save with empty required fields. type and text read and write form fields by view
 * id. pick opens a choice dialog and selects an item. refusedWithAPage makes a single save fail
 * and checks that the form shows the error and stays open. Each success path waits for the form to
 * finish, then reads back what the server stored.
 */
package com.cynenix.mrshop.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiTestCase;

/** The address form, editing a listed address and making a new one, with its checks. */
public class AddressActivityTest extends ApiTestCase {

    private static void type(AddressActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static String text(AddressActivity form, int field) {
        return ((TextView) form.findViewById(field)).getText().toString();
    }

    /** Taps {@code field}, then picks the item named {@code name} (the first when null) of the choice dialog it opens, and gives that dialog. */
    private static AlertDialog pick(AddressActivity form, int field, String name) {
        // Remembering the latest dialog before the tap lets the wait tell the new choice dialog
        // apart from an earlier one. Rejecting ProgressDialog, which extends AlertDialog, keeps a
        // loading spinner from being taken for the choice list.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(field).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int index = 0;
        // The search compares each item's toString with name. A null name leaves index at 0, which
        // picks the first item.
        while (name != null && !name.equals(dialog.getListView().getAdapter().getItem(index).toString())) {
            index++;
        }
        shadowOf(dialog).clickOnItem(index);
        return dialog;
    }

    /** Saves once while a gateway in front of the shop answers path with its error page: the form shows error and stays. */
    private void refusedWithAPage(AddressActivity form, String path, int error) {
        // Only the next request to path is answered with the page, so the following save in the
        // same test reaches the shop normally.
        server.answerNextWithPage(path);
        shadowOf(form).clickMenuItem(R.id.action_add_address);
        // String.valueOf turns a missing message into "null" instead of throwing, so the wait
        // simply keeps going until the error text appears.
        waitUntil(() -> form.getString(error).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void editsAListedAddressWithEachValueInItsPlace() {
        logIn();
        com.cynenix.mrshop.addresses.view.AddressesListActivity list =
                Robolectric.buildActivity(com.cynenix.mrshop.addresses.view.AddressesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.lista_indirizzi);
        // The logged-in customer has exactly one address, so a single row means the list has
        // loaded.
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();

        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, opened).setup().get();
        // The state field showing Milano marks that the listed address has been filled into the
        // form, so the checks below read loaded values.
        waitUntil(() -> text(form, R.id.state).equals("Milano"));
        assertEquals(form.getString(R.string.edit_address), form.getTitle().toString());
        assertEquals("Via Roma 1", text(form, R.id.street));
        // The form's field ids do not match the server's keys: region holds the alias, email
        // becomes dni, tax_code becomes vat_number, notes becomes other, and the picked state
        // becomes id_state (Torino gives 144).
        assertEquals("Home", text(form, R.id.region));
        type(form, R.id.city, "Torino");
        type(form, R.id.email, "DOEJHN80A01F205X");
        type(form, R.id.tax_code, "IT01234567890");
        pick(form, R.id.state, "Torino");
        type(form, R.id.zip, "10100");
        type(form, R.id.notes, "Ring twice");
        // The first save is refused with the update error for addresses/1. The second save below
        // must then succeed, finishing the form with result code 1.
        refusedWithAPage(form, "addresses/1", R.string.address_list_error_during_update);
        shadowOf(form).clickMenuItem(R.id.action_add_address);
        waitUntil(form::isFinishing);

        JsonObject saved = server.addresses("john@example.com").get(0).getAsJsonObject();
        assertEquals(1, shadowOf(form).getResultCode());
        assertEquals("Torino", saved.get("city").getAsString());
        assertEquals("10100", saved.get("postcode").getAsString());
        // The phone was never typed, so its value shows that fields the user left alone keep the
        // listed address's values.
        assertEquals("+39 333 0000000", saved.get("phone").getAsString());
        assertEquals("Ring twice", saved.get("other").getAsString());
        assertEquals("Home", saved.get("alias").getAsString());
        assertEquals("DOEJHN80A01F205X", saved.get("dni").getAsString());
        assertEquals("IT01234567890", saved.get("vat_number").getAsString());
        assertEquals("144", saved.get("id_state").getAsString());
    }

    @Test
    public void makesANewAddressWithItsCountryAndState() {
        logIn();
        // Built without an intent, so the form opens empty and is titled as a new address.
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals(form.getString(R.string.new_address), form.getTitle().toString());
        type(form, R.id.first_name, "John");
        type(form, R.id.last_name, "Doe");
        type(form, R.id.street, "Corso Francia 5");
        type(form, R.id.city, "Torino");
        type(form, R.id.zip, "10143");
        type(form, R.id.region, "Office");
        type(form, R.id.tax_code, "IT09876543210");
        // pick returns the dialog, so the test can check that the choice list is titled with the
        // country label.
        assertEquals(form.getString(R.string.country), shadowOf(pick(form, R.id.country, "Italy")).getTitle().toString());
        waitUntil(() -> !text(form, R.id.country).isEmpty());
        // The state list is opened only after the country text is set; a null name picks its first
        // state.
        pick(form, R.id.state, null);
        waitUntil(() -> !text(form, R.id.state).isEmpty());
        // A new address is saved to "addresses", not "addresses/<id>", and a refusal there gives
        // the create error instead of the update one.
        refusedWithAPage(form, "addresses", R.string.address_list_error_during_create);
        shadowOf(form).clickMenuItem(R.id.action_add_address);
        waitUntil(form::isFinishing);

        JsonArray addresses = server.addresses("john@example.com");
        // The customer already had one address, so the new one is appended at index 1.
        assertEquals(2, addresses.size());
        assertEquals("10143", addresses.get(1).getAsJsonObject().get("postcode").getAsString());
        assertEquals("Office", addresses.get(1).getAsJsonObject().get("alias").getAsString());
        assertEquals("IT09876543210", addresses.get(1).getAsJsonObject().get("vat_number").getAsString());
    }

    @Test
    public void refusesAnEmptyField() {
        logIn();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        pick(form, R.id.country, "Italy");
        waitUntil(() -> !text(form, R.id.country).isEmpty());
        type(form, R.id.street, "Corso Francia 5");
        // Only the country and street are filled, so saving must stop at the required-fields
        // message.
        shadowOf(form).clickMenuItem(R.id.action_add_address);

        assertEquals(form.getString(R.string.address_required_fields),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!form.isFinishing());
        // The server still holds the customer's single address, showing that the refused save sent
        // nothing.
        assertEquals(1, server.addresses("john@example.com").size());
    }
}
