/*
 * Handles the reply to an authorize request whose body is raw text. Set-Cookie headers are set on
 * the WebView CookieManager for the given URL and persisted through CookieUtils, and then the body
 * text is passed to the caller. A null body, an IOException while reading it, or a call failure
 * answers null.
 */
package unnamed;

import android.webkit.CookieManager;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CookieAuthorizeCallback implements Callback<ResponseBody> {
    public final ResultCallback2<String> callback;
    public final String url;
    public final BaseActivity activity;

    public CookieAuthorizeCallback(ResultCallback2<String> callback, String url, BaseActivity activity) {
        this.callback = callback;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Returning here skips the header loop, so a reply without a body stores no cookies at
        // all.
        if (response.body() == null) {
            this.callback.onResult(null);
            return;
        }

        try {
            List<String> cookies = response.raw().headers().values("set-cookie");
            if (cookies != null && !cookies.isEmpty()) {
                // The HashSet collapses identical header values, so storeCookies gets each
                // distinct string once, while CookieManager is handed every value, duplicates
                // included.
                Set<String> cookieSet = new HashSet<>();
                for (String cookie : cookies) {
                    cookieSet.add(cookie);
                    AppLogger.getLogger("OkHttp").debug("Retrieved header in authorize");
                    // Each raw header value is set on the shared CookieManager under this.url.
                    CookieManager.getInstance().setCookie(this.url, cookie);
                }

                // Called only when at least one Set-Cookie header exists; a reply without one
                // skips storeCookies.
                CookieUtils.storeCookies(this.activity, cookieSet);
            }

            // string() consumes the body, so it can be read only once. An IOException here answers
            // null.
            this.callback.onResult(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            this.callback.onResult(null);
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A failed call answers null without touching any cookie store.
        this.callback.onResult(null);
    }
}
