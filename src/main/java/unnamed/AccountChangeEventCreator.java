/*
 * Rebuilds an AccountChangeEvent from a Parcel. It reads the object header to learn where the
 * payload ends, loops over tagged fields by id, and passes the collected values to the event's
 * constructor. Fields missing from the parcel keep their defaults of 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;

public final class AccountChangeEventCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String accountName = null;
    String changeData = null;
    int version = 0;
    int changeType = 0;
    int eventIndex = 0;
    long timestamp = 0;
    // Each field carries its id in its own header, so fields may come in any order. Ids 1 to 6 map
    // to the event's values, and any other id is skipped.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          version = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          timestamp = SafeParcelReader.readLong(parcel, header);
          break;
        case 3:
          accountName = SafeParcelReader.createString(parcel, header);
          break;
        case 4:
          changeType = SafeParcelReader.readInt(parcel, header);
          break;
        case 5:
          eventIndex = SafeParcelReader.readInt(parcel, header);
          break;
        case 6:
          changeData = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AccountChangeEvent(version, timestamp, accountName, changeType, eventIndex, changeData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AccountChangeEvent[size];
  }
}
