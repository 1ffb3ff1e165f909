// Stand-in for Google Maps' OnMapReadyCallback (stubs/).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
