/*
 * Wraps three GET endpoints in static calls that each take a ResultCallback. Every call builds a
 * Retrofit service from ApiConfig and enqueues the request. answer turns every outcome into one
 * value: the body on success, otherwise null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The shop's countries and their states (for address forms), and its CMS pages. Each answer is
 * the server's JSON, or null when the call fails.
 */
object CountryLoader {

    interface CountryApi {
        @GET("countries")
        fun countries(): Call<JsonArray>

        @GET("countries/{id}/states")
        fun states(@Path("id") countryId: String): Call<JsonArray>

        @GET("cms/{id}")
        fun page(@Path("id") pageId: Int): Call<JsonObject>
    }

    private fun api(context: Context): CountryApi = ApiConfig.Companion.createRetrofit(context).create(CountryApi::class.java)

    /**
     * A caller cannot tell an error from a successful reply with an empty body, since both arrive
     * as null. A 404 status and a network timeout, for example, both report null.
     */
    private fun <T> Call<T>.answer(callback: ResultCallback<in T?>) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = callback.onResult(if (response.isSuccessful) response.body() else null)
        override fun onFailure(call: Call<T>, t: Throwable) = callback.onResult(null)
    })

    @JvmStatic
    fun loadCountries(context: Context, callback: ResultCallback<in JsonArray?>) = api(context).countries().answer(callback)

    @JvmStatic
    fun getCountries(context: Context, callback: ResultCallback<in JsonArray?>) = loadCountries(context, callback)

    @JvmStatic
    fun loadStates(context: Context, countryId: String, callback: ResultCallback<in JsonArray?>) =
        api(context).states(countryId).answer(callback)

    @JvmStatic
    fun loadPage(activity: Activity, pageId: Int, callback: ResultCallback<in JsonObject?>) = api(activity).page(pageId).answer(callback)
}
