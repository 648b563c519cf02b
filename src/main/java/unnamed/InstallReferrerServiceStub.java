package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerServiceStub extends InstallReferrerStubBase implements InstallReferrerService {
   // Uses the in-process implementation when there is one, otherwise a proxy over the binder.
   public static InstallReferrerService asInterface(IBinder binder) {
      // A local object is used only when its descriptor equals this string. Otherwise every call
      // goes through the proxy.
      IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      return localInterface instanceof InstallReferrerService ? (InstallReferrerService)localInterface : new InstallReferrerServiceProxy(binder);
   }

   protected InstallReferrerServiceStub() {
      super(null);
   }
}
