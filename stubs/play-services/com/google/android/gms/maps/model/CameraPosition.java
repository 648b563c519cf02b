// Stand-in for Google Maps (play-services-maps): where the camera looks from.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import java.util.Objects;

public final class CameraPosition {
    @NonNull
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * No checks here; the library throws on a null target or a tilt outside 0 to 90, and wraps the
     * bearing into [0, 360).
     */
    public CameraPosition(@NonNull LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        return target.equals(other.target) && zoom == other.zoom && tilt == other.tilt && bearing == other.bearing;
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, zoom, tilt, bearing);
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        @NonNull
        public Builder target(@NonNull LatLng target) {
            this.target = target;
            return this;
        }

        @NonNull
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        @NonNull
        public CameraPosition build() {
            return new CameraPosition(target, zoom, 0f, 0f);
        }
    }
}
