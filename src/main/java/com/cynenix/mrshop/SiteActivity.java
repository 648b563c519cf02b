/*
 * Shows one content page in a WebView, chosen from the launching intent in a fixed order. A
 * nonzero page id is fetched through CountryLoader and rendered from its JSON; failing that, a URL
 * is loaded directly; failing that, raw HTML content is rendered against the settings' base URL.
 * The title extra is applied last and skipped when absent, so a JSON page's own title can replace
 * it once its callback runs. Load errors reported by the web client arrive in
 * onWebViewErrorReceived and are shown in a dialog.
 */
package com.cynenix.mrshop;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.Locale;

import unnamed.CmsPage;
import unnamed.Dialogs;
import unnamed.CountryLoader;
import unnamed.BaseWebViewClient;
import unnamed.SessionManager;
import unnamed.WebViewErrorListener;

public class SiteActivity extends BaseActivity implements WebViewErrorListener {
    /**
     * Intent extra keys. PAGE_ID is read with a default of 0, so 0 means no page id was passed.
     */
    public static final String PAGE_ID = "idPagina";
    public static final String URL = "url";
    public static final String PAGE_TITLE = "title";
    public static final String PAGE_CONTENT = "content";
    /**
     * Kept as a field so the URL branch's page-finished callback can write the loaded page's title
     * into it.
     */
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_payment);
        getAnalytics().trackScreen(this, "cms_page");
        toolbar = findViewById(R.id.toolbar);
        setBackButton(toolbar);
        int pageId = getIntent().getIntExtra(PAGE_ID, 0);
        String url = getIntent().getStringExtra(URL);
        String title = getIntent().getStringExtra(PAGE_TITLE);
        String content = getIntent().getStringExtra(PAGE_CONTENT);
        final WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // setMixedContentMode exists only from API 21. Compatibility mode lets the WebView decide,
        // per resource type, whether insecure content loads inside a secure page.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (pageId != 0) {
            CountryLoader.loadPage(this, pageId, data -> loadJsonPage(SiteActivity.this, webView, data));
        } else if (url != null) {
            webView.loadUrl(url);
            // The client is installed in a task posted to the main thread's queue, so it is set
            // after loadUrl has already been called, not before.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    webView.setWebViewClient(new BaseWebViewClient(SiteActivity.this, SiteActivity.this) {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (view != null && toolbar != null && view.getTitle() != null) {
                                // Upper-cased with the device locale, so a page titled "Shipping
                                // terms" shows as "SHIPPING TERMS".
                                toolbar.setTitle(view.getTitle().toUpperCase(Locale.getDefault()));
                            }
                        }
                    });
                }
            });
        } else if (content != null) {
            // Without settings there is no base URL, so nothing is loaded and the page stays
            // blank.
            if (SessionManager.getSettings(this) != null)
                webView.loadDataWithBaseURL(SessionManager.getSettings(SiteActivity.this).getBaseUrl(), content, "text/html", "UTF-8", null);
        }
        setActionBarTitle(title);
    }

    /**
     * Processa la Json object recuperata dal server e popola il webview e il titolo della pagina
     */
    private void loadJsonPage(Context context, WebView webView, JsonObject data) {
        if (data != null) {
            // Snake-case JSON keys map to camel-case fields, so a key "meta_title" would fill a
            // field named metaTitle.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            CmsPage page = gson.fromJson(data, CmsPage.class);
            if (page != null) {
                if (SessionManager.getSettings(context) != null) {
                    setActionBarTitle(page.getTitle());
                    // The base URL lets relative links and images in the page content resolve
                    // against the configured site.
                    webView.loadDataWithBaseURL(SessionManager.getSettings(context).getBaseUrl(), page.getContent(), "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * Null titles are ignored, so a missing extra leaves the current action bar title untouched.
     */
    public final void setActionBarTitle(String title) {
        if (title != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWebViewErrorReceived(String description) {
        // The web client's error text becomes the dialog body under the SSL error title. The close
        // button's listener adds nothing of its own.
        Dialogs.showDialog(this, getString(R.string.ssl_error_title), description,
                getString(R.string.close), (dialog, which) -> {

                }).show();
    }
}
