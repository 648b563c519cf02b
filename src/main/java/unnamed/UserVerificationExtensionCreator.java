/*
 * Rebuilds a UserVerificationMethodExtension from a SafeParcel-encoded Parcel. It reads field
 * headers until the object's end offset, keeps field 1 as the uvm boolean and skips every other
 * field, then checks that reading stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;

public final class UserVerificationExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 1 is absent, the extension is built with false.
        boolean uvm = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                // Skipping advances past the unknown field's payload, keeping the reader aligned
                // for the next header.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                uvm = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new UserVerificationMethodExtension(uvm);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array so that Parcel can fill arrays of this extension.
        return new UserVerificationMethodExtension[i];
    }
}
