/*
 * Keeps the selected menu entry in a private preferences file opened through the application
 * context, so it outlives any one activity. The select methods write one of two constants under
 * one key, and getSelected returns null until one is written and again after onLogout.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the app's navigation menu: the entry of the screen the user is on (profile or order
 * history), kept until the user logs out.
 */
public class NavigationMenu {
    public static final String PROFILE = "profile";
    public static final String ORDERS_HISTORY = "orders_history";
    private static final String KEY_SELECTED = "selected";

    private final SharedPreferences prefs;

    public NavigationMenu(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("navigation_menu", Context.MODE_PRIVATE);
    }

    public void selectProfile() {
        // apply writes to disk in the background, but a getSelected right after it already sees
        // the new value.
        prefs.edit().putString(KEY_SELECTED, PROFILE).apply();
    }

    public void selectOrdersHistory() {
        prefs.edit().putString(KEY_SELECTED, ORDERS_HISTORY).apply();
    }

    /** After logout no entry is selected. */
    public void onLogout() {
        prefs.edit().remove(KEY_SELECTED).apply();
    }

    public String getSelected() {
        return prefs.getString(KEY_SELECTED, null);
    }
}
