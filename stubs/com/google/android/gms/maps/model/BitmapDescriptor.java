// Stand-in for Google Maps' BitmapDescriptor (stubs/): a marker image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
