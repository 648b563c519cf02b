/*
 * Receives a text message for each failure, with no error code or exception attached.
 */
package unnamed;

/**
 * Told by the CMS screens' web view client when a page cannot be shown safely.
 */
public interface WebViewErrorListener {
    void onWebViewErrorReceived(String message);
}
