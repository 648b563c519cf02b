/*
 * Receives the outcome of an auto-login started by AddressCreateCallback and either repeats the
 * address save or gives up.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/**
 * Holds a copy of each address field from AddressCreateCallback, including id, so saveAddress can
 * be called again with identical values; callback is the caller's original receiver and gets the
 * retried save's result.
 */
class AddressCreatePermissionCallback(
    val activity: BaseActivity,
    val id: String?,
    val alias: String?,
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val postCode: String?,
    val idCountry: String,
    val idState: String,
    val phone: String?,
    val phoneMobile: String?,
    val other: String?,
    val dni: String?,
    val company: String?,
    val vatNumber: String?,
    val callback: ResultCallback2<Result2<Boolean?>?>
) : ResultCallback2<Result2<Boolean>?> {


    /**
     * True retries the save with the same fields. False reports null, not a failed Result2, and
     * flags the failed auto-login. A null result calls nothing.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            // The value must be non-null, because a Result2 holding null throws
            // NullPointerException here instead of counting as failure.
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.saveAddress(
                    activity,
                    id,
                    alias,
                    firstName,
                    lastName,
                    address1,
                    address2,
                    city,
                    postCode,
                    idCountry,
                    idState,
                    phone,
                    phoneMobile,
                    other,
                    dni,
                    company,
                    vatNumber,
                    callback
                )
            }
        }
    }
}
