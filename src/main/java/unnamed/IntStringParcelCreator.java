/*
 * Rebuilds a zzax from a SafeParcelable Parcel that has two fields: id 1 is read as an int and id
 * 2 as a String. Any other id is skipped, and a missing field keeps its default of 0 or null.
 * After the loop, ensureAtEnd checks that the read stopped at the payload boundary before the
 * constructor runs.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.auth.zzax;

public final class IntStringParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int fieldId = 0;
        String fieldString = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int currentFieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs act as a switch: id 1 takes the inner else branch, id 2 the innermost
            // else, and everything else is skipped.
            if (currentFieldId != 1) {
                if (currentFieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    fieldString = SafeParcelReader.createString(parcel, header);
                }
            } else {
                fieldId = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzax(fieldId, fieldString);
    }

    @Override public final Object[] newArray(int i) {
        return new zzax[i];
    }
}
