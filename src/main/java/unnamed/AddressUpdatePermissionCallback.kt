/*
 * Resumes an address save after auto-login; it works the same way as
 * AddressCreatePermissionCallback but holds the identifier in a field named addressId.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/**
 * The fields stay unchanged between the rejected request and the retry, and callback is passed
 * through untouched so the original caller sees the outcome.
 */
class AddressUpdatePermissionCallback(
    val activity: BaseActivity,
    val addressId: String?,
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
     * On true the same saveAddress call is made again. On false the callback gets null and
     * auto-login failure is signalled. A null result reports nothing.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            // it.value is force-unwrapped, so a Result2 whose value is null throws instead of
            // being treated as a failure.
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                // addressId fills the same argument slot that id fills in
                // AddressCreatePermissionCallback, so both classes make the same saveAddress call.
                ShopApiClient.saveAddress(
                    activity,
                    addressId,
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
