/*
 * Stops pages with certificate errors from loading in a WebView and passes a readable message to
 * the given listener.
 */
package unnamed;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynenix.softairgames.R;

/**
 * The CMS screens' web view client: a page whose certificate is not trusted is not loaded, and the
 * listener is told why.
 */
public class BaseWebViewClient extends WebViewClient {
    private final Activity activity;
    private final WebViewErrorListener listener;

    public BaseWebViewClient(Activity activity, WebViewErrorListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load; WebViewClient's default handling also cancels, so the override's
        // addition is the message.
        handler.cancel();
        // The message is the ssl_error_message string with the failing URL filled in as its format
        // argument.
        listener.onWebViewErrorReceived(activity.getString(R.string.ssl_error_message, error.getUrl()));
    }
}
