/*
 * Drives app startup. It tracks the screen, enables cookies, colours the status bar, binds the age
 * verification view model, asks for analytics consent if none is stored, and fetches remote
 * configuration. The config result reaches routeAfterChecks, which waits while the consent dialog
 * is open, then either shows a retry dialog on failure or runs the age check. Passing or skipping
 * age verification leads to checkIntentData, which subscribes to push topics and turns a dynamic
 * link or a view intent into a section and id for the Navigator. Without a link it opens home, and
 * either way the splash finishes.
 */
package com.cynenix.mrshop.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.transition.TransitionManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cynenix.softairgames.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivitySplashScreenBinding;
import unnamed.AgeConfig;
import unnamed.AgeVerificationViewModel;
import unnamed.Analytics;
import unnamed.AnalyticsTracker;
import unnamed.BackgroundFactory;
import unnamed.CartBadge;
import unnamed.ClientIdProvider;
import unnamed.CustomerDemoConfig;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.NetworkUtils;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import kotlin.text.Regex;
import unnamed.RemoteConfig;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.Settings;
import kotlin.Unit;

public final class SplashScreenActivity extends BaseActivity implements AgeVerificationViewModel.AgeVerificationListener {
   /**
    * Assigned in onCreate; every later access throws through the Kotlin intrinsic if that has not
    * happened.
    */
   private ActivitySplashScreenBinding binding;
   @Nullable
   private AgeVerificationViewModel viewModel;
   /**
    * True while the analytics consent dialog is showing. setupAnalyticsUsage sets it, either
    * dialog button clears it, and routeAfterChecks polls it before continuing.
    */
   private boolean dialogAlreadyOpened;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
      Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.binding = (ActivitySplashScreenBinding)contentBinding;
      Analytics analytics = this.getAnalytics();
      Intrinsics.checkNotNull(analytics);
      analytics.trackScreen(this, "splash");
      AnalyticsTracker tracker = this.getAnalyticsTracker();
      Intrinsics.checkNotNull(tracker);
      tracker.trackScreen("splash");
      View brandingView = this.findViewById(R.id.image_mrapps);
      // Hidden (GONE) in white-label builds, visible otherwise
      brandingView.setVisibility(Intrinsics.areEqual(this.getResources().getString(R.string.show_whitelabel), "1") ? View.GONE : View.VISIBLE);
      this.setupAnalyticsUsage(this);
      // Lets the app's WebViews keep cookies; flush writes the cookie store to persistent storage.
      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().acceptCookie();
      CookieManager.getInstance().flush();
      Window window = this.getWindow();
      // Without this flag setStatusBarColor has no effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(BackgroundFactory.INSTANCE.getStatusBarColor(this));
      CartBadge.refresh(this, null);
      this.viewModel = new AgeVerificationViewModel(this, this);
      ActivitySplashScreenBinding splashBinding = this.binding;
      if(splashBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         splashBinding = null;
      }

      splashBinding.setViewModel(this.viewModel);
      NetworkUtils networkUtils = NetworkUtils.INSTANCE;
      // Only large, high-density screens swap in the double-resolution logo; others keep the
      // layout's default image.
      if(networkUtils.isLargeScreen(this) && networkUtils.isHighDensity(this)) {
         ActivitySplashScreenBinding logoBinding = this.binding;
         if(logoBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            logoBinding = null;
         }

         logoBinding.logo.setImageResource(R.drawable.logo_splash_2x_2);
      }

      // A mask of 1 forces nightMode to false, so a normal launch never changes the night mode
      // setting.
      fetchRemoteConfigWithDefault(this, (Boolean)null, 1, (Object)null);
   }

   public final void fetchDynamicLink() {
      Task task = FirebaseDynamicLinks.getInstance().getDynamicLink(this.getIntent());
      SplashScreenActivity activity = this;
      // The Kotlin function receives the PendingDynamicLinkData, which Firebase reports as null
      // when the intent carries no dynamic link.
      Function1 onLink = (Function1<PendingDynamicLinkData, Unit>)linkData -> onDynamicLinkResult(activity, linkData);
      task.addOnSuccessListener(result -> invokeCallback(onLink, result)).addOnFailureListener(error -> onDynamicLinkFailure(activity, error));
   }

   public static final Unit onDynamicLinkResult(SplashScreenActivity activity, PendingDynamicLinkData linkData) {
      Navigator navigator;
      // The whole link is split on '/', and its last two pieces become section and id. A link
      // ending in /product/42 gives openDeepLink("product", "42"). Without a link, home opens.
      if(linkData != null) {
         Uri link = linkData.getLink();
         if(link != null) {
            String linkText = link.toString();
            Intrinsics.checkNotNullExpressionValue(linkText, "toString(...)");
            String[] segments = (new Regex("/")).split(linkText, 0).toArray(new String[0]);
            String id = segments[segments.length - 1];
            String section = segments[segments.length - 2];
            navigator = activity.getNavigator();
            Intrinsics.checkNotNull(navigator);
            navigator.openDeepLink(section, id);
            activity.finish();
            return Unit.INSTANCE;
         }
      }

      navigator = activity.getNavigator();
      Intrinsics.checkNotNull(navigator);
      navigator.openHome();
      activity.finish();
      return Unit.INSTANCE;
   }

   public static final void invokeCallback(Function1 callback, Object result) {
      callback.invoke(result);
   }

   public static final void onDynamicLinkFailure(SplashScreenActivity activity, Exception error) {
      // A failed lookup is logged and falls back to home, so startup still leaves the splash.
      Logger.tag("SplashViewModel").error("getDynamicLink failed");
      Navigator navigator = activity.getNavigator();
      Intrinsics.checkNotNull(navigator);
      navigator.openHome();
      activity.finish();
   }

   /**
    * The dynamic-link lookup completes asynchronously, so a view intent's deep link below is
    * handled first.
    */
   public final void checkIntentData() {
      this.subscribeToTopics();
      this.fetchDynamicLink();
      String action = this.getIntent().getAction();
      Uri data = this.getIntent().getData();
      if(Intrinsics.areEqual(Intent.ACTION_VIEW, action) && data != null) {
         this.handleDeepLink(data);
      }

   }

   public final void handleDeepLink(Uri uri) {
      String path = uri.getPath();
      uri.getQuery();
      if(path != null) {
         // A path of /category/7 splits into "", "category" and "7", giving section "category" and
         // id "7".
         String[] segments = (new Regex("/")).split(path, 0).toArray(new String[0]);
         // An empty path (the site root) has no section: the dynamic-link lookup opens home.
         if(segments.length < 2) {
            return;
         }

         String id = segments[segments.length - 1];
         String section = segments[segments.length - 2];
         Navigator navigator = this.getNavigator();
         // Navigation is skipped if no navigator is available, but the splash still finishes.
         if(navigator != null) {
            navigator.openDeepLink(section, id);
         }

         this.finish();
      }

   }

   /**
    * Only an exact true switches night mode to follow the system. setupOk must also be exactly
    * true to continue, so null counts as a failed setup.
    */
   public final void routeAfterChecks(Boolean nightMode, Boolean setupOk) {
      if(!this.dialogAlreadyOpened) {
         if(Intrinsics.areEqual(nightMode, Boolean.valueOf(true))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
         }

         if(Intrinsics.areEqual(setupOk, Boolean.valueOf(true))) {
            this.checkAgeVerification();
         } else {
            this.showSetupError();
         }
      } else {
         // Waits until the analytics consent dialog has been answered
         SplashScreenActivity activity = this;
         (new Handler()).postDelayed(() -> retryRouteAfterChecks(activity, nightMode, setupOk), 500L);
      }

   }

   /**
    * Target of the delayed post, re-entering routeAfterChecks so the dialog flag is checked again
    * every 500 ms with the same arguments.
    */
   public static final void retryRouteAfterChecks(SplashScreenActivity activity, Boolean nightMode, Boolean setupOk) {
      activity.routeAfterChecks(nightMode, setupOk);
   }

   /**
    * Entry point for the remote config callback, carrying the fetched setup result.
    */
   public static final void continueStartup(SplashScreenActivity activity, Boolean nightMode, Boolean setupOk) {
      activity.routeAfterChecks(nightMode, setupOk);
   }

   /**
    * Without settings or an age config, verification is skipped. A disabled config or an earlier
    * verification counts as acceptance, which also stores the verified flag. Otherwise the screen
    * is shown with the minimum age and waits for the accept or refuse callback.
    */
   public final void checkAgeVerification() {
      Settings settings = SessionManager.getSettings(this);
      AgeConfig ageConfig;
      if(settings != null) {
         ageConfig = settings.getAgeConfig();
      } else {
         ageConfig = null;
      }

      if(ageConfig == null) {
         this.checkIntentData();
      } else {
         boolean ageVerified = SessionManager.isAgeVerified(this);
         if(!ageConfig.isEnabled() || ageVerified) {
            this.onAgeVerificationAccept();
            return;
         }

         AgeVerificationViewModel ageViewModel = this.viewModel;
         if(ageViewModel != null) {
            ObservableBoolean showScreen = ageViewModel.getShowAgeVerificationScreen();
            if(showScreen != null) {
               showScreen.set(true);
            }
         }

         ageViewModel = this.viewModel;
         if(ageViewModel != null) {
            ObservableInt minimumAge = ageViewModel.getMinimumAge();
            if(minimumAge != null) {
               minimumAge.set(ageConfig.getMinimumAge());
            }
         }

         ActivitySplashScreenBinding splashBinding = this.binding;
         if(splashBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            splashBinding = null;
         }

         // Animates the change in the container's layout caused by the observable updates above.
         TransitionManager.beginDelayedTransition(splashBinding.container);
      }

   }

   /**
    * Topics depend on the client id: an id of 12 gives android_12 and general_12. The final
    * subscription runs whether or not settings exist.
    */
   public final void subscribeToTopics() {
      if(SessionManager.getSettings(this) != null) {
         String clientId = ClientIdProvider.getClientId(this);
         if(clientId != null) {
            StringBuilder builder = new StringBuilder();
            String androidTopic = builder.append("android_").append(clientId).toString();
            String generalTopic = (new StringBuilder()).append("general_").append(clientId).toString();
            Logger.tag("Splash").debug(androidTopic + " - " + generalTopic);
            FirebaseMessaging.getInstance().subscribeToTopic(androidTopic);
            FirebaseMessaging.getInstance().subscribeToTopic(generalTopic);
         }
      }

      FirebaseMessaging.getInstance().subscribeToTopic("prova");
   }

   /**
    * Not shown once the activity is finishing. It cannot be cancelled, so retry is the only way to
    * dismiss it.
    */
   public final void showSetupError() {
      if(!this.isFinishing()) {
         AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setTitle(R.string.attention).setMessage(R.string.error_setup).setCancelable(false);
         SplashScreenActivity activity = this;
         builder.setPositiveButton(this.getString(R.string.retry), (dialog, which) -> onRetryClicked(activity, dialog, which)).show();
      }

   }

   public static final void onRetryClicked(SplashScreenActivity activity, DialogInterface dialog, int which) {
      // Retrying restarts the fetch with nightMode defaulting to false.
      fetchRemoteConfigWithDefault(activity, (Boolean)null, 1, (Object)null);
   }

   /**
    * The result arrives through the callback and reaches routeAfterChecks together with this
    * nightMode value.
    */
   public final void fetchRemoteConfig(Boolean nightMode) {
      this.showLoading(false);
      RemoteConfig remoteConfig = RemoteConfig.Companion.getInstance();
      Intrinsics.checkNotNull(remoteConfig);
      remoteConfig.fetch(this, new ResultCallback<Boolean>() {
         @Override
         public void onResult(Boolean setupOk) {
            continueStartup(SplashScreenActivity.this, nightMode, setupOk);
         }
      });
   }

   // Bit 0 of mask set means nightMode takes its default, false
   public static void fetchRemoteConfigWithDefault(SplashScreenActivity activity, Boolean nightMode, int mask, Object marker) {
      if((mask & 1) != 0) {
         nightMode = Boolean.valueOf(false);
      }

      activity.fetchRemoteConfig(nightMode);
   }

   @Override
   @Deprecated
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Acts only on result code 700 with a demo config extra. The config is stored in the
      // session, then remote config is fetched again with nightMode true, so night mode follows
      // the system.
      if(data != null && resultCode == 700) {
         CustomerDemoConfig demoConfig = (CustomerDemoConfig)data.getSerializableExtra("customerDemoConfig");
         if(demoConfig != null) {
            SessionManager.setCustomerDemoConfig(this, demoConfig.getUrl(), demoConfig.getApiKey(), demoConfig.getClientId(), demoConfig.getName());
            this.fetchRemoteConfig(Boolean.valueOf(true));
         }
      }

   }

   @Override
   public void onAgeVerificationAccept() {
      SessionManager.setAgeVerified(this, true);
      this.checkIntentData();
   }

   @Override
   public void onAgeVerificationRefuse() {
      AgeVerificationViewModel ageViewModel = this.viewModel;
      Intrinsics.checkNotNull(ageViewModel);
      ageViewModel.getShowAgeVerificationWarning().set(true);
      ActivitySplashScreenBinding current = this.binding;
      ActivitySplashScreenBinding splashBinding = current;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         splashBinding = null;
      }

      TransitionManager.beginDelayedTransition(splashBinding.container);
   }

   public final void setupAnalyticsUsage(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // -1 means the user has not yet chosen whether to allow analytics
      if(SessionManager.getAnalyticsUsage(context) == -1 && !this.dialogAlreadyOpened) {
         // Set before the dialog is shown, so a repeated call and routeAfterChecks both treat the
         // dialog as open.
         this.dialogAlreadyOpened = true;
         AlertDialog.Builder builder = (new AlertDialog.Builder(context)).setTitle(context.getString(R.string.attention)).setMessage(context.getString(R.string.analytics_ask_usage));
         SplashScreenActivity activity = this;
         builder.setPositiveButton(context.getString(R.string.analytics_accept), (dialog, which) -> onAnalyticsAccepted(context, activity, dialog, which)).setNegativeButton(context.getString(R.string.analytics_decline), (dialog, which) -> onAnalyticsDeclined(context, activity, dialog, which)).show();
      }

   }

   /**
    * Stores 1 and enables analytics. Clearing the flag lets the pending routeAfterChecks continue
    * on its next 500 ms check.
    */
   public static final void onAnalyticsAccepted(Context context, SplashScreenActivity activity, DialogInterface dialog, int which) {
      SessionManager.setAnalyticsUsage(context, 1);
      dialog.dismiss();
      Analytics analytics = activity.getAnalytics();
      if(analytics != null) {
         analytics.enable();
      }

      activity.dialogAlreadyOpened = false;
   }

   /**
    * Stores 0 and leaves analytics disabled. Clearing the flag releases the waiting
    * routeAfterChecks.
    */
   public static final void onAnalyticsDeclined(Context context, SplashScreenActivity activity, DialogInterface dialog, int which) {
      SessionManager.setAnalyticsUsage(context, 0);
      dialog.dismiss();
      activity.dialogAlreadyOpened = false;
   }
}
