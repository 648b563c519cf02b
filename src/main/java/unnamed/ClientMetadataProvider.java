package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;

public class ClientMetadataProvider {

    private final xs2 magnesSDK;

    public ClientMetadataProvider() {
        this(xs2.g());
    }

    @VisibleForTesting
    public ClientMetadataProvider(xs2 magnesSDK) {
        this.magnesSDK = magnesSDK;
    }

    @MainThread
    public String fetchClientMetadataId(Context
                                                context, qf0 configuration, bi3 dataCollector) {

        if (context == null) {
            return "";
        }

        fb1 env = configuration.d().equalsIgnoreCase("sandbox") ? fb1.SANDBOX : fb1.LIVE;


       try {

           ys2.a builder = new ys2.a(context.getApplicationContext())
                   .n(zs2.BRAINTREE)
                   .k(dataCollector.d())
                   .m(env)
                   .l(dataCollector.b());

           magnesSDK.h(builder.j());

           return magnesSDK.f(context.getApplicationContext(), dataCollector.c(), dataCollector.a()).b();
       } catch (c82 e) {
           Log.e("Exception", "Error fetching client metadata ID. Contact Braintree Support for assistance.", e);
           return "";
       }
    }
}
