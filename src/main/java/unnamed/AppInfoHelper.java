/*
 * Backs an app-info screen for a BaseActivity. It builds a version label and forwards menu actions
 * to the activity's navigator. It opens the Play Store listing for the running package, logging
 * each click through the activity's analytics first. It also reports whether there is more than
 * one item or language to choose from. A missing navigator skips the action entirely, while
 * missing analytics skips only the log.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppInfoHelper {

    private final @NotNull
    BaseActivity context;

    private final @Nullable
    List<Language> languages;

    //----------------------------------------------------------------------------------------------

    /**
     * AppInfoHelper constructor.
     *
     * @param context Base activity.
     */
    public AppInfoHelper(final @NotNull BaseActivity context) {
        this.context = context;

        // Loaded once here and never refreshed, so hasMultipleLanguages sees this snapshot, which
        // may be null.
        languages = DatabaseHelper.Companion.getInstance().findAllLanguages();
    }

    //----------------------------------------------------------------------------------------------

    @NotNull
    public String getAppVersionText() {
        // The version suffix is fixed text, so a display name X always yields "X v2.6.0"
        // regardless of the installed build.
        return context.getString(R.string.app_display_name)
                + " v2.6.0";
    }

    //----------------------------------------------------------------------------------------------

    public void openNotifications() {
        // A null navigator means the tap does nothing, without any error.
        final Navigator navigator = context.getNavigator();
        if (navigator != null) {
            navigator.showNotifications();
        }
    }

    //----------------------------------------------------------------------------------------------

    public void openAccount() {
        final Navigator navigator = context.getNavigator();
        if (navigator != null) {
            navigator.showAccount();
        }
    }

    //----------------------------------------------------------------------------------------------

    public void openSettings() {
        final Navigator navigator = context.getNavigator();
        if (navigator != null) {
            navigator.showSettings();
        }
    }

    //----------------------------------------------------------------------------------------------

    public void openPlayStoreIntent() {
        final Analytics analytics = context.getAnalytics();
        if (analytics != null) {
            analytics.logPlayStoreClick();
        }

        final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        // The store URL is built from the running package, so package a.b opens ...details?id=a.b;
        // ACTION_VIEW leaves the choice of handler to the system.
        playStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                + context.getPackageName()));

        context.startActivity(playStoreIntent);
    }

    //----------------------------------------------------------------------------------------------

    public void openPlayStoreLink() {
        final Analytics analytics = context.getAnalytics();
        if (analytics != null) {
            analytics.logPlayStoreLinkClick();
        }

        // Opens the same URL as openPlayStoreIntent, but through UrlHelper instead of a direct
        // intent.
        UrlHelper.openUrl(context, "https://play.google.com/store/apps/details?id="
                + context.getPackageName(), null);
    }

    //----------------------------------------------------------------------------------------------

    public void openSupport() {
        final Navigator navigator = context.getNavigator();
        if (navigator != null) {
            navigator.showSupport();
        }
    }

    //----------------------------------------------------------------------------------------------

    public boolean hasMultipleItems() {
        final Settings settings = SettingsUtils.getSettings(context);
        // A missing settings object or item list counts as not multiple; two items give true, one
        // or zero give false.
        return settings != null && settings.getItems() != null
                && settings.getItems().size() > 1;
    }

    //----------------------------------------------------------------------------------------------

    public boolean hasMultipleLanguages() {
        // A null result from the database is treated the same as having a single language.
        return languages != null && languages.size() > 1;
    }
}
