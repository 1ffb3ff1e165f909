// Stand-in for Google Maps' PolylineOptions (stubs/), under the callers' name e9.j_2: b0 = color, s0 = width.
package e9;

public final class j_2 {
    public j_2() {
    }

    public j_2 b0(int color) {
        return this;
    }

    public j_2 s0(float width) {
        return this;
    }
}
