// Stand-in for Google Maps' BitmapDescriptor (stubs/), under the callers' name e9.a_2: a marker image.
package e9;

public final class a_2 {
    a_2() {
    }
}
