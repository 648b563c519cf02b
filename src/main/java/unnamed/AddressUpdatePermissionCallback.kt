package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/**
 * Holds the address fields so saveAddress can be repeated after auto-login; addressId is passed
 * through unchanged.
 */
class AddressUpdatePermissionCallback(
    val activity: BaseActivity,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val street: String?,
    val houseNumber: String?,
    val addition: String?,
    val zip: String?,
    val city: String?,
    val country: String,
    val phone: String,
    val mobile: String?,
    val state: String?,
    val vatId: String?,
    val gender: String?,
    val title: String?,
    val addressId: String?,
    val callback: ResultCallback2<Result2<Boolean?>?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * On true the same saveAddress call is made again. On false the callback gets null and
     * auto-login failure is signalled. A null result reports nothing.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.saveAddress(
                    activity,
                    firstName,
                    lastName,
                    company,
                    street,
                    houseNumber,
                    addition,
                    zip,
                    city,
                    country,
                    phone,
                    mobile,
                    state,
                    vatId,
                    gender,
                    title,
                    addressId,
                    callback
                )
            }
        }
    }
}
