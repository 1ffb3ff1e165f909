// Stand-in for Google Maps' CameraUpdateFactory (stubs/), under the callers' name c9.b_2:
// b(LatLngBounds, int) = newLatLngBounds(bounds, padding).
package c9;

import com.google.android.gms.maps.model.LatLngBounds;

public final class b_2 {
    private b_2() {
    }

    public static a_2 b(LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("bounds");
        }
        return new a_2(bounds);
    }
}
