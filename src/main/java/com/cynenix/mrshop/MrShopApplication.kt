/*
 * Sets up logging and the Realm store when the process starts, and offers app-wide helpers through
 * the static instance. The helpers report the device's shape, build the user agent string, read
 * the shop settings and restart the home screen. onCreate must run before any helper, since they
 * all read instance. The Realm must also be initialised before its default instance is opened.
 * isAlternativePriceEnabled counts b2b as on only for the strings true or 1, so null settings give
 * false.
 */
package com.cynenix.mrshop

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import com.cynenix.mrshop.base.view.MainActivity
import com.cynenix.softairgames.R
import io.realm.Realm
import timber.log.Timber
import unnamed.CartBadge
import unnamed.DatabaseHelper
import unnamed.NetworkUtils
import unnamed.SessionManager

/** The app: logging and the local store are set up at start; the home screen's class. */
class MrShopApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // instance is set first so that the static helpers work from any later callback. Because
        // the property is lateinit, reading it before this point throws.
        instance = this
        // A tree is planted only when none exists, so an already planted tree is not doubled and
        // lines are not logged twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Realm.init must come before getDefaultInstance on the next line, which would otherwise
        // throw.
        Realm.init(this)
        DatabaseHelper.getInstance().setRealm(Realm.getDefaultInstance())
    }

    /** After a login: the home screen starts again in a new task, for the new session. */
    fun refreshSession() {
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity. CLEAR_TASK removes every screen of the previous session.
        startActivity(Intent(this, getMainActivityClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        @JvmStatic
        lateinit var instance: MrShopApplication
            private set

        @JvmStatic
        fun getMainActivityClass(): Class<*> = MainActivity::class.java

        @JvmStatic
        fun mainActivityClass(): Class<*> = getMainActivityClass()

        /** Sent with each API request: the app's name and version, and the Android release. */
        @JvmStatic
        fun getUserAgent(): String? {
            val app = instance
            // versionName is read from this app's own package info.
            val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
            // With app_name A, versionName V and release R, the string reads A/V (Android R).
            return "${app.getString(R.string.app_name)}/$version (Android ${Build.VERSION.RELEASE})"
        }

        /**
         * The smallest width does not change when the device rotates, so a tablet stays a tablet
         * in either orientation, unlike isLandscape.
         */
        @JvmStatic
        fun isTablet(): Boolean = instance.resources.configuration.smallestScreenWidthDp >= 600

        @JvmStatic
        fun isLandscape(): Boolean = instance.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        @JvmStatic
        fun isFlatCatalog(): Boolean = NetworkUtils.isFlatCatalog()

        /** Product cards show the alternative price label: the shop sells to businesses (its b2b setting). */
        @JvmStatic
        fun isAlternativePriceEnabled(): Boolean =
            SessionManager.getSettings(instance)?.b2b.let { it == "true" || it == "1" }
    }

    /**
     * After a paid order (the payment result screen's button): the local cart and its summary go, the cart
     * badge is emptied and the home screen starts again in a new task.
     */
    fun resetAfterPayment() {
        // The cart rows and their summaries are cleared before the badge is set to 0 and the home
        // screen restarts, so the restarted home screen finds no cart left.
        DatabaseHelper.getInstance().clearCart()
        DatabaseHelper.getInstance().clearCartSummaries()
        CartBadge.setCartCount(this, 0)
        startActivity(Intent(this, getMainActivityClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
