/*
 * Shows one content page in a WebView, chosen from the launching Intent in priority order. A
 * non-zero page id is fetched through CountryLoader; otherwise a URL is loaded directly; otherwise
 * inline HTML is rendered against the settings' base URL. The toolbar acts as a back button, and
 * the optional title extra goes to the action bar. The binding set in onCreate is shared with
 * PageClient through getBinding, and WebView errors surface as a dialog with a close button.
 */
package com.cynenix.mrshop.base.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityWebPaymentBinding;
import unnamed.Analytics;
import unnamed.AnalyticsTracker;
import unnamed.CountryLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Dialogs;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SessionManager;
import unnamed.Settings;
import unnamed.WebViewErrorListener;

public final class SiteActivity extends BaseActivity implements WebViewErrorListener {
   /**
    * Intent extra keys read in onCreate; screens launching this one must use these names.
    */
   public static final String URL = "url";
   public static final String PAGE_CONTENT = "content";
   public static final String PAGE_TITLE = "title";
   public static final String PAGE_ID = "idPagina";
   public static final SiteActivity.Companion Companion = new SiteActivity.Companion((DefaultConstructorMarker)null);
   /**
    * Assigned once in onCreate. getBinding hands it to PageClient and returns null before then.
    */
   private ActivityWebPaymentBinding binding;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_payment);
      Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.binding = (ActivityWebPaymentBinding)contentBinding;
      Analytics analytics = this.getAnalytics();
      Intrinsics.checkNotNull(analytics);
      analytics.trackScreen(this, "cms_page");
      AnalyticsTracker tracker = this.getAnalyticsTracker();
      Intrinsics.checkNotNull(tracker);
      tracker.trackScreen("cms_page");
      ActivityWebPaymentBinding activityBinding = this.binding;
      if(activityBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         activityBinding = null;
      }

      this.setBackButton(activityBinding.toolbar);
      // A missing id extra defaults to 0, which skips the CMS lookup and falls through to the URL
      // and content checks.
      int pageId = this.getIntent().getIntExtra(PAGE_ID, 0);
      String url = this.getIntent().getStringExtra(URL);
      String title = this.getIntent().getStringExtra(PAGE_TITLE);
      String content = this.getIntent().getStringExtra(PAGE_CONTENT);
      WebView webView = this.findViewById(R.id.web_view);
      WebSettings webSettings = webView.getSettings();
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      webView.getSettings().setLoadsImagesAutomatically(true);
      // Compatibility mode lets a secure page still load some plain-HTTP subresources instead of
      // blocking them all.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      if(pageId != 0) {
         // The page arrives asynchronously; CmsPageCallback then sets the title and loads the HTML.
         CountryLoader.INSTANCE.loadPage(this, pageId, new CmsPageCallback(this, this, webView));
      } else if(url != null) {
         webView.loadUrl(url);
         // Only this branch attaches a PageClient. It is posted to run on a later turn of the main
         // looper, after loadUrl has been issued, so URL pages get their toolbar title rewritten
         // from the document title.
         SiteActivity activity = this;
         (new Handler()).post(() -> attachPageClient(webView, activity));
      } else if(content != null && SessionManager.getSettings(this) != null) {
         Settings settings = SessionManager.getSettings(this);
         Intrinsics.checkNotNull(settings);
         String baseUrl = settings.getBaseUrl();
         webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
      }

      // Runs for every branch. A null title extra leaves the action bar title unchanged.
      this.applyTitle(title);
   }

   public final void applyTitle(String title) {
      if(title != null && this.getSupportActionBar() != null) {
         ActionBar actionBar = this.getSupportActionBar();
         Intrinsics.checkNotNull(actionBar);
         actionBar.setTitle(title);
      }

   }

   public static final ActivityWebPaymentBinding getBinding(SiteActivity activity) {
      return activity.binding;
   }

   /**
    * Static bridge to applyTitle for callers that hold only the activity reference.
    */
   public static final void setTitleFrom(SiteActivity activity, String title) {
      activity.applyTitle(title);
   }

   /**
    * Static target of the Handler post in onCreate, so the client is created with this activity as
    * its owner.
    */
   public static final void attachPageClient(WebView view, SiteActivity activity) {
      view.setWebViewClient(new PageClient(activity));
   }

   // The button only closes the dialog
   public static final void onCloseClicked(DialogInterface dialog, int which) {
   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      boolean handled;
      // The toolbar Up button simply closes the screen.
      if(item.getItemId() == android.R.id.home) {
         this.finish();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public void onWebViewErrorReceived(@Nullable String message) {
      // The SSL error title is used for every error this listener receives; a null message is
      // passed through to the dialog unchanged.
      String title = this.getString(R.string.ssl_error_title);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      String closeLabel = this.getString(R.string.close);
      Intrinsics.checkNotNullExpressionValue(closeLabel, "getString(...)");
      Dialogs.createAlertDialog(this, title, message, closeLabel, SiteActivity::onCloseClicked).show();
   }

   /**
    * Holds no state or members beyond constructors; the marker overload only delegates to the
    * no-argument constructor.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
