// Stand-in for Google Maps' CameraUpdate (stubs/), under the callers' name c9.a_2.
package c9;

import com.google.android.gms.maps.model.LatLngBounds;

public final class a_2 {
    final LatLngBounds bounds;

    a_2(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
