// Stand-in for Google Maps' Marker (stubs/), under the callers' name e9.f_2: c = setAnchor,
// d = setIcon, e = setPosition.
package e9;

import com.google.android.gms.maps.model.LatLng;

public final class f_2 {
    public f_2(g_2 options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
    }

    public void c(float u, float v) {
    }

    public void d(a_2 icon) {
    }

    public void e(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
    }
}
