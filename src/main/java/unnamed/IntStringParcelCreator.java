package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzax;

public final class IntStringParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerStartPosition = fa4.O(parcel);
        int fieldId = 0;
        String fieldString = null;
        while (parcel.dataPosition() < headerStartPosition) {
            int nextHeaderStartPosition = fa4.E(parcel);
            int currentFieldId = fa4.w(nextHeaderStartPosition);
            if (currentFieldId != 1) {
                if (currentFieldId != 2) {
                    fa4.N(parcel, nextHeaderStartPosition);
                } else {
                    fieldString = fa4.q(parcel, nextHeaderStartPosition);
                }
            } else {
                fieldId = fa4.G(parcel, nextHeaderStartPosition);
            }
        }
        fa4.v(parcel, headerStartPosition);
        return new zzax(fieldId, fieldString);
    }

    @Override public final Object[] newArray(int i) {
        return new zzax[i];
    }
}
