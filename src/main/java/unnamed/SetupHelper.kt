/*
 * There is one shared instance, created when the class loads, so getInstance never returns null.
 * completeSetup passes its activity and callback straight to RemoteConfig's fetch, so the answer
 * comes from there.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

/** What follows a login: the shop's settings are fetched again for the new session. */
class SetupHelper private constructor() {

    /** Answers true once the settings are stored again, false when they could not be fetched. */
    fun completeSetup(activity: BaseActivity, callback: ResultCallback2<Boolean>) {
        RemoteConfig.getInstance()!!.fetch(activity, callback)
    }

    companion object {
        private val instance = SetupHelper()

        @JvmStatic
        fun getInstance(): SetupHelper? = instance
    }
}
