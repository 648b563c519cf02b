/*
 * Shows a platform DatePickerDialog that opens on the current date from the default calendar. The
 * caller's listener receives the picked year, month and day.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/** The date picker of a date custom field: opens on today and hands the picked date to the row. */
public class DatePickerFragment extends DialogFragment {
    private final Context context;
    private final DatePickerDialog.OnDateSetListener listener;

    public DatePickerFragment(Context context, DatePickerDialog.OnDateSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, and DatePickerDialog takes and reports months the same
        // way, so no shift is needed; for example, March is 2.
        return new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }
}
