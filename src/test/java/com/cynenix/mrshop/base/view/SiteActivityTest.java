/*
 * Robolectric tests of SiteActivity, which shows one web page taken from intent extras: a CMS page
 * by id, a URL, or inline HTML with a title. Each test builds the activity from an intent, then
 * reads the WebView through its Robolectric shadow and the Toolbar title to see which load call
 * ran and what heading resulted. Tests whose content comes from a fetch call loadSettings() first
 * and poll with waitUntil, because the page arrives asynchronously. URL tests idle the main looper
 * before touching the WebViewClient, so that the client is installed by then.
 */
package com.cynenix.mrshop.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.cynenix.mrshop.ShopTestCase;
import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.SessionManager;

public class SiteActivityTest extends ShopTestCase {

    /**
     * setup() runs create, start and resume, so the views and any load started on creation exist
     * before a test reads them.
     */
    private static SiteActivity launch(Intent intent) {
        return Robolectric.buildActivity(SiteActivity.class, intent).setup().get();
    }

    private static Intent page() {
        return new Intent(ApplicationProvider.getApplicationContext(), SiteActivity.class);
    }

    private static ShadowWebView web(SiteActivity activity) {
        // Returns the shadow rather than the view, because only the shadow records the last
        // loadUrl and loadDataWithBaseURL calls.
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static CharSequence title(SiteActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void openCmsShowsThePageByIdWithItsTitle() {
        loadSettings();
        // The BaseActivity only hosts the navigator; Robolectric records the intent openCms starts
        // instead of launching it, so the test reads it back and launches SiteActivity itself.
        BaseActivity banner = Robolectric.buildActivity(BaseActivity.class).setup().get();
        banner.getNavigator().openCms(1, "Fast delivery");
        Intent opened = shadowOf(banner).getNextStartedActivity();
        assertEquals("Fast delivery", opened.getStringExtra(SiteActivity.PAGE_TITLE));
        SiteActivity site = launch(opened);

        // The CMS page is fetched first, so the test polls until loadDataWithBaseURL has been
        // called before reading it.
        waitUntil(() -> web(site).getLastLoadDataWithBaseURL() != null);

        ShadowWebView.LoadDataWithBaseURL loaded = web(site).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("Orders ship within 24 hours"));
        // The title shown is "Delivery", the fetched page's own title, not the "Fast delivery"
        // extra sent by the caller: the fetched title replaces the extra.
        assertEquals(SessionManager.getSettings(site).getBaseUrl(), loaded.baseUrl);
        assertEquals("Delivery", title(site));
    }

    @Test
    public void pageWithoutContentShowsItsTitleAndLeavesTheViewEmpty() {
        loadSettings();
        server.addCmsPage("5", "Coming soon");
        SiteActivity site = launch(page().putExtra(SiteActivity.PAGE_ID, 5));

        // String.valueOf keeps the poll from failing while the toolbar title is still null.
        waitUntil(() -> "Coming soon".equals(String.valueOf(title(site))));
        // A page with a title but no content makes no data load at all, rather than loading an
        // empty document.
        assertNull(web(site).getLastLoadDataWithBaseURL());
    }

    @Test
    public void urlPageTakesTheDocumentTitle() {
        String url = "http://127.0.0.1:8787/cms";
        SiteActivity site = launch(page().putExtra(SiteActivity.URL, url));
        // A URL extra is loaded during setup itself, so it needs no settings and no waiting.
        assertEquals(url, web(site).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web(site).getWebViewClient() instanceof PageClient);
        // onPageFinished is called by hand to play the end of a load, which is when the client
        // reads the document title; the toolbar is expected to show that title upper-cased.
        web(site).getWebViewClient().onPageFinished(site.findViewById(R.id.web_view), url);

        // The stand-in web view's document title is its URL.
        assertEquals(url.toUpperCase(), title(site));
    }

    @Test
    public void inlineHtmlIsShownAgainstTheShopAddress() {
        loadSettings();
        // Inline content plus a title needs no fetch, so the checks below run without waiting.
        SiteActivity site = launch(page().putExtra(SiteActivity.PAGE_CONTENT, "<p>Hello</p>").putExtra(SiteActivity.PAGE_TITLE, "Notice"));

        assertEquals("<p>Hello</p>", web(site).getLastLoadDataWithBaseURL().data);
        assertEquals("Notice", title(site));
    }

    @Test
    public void sslErrorShowsTheDialogAndStopsTheLoad() {
        SiteActivity site = launch(page().putExtra(SiteActivity.URL, "https://127.0.0.1:8787/cms"));
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = site.findViewById(R.id.web_view);
        // Shadow.newInstanceOf builds a handler without a real connection, so the test can later
        // ask whether cancel was called on it.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);

        web(site).getWebViewClient().onReceivedSslError(view, handler,
                new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://127.0.0.1:8787/cms"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is cast to the framework AlertDialog because its shadow exposes the title
        // that was set.
        assertEquals(site.getString(R.string.ssl_error_title), shadowOf((android.app.AlertDialog) dialog).getTitle());
        assertTrue(shadowOf(handler).wasCancelCalled());
    }
}
