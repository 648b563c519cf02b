/*
 * Rebuilds a zzq object from a Parcel in the SafeParcelable layout, where the payload is a run of
 * tagged fields that can arrive in any order and with some fields absent. createFromParcel reads
 * the object header to learn where the payload ends. It then reads one field header at a time and
 * routes the value by field id into a local variable that starts at a default. After the loop it
 * checks that reading ended exactly at that boundary and passes every local to the zzq constructor
 * in a fixed positional order. newArray only allocates typed arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

public final class ConfigParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the absolute data position just past this object's payload, so the
        // loop below stops at the object's own end and does not run into any data that follows it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // field25 and field26 start as the same empty string rather than null, so a parcel without
        // ids 25 or 26 yields "" for them, unlike every other string field.
        String field25 = "";
        String field26 = field25;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field8 = null;
        String field12 = null;
        String field19 = null;
        Boolean field21 = null;
        ArrayList<String> field23 = null;
        String field24 = null;
        String field27 = null;
        long field6 = 0;
        long field7 = 0;
        long field13 = 0;
        long field14 = 0;
        long field22 = 0;
        // When their ids are missing, field9 and field16 default to true and field11 defaults to
        // -2147483648 rather than 0. The remaining primitives default to false or 0.
        boolean field9 = true;
        boolean field16 = true;
        boolean field10 = false;
        int field15 = 0;
        boolean field18 = false;
        long field11 = -2147483648L;
        // Each pass consumes one header, which carries the field id and size, and then that
        // field's value. If an id repeats, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    field16 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 18:
                    field18 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    field19 = SafeParcelReader.createString(parcel, header);
                    break;
                case 21:
                    // This reads a boxed Boolean, so field21 stays null when id 21 is absent,
                    // whereas the primitive booleans fall back to their defaults.
                    field21 = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 22:
                    field22 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 23:
                    field23 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 24:
                    field24 = SafeParcelReader.createString(parcel, header);
                    break;
                case 25:
                    field25 = SafeParcelReader.createString(parcel, header);
                    break;
                case 26:
                    field26 = SafeParcelReader.createString(parcel, header);
                    break;
                case 27:
                    field27 = SafeParcelReader.createString(parcel, header);
                    break;
                // Ids with no case, such as 1, 17 and 20, are skipped by the size in their header,
                // which keeps the position aligned on the next header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position does not equal end, for example when a field's declared size
        // overran the payload.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow ascending field id, without 17 and 20, so any new id must be placed
        // at its matching constructor position.
        return new zzq(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27);
    }

    @Override public final Object[] newArray(int i) {
        return new zzq[i];
    }
}
