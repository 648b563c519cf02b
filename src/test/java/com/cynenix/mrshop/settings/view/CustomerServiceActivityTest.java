/*
 * Drives the CustomerServiceActivity form: a subject picked from a dialog list, a message, the
 * terms checkbox and send. What was sent is read from server.contactMessages(). The class extends
 * ShopTestCase rather than ApiTestCase, so it logs in on its own through loginWithCredentials. For
 * a logged-in customer, the email is filled in and subject list position 1 is sent as id_contact
 * "2". An order picked from the history with request code 600 is sent with it, and that order's
 * earlier messages are shown. A picked picture is attached once media permissions are granted.
 * Refused permissions under request 1001 open no picker, and an empty message shows a snackbar and
 * sends nothing.
 */
package com.cynenix.mrshop.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Result2;
import unnamed.ShopApiClient;

public class CustomerServiceActivityTest extends ShopTestCase {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by open(). view() and snackbar() read from it, so open() must run before them.
     */
    private CustomerServiceActivity form;

    /**
     * The callback only flags that the call returned and ignores whether it succeeded. waitUntil
     * blocks until that happens.
     */
    private void logIn() {
        AtomicBoolean done = new AtomicBoolean();
        ShopApiClient.INSTANCE.loginWithCredentials(app, "john@example.com", "secret123", (Result2<Boolean> r) -> done.set(true));
        waitUntil(done::get);
    }

    private void open() {
        form = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The form is ready once its progress view stops being VISIBLE.
        waitUntil(() -> form.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE);
    }

    /**
     * Callers pass only ids of TextViews or their subclasses, such as EditText.
     */
    private TextView view(int id) {
        return form.findViewById(id);
    }

    /** Fills in subject 2 ("Returns and warranty"), the message and the terms, then sends. */
    private void fillAndSend(String message) {
        view(R.id.type_text).performClick();
        AlertDialog subjects = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 holds this subject, and it is sent as id_contact "2".
        assertEquals("Returns and warranty", subjects.getListView().getAdapter().getItem(1));
        shadowOf(subjects.getListView()).performItemClick(1);
        // Idling lets the dialog's item handler write the chosen subject into type_text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Returns and warranty", view(R.id.type_text).getText().toString());
        view(R.id.message_text).setText(message);
        form.<android.widget.CheckBox>findViewById(R.id.terms_checkbox).setChecked(true);
        view(R.id.send_button).performClick();
    }

    /**
     * Idles the main looper so a posted snackbar is attached, then looks up the Material snackbar
     * text view. It returns null when no snackbar is shown.
     */
    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void loggedInCustomerSendsAMessageAboutASubject() {
        logIn();
        open();
        assertEquals("john@example.com", view(R.id.mail_text).getText().toString());

        fillAndSend("Where is my parcel?");

        waitUntil(() -> server.contactMessages().size() == 1);
        JsonObject sent = server.contactMessages().get(0).getAsJsonObject();
        assertEquals("john@example.com", sent.get("email").getAsString());
        assertEquals("2", sent.get("id_contact").getAsString());
        assertEquals("Where is my parcel?", sent.get("message").getAsString());
        // After the send, a framework android.app.AlertDialog appears, unlike the appcompat
        // subject list. Confirming it finishes the form.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void orderChosenFromHistoryIsSentWithItsAssistanceMessagesShown() {
        logIn();
        AtomicBoolean seeded = new AtomicBoolean();
        // Seeds an earlier message on order 1, sent through a throwaway BaseActivity. The form
        // shows it later as assistance text.
        ShopApiClient.INSTANCE.sendOrderMessage(Robolectric.buildActivity(BaseActivity.class).setup().get(),
                "Can I change the address?", "1", r -> seeded.set(true));
        waitUntil(seeded::get);
        open();

        view(R.id.order_text).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        // The order field opens the history for result with request code 600, in select mode.
        assertEquals(600, chooser.requestCode);
        assertTrue(chooser.intent.getBooleanExtra("select_order", false));
        // Order history answers with the order id as an int.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("id_order", 1));

        // The int 1 in the result is shown as the text "1".
        assertEquals("1", view(R.id.order_text).getText().toString());
        // The seeded message appears prefixed with the customer's name.
        waitUntil(() -> view(R.id.assistance_text).getText().toString().equals("John Doe: Can I change the address?"));
        fillAndSend("Please ship to the office.");
        waitUntil(() -> server.contactMessages().size() == 1);
        assertEquals("1", server.contactMessages().get(0).getAsJsonObject().get("id_order").getAsString());
    }

    @Test
    public void pictureIsAttachedOnceThePermissionIsGranted() {
        // Granted before the form opens, so the file tap goes straight to the picker without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        open();
        // The surrounding spaces are there to check that the address is sent trimmed.
        view(R.id.mail_text).setText(" guest@example.com ");

        view(R.id.file_text).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picture = Uri.parse("content://com.example.gallery/pictures/1");
        // The registered content is four bytes long, so the sent file_size is 4.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}));
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(view(R.id.file_text).getText().toString().endsWith(".jpg"));

        fillAndSend("A broken part, see the picture.");
        waitUntil(() -> server.contactMessages().size() == 1);
        JsonObject sent = server.contactMessages().get(0).getAsJsonObject();
        assertEquals("guest@example.com", sent.get("email").getAsString());
        assertEquals(4, sent.get("file_size").getAsInt());
    }

    @Test
    public void refusedPermissionLeavesThePickerClosed() {
        open();

        view(R.id.file_text).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        // One denied result for each of the two permissions requested.
        form.onRequestPermissionsResult(1001, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Drains every activity started for result until none is left, and none may be a pick.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, started.intent.getAction());
        }
    }

    @Test
    public void emptyMessageIsNotSent() {
        open();
        view(R.id.mail_text).setText("guest@example.com");

        fillAndSend("");

        // The empty message is caught before sending, and the snackbar shows
        // customer_service_error_message_box.
        assertEquals(form.getString(R.string.customer_service_error_message_box), snackbar());
        // Runs one second of looper time, so a delayed send would have reached the server by now.
        // Nothing was recorded.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, server.contactMessages().size());
    }
}
