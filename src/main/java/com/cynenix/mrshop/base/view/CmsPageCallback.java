/*
 * Receives the CMS page answer for SiteActivity, maps its JSON onto a CmsPage and shows it. The
 * title goes to the activity. The HTML content goes into the web view, resolved against the shop's
 * base URL from the stored settings.
 */
package com.cynenix.mrshop.base.view;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import unnamed.CmsPage;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultCallback;
import unnamed.SessionManager;
import unnamed.Settings;

/**
 * Turns the CMS page JSON for SiteActivity into a CmsPage. Keys are snake_case, so a field named
 * pageTitle would read "page_title".
 */
public final class CmsPageCallback implements ResultCallback<JsonObject> {
   public final Context context;
   public final SiteActivity activity;
   public final WebView view;

   public CmsPageCallback(Context context, SiteActivity siteActivity, WebView view) {
      this.context = context;
      this.activity = siteActivity;
      this.view = view;
   }

   @Override
   public void onResult(JsonObject result) {
      // With a null result, no page or no settings, nothing is loaded and the intent title stays.
      if(result != null) {
         // Gson ignores keys that CmsPage lacks and leaves missing fields null, and the null
         // checks below rely on this. A new Gson is built for every result.
         CmsPage page = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(result, CmsPage.class);
         if(page == null || SessionManager.getSettings(this.context) == null) {
            return;
         }

         // The title is set before the content check below, so a page without content still
         // changes the title.
         SiteActivity.setTitleFrom(this.activity, page.getTitle());
         WebView webView = this.view;
         Settings settings = SessionManager.getSettings(this.context);
         // The settings are read again after the check above, and checkNotNull throws if they have
         // become null in between.
         Intrinsics.checkNotNull(settings);
         String baseUrl = settings.getBaseUrl();
         String content = page.getContent();
         // A page without content leaves the web view empty.
         if(content != null) {
            // The base URL makes relative links and images in the HTML resolve against the shop's
            // address.
            webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
         }
      }

   }
}
