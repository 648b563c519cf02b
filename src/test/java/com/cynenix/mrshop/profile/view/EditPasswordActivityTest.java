/*
 * Checks password change on two screens: profile.view.EditPasswordActivity and the older
 * profile.EditPasswordActivity, which share the same field and button ids. submit fills the three
 * fields, taps save and returns the dialog that follows the progress dialog. password() reads the
 * customer's stored passwd from the server, so each test can check whether the change reached it.
 * A correct old password changes it and a wrong one leaves it. An empty new password sets a field
 * error and shows no dialog. For a social-login provider the old-password field is hidden, and the
 * change goes through with it blank.
 */
package com.cynenix.mrshop.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApiTestCase;
import unnamed.AuthStore;

/** Change password, both versions, with its checks and the social-login path. */
public class EditPasswordActivityTest extends ApiTestCase {

    /**
     * Takes a plain Activity so both screens can use it. Without the check that skips the
     * ProgressDialog, the loop would return the spinner as the answer.
     */
    private static AlertDialog submit(android.app.Activity screen, String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.vecchia_password)).setText(old);
        ((EditText) screen.findViewById(R.id.nuova_password)).setText(password);
        ((EditText) screen.findViewById(R.id.conferma_nuova_password)).setText(again);
        screen.findViewById(R.id.salva).performClick();
        // the progress dialog shows first
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Reads the passwd field the server keeps for the logged-in test customer.
     */
    private String password() {
        return server.customer("john@example.com").get("passwd").getAsString();
    }

    @Test
    public void changesThePasswordAndCloses() {
        logIn();
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        AlertDialog done = submit(screen, "secret123", "newpass1", "newpass1");

        assertEquals("Your password has been changed", shadowOf(done).getMessage().toString());
        done.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the dialog's OK button posted, which sets result code 1
        // and ends the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("newpass1", password());
    }

    @Test
    public void aWrongOldPasswordShowsTheShopsMessage() {
        logIn();
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        AlertDialog refused = submit(screen, "wrong", "newpass1", "newpass1");

        assertEquals("The current password is wrong", shadowOf(refused).getMessage().toString());
        // The stored password is still the original one, so the refused request changed nothing.
        assertEquals("secret123", password());
    }

    @Test
    public void refusesAnEmptyField() {
        logIn();
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.vecchia_password)).setText("secret123");
        screen.findViewById(R.id.salva).performClick();

        assertNotNull(((EditText) screen.findViewById(R.id.nuova_password)).getError());
        // The check stops the request before any dialog, including the progress one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void socialLoginAsksNoOldPassword() {
        unnamed.ShopifyRepository shopify = new unnamed.ShopifyRepository(context);
        // The callbacks are left empty. The test instead waits on AuthStore to learn that the
        // login finished.
        shopify.loginAndSaveSession("mario.rossi@example.com", "softair1", new unnamed.ErrorResultCallback<unnamed.AuthResult<unnamed.Session, ? extends unnamed.ApiError>>() {
            @Override
            public void onResult(unnamed.AuthResult<unnamed.Session, ? extends unnamed.ApiError> result) {
            }

            @Override
            public void onError(unnamed.ApiError error) {
            }
        });
        waitUntil(() -> AuthStore.isLoggedIn(context));
        // Setting the provider after login is what makes the screen hide the old-password field.
        AuthStore.setProvider(context, "facebook");
        EditPasswordActivity screen = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.vecchia_password).getVisibility());

        // The old password is passed empty because its field is hidden. Success is compared
        // against the edit_success resource rather than a literal.
        AlertDialog done = submit(screen, "", "softair1", "softair1");
        assertEquals(screen.getString(R.string.edit_success), shadowOf(done).getMessage().toString());
    }

    @Test
    public void theOlderScreenChangesThePasswordToo() {
        logIn();
        // Fully qualified because this older screen has the same simple name as the one imported
        // from this package.
        com.cynenix.mrshop.profile.EditPasswordActivity screen =
                Robolectric.buildActivity(com.cynenix.mrshop.profile.EditPasswordActivity.class).setup().get();
        submit(screen, "secret123", "newpass2", "newpass2");
        assertEquals("newpass2", password());
    }
}
