/*
 * Declares map operations behind an Android IInterface, so each call can fail with
 * RemoteException. It covers camera moves and position reads, map type and traffic settings,
 * access to UI-settings and projection objects, marker creation, and registration of click and
 * camera-idle listeners.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public interface MapDelegate extends IInterface {

    void snapCamera(@NonNull CameraUpdateParcel update) throws RemoteException;

    /**
     * Returns the camera's current position.
     */
    @NonNull CameraPosition getCameraPosition() throws RemoteException;

    /**
     * The annotations here and on the other listener setters allow null.
     */
    void setCameraIdleListener(@Nullable CameraIdleListener listener) throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    @NonNull UiSettingsDelegate getUiSettings() throws RemoteException;

    void moveCamera(@NonNull CameraUpdateParcel update) throws RemoteException;

    void setTrafficEnabled(boolean trafficEnabled) throws RemoteException;

    void setOnMarkerClickListener(@Nullable MarkerClickListener listener) throws RemoteException;

    @NonNull ProjectionDelegate getProjection() throws RemoteException;

    /**
     * durationMs sets the animation length, and callback may be null.
     */
    void animateCamera(CameraUpdateParcel update, int durationMs, @Nullable CancelableCallback callback) throws RemoteException;

    MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    void setMapClickListener(@Nullable MapClickListener listener) throws RemoteException;
}
