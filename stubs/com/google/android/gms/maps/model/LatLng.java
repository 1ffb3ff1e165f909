// Stand-in for Google Maps' LatLng (stubs/): the callers read c (latitude) and d (longitude).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double c;
    public final double d;

    public LatLng(double latitude, double longitude) {
        this.d = -180.0 <= longitude && longitude < 180.0
                ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.c = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && Double.doubleToLongBits(c) == Double.doubleToLongBits(((LatLng) o).c)
                && Double.doubleToLongBits(d) == Double.doubleToLongBits(((LatLng) o).d);
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(c) * 31 + Double.doubleToLongBits(d);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + c + "," + d + ")";
    }
}
