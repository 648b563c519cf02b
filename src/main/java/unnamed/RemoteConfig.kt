/*
 * Fetches the shop settings with Retrofit and reports the outcome through a boolean callback.
 * fetch builds SettingsApi from ApiConfig's Retrofit for the given activity and enqueues one GET.
 * A successful reply with a body is written to SessionManager as JSON text before true is
 * reported; every other outcome reports false. One eagerly built instance is shared through
 * getInstance.
 */
package unnamed

import android.app.Activity
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET

/** Downloads the shop's settings (GET settings) at start and keeps them in SessionManager. */
class RemoteConfig private constructor() {

    interface SettingsApi {
        @GET("settings")
        fun getSettings(): Call<JsonObject>
    }

    /** Answers true once the settings are stored, false when they could not be fetched. */
    fun fetch(activity: Activity, callback: ResultCallback<Boolean>) {
        // A new Retrofit service is created on every fetch; nothing is cached between calls.
        val api = ApiConfig.Companion.createRetrofit(activity).create(SettingsApi::class.java)
        api.getSettings().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                // A successful status with a null body counts as failure, so SessionManager is
                // only written with real data.
                if (response.isSuccessful && body != null) {
                    // The JsonObject is stored as its serialized text, before the callback runs,
                    // so a true result means the settings can already be read.
                    SessionManager.saveSettings(activity, body.toString())
                    callback.onResult(true)
                } else {
                    callback.onResult(false)
                }
            }

            // Network errors and conversion failures land here and report false, the same as an
            // error status.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                callback.onResult(false)
            }
        })
    }

    companion object {
        /**
         * Built when the companion is first loaded; getInstance always returns this one object and
         * never null, despite its nullable return type.
         */
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig? = instance
    }
}
