// Stand-in for Google Maps' OnMapReadyCallback (stubs/), under the callers' name c9.f_2: m = onMapReady.
package c9;

public interface f_2 {
    void m(c_2 googleMap);
}
