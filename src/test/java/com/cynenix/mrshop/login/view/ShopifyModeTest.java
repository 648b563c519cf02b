/*
 * Robolectric tests for login, password reset, profile editing and sign-up when
 * loadShopifySettings runs the app in Shopify mode before each test. They use the same
 * LoginActivity and SignUpActivity as the REST-mode tests, and reuse SignUpActivityTest's row and
 * fill helpers. The checks are that customer ids come back in gid form and that failures show the
 * generic string resources instead of a server text. Forms are used only after their RecyclerView
 * has bound the number of rows this mode's settings give: two when editing the profile, five for
 * sign-up.
 */
package com.cynenix.mrshop.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthStore;

/** Login and sign-up when the shop runs on Shopify: the Storefront's customers, not the REST accounts. */
public class ShopifyModeTest extends ShopTestCase {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        // Every test here depends on these Shopify-mode settings being in the session before the
        // screen is built.
        loadShopifySettings();
    }

    private LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
    }

    /**
     * Both fields are filled before the click, because the click handler reads them at that
     * moment.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_field)).setText(email);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.email_login_button).performClick();
    }

    private static Intent nextStarted(Activity activity) {
        // peek polls without consuming; the get after it removes the intent from the shadow's
        // list.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginFetchesTheShopifyCustomerAndRefreshesHome() {
        LoginActivity login = launch();

        logIn(login, "mario.rossi@example.com", "softair1");

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(AuthStore.isLoggedIn(context));
        // In this mode the stored customer id is the full gid string, not a bare number.
        assertEquals("gid://shopify/Customer/1", AuthStore.getCustomerId(context));
        // The topic still ends in 1, the numeric tail of the gid asserted above.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("customer_1"));
    }

    @Test
    public void wrongPasswordIsAFailedLogin() {
        LoginActivity login = launch();

        logIn(login, "mario.rossi@example.com", "wrong");

        // A wrong password shows the auth_failed resource rather than a server message.
        assertEquals(context.getString(R.string.auth_failed), shownMessage());
        assertFalse(AuthStore.isLoggedIn(context));
        // Null confirms the failed login opened no screen at all.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAsksTheStoreForTheResetMail() {
        LoginActivity login = launch();

        login.findViewById(R.id.forget_password_button).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("nobody@example.com");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a newer alert replaces the input dialog, meaning the answer has been shown.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != input);
        // An address the store does not know ends in error_generic.
        assertEquals(context.getString(R.string.error_generic), shownMessage());

        login.findViewById(R.id.forget_password_button).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(again).getView()).setText("mario.rossi@example.com");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != again);
        // A known address ends in form_sent_successfully, shown the same way.
        assertEquals(context.getString(R.string.form_sent_successfully), shownMessage());
    }

    private SignUpActivity launchEdit() {
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(context, SignUpActivity.class).putExtra("edit", true)).setup().get();
        // Edit mode in this configuration binds exactly two rows, so reading row 0 is safe only
        // after this wait.
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.custom_fields_container)).getChildCount() == 2);
        return form;
    }

    @Test
    public void personalDataAreTheStoreCustomersAndAreSavedThere() {
        // logInShopifyCustomer puts a store customer in the session, so the edit form loads that
        // customer's data.
        logInShopifyCustomer();
        SignUpActivity form = launchEdit();
        assertEquals("Mario", ((EditText) SignUpActivityTest.row(form, 0)).getText().toString());
        ((EditText) SignUpActivityTest.row(form, 0)).setText("Marco");
        form.findViewById(R.id.terms_checkbox).performClick();
        form.findViewById(R.id.submit_button).performClick();

        waitUntil(form::isFinishing);
        // After saving, the latest dialog must be closed, so no progress dialog stays on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh edit form reads the data back, showing the change was saved by the store and not
        // only held in the view.
        assertEquals("Marco", ((EditText) SignUpActivityTest.row(launchEdit(), 0)).getText().toString());
    }

    @Test
    public void signUpCreatesTheStoreCustomerThenLogsIn() {
        LoginActivity login = launch();
        login.findViewById(R.id.sign_up_button).performClick();
        // Same steps as startedForResult: the plain-list entry is popped so that nextStarted later
        // sees the home screen.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        shadowOf(login).getNextStartedActivity();
        Intent registration = shadowOf(login).getNextStartedActivityForResult().intent;
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, registration).setup().get();
        // Sign-up binds five rows here, and fill needs the first four of them.
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.custom_fields_container)).getChildCount() == 5);
        SignUpActivityTest.fill(form, "Ann", "Lee", "ann@example.com", "annpass");
        form.findViewById(R.id.terms_checkbox).performClick();
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(form::isFinishing);

        // Passes the form's result to the login screen, which must then log in with the new
        // credentials.
        shadowOf(login).receiveResult(registration, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("ann@example.com", AuthStore.getEmail(context));
        // Only the prefix is checked, since the number of a newly created customer is not fixed.
        assertTrue(AuthStore.getCustomerId(context).startsWith("gid://shopify/Customer/"));
    }
}
