/*
 * Static helpers that read and write one phone number in a private SharedPreferences file; there
 * is no instance.
 */
package unnamed;

import android.content.Context;

/** The phone number last used to pay with Satispay, offered again next time. */
public final class SatispayPreferences {
    private static final String PREFS = "satispay";
    private static final String PHONE_NUMBER = "phone_number";

    /**
     * The private constructor leaves the static methods as the only way to use the class.
     */
    private SatispayPreferences() {
    }

    public static String getPhoneNumber(Context context) {
        // Returns null when no number was ever stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PHONE_NUMBER, null);
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        // apply writes to disk in the background, but a following getPhoneNumber already sees the
        // new value; a null number removes the entry.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PHONE_NUMBER, phoneNumber).apply();
    }
}
