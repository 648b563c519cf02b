/*
 * Two OkHttp interceptors that read app-wide state through MrShopApplication.instance. One adds
 * the language header and the other stops requests while the device is offline.
 */
package unnamed

import com.cynenix.mrshop.MrShopApplication
import okhttp3.Interceptor
import okhttp3.Response

/** Asks the API for answers in the app's language. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val language = LanguageProvider.getLanguage(MrShopApplication.instance)
        val request = chain.request()
        // No language leaves the request unchanged; header() replaces any Accept-Language already
        // present.
        return chain.proceed(if (language == null) request else request.newBuilder().header("Accept-Language", language).build())
    }
}

/** Fails a request at once, as an IOException, when the device has no connection. */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtils.isNetworkAvailable(MrShopApplication.instance)) {
            // Thrown before proceed, so nothing is sent; Retrofit hands this IOException to
            // onFailure.
            throw java.io.IOException("No internet connection")
        }
        return chain.proceed(chain.request())
    }
}
