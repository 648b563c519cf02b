/*
 * Hosts the payment page in a WebView with JavaScript and DOM storage on, and watches each
 * finished page load. When a loaded address begins with the "returnUrl" extra, validatePayment
 * decides the outcome. On Shopify it reports success directly; otherwise it asks the shop to
 * validate the stored cart's gateway payment. Either way the navigator opens the result screen and
 * this one closes.
 */
package com.cynenix.mrshop.carrello;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import unnamed.Cart;
import unnamed.DatabaseHelper;
import unnamed.NetworkUtils;
import unnamed.ProductCartApi;

/**
 * The payment web view: the page of a web payment ("url"), or of a Shopify checkout. When a web payment's
 * page reaches its return address ("returnUrl"), the shop is asked whether the cart was paid, and the
 * payment result screen opens; a Shopify checkout's page reaches its thank-you address only once paid.
 * Leaving the page before that cancels nothing on the shop.
 */
public class WebPaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_payment);
        setBackButton(findViewById(R.id.toolbar));
        setTitle(R.string.payment);
        String returnUrl = getIntent().getStringExtra("returnUrl");
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This is a prefix match, so a return address with added query parameters still
                // triggers. Without a "returnUrl", no page does.
                if (returnUrl != null && url.startsWith(returnUrl)) {
                    validatePayment();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void validatePayment() {
        // No shop check is made here: reaching the return address counts as paid.
        if (NetworkUtils.isShopify()) {
            getNavigator().showPaymentResult(true, null, null);
            finish();
            return;
        }
        Cart cart = DatabaseHelper.getInstance().findCart();
        showProgress(true);
        // With no stored cart, an empty id is sent.
        ProductCartApi.INSTANCE.validateWebGateway(this, cart != null ? cart.getCartId() : "", reference -> {
            showProgress(false);
            // A non-empty reference means paid; it is passed on as the result's reference, with no
            // message.
            getNavigator().showPaymentResult(!TextUtils.isEmpty(reference), null, reference);
            finish();
        });
    }
}
