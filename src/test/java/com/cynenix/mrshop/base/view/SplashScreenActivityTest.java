/*
 * Robolectric tests of SplashScreenActivity's startup: the analytics consent dialog, the age gate,
 * the settings fetch, the topic subscriptions and the hand-off to MainActivity, or to a section
 * named by a deep or dynamic link. Startup state lives in SessionManager under the application
 * context, so each test presets analytics usage and age verification to skip the steps it does not
 * exercise. An analytics usage of -1 means no answer yet, and that is what makes the consent
 * dialog appear. Screens opened by the splash are read from Robolectric's record of started
 * intents, polled with waitUntil because the steps run asynchronously.
 */
package com.cynenix.mrshop.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CustomerDemoConfig;
import unnamed.SessionManager;

public class SplashScreenActivityTest extends ShopTestCase {
    /**
     * The application context is the one SessionManager reads and writes, so values preset through
     * it are the ones the activity sees on launch.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    private SplashScreenActivity launch(Intent intent) {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, intent);
        return controller.setup().get();
    }

    private SplashScreenActivity launch() {
        return launch(new Intent(context, SplashScreenActivity.class));
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper lets the button listener and any work it posts finish before the
        // test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // Peeking waits without consuming; the get below removes the intent, so repeated calls
        // walk through the started screens one by one.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void acceptAgeGate(SplashScreenActivity splash) {
        View gate = splash.findViewById(R.id.age_verification_layout);
        // The gate only becomes visible once the earlier steps are done, so the click waits for
        // it.
        waitUntil(() -> gate.getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.age_accept).performClick();
    }

    @Test
    public void consentDialogStoresTheAnswerAndStartupGoesOn() {
        SplashScreenActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // No answer yet: -1. The negative button stores 0, and startup goes on to the age gate
        // whatever the answer.
        assertEquals(-1, SessionManager.getAnalyticsUsage(context));

        click(consent, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(0, SessionManager.getAnalyticsUsage(context));
        assertFalse(consent.isShowing());
        acceptAgeGate(splash);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void acceptedAgeGateFetchesSettingsSubscribesTopicsAndOpensHome() {
        // Presetting usage to 1 skips the consent dialog, so the first thing shown is the gate.
        SessionManager.setAnalyticsUsage(context, 1);
        SplashScreenActivity splash = launch();

        acceptAgeGate(splash);

        assertNotNull(SessionManager.getSettings(context));
        assertTrue(SessionManager.isAgeVerified(context));
        // containsAll checks a subset, so subscriptions beyond these three do not fail the test.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(
                java.util.Arrays.asList("android_1", "general_1", "prova")));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // After opening home the splash finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aShopifyShopsSettingsStartTheAppInShopifyMode() {
        // server.shopify() switches the test server's settings; the mode is then read back through
        // NetworkUtils.isShopify() after startup.
        server.shopify();
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        SplashScreenActivity splash = launch();

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(unnamed.NetworkUtils.isShopify());
    }

    @Test
    public void refusedAgeGateShowsTheWarningAndStays() {
        SessionManager.setAnalyticsUsage(context, 1);
        SplashScreenActivity splash = launch();
        View gate = splash.findViewById(R.id.age_verification_layout);
        waitUntil(() -> gate.getVisibility() == View.VISIBLE);

        // Refusing stores nothing, shows the warning and neither starts a screen nor finishes the
        // splash.
        splash.findViewById(R.id.age_refuse).performClick();

        View warning = splash.findViewById(R.id.age_verification_warning);
        waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertFalse(SessionManager.isAgeVerified(context));
        // No wait here: this only proves nothing had been started by the time the warning was
        // visible.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void verifiedAgeSkipsTheGate() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        SplashScreenActivity splash = launch();

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // With the age already verified the gate layout stays GONE and home opens directly.
        assertEquals(View.GONE, splash.findViewById(R.id.age_verification_layout).getVisibility());
    }

    @Test
    public void failedSettingsFetchShowsTheSetupErrorAndRetryGoesOn() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        // Offline, the settings fetch fails: the setup error dialog shows, no settings are stored
        // and nothing is started; the positive button retries once the network is back.
        setOnline(false);
        SplashScreenActivity splash = launch();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertNull(SessionManager.getSettings(context));
        assertNull(shadowOf(splash).getNextStartedActivity());

        setOnline(true);
        click(error, DialogInterface.BUTTON_POSITIVE);

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNotNull(SessionManager.getSettings(context));
    }

    @Test
    public void dynamicLinkOpensItsSectionAndId() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        // The link's link parameter names product 5; home is expected to carry "5" under
        // MainActivity.productDetailsKey().
        Intent intent = new Intent(context, SplashScreenActivity.class)
                .setData(Uri.parse("https://softair.page.link/?link=https://shop.example/product/5"));
        SplashScreenActivity splash = launch(intent);

        Intent home = nextStarted(splash);
        assertEquals("5", home.getStringExtra(MainActivity.productDetailsKey()));
    }

    @Test
    public void viewDeepLinkOpensItsSectionAndId() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/7"), context, SplashScreenActivity.class);
        SplashScreenActivity splash = launch(intent);

        // The dynamic-link lookup finds none here and opens no second home: the link is among the screens opened.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // All started intents are drained and their product extras collected, null for screens
        // without one, so the test does not depend on which screen comes first.
        java.util.List<String> products = new java.util.ArrayList<>();
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            products.add(started.getStringExtra(MainActivity.productDetailsKey()));
        }
        assertTrue(products.contains("7"));
    }

    @Test
    public void aViewLinkToTheSiteRootOpensHome() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        // A link to the bare base_url has no section, so only plain home opens.
        SplashScreenActivity splash = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.base_url)), context, SplashScreenActivity.class));

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void linksToACategoryOrAPageOpenThemOverOneHome() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        // link() resolves through the manifest, so this also checks that a category path is
        // accepted by the splash's intent filters.
        Intent categoryLink = link(context.getString(R.string.base_url) + "/category/7");
        SplashScreenActivity category = launch(categoryLink);
        Intent products = startedAfterHome(category, com.cynenix.mrshop.products.view.ProductsActivity.class);
        assertEquals("7", products.getStringExtra("categoryId"));
        // The products screen is then built from that intent to check that category 7 resolves to
        // the title "Pistols".
        Activity list = Robolectric.buildActivity(com.cynenix.mrshop.products.view.ProductsActivity.class, products).setup().get();
        waitUntil(() -> "Pistols".contentEquals(list.getTitle()));

        // A dynamic link whose link parameter names CMS page 2 opens SiteActivity with PAGE_ID 2
        // over home.
        SplashScreenActivity page = launch(link(context.getString(R.string.dynamic_link_domain) + "/?link=https://shop.example/cms/2"));
        assertEquals(2, startedAfterHome(page, SiteActivity.class).getIntExtra(SiteActivity.PAGE_ID, 0));
    }

    @Test
    public void onlyLinksWithAPathOpenTheApp() {
        // Each bare domain resolves to no activity, while the same domain with "/" resolves to the
        // splash: a path, even a single slash, is needed.
        for (String site : new String[] {context.getString(R.string.base_url), context.getString(R.string.dynamic_link_domain)}) {
            assertTrue(context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(site)), 0).isEmpty());
            assertEquals(SplashScreenActivity.class.getName(), link(site + "/").getComponent().getClassName());
        }
    }

    /** A VIEW intent for the url, sent to the screen that the manifest declares for it. */
    private Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        java.util.List<android.content.pm.ResolveInfo> found = context.getPackageManager().queryIntentActivities(view, 0);
        // Exactly one activity must resolve, so a link that matches no filter, or more than one,
        // fails here.
        assertEquals(1, found.size());
        return view.setClassName(context, found.get(0).activityInfo.name);
    }

    /** The screen of {@code screen}'s class that the splash opened over the home screen, the two being all that it opened. */
    private static Intent startedAfterHome(SplashScreenActivity splash, Class<?> screen) {
        // Waits until the intent next in line is of the target class, takes it, then requires the
        // one after it to be MainActivity and none after that, so these two are all that opened.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void demoConfigFromTheShowcaseIsStoredAndRefetchedInNightMode() {
        SessionManager.setAnalyticsUsage(context, 1);
        SessionManager.setAgeVerified(context, true);
        SplashScreenActivity splash = launch();
        // The first home is consumed here, so the check after the result below sees a second,
        // separate start.
        nextStarted(splash);
        // The API's Gson is used so the snake_case keys map onto CustomerDemoConfig's fields as
        // they do for the scanner's result.
        CustomerDemoConfig demo = ApiGson.fromJson("{\"url\":\"http://127.0.0.1:8787\",\"api_key\":\"k\",\"client_id\":\"9\",\"name\":\"Demo\"}");

        // The result is delivered by calling onActivityResult directly; the test then expects the
        // demo client id "9" to be stored, night mode reset to follow the system, and startup to
        // run again up to home.
        splash.onActivityResult(1, 700, new Intent().putExtra("customerDemoConfig", demo));

        assertEquals("9", SessionManager.getDemoClientId(context));
        waitUntil(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** Reads a demo config as the showcase's scanner does (snake_case JSON). */
    private static final class ApiGson {
        static CustomerDemoConfig fromJson(String json) {
            return unnamed.ApiConfig.getGson().fromJson(json, CustomerDemoConfig.class);
        }
    }
}
