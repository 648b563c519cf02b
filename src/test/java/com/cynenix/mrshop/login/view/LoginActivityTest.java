/*
 * Robolectric tests for the login screen against the test server that ShopTestCase exposes: e-mail
 * login, Facebook and Google sign-in, password reset, guest checkout and sign-up results. Each
 * test starts from loadSettings and builds LoginActivity from an intent whose extras can say where
 * to go after login. It then clicks through the views and reads the outcome from AuthStore,
 * CartBadge, the shown message or the intents the shadow activity recorded. Robolectric never runs
 * screens that are started for a result. So the tests either build the child activity themselves
 * and pass its result back with receiveResult, or make up the result intent directly. Both intent
 * helpers consume what they read, so the order of calls within a test matters.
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
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthStore;
import unnamed.CartBadge;
import unnamed.SessionManager;

public class LoginActivityTest extends ShopTestCase {
    /**
     * Application context, shared by the launches and by the AuthStore and CartBadge checks.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void settings() {
        loadSettings();
    }

    /**
     * Static so other helpers can use it; setup() brings the activity to resumed before any view
     * is touched.
     */
    private static LoginActivity launch(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity launch() {
        return launch(new Intent(context, LoginActivity.class));
    }

    /**
     * Both fields are set before the click, because the click handler reads them at that moment.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_field)).setText(email);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.email_login_button).performClick();
    }

    /** The next screen opened (from the login screen or the application). */
    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent in place while polling; only the get after it consumes the
        // intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen opened for a result (also taken off the list of screens opened). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // startActivityForResult records the intent in both shadow lists. Popping the plain list
        // here keeps a later nextStarted from returning this intent instead of the screen opened
        // after it.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void emailLoginStoresTheSessionSubscribesTheCustomerAndRefreshesHome() {
        // A non-zero badge is set beforehand so the final assertion can show that login resets it
        // to 0.
        CartBadge.setCartCount(context, 3);
        LoginActivity login = launch();

        logIn(login, "john@example.com", "secret123");

        Intent home = nextStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the home intent means the back stack is rebuilt from home
        // after login.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AuthStore.isLoggedIn(context));
        assertEquals("john@example.com", AuthStore.getEmail(context));
        assertEquals("secret123", AuthStore.getPassword(context));
        // The push topic name is built from the customer id the server returned, here 1.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("customer_1"));
        assertEquals(0, CartBadge.getCartCount(context));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = launch();
        // Checks the action bar title before logging in, while the screen is still fresh.
        assertEquals("Log in", String.valueOf(login.getSupportActionBar().getTitle()));

        logIn(login, "john@example.com", "wrong");

        // The expected text comes from the server's answer, not from a string resource.
        assertEquals("Wrong e-mail or password", shownMessage());
        assertFalse(AuthStore.isLoggedIn(context));
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = launch();

        logIn(login, "john@example.com", "");

        // The same text as for a wrong password is expected here.
        assertEquals("Wrong e-mail or password", shownMessage());
        assertFalse(AuthStore.isLoggedIn(context));
    }

    @Test
    public void loginFromAProductGoesBackToIt() {
        // The product id given at launch should be carried into the intent opened after login.
        LoginActivity login = launch(new Intent(context, LoginActivity.class).putExtra(MainActivity.productDetailsKey(), "5"));

        logIn(login, "john@example.com", "secret123");

        assertEquals("5", nextStarted(login).getStringExtra(MainActivity.productDetailsKey()));
    }

    @Test
    public void withoutFacebookTheOtherLayoutServesTheLogin() throws Exception {
        // Reads the server's current settings, turns off facebook_login_enabled and saves them to
        // the session before the screen is launched.
        try (InputStream in = new URL(context.getString(R.string.base_url) + "/settings").openStream()) {
            JsonObject settings = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            settings.addProperty("facebook_login_enabled", false);
            SessionManager.saveSettings(context, settings.toString());
        }
        LoginActivity login = launch();
        // The Facebook button is absent from this layout altogether, so findViewById returns null
        // rather than a hidden view.
        assertNull(login.findViewById(R.id.facebook_button));
        assertEquals(View.VISIBLE, login.findViewById(R.id.google_button).getVisibility());

        logIn(login, "john@example.com", "secret123");

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void facebookWithoutAnAccountLogsNobodyIn() {
        LoginActivity login = launch();

        login.findViewById(R.id.facebook_button).performClick();
        waitUntil(() -> true);

        // With no Facebook access token, the click shows no dialog at all and leaves nobody logged
        // in.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AuthStore.isLoggedIn(context));
    }

    @Test
    public void facebookAccountLinkedToTheShopLogsIn() {
        // The token expires a minute from now, so it counts as current during the test.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-john", new Date(System.currentTimeMillis() + 60_000)));
        LoginActivity login = launch();

        login.findViewById(R.id.facebook_button).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("1", AuthStore.getCustomerId(context));

        // An expired session logs in again from the Account tab.
        server.expireTokens();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_profile);
        assertEquals(com.cynenix.mrshop.profile.ProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(AuthStore.isLoggedIn(context));
    }

    @Test
    public void facebookAccountWithoutShopAccountRegistersThenLogsIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-new", new Date(System.currentTimeMillis() + 60_000)));
        LoginActivity login = launch();
        login.findViewById(R.id.facebook_button).performClick();
        ShadowActivity.IntentForResult registration = startedForResult(login);
        // Social registration uses request code 501; plain sign-up uses 500.
        assertEquals(501, registration.requestCode);
        // The signup bundle carries the provider and its identifier into the registration form.
        Bundle signup = registration.intent.getBundleExtra("signup");
        assertEquals("Facebook", signup.getString("provider"));
        assertEquals("fb-new", signup.getString("identifier"));

        // The form is built from the very intent the login screen recorded, so it sees the same
        // signup bundle.
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, registration.intent).setup().get();
        SignUpActivityTest.fill(form, "Ann", "Lee", "ann@example.com", "annpass");
        form.findViewById(R.id.terms_checkbox).performClick();
        form.findViewById(R.id.submit_button).performClick();
        // isFinishing turning true means the form has set its result, which is read right after.
        waitUntil(form::isFinishing);
        // Passes the form's own result code and intent back to the login screen, as the system
        // would.
        shadowOf(login).receiveResult(registration.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("ann@example.com", AuthStore.getEmail(context));
    }

    @Test
    public void registrationAnswerWithoutCredentialsLeavesNoProgress() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-new", new Date(System.currentTimeMillis() + 60_000)));
        LoginActivity login = launch();
        login.findViewById(R.id.facebook_button).performClick();
        Intent registration = startedForResult(login).intent;

        // A result that carries only the provider and no credentials.
        shadowOf(login).receiveResult(registration, Activity.RESULT_OK, new Intent().putExtra("provider", "Facebook"));

        // Passes when there is no dialog or when the latest one has been closed, so no progress
        // dialog is left open.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void googleAccountLinkedToTheShopLogsIn() {
        // Queues the account the Google sign-in flow will return; the test expects it to map to
        // customer 1.
        GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount(null, "google-john"));
        LoginActivity login = launch();

        login.findViewById(R.id.google_button).performClick();
        Intent signIn = startedForResult(login).intent;
        // An empty result intent is enough, since the account was queued above.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("1", AuthStore.getCustomerId(context));
    }

    @Test
    public void googleWithoutAnAccountShowsAuthFailed() {
        // No account is queued here, so the sign-in result resolves to nobody.
        LoginActivity login = launch();

        login.findViewById(R.id.google_button).performClick();
        Intent signIn = startedForResult(login).intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertEquals(context.getString(R.string.auth_failed), shownMessage());
        assertFalse(AuthStore.isLoggedIn(context));
    }

    @Test
    public void forgotPasswordAsksTheEmailAndShowsTheServerAnswer() {
        LoginActivity login = launch();

        login.findViewById(R.id.forget_password_button).performClick();
        // The reset prompt is an AlertDialog whose custom view is the EditText for the address.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("john@example.com");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the prompt to close before reading the message shown with the server's answer.
        waitUntil(() -> !input.isShowing());

        assertEquals("We sent you an e-mail to reset your password", shownMessage());
    }

    @Test
    public void guestCheckoutFromTheCartGoesBackToTheCart() {
        // goToCartAfterAuth asks the screen to send the user back to the cart once authentication
        // is done.
        LoginActivity login = launch(new Intent(context, LoginActivity.class).putExtra("goToCartAfterAuth", true));

        login.findViewById(R.id.guest_checkout_button).performClick();
        Intent guestIntent = startedForResult(login).intent;
        GuestCheckoutActivity guest = Robolectric.buildActivity(GuestCheckoutActivity.class, guestIntent).setup().get();
        // The guest screen finishes by itself with RESULT_OK, checked before its result is passed
        // back.
        waitUntil(guest::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        shadowOf(login).receiveResult(guestIntent, Activity.RESULT_OK, shadowOf(guest).getResultIntent());

        assertTrue(nextStarted(login).getBooleanExtra(MainActivity.goToCartKey(), false));
    }

    @Test
    public void signUpAnswerAskingVerificationOnlyShowsTheMessage() {
        LoginActivity login = launch();
        login.findViewById(R.id.sign_up_button).performClick();
        ShadowActivity.IntentForResult registration = startedForResult(login);
        // Plain sign-up uses request code 500.
        assertEquals(500, registration.requestCode);

        // A result that asks for verification must only show its message and log nobody in.
        shadowOf(login).receiveResult(registration.intent, Activity.RESULT_OK, new Intent()
                .putExtra("keyNeedsVerification", true).putExtra("keyNeedsVerificationMessage", "Check your e-mail"));

        assertEquals("Check your e-mail", shownMessage());
        assertFalse(AuthStore.isLoggedIn(context));
    }

    @Test
    public void signUpAnswerLogsInWithTheNewCredentials() {
        LoginActivity login = launch();
        login.findViewById(R.id.sign_up_button).performClick();
        Intent registration = startedForResult(login).intent;

        // A result carrying email and password makes the screen log in with them.
        shadowOf(login).receiveResult(registration, Activity.RESULT_OK, new Intent()
                .putExtra("email", "john@example.com").putExtra("password", "secret123"));

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(AuthStore.isLoggedIn(context));
    }
}
