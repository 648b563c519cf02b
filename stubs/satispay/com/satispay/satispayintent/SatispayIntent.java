// Stand-in for the Satispay intent SDK: payment through the Satispay app; unpaid unless a test approves the charge (approveNextPayment).
package com.satispay.satispayintent;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SatispayIntent {
    // Test hook state; only consumed under the Application that set it (one per Robolectric test).
    private static Application approvedBy;

    private SatispayIntent() {
    }

    /**
     * Test hook: the customer approves the next charge in the Satispay app. The next
     * ApiStatus.from consumes it; without it the app answers that the payment was not made.
     */
    public static synchronized void approveNextPayment() {
        approvedBy = ActivityThread.currentApplication();
    }

    private static synchronized boolean takeApproval() {
        boolean approved = approvedBy != null && approvedBy == ActivityThread.currentApplication();
        approvedBy = null;
        return approved;
    }

    /** The Satispay app's address for paying a charge: scheme://external/{appId}/pay-charge?token={token}. */
    @NonNull
    public static Uri uriForPayChargeId(@NonNull String scheme, @NonNull String appId, @NonNull String token) {
        return new Uri.Builder().scheme(scheme).authority("external").appendPath(appId).appendPath("pay-charge")
                .appendQueryParameter("token", token).build();
    }

    @NonNull
    public static Intent payChargeId(@NonNull String scheme, @NonNull String appId, @NonNull String chargeId) {
        return new Intent(Intent.ACTION_VIEW, uriForPayChargeId(scheme, appId, chargeId));
    }

    /** Whether the Satispay app (appPackage) is installed (0 if not) and handles the uri (426: it needs an update). */
    @NonNull
    public static ApiStatus getApiStatus(@NonNull Context context, @NonNull String appPackage, @NonNull Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new ApiStatus(false, 0, "Satispay app not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(appPackage);
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            return new ApiStatus(false, 426, "Satispay app must be updated");
        }
        return new ApiStatus(true, 200, null);
    }

    public static boolean isIntentSafe(@NonNull Context context, @NonNull Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The store page of appPackage: the Play Store app when there is one, else its web page. */
    @NonNull
    public static Intent openPlayStore(@NonNull Context context, @NonNull String appPackage) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (isIntentSafe(context, market)) {
            return market;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
    }

    public static final class ApiStatus {
        private final boolean validRequest;
        private final int code;
        private final String errorMessage;

        ApiStatus(boolean validRequest, int code, String errorMessage) {
            this.validRequest = validRequest;
            this.code = code;
            this.errorMessage = errorMessage;
        }

        /** The Satispay app's answer to a payment: paid only when the customer approved it (the test hook). */
        @NonNull
        public static ApiStatus from(int resultCode, @Nullable Intent data) {
            if (takeApproval() && resultCode == Activity.RESULT_OK) {
                return new ApiStatus(true, 200, null);
            }
            return new ApiStatus(false, 404, "Payment not completed");
        }

        public boolean isValidRequest() {
            return validRequest;
        }

        public int getCode() {
            return code;
        }

        @Nullable
        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
