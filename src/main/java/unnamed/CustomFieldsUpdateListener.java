/*
 * Receiver of a custom-fields form's values. Each change arrives through onFormValuesUpdated with
 * a non-null list, while a submission may pass null.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The form behind a custom-fields list: told of every change, and given the values once they pass their checks. */
public interface CustomFieldsUpdateListener {
    void onFormValuesUpdated(@NotNull List<CustomFieldUpdateValue> updatedValues);

    void onFormValuesSubmit(@Nullable List<CustomFieldUpdateValue> updatedValues);
}
