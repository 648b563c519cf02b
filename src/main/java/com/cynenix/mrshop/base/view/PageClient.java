/*
 * Keeps the page screen's toolbar title in step with the loaded web page. Once a page finishes
 * loading, it reads the WebView's document title, upper-cases it with the device's default locale
 * and sets it on the toolbar held in the owning SiteActivity's binding. It reaches that binding
 * through SiteActivity.getBinding, so it only works after SiteActivity.onCreate has assigned it.
 */
package com.cynenix.mrshop.base.view;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import unnamed.ActivityWebPaymentBinding;
import unnamed.BaseWebViewClient;
import kotlin.jvm.internal.Intrinsics;

public final class PageClient extends BaseWebViewClient {
   public final SiteActivity activity;

   public PageClient(SiteActivity activity) {
      super(activity, activity);
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(url, "url");
      ActivityWebPaymentBinding current = SiteActivity.getBinding(activity);
      ActivityWebPaymentBinding checked = current;
      if(current == null) {
         // Throws if onCreate never assigned the binding, so the null assignment after it is never
         // reached.
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         checked = null;
      }

      // Skipped when the layout has no toolbar or the page has no title yet; a page titled "Terms"
      // shows as "TERMS".
      if(checked.toolbar != null && view.getTitle() != null) {
         current = SiteActivity.getBinding(activity);
         checked = current;
         if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            checked = null;
         }

         Toolbar toolbar = checked.toolbar;
         String title = view.getTitle();
         Intrinsics.checkNotNull(title);
         Locale locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
         String upperTitle = title.toUpperCase(locale);
         Intrinsics.checkNotNullExpressionValue(upperTitle, "toUpperCase(...)");
         toolbar.setTitle(upperTitle);
      }

   }
}
