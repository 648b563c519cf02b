/*
 * Parcelable.Creator that rebuilds a zzm from a SafeParcel. It reads fields up to the object's end
 * position, keeps field 1 as a byte array and skips every other field. It then checks that reading
 * stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.wallet.zzm;

public final class ZzmCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bytes = SafeParcelReader.createByteArray(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Without field 1 the byte array passed is null; if field 1 appears more than once, the
        // last copy wins.
        return new zzm(bytes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzm[i];
    }
}
