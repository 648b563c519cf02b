// Stand-in for Google Maps (play-services-maps): a map that keeps its markers, camera, listeners and settings.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View shownInfoWindow;

    /** Made by SupportMapFragment over its view, whose size the projection uses. */
    GoogleMap(View view) {
        this.view = view;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only records the flag; the library throws SecurityException unless a location permission
        // has been granted.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    @Nullable
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(@NonNull CameraUpdate update, int durationMs, @Nullable CancelableCallback callback) {
        // durationMs is ignored and onCancel is never called; the library animates over that time
        // and calls onCancel when another camera move or stopAnimation cuts the animation short.
        move(update, callback);
    }

    /** Web-Mercator view of the camera over the map view (256 dp world tiles; 256 x 256 dp before layout). */
    @NonNull
    public Projection getProjection() {
        // Tilt and bearing are ignored, so the region is always a north-up rectangle; in the
        // library it turns with the bearing and widens towards the far edge under tilt.
        float density = view.getResources().getDisplayMetrics().density;
        double width = view.getWidth() > 0 ? view.getWidth() / density : 256.0;
        double height = view.getHeight() > 0 ? view.getHeight() / density : 256.0;
        double world = 256.0 * Math.pow(2.0, cameraPosition.zoom);
        double x = (cameraPosition.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(cameraPosition.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west = (x - width / 2) / world * 360.0 - 180.0;
        double east = (x + width / 2) / world * 360.0 - 180.0;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y - height / 2) / world))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + height / 2) / world))));
        LatLng nearLeft = new LatLng(south, west);
        LatLng farRight = new LatLng(north, east);
        return new Projection(new VisibleRegion(nearLeft, new LatLng(south, east), new LatLng(north, west), farRight,
                new LatLngBounds(nearLeft, farRight)));
    }

    /** Stand-in only: the markers added so far. */
    @NonNull
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Stand-in only: what a tap on the marker does. The click listener goes first; unless it returns
     * true, the marker's info window is shown and the camera moves to the marker.
     */
    public void clickMarker(@NonNull Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        shownInfoWindow = window;
        animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), cameraPosition.zoom));
    }

    /** Stand-in only: the view the info window adapter gave for the last clicked marker, if any. */
    @Nullable
    public View getShownInfoWindow() {
        return shownInfoWindow;
    }

    // The camera jumps at once; the callback and then the idle listener (when the camera changed) follow on the main looper.
    private void move(CameraUpdate update, CancelableCallback callback) {
        CameraPosition before = cameraPosition;
        cameraPosition = update.applyTo(before);
        boolean moved = !cameraPosition.equals(before);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFinish();
            }
            if (moved && onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; false lets the map show the info window and move to the marker. */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface InfoWindowAdapter {
        /** A whole info window, or null to use getInfoContents inside the default frame. */
        @Nullable
        View getInfoWindow(@NonNull Marker marker);

        @Nullable
        View getInfoContents(@NonNull Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
