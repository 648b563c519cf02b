/*
 * Robolectric tests for SignUpActivity's registration and profile-edit form, whose rows are built
 * in a RecyclerView from the custom_fields array of the shop settings. Before each test the
 * settings are loaded and FileProvider's static root cache is cleared through reflection. addField
 * then adds fields to those settings, and every test calls it before launch. launch waits until
 * every adapter item has a bound child, so row(position) gives a field's view by its position. The
 * first four rows are first name, last name, e-mail and password, and added fields start at row 5.
 * Outcomes are read from the shadow activity's result and from the customers and addresses the
 * test server stored.
 */
package com.cynenix.mrshop.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthStore;
import unnamed.GdprFileHelper;
import unnamed.SessionManager;
import unnamed.ShopApiClient;

public class SignUpActivityTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() throws Exception {
        loadSettings();
        // FileProvider keeps each authority's roots for the process, but every test has another data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The shop's settings with more registration fields. */
    private void addField(String... fields) throws Exception {
        // Starts from the server's current settings, so the added fields follow the shop's own
        // four.
        try (InputStream in = new URL(context.getString(R.string.base_url) + "/settings").openStream()) {
            JsonObject settings = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String field : fields) {
                // Gson's parseString is lenient, which lets callers pass the single-quoted JSON
                // used in one test below.
                settings.getAsJsonArray("custom_fields").add(JsonParser.parseString(field));
            }
            SessionManager.saveSettings(context, settings.toString());
        }
    }

    private SignUpActivity launch(Intent intent) {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        RecyclerView fields = form.findViewById(R.id.custom_fields_container);
        // Waits until the adapter exists and every item has a child view; only then does a child
        // index match a field position.
        waitUntil(() -> fields.getAdapter() != null && fields.getChildCount() == fields.getAdapter().getItemCount());
        return form;
    }

    private SignUpActivity launch() {
        return launch(new Intent(context, SignUpActivity.class));
    }

    /** The row of the custom field at {@code position}. */
    static View row(SignUpActivity form, int position) {
        // A child index equals the adapter position only while every row is laid out, which
        // launch's wait ensures.
        return ((RecyclerView) form.findViewById(R.id.custom_fields_container)).getChildAt(position);
    }

    /** Fills the shop's registration fields in their order: first and last name, e-mail, password. */
    static void fill(SignUpActivity form, String first, String last, String email, String password) {
        // Fills rows 0 to 3, so the shop's fields must come first in the settings.
        String[] values = {first, last, email, password};
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(form, i)).setText(values[i]);
        }
    }

    private static void submit(SignUpActivity form) {
        // The checkbox toggles on each click, so this helper is for the first submit only; retries
        // click submit alone.
        form.findViewById(R.id.terms_checkbox).performClick();
        form.findViewById(R.id.submit_button).performClick();
    }

    private void logIn() {
        // The empty callback ignores the result; the wait below on AuthStore decides when login is
        // done.
        ShopApiClient.INSTANCE.loginWithCredentials(context, "john@example.com", "secret123", result -> { });
        waitUntil(() -> AuthStore.isLoggedIn(context));
    }

    private SignUpActivity launchEdit() {
        logIn();
        return launch(new Intent(context, SignUpActivity.class).putExtra("edit", true));
    }

    @Test
    public void registrationCreatesTheAccountAndAnswersTheCredentials() {
        SignUpActivity form = launch();
        fill(form, "Ann", "Lee", "ann@example.com", "annpass");

        submit(form);

        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent answer = shadowOf(form).getResultIntent();
        assertEquals("ann@example.com", answer.getStringExtra("email"));
        assertEquals("annpass", answer.getStringExtra("password"));
        // The default is true, so the assertion also fails when the extra is missing.
        assertFalse(answer.getBooleanExtra("keyNeedsVerification", true));
        assertEquals("Ann", server.customer("ann@example.com").get("firstname").getAsString());
    }

    @Test
    public void registrationWithAnAddressLoadsCountriesAndTheChosenCountrysStates() throws Exception {
        // A required SELECT field for the country, which becomes row 5 and brings up the address
        // section.
        addField("{\"id\":\"id_country\",\"key\":\"id_country\",\"label\":\"Country\",\"type\":\"SELECT\",\"required\":true,\"editable\":true}");
        SignUpActivity form = launch();
        Spinner countries = row(form, 5).findViewById(R.id.spinner);
        // Polls until the spinner holds the four entries loaded from the server.
        waitUntil(() -> countries.getCount() == 4);
        assertEquals(View.VISIBLE, form.findViewById(R.id.address_layout).getVisibility());
        // Picking index 2 selects the country whose states are then offered.
        countries.setSelection(2);
        waitUntil(() -> true);
        assertEquals("Italy", countries.getSelectedItem());
        fill(form, "Ann", "Lee", "ann@example.com", "annpass");
        ((EditText) form.findViewById(R.id.address1)).setText("Via Roma 1");
        ((EditText) form.findViewById(R.id.city)).setText("Milano");
        ((EditText) form.findViewById(R.id.postcode)).setText("20100");

        form.findViewById(R.id.state).performClick();
        // The states' list, not the progress dialog shown while they load.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Takes the first state in the list, which should show as the text of the state view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Milano", ((TextView) form.findViewById(R.id.state)).getText().toString());
        submit(form);

        waitUntil(form::isFinishing);
        JsonObject address = server.addresses("ann@example.com").get(0).getAsJsonObject();
        // The saved address is checked on the server with the ids the selections map to.
        assertEquals("10", address.get("id_country").getAsString());
        assertEquals("126", address.get("id_state").getAsString());
        assertEquals("Via Roma 1", address.get("address1").getAsString());
    }

    @Test
    public void everyFieldTypeShowsItsRowAndTheFormStillRegisters() throws Exception {
        // Added in order, these fields become rows 5 to 11; none is required, so only the base
        // fields must be filled to register.
        addField("{'id':'size','label':'Size','type':'RADIO','editable':true,'options':[{'id':'s','label':'Small'},{'id':'l','label':'Large'}]}",
                "{'id':'colours','label':'Colours','type':'CHECKBOX','editable':true,'options':[{'id':'g','label':'Green'},{'id':'b','label':'Black'}]}",
                "{'id':'birthday','label':'Birthday','type':'DATE','editable':true}",
                "{'id':'note','label':'Note','type':'MESSAGE','message':'Replicas are sold to adults only.'}",
                "{'id':'stars','label':'Rate us','type':'VOTING','editable':true}",
                "{'id':'photo','label':'Photo','type':'ATTACHMENT','editable':true}",
                "{'id':'doc','label':'Document','type':'FILE','editable':true}");
        SignUpActivity form = launch();

        assertEquals("Small", ((Spinner) row(form, 5).findViewById(R.id.spinner)).getSelectedItem());
        ViewGroup colours = row(form, 6).findViewById(R.id.container);
        assertEquals(2, colours.getChildCount());
        colours.getChildAt(1).findViewById(R.id.check_box).performClick();
        // The date row reacts to a touch-down event, not to a click.
        row(form, 7).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the row should read
        // 31-01-2000.
        picker.updateDate(2000, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "31-01-2000".equals(((TextView) row(form, 7)).getText().toString()));
        // A MESSAGE row shows its message text, not its label.
        assertEquals("Replicas are sold to adults only.", ((TextView) row(form, 8)).getText().toString());
        assertNotNull(row(form, 9).findViewById(R.id.rating_bar));
        assertEquals("Photo", ((TextView) row(form, 10).findViewById(R.id.label)).getText().toString());
        assertEquals("Document", ((TextView) row(form, 11).findViewById(R.id.label)).getText().toString());

        fill(form, "Ann", "Lee", "ann@example.com", "annpass");
        submit(form);
        waitUntil(form::isFinishing);
        assertNotNull(server.customer("ann@example.com"));
    }

    @Test
    public void termsMustBeAccepted() {
        SignUpActivity form = launch();
        assertEquals("Sign up", String.valueOf(form.getSupportActionBar().getTitle()));
        fill(form, "Ann", "Lee", "ann@example.com", "annpass");

        // Submit is clicked without ticking the terms, so nothing may reach the server.
        form.findViewById(R.id.submit_button).performClick();

        assertEquals(context.getString(R.string.warning_select_order_terms), shownMessage());
        assertNull(server.customer("ann@example.com"));
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        SignUpActivity form = launch();
        // The e-mail is empty, so the required-field check refuses the form.
        fill(form, "Ann", "Lee", "", "annpass");

        submit(form);

        assertEquals(context.getString(R.string.custom_fields_error), shownMessage());
        assertFalse(form.isFinishing());
    }

    @Test
    public void fieldRegexIsChecked() throws Exception {
        // The regex is wrapped in slashes with an i flag. The Java text \\\\/ becomes \\/ in the
        // JSON and then \/ once parsed, an escaped slash. So 1234 fails the check and 12/34
        // passes.
        addField("{\"id\":\"card\",\"key\":\"card\",\"label\":\"Card expiry\",\"type\":\"TEXT\",\"required\":true,"
                + "\"editable\":true,\"validation_regex\":\"/^[0-9]{2}\\\\/[0-9]{2}$/i\"}");
        SignUpActivity form = launch();
        fill(form, "Ann", "Lee", "ann@example.com", "annpass");
        ((EditText) row(form, 5)).setText("1234");

        submit(form);
        assertEquals(context.getString(R.string.custom_fields_error), shownMessage());
        // The error dialog is dismissed so the next message can be read on its own.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) row(form, 5)).setText("12/34");
        // The terms box was already ticked, so only submit is clicked; clicking the box again
        // would untick it.
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(form::isFinishing);
        assertNotNull(server.customer("ann@example.com"));
    }

    @Test
    public void serverChecksOfEmailAndPasswordAreShown() {
        SignUpActivity form = launch();
        fill(form, "Ann", "Lee", "not-an-email", "annpass");
        submit(form);
        // This text comes from the server's checks, not from the form's own validation.
        assertEquals("Please enter a valid e-mail address", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) row(form, 2)).setText("ann@example.com");
        ((EditText) row(form, 3)).setText("abc");
        // Submit only, because the terms box is still ticked from the first attempt.
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("The password needs at least 5 characters", shownMessage());
    }

    @Test
    public void socialRegistrationIsPrefilledAndAnswersTheProvider() {
        // The signup bundle pre-fills names and e-mail; the password row stays empty and is set by
        // hand.
        Bundle social = new Bundle();
        social.putString("provider", "Google");
        social.putString("identifier", "google-ann");
        social.putString("firstName", "Ann");
        social.putString("lastName", "Lee");
        social.putString("email", "ann@example.com");
        SignUpActivity form = launch(new Intent(context, SignUpActivity.class).putExtra("signup", social));
        assertEquals("Ann", ((EditText) row(form, 0)).getText().toString());
        assertEquals("ann@example.com", ((EditText) row(form, 2)).getText().toString());
        ((EditText) row(form, 3)).setText("annpass");

        submit(form);

        waitUntil(form::isFinishing);
        assertEquals("Google", shadowOf(form).getResultIntent().getStringExtra("provider"));
        // The server stores the social link as provider and identifier joined by a colon.
        assertTrue(server.customer("ann@example.com").getAsJsonArray("social").toString().contains("Google:google-ann"));
    }

    @Test
    public void editModeLoadsTheProfileAndSavesIt() {
        SignUpActivity form = launchEdit();
        // In edit mode the action bar shows the personal_data title instead of the sign-up title.
        assertEquals(context.getString(R.string.personal_data), form.getSupportActionBar().getTitle().toString());
        assertEquals("John", ((EditText) row(form, 0)).getText().toString());

        ((EditText) row(form, 0)).setText("Johnny");
        submit(form);

        waitUntil(form::isFinishing);
        assertEquals("Johnny", server.customer("john@example.com").get("firstname").getAsString());
    }

    @Test
    public void gdprTextFollowsTheClientIdAndEditShowsTheExport() {
        SignUpActivity signUp = launch();
        assertEquals("By signing up you accept our privacy policy.", ((TextView) signUp.findViewById(R.id.gdpr_text)).getText().toString());
        // The GDPR links are hidden on sign-up and shown only in edit mode.
        assertEquals(View.GONE, signUp.findViewById(R.id.gdpr_links_layout).getVisibility());

        SignUpActivity edit = launchEdit();
        assertEquals("You can download or delete your personal data at any time.",
                ((TextView) edit.findViewById(R.id.gdpr_text)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.gdpr_links_layout).getVisibility());
    }

    @Test
    public void csvExportIsDownloadedAndOpened() throws Exception {
        SignUpActivity form = launchEdit();

        form.findViewById(R.id.gdpr_csv_button).performClick();

        // Polls because the export is downloaded before the viewer intent is started.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The read-URI grant is needed for another app to open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file under csvFile is read back to confirm it holds the customer's exported e-mail.
        String csv = new String(java.nio.file.Files.readAllBytes(GdprFileHelper.csvFile(context, "gdpr").toPath()), StandardCharsets.UTF_8);
        assertTrue(csv.contains("email;john@example.com"));
    }

    @Test
    public void pdfExportIsOpenedAsPdf() {
        SignUpActivity form = launchEdit();

        form.findViewById(R.id.gdpr_pdf_button).performClick();

        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent view = shadowOf(form).getNextStartedActivity();
        // The intent's text is passed as the failure message, so a wrong type shows the whole
        // intent.
        assertEquals(String.valueOf(view), "application/pdf", view.getType());
    }

    @Test
    public void failedExportFallsBackToTheBrowser() {
        SignUpActivity form = launchEdit();
        // The changed token makes the export request fail, so the screen falls back to the
        // browser.
        AuthStore.setToken(context, "expired");

        form.findViewById(R.id.gdpr_pdf_button).performClick();

        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The fallback URL asks for the pdf output and carries the current token.
        assertEquals(context.getString(R.string.base_url) + "/client_mrshop/gdpr/export_profile?output=pdf&auth_token=expired",
                shadowOf(form).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileDeletionRemovesTheAccount() {
        SignUpActivity form = launchEdit();
        View delete = form.findViewById(R.id.delete_account_button);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Two waits: the server must drop the customer and the session must be logged out.
        waitUntil(() -> server.customer("john@example.com") == null);
        waitUntil(() -> !AuthStore.isLoggedIn(context));
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(com.cynenix.mrshop.base.view.MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with FLAG_ACTIVITY_CLEAR_TASK, so the task is rebuilt from home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
