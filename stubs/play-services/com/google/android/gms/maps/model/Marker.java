// Stand-in for Google Maps (play-services-maps): a marker on the map, with the tag the app hangs on it.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;

    /** Made by GoogleMap.addMarker, from the options as they are then. */
    public Marker(@NonNull MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSnippet() {
        return snippet;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "Marker{" + title + " at " + position + "}";
    }
}
