// Stand-in for Google Maps' BitmapDescriptorFactory (stubs/), under the callers' name e9.b_2: a = fromBitmap.
package e9;

import android.graphics.Bitmap;

public final class b_2 {
    private b_2() {
    }

    public static a_2 a(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new a_2();
    }
}
