/*
 * Gives view-model code access to its host activity, application, saved-state registry, store
 * owner and state, cast to whatever type each caller asks for.
 */
package unnamed

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry

abstract class ViewModelContext {

    abstract val savedStateRegistry: SavedStateRegistry
    abstract val viewModelStoreOwner: ViewModelStoreOwner
    abstract val state: Any?

    abstract val componentActivity: ComponentActivity

    /**
     * The casts are unchecked, so a wrong type argument fails where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A : ComponentActivity> activity(): A = componentActivity as A

    @Suppress("UNCHECKED_CAST")
    fun <A : Application> app(): A = componentActivity.application as A

    @Suppress("UNCHECKED_CAST")
    fun <A> typedState(): A = state as A

}
