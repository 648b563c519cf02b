/*
 * Runs the demo showcase screen, where a scanned QR code supplies a customer demo configuration.
 * onCreate binds the layout, logs the screen to two analytics services, creates ShowcaseViewModel
 * and configures a ZXing IntentIntegrator with a custom capture activity, no beep, QR codes only
 * and unlocked orientation. onQrButtonClick starts the scan. onActivityResult parses the JSON
 * content, normalizes its url, loads it in the view model and posts a QR status.
 * onConfirmButtonClick returns the stored configuration to the caller, and pressing back twice
 * within two seconds closes the task.
 */
package com.cynenix.mrshop.showcase.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Analytics;
import unnamed.AnalyticsTracker;
import unnamed.CustomerDemoConfig;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import kotlin.jvm.internal.Intrinsics;
import unnamed.QrStatus;
import unnamed.SessionManager;
import unnamed.ShowcaseBinding;
import unnamed.ShowcaseViewModel;
import kotlin.text.StringsKt;

public final class ShowcaseActivity extends BaseActivity implements ShowcaseViewModel.Listener {
    /**
     * getBinding throws an uninitialized-property exception when this is read before onCreate
     * assigns it.
     */
    public ShowcaseBinding binding;

    /**
     * Holds the last scanned config whose url was present; returned by onConfirmButtonClick and
     * null until such a scan.
     */
    @Nullable
    private CustomerDemoConfig customerDemoConfig;

    /**
     * True for two seconds after a first back press; a second press in that window finishes the
     * task.
     */
    private boolean doubleBackToExitPressedOnce;

    @Nullable
    private IntentIntegrator qrScan;

    @Nullable
    private ShowcaseViewModel viewModel;

    @NotNull
    public final ShowcaseBinding getBinding() {
        ShowcaseBinding currentBinding = this.binding;
        if (currentBinding != null) {
            return currentBinding;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
    }

    public final void setBinding(@NotNull ShowcaseBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setDoubleBackToExitPressedOnce(boolean doubleBackToExitPressedOnce) {
        this.doubleBackToExitPressedOnce = doubleBackToExitPressedOnce;
    }

    public final void setViewModel(@Nullable ShowcaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_customer_demo);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
        this.setBinding((ShowcaseBinding) contentBinding);
        Analytics analytics = this.getAnalytics();
        if (analytics != null) {
            analytics.trackScreen(this, "showcase");
        }

        AnalyticsTracker tracker = this.getAnalyticsTracker();
        if (tracker != null) {
            tracker.logScreen("showcase");
        }

        this.viewModel = new ShowcaseViewModel(this, this);
        this.getBinding().setViewModel(this.viewModel);
        // The integrator is built here because onQrButtonClick dereferences it with checkNotNull.
        this.qrScan = new IntentIntegrator(this);
        IntentIntegrator scanner = this.qrScan;
        Intrinsics.checkNotNull(scanner);
        scanner.setCaptureActivity(QrCaptureActivity.class);
        scanner = this.qrScan;
        Intrinsics.checkNotNull(scanner);
        scanner.setBeepEnabled(false);
        scanner = this.qrScan;
        Intrinsics.checkNotNull(scanner);
        scanner.setDesiredBarcodeFormats("QR_CODE");
        scanner = this.qrScan;
        Intrinsics.checkNotNull(scanner);
        scanner.setOrientationLocked(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        SessionManager.INSTANCE.track(this);
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // ZXing returns null for request codes that are not its scan code, and those results go to
        // super.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // Null contents means the scan was cancelled or read nothing, which is reported as
            // QR_ERROR.
            if (scanResult.getContents() == null) {
                ShowcaseViewModel model = this.viewModel;
                Intrinsics.checkNotNull(model);
                model.postStatus(QrStatus.QR_ERROR);
            } else {
                try {
                    // Snake-case naming maps a field such as fooBar to the JSON key foo_bar.
                    Gson gson = (new GsonBuilder()).setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    String url = scanResult.getContents();
                    // Non-JSON content throws inside the try and ends in QR_ERROR; content that
                    // Gson reads as null takes the else branch below.
                    CustomerDemoConfig scanned = gson.fromJson(url, CustomerDemoConfig.class);
                    url = null;
                    if (scanned != null) {
                        CustomerDemoConfig config = scanned;
                        url = config != null ? config.getUrl() : null;
                        // A config without a url throws NullPointerException, which also ends in
                        // QR_ERROR and keeps the configuration of an earlier good scan.
                        Intrinsics.checkNotNull(url);
                        this.customerDemoConfig = scanned;
                        // A leading slash is stripped from the scanned URL
                        if (StringsKt.startsWith(url, "/", false)) {
                            // Only one character is dropped: "/demo/shop" becomes "demo/shop" and
                            // "//x" becomes "/x".
                            url = StringsKt.drop(url, 1);
                        }

                        config = this.customerDemoConfig;
                        if (config != null) {
                            // The stored config gets the normalized url, so onConfirmButtonClick
                            // returns the same value the view model loaded.
                            config.setUrl(url);
                        }

                        ShowcaseViewModel model = this.viewModel;
                        Intrinsics.checkNotNull(model);
                        model.loadUrl(url);
                        model = this.viewModel;
                        Intrinsics.checkNotNull(model);
                        model.postStatus(QrStatus.QR_SUCCESS);
                    } else {
                        ShowcaseViewModel model = this.viewModel;
                        Intrinsics.checkNotNull(model);
                        model.postStatus(QrStatus.QR_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowcaseViewModel model = this.viewModel;
                    Intrinsics.checkNotNull(model);
                    model.postStatus(QrStatus.QR_ERROR);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onQrButtonClick() {
        IntentIntegrator scanner = this.qrScan;
        Intrinsics.checkNotNull(scanner);
        scanner.initiateScan();
    }

    public static final void resetDoubleBackToExit(ShowcaseActivity activity) {
        activity.doubleBackToExitPressedOnce = false;
    }

    @Override
    public void onBackPressed() {
        if (this.doubleBackToExitPressedOnce) {
            // finishAffinity closes this activity and those below it in the same task.
            this.finishAffinity();
        } else {
            // Handler() binds to the calling thread's looper, here the main thread. After 2000 ms
            // the flag is cleared, so a later single press starts over.
            this.doubleBackToExitPressedOnce = true;
            ShowcaseActivity activity = this;
            (new Handler()).postDelayed(() -> ShowcaseActivity.resetDoubleBackToExit(activity), 2000L);
        }
    }

    @Override
    public void onConfirmButtonClick() {
        Intent intent = new Intent();
        // Null when no scan has produced a usable url.
        intent.putExtra("customerDemoConfig", this.customerDemoConfig);
        // The caller receives result code 700, not RESULT_OK.
        this.setResult(700, intent);
        this.finish();
    }
}
