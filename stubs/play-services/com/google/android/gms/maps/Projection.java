// Stand-in for Google Maps (play-services-maps): screen/world mapping of the current camera.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    @NonNull
    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
