/*
 * Turns the HTTP reply for the address list into a JsonArray or null. An unauthorized status is
 * sent instead through auto-login with an ArrayPermissionCallback, which retries the fetch.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArrayResponseCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonArray?>
) : Callback<JsonElement> {

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                ArrayPermissionCallback(
                    activity,
                    callback
                )
            )
        } else {
            // Null covers three cases: a status outside 200–299, a missing body, or a body that is
            // valid JSON but not an array, such as an object.
            val addresses: JsonArray? = if (!response.isSuccessful() || response.body() == null || !response.body()!!.isJsonArray) {
                null
            } else {
                response.body()!!.asJsonArray
            }
            callback.onResult(addresses)
        }
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        // Wenn die Anfrage nicht erfolgreich durchgeführt werden konnte, dann geben wir null zurück.
        callback.onResult(null)
    }
}
