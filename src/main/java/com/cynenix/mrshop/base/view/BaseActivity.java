/*
 * Gives every screen shared helpers that subclasses and callbacks reach through getters. Each
 * activity gets one Navigator and one Analytics, created in onCreate, plus a progress dialog built
 * on first use. Messages fall back to a generic error text when null. A screen given an expiry
 * closes itself on resume once that uptime has passed. The session-failure callbacks all end in
 * logout, which hides progress, logs out through AuthStore and can show a session-expired
 * snackbar.
 */
package com.cynenix.mrshop.base.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cynenix.softairgames.R;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import unnamed.Analytics;
import unnamed.AnalyticsTracker;
import unnamed.AuthStore;
import unnamed.Dialogs;
import unnamed.NavigationMenu;
import unnamed.Navigator;

/**
 * Base of every screen: its navigator and analytics, the toolbar's back button, messages and
 * progress, and the end of the session when an automatic re-login fails.
 */
public class BaseActivity extends AppCompatActivity {
    private Navigator navigator;
    private Analytics analytics;
    private AnalyticsTracker analyticsTracker;
    private ProgressDialog progressDialog;
    /** Uptime after which a resumed screen is stale and closes; 0 when none is set. */
    private long expiresAt;
    /** Screen-resume events of the address book and password screens. */
    protected Analytics screenTracker;
    /** The navigation menu's state: the selected entry, reset at logout. */
    protected NavigationMenu navigationMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are null until this runs, hence the Nullable getters. getTracker,
        // getEventLogger and screenTracker all share this one Analytics object.
        navigator = new Navigator(this);
        analytics = new Analytics(this);
        analyticsTracker = new AnalyticsTracker(this);
        screenTracker = analytics;
        navigationMenu = new NavigationMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An expiresAt of 0 means no expiry was set. uptimeMillis stops in deep sleep and ignores
        // clock changes, so only time the device was awake counts toward the expiry.
        if (expiresAt != 0 && SystemClock.uptimeMillis() > expiresAt) {
            finish();
        }
    }

    @Nullable
    public Navigator getNavigator() {
        return navigator;
    }

    /** The navigator in its role of opening categories and search (MainActivity's fragments). */
    @Nullable
    public Navigator getNavigationHelper() {
        return navigator;
    }

    @Nullable
    public Analytics getAnalytics() {
        return analytics;
    }

    @Nullable
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    /** Analytics under the names the account, cart and payment callbacks use. */
    @Nullable
    public Analytics getTracker() {
        return analytics;
    }

    @Nullable
    public Analytics getEventLogger() {
        return analytics;
    }

    public Realm getRealm() {
        // Each call opens another reference-counted instance of the default Realm, which the
        // caller then owns and must close.
        return Realm.getDefaultInstance();
    }

    public void setBackButton(@Nullable Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // An existing action bar is kept, so the toolbar is installed only when none is set yet.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed to the back dispatcher, so the toolbar arrow goes through the same back
            // callback as the back key, for example the one MainActivity registers.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMessage(View view, @Nullable String message) {
        Snackbar.make(view, message != null ? message : getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
    }

    public void showError(@Nullable String message) {
        Dialogs.showDialog(this, getString(R.string.error), message != null ? message : getString(R.string.error_generic),
                getString(android.R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }

    public void showErrorMessage(@Nullable String message) {
        // The snackbar is attached to the activity's content root, so callers need no view of
        // their own.
        showMessage(findViewById(android.R.id.content), message);
    }

    public ProgressDialog progress() {
        // The dialog is built once and reused, so repeated show and hide calls act on the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = Dialogs.showProgress(this);
        }
        return progressDialog;
    }

    public void showProgress(Boolean show) {
        // A false or null argument hides the dialog. Before any dialog has been built, hiding does
        // nothing.
        if (Boolean.TRUE.equals(show)) {
            progress().show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(boolean show) {
        showProgress(show);
    }

    /** The screen closes when it is resumed more than {@code millis} from now. */
    public void setExpiration(Long millis) {
        // Example: setExpiration(60000L) at uptime 1000 gives an expiresAt of 61000, and a resume
        // after that finishes the screen. A null millis throws on unboxing.
        expiresAt = SystemClock.uptimeMillis() + millis;
    }

    public void onLoginStatusChanged(boolean loggedIn) {
        // Only a logged-out status acts here; true does nothing.
        if (!loggedIn) {
            AuthStore.logout(this);
        }
    }

    /**
     * An automatic re-login failed: the session ends and, when asked, the user is told.
     */
    public void logout(boolean notify) {
        // Progress is hidden first so that no dialog stays over the screen once the session has
        // ended.
        showProgress(false);
        onLoginStatusChanged(false);
        if (notify) {
            // The session-expired snackbar appears after AuthStore.logout has run.
            showErrorMessage(getString(R.string.session_expired));
        }
    }

    public void hideProgress(boolean notify) {
        logout(notify);
    }

    public void onAutoLoginFailed(Boolean notify) {
        // A null notify is treated as false, so no message is shown.
        logout(Boolean.TRUE.equals(notify));
    }

    public void onAuthFailed(Boolean notify) {
        logout(Boolean.TRUE.equals(notify));
    }

    public void onLoginFailed(boolean notify) {
        logout(notify);
    }

    public void onRequestFailed(boolean notify) {
        logout(notify);
    }

    public void showRetryPrompt(boolean notify) {
        logout(notify);
    }

    public void handleSessionExpired(boolean notify) {
        logout(notify);
    }
}
