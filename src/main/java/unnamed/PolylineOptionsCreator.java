/*
 * Rebuilds a PolylineOptions from a safe-parcel encoded Parcel. It reads the object header to
 * learn where the object ends, decodes tagged fields one by one up to that position, and passes
 * them to the PolylineOptions constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StyleSpan;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {

    // Reads the fields of a PolylineOptions by their field ids
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops; the loop below reads fields
        // until it reaches it.
        int end = SafeParcelReader.validateObjectHeader( parcel );
        ArrayList points = null;
        Cap startCap = null;
        Cap endCap = null;
        ArrayList pattern = null;
        ArrayList spans = null;
        // Locals start at defaults, so any field absent from the parcel yields zero, false or null
        // in the result.
        int color = 0;
        boolean visible = false;
        boolean geodesic = false;
        boolean clickable = false;
        int jointType = 0;
        float width = 0.0F;
        float zIndex = 0.0F;

        while ( parcel.dataPosition() < end ) {
            int header = SafeParcelReader.readHeader( parcel );
            // Fields are matched by id rather than by position, so their order in the parcel does
            // not matter.
            switch ( SafeParcelReader.getFieldId( header ) ) {
                case 2:
                    points = SafeParcelReader.createTypedList( parcel, header, LatLng.CREATOR );
                    break;
                case 3:
                    width = SafeParcelReader.readFloat( parcel, header );
                    break;
                case 4:
                    color = SafeParcelReader.readInt( parcel, header );
                    break;
                case 5:
                    zIndex = SafeParcelReader.readFloat( parcel, header );
                    break;
                case 6:
                    visible = SafeParcelReader.readBoolean( parcel, header );
                    break;
                case 7:
                    geodesic = SafeParcelReader.readBoolean( parcel, header );
                    break;
                case 8:
                    clickable = SafeParcelReader.readBoolean( parcel, header );
                    break;
                case 9:
                    startCap = SafeParcelReader.createParcelable( parcel, header, Cap.CREATOR );
                    break;
                case 10:
                    endCap = SafeParcelReader.createParcelable( parcel, header, Cap.CREATOR );
                    break;
                case 11:
                    jointType = SafeParcelReader.readInt( parcel, header );
                    break;
                case 12:
                    pattern = SafeParcelReader.createTypedList( parcel, header, PatternItem.CREATOR );
                    break;
                case 13:
                    spans = SafeParcelReader.createTypedList( parcel, header, StyleSpan.CREATOR );
                    break;
                default:
                    // Unrecognized ids are skipped by their encoded size, which keeps the next
                    // readHeader aligned on a field boundary.
                    SafeParcelReader.skipUnknownField( parcel, header );
                    break;
            }
        }

        // Confirms that reading stopped exactly at end; SafeParcelReader throws a parse error
        // otherwise.
        SafeParcelReader.ensureAtEnd( parcel, end );
        // Arguments are passed in field-id order, 2 through 13.
        return new PolylineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap,
                jointType, pattern, spans);
    }

    @Override
    public final Object[] newArray(int size) {
        // Used by Parcel to allocate a typed array; each slot starts null.
        return new PolylineOptions[size];
    }
}
