/*
 * Obtains a PayPal client metadata ID through the Magnes SDK for a Braintree payment flow. The
 * no-argument constructor uses the SDK's shared instance, and the other constructor lets a caller
 * inject one. fetchClientMetadataId maps the configuration's environment to sandbox or live and
 * configures the SDK from the request. It then collects and submits device data and returns the
 * resulting ID, or an empty string when it cannot.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;

import com.braintreepayments.api.Configuration;
import com.braintreepayments.api.PayPalDataCollectorInternalRequest;

import lib.android.paypal.com.magnessdk.Environment;
import lib.android.paypal.com.magnessdk.InvalidInputException;
import lib.android.paypal.com.magnessdk.MagnesSDK;
import lib.android.paypal.com.magnessdk.MagnesSettings;
import lib.android.paypal.com.magnessdk.MagnesSource;

public class ClientMetadataProvider {

    /**
     * SDK handle fixed at construction; the same object is configured by setUp and then used by
     * collectAndSubmit.
     */
    private final MagnesSDK magnesSDK;

    public ClientMetadataProvider() {
        this(MagnesSDK.getInstance());
    }

    @VisibleForTesting
    public ClientMetadataProvider(MagnesSDK magnesSDK) {
        this.magnesSDK = magnesSDK;
    }

    @MainThread
    public String fetchClientMetadataId(Context
                                                context, Configuration configuration, PayPalDataCollectorInternalRequest request) {

        // A null context returns the empty ID before the configuration or request is read.
        if (context == null) {
            return "";
        }

        // Only "sandbox", in any letter case, selects the sandbox environment; any other value,
        // for example "production", maps to live.
        Environment env = configuration.getEnvironment().equalsIgnoreCase("sandbox") ? Environment.SANDBOX : Environment.LIVE;


       try {

           MagnesSettings.Builder builder = new MagnesSettings.Builder(context.getApplicationContext())
                   .setMagnesSource(MagnesSource.BRAINTREE)
                   .disableBeacon(request.isDisableBeacon())
                   .setMagnesEnvironment(env)
                   .setAppGuid(request.getApplicationGuid());

           // setUp has to run before collectAndSubmit so that collection uses this request's
           // beacon flag, environment and app GUID.
           magnesSDK.setUp(builder.build());

           return magnesSDK.collectAndSubmit(context.getApplicationContext(), request.getClientMetadataId(), request.getAdditionalData()).getPaypalClientMetaDataId();
       } catch (InvalidInputException e) {
           Log.e("Exception", "Error fetching client metadata ID. Contact Braintree Support for assistance.", e);
           return "";
       }
    }
}
