// Stand-in for Google Maps' MarkerOptions (stubs/), under the callers' name e9.g_2:
// s0 = position, t0 = title, o0 = icon.
package e9;

import com.google.android.gms.maps.model.LatLng;

public final class g_2 {
    LatLng position;

    public g_2() {
    }

    public g_2 s0(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        return this;
    }

    public g_2 t0(String title) {
        return this;
    }

    public g_2 o0(a_2 icon) {
        return this;
    }
}
