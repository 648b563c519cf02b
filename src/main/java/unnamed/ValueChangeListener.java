/*
 * Called with a pair whose first element is the field id and second the new value, which may be of
 * any type.
 */
package unnamed;

import android.util.Pair;

/** Told of each value a custom-field row takes: the field's id and its new value. */
public interface ValueChangeListener {
    void onValueChanged(Pair<String, Object> updatedValue);
}
