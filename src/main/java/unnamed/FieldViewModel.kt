/*
 * A base class holds one custom field and sends each change as a (field id, value) pair to the
 * listener the adapter sets. Subclasses, one per field kind, turn their widget's events into that
 * value. Setting the listener calls onConnected, which lets a switch row report its starting
 * position with no user action.
 */
package unnamed

import android.content.Context
import android.util.Pair
import androidx.databinding.ObservableField
import com.google.gson.JsonArray

/**
 * The view model of one custom-field row: the field it shows, and where its changes go (the
 * adapter's listener, and the adapter's shared last-change observable).
 */
open class FieldViewModel(val customFieldInfo: CustomFieldInfo) {
    /**
     * The setter runs onConnected on every assignment, null included; with null, report finds no
     * listener and sends nothing.
     */
    var valueChangeListener: ValueChangeListener? = null
        set(value) {
            field = value
            onConnected()
        }
    var updatedValue: ObservableField<Pair<String, Any>>? = null

    val label: String? get() = customFieldInfo.label

    /** Called when the row's changes start going somewhere. */
    protected open fun onConnected() {}

    /** Reports the row's new value for its field. */
    protected fun report(value: Any?) {
        // Nothing is sent while no listener is set.
        valueChangeListener?.onValueChanged(Pair(customFieldInfo.id, value))
    }
}

/** A text, text-area or date row: its text starts from the field's default value. */
class TextFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {
    val text = ObservableField<String>(info.defaultValue ?: "")

    fun onTextChanged(value: String) {
        // Repeated calls with the same text are dropped, so each distinct edit is reported once.
        if (value != text.get()) {
            text.set(value)
            report(value)
        }
    }
}

/** A yes/no row: it always holds a value, so its starting position is reported as soon as it is connected. */
class SwitchFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {
    /**
     * True for "1" or "true" in any casing; null or any other text gives false.
     */
    val checked = info.defaultValue == "1" || info.defaultValue.toBoolean()

    override fun onConnected() = report(checked)

    fun onCheckedChanged(isChecked: Boolean) = report(isChecked)
}

/** A row of checkboxes, one per option: its value is the ids of the ticked options, comma-separated. */
class CheckboxFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {
    /**
     * Keeps tick order: ticking 3, then 5, then 1 reports "3,5,1"; unticking 5 then reports "3,1";
     * unticking everything reports an empty string.
     */
    private val selected = LinkedHashSet<String>()

    fun onCheckChanged(change: Pair<String, Boolean>) {
        if (change.second) selected.add(change.first) else selected.remove(change.first)
        report(selected.joinToString(","))
    }
}

/** A select or radio row. */
class SelectFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {

    /** The shop's countries as options (kept in the local store, where the address form finds them). */
    fun loadCountries(context: Context, callback: @JvmSuppressWildcards ResultCallback2<List<ChoiceOption>>) {
        val store = DatabaseHelper.getInstance()
        // Whatever the download gives, the options are read from the store afterwards, so an empty
        // or failed download answers with the regions already stored.
        CountryLoader.loadCountries(context, ResultCallback2<JsonArray?> { countries ->
            val answer = ResultCallback2<Boolean> {
                callback.onResult(store.findRegions()?.map { ChoiceOption(it.id, it.name) } ?: emptyList())
            }
            if (countries != null && countries.size() > 0) {
                // Old regions are cleared first, so the store afterwards holds only this
                // download's countries.
                store.clearRegions()
                store.saveRegionsAsync(context, countries, answer)
            } else {
                answer.onResult(false)
            }
        })
    }
}

/** A read-only message row. */
class MessageFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {
    /**
     * Falls back to the label when the field has no message.
     */
    val message: String? get() = customFieldInfo.message ?: customFieldInfo.label
}

/** A rating row. */
class VotingFieldViewModel(info: CustomFieldInfo) : FieldViewModel(info) {
    /**
     * A missing or non-numeric default starts at 0.
     */
    val rating: Float = info.defaultValue?.toFloatOrNull() ?: 0f
}
