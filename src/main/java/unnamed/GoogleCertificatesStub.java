/*
 * Abstract binder stub whose asInterface turns an IBinder into an IGoogleCertificatesApi.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class GoogleCertificatesStub extends BaseBinderStub implements IGoogleCertificatesApi {
    protected GoogleCertificatesStub() {
        super(null);
    }

    public static IGoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A same-process binder returns its local object for this descriptor, and that object is
        // used directly; otherwise calls go through a GoogleCertificatesApiProxy that wraps the
        // binder.
        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (local instanceof IGoogleCertificatesApi) {
            return (IGoogleCertificatesApi) local;
        }
        return new GoogleCertificatesApiProxy(iBinder);
    }
}
