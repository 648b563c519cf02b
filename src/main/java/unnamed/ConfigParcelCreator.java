package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

public final class ConfigParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerStartPosition = fa4.O(parcel);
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
        boolean field9 = true;
        boolean field16 = true;
        boolean field10 = false;
        int field15 = 0;
        boolean field18 = false;
        long field11 = -2147483648L;
        while (parcel.dataPosition() < headerStartPosition) {
            int nextHeaderStartPosition = fa4.E(parcel);
            switch (fa4.w(nextHeaderStartPosition)) {
                case 2:
                    field2 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 3:
                    field3 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 4:
                    field4 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 5:
                    field5 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 6:
                    field6 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 7:
                    field7 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 8:
                    field8 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 9:
                    field9 = fa4.x(parcel, nextHeaderStartPosition);
                    break;
                case 10:
                    field10 = fa4.x(parcel, nextHeaderStartPosition);
                    break;
                case 11:
                    field11 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 12:
                    field12 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 13:
                    field13 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 14:
                    field14 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 15:
                    field15 = fa4.G(parcel, nextHeaderStartPosition);
                    break;
                case 16:
                    field16 = fa4.x(parcel, nextHeaderStartPosition);
                    break;
                case 18:
                    field18 = fa4.x(parcel, nextHeaderStartPosition);
                    break;
                case 19:
                    field19 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 21:
                    field21 = fa4.y(parcel, nextHeaderStartPosition);
                    break;
                case 22:
                    field22 = fa4.J(parcel, nextHeaderStartPosition);
                    break;
                case 23:
                    field23 = fa4.s(parcel, nextHeaderStartPosition);
                    break;
                case 24:
                    field24 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 25:
                    field25 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 26:
                    field26 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                case 27:
                    field27 = fa4.q(parcel, nextHeaderStartPosition);
                    break;
                default:
                    fa4.N(parcel, nextHeaderStartPosition);
                    break;
            }
        }
        fa4.v(parcel, headerStartPosition);
        return new zzq(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27);
    }

    @Override public final Object[] newArray(int i) {
        return new zzq[i];
    }
}
