// Stand-in for the Facebook SDK: its initialisation switches.
package com.facebook;

public final class FacebookSdk {
    /**
     * Starts false here, while the SDK takes its default from the manifest and is true when that
     * is unset.
     */
    private static boolean autoInitEnabled;
    private static boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static synchronized boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static synchronized void fullyInitialize() {
        fullyInitialized = true;
    }

    public static synchronized boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
