// Stand-in for Google Maps' Marker (stubs/).
package com.google.android.gms.maps.model;

public final class Marker {
    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
    }

    public void setAnchor(float u, float v) {
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    /**
     * Checked but not kept here, unlike Google Maps.
     */
    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
    }
}
