/*
 * Shared base for Robolectric tests that run the app against a locally started ShopServer. Before
 * each test, startShopServer restores the server's seed data, resets the StorefrontClient
 * singleton and marks the device online. Tests then start asynchronous app calls and use await,
 * waitUntil or latestAlert, which advance the main looper until a result or dialog appears. The
 * settings helpers fetch the server's settings endpoint over HTTP and store that JSON through
 * SessionManager. logInShopifyCustomer logs in through ShopifyRepository and waits on AuthStore.
 */
package com.cynenix.mrshop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import android.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.buy3.StorefrontClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import shopserver.ShopServer;
import unnamed.ApiError;
import unnamed.AuthStore;
import unnamed.ErrorResultCallback;
import unnamed.ResultCallback2;
import unnamed.SessionManager;
import unnamed.ShopifyRepository;

/**
 * Base of the app's tests: the shop-server stand-in runs (reset to its seed data before each
 * test), and the main looper is idled while the app's calls come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;

    @Before
    public void startShopServer() {
        server = ShopServer.start();
        // Restoring the seed data makes every test see the same server contents, whatever earlier
        // tests changed.
        server.reset();
        // The StorefrontClient singleton outlives a single test, so its state is cleared here as
        // well.
        StorefrontClient.getInstance().reset();
        // A test may switch the device offline, so every test starts online.
        setOnline(true);
    }

    /** The device's connection: online (with internet) or offline. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh capabilities object has no capabilities, which is what offline leaves in place.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        // The active network is kept in both cases; offline means that network lacks the internet
        // capability, not that there is no network.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Starts a call with a callback and waits until the callback is answered; returns its answer. */
    public static <T> T await(Consumer<ResultCallback2<T>> call) {
        // A lambda can only capture effectively final locals, so the answer lives in holders. A
        // separate flag is needed because a null answer is still a valid answer.
        AtomicReference<T> answer = new AtomicReference<>();
        AtomicBoolean answered = new AtomicBoolean();
        call.accept(result -> {
            answer.set(result);
            answered.set(true);
        });
        // The callback usually arrives through the main looper, so waiting must advance it; an
        // unanswered call fails after 10 s.
        waitUntil(answered::get);
        return answer.get();
    }

    /** Waits for an alert dialog (not a progress dialog) to show; returns it. */
    public static AlertDialog latestAlert() {
        // ProgressDialog is an AlertDialog subclass, so it is excluded; otherwise a loading
        // spinner shown before the real alert would be returned.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the alert dialog that shows next. */
    public static String shownMessage() {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(latestAlert()).getMessage());
    }

    /** Runs the main looper, 50 ms of its clock at a time, until {@code condition} holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's simulated clock, so slow background
        // work still counts toward the 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Advancing the simulated clock by 50 ms runs tasks posted or delayed within that
            // span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets work on background threads, such as HTTP calls to the
                // server, make progress between looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted at the moment the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shop's settings as the app keeps them after its start (GET settings). */
    public static void loadSettings() {
        // The settings are fetched when this is called, so the server must already be running, as
        // startShopServer ensures.
        SessionManager.saveSettings(ApplicationProvider.getApplicationContext(), shopSettings().toString());
    }

    /** The shop's settings as loadSettings() keeps them, saying the shop runs on Shopify (NetworkUtils.isShopify()). */
    public static void loadShopifySettings() {
        JsonObject settings = shopSettings();
        // Only the "shopify" key is added; every other fetched setting is kept.
        settings.addProperty("shopify", true);
        SessionManager.saveSettings(ApplicationProvider.getApplicationContext(), settings.toString());
    }

    /** Logs the Storefront stand-in's customer (Mario Rossi) in, as the login screen does on a Shopify shop. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void logInShopifyCustomer() {
        Context context = ApplicationProvider.getApplicationContext();
        // The callback ignores both the result and the error, so a failed login shows up only as
        // waitUntil's 10-second timeout.
        new ShopifyRepository(context).loginAndSaveSession("mario.rossi@example.com", "softair1", new ErrorResultCallback() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onError(ApiError error) {
            }
        });
        waitUntil(() -> AuthStore.isLoggedIn(context));
    }

    private static JsonObject shopSettings() {
        // The URL is the app's base_url resource plus "/settings"; try-with-resources closes the
        // stream.
        try (InputStream in = new URL(
                ApplicationProvider.getApplicationContext().getString(com.cynenix.softairgames.R.string.base_url) + "/settings").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Network or parse failures, including a response that is not a JSON object, become an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
