package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/**
 * Replays saveAddress with the captured fields once auto-login has run.
 */
class AddressCreatePermissionCallback(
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
     * True retries the save with the same fields. False reports null, not a failed Result2, and
     * flags the failed auto-login. A null result calls nothing.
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
