// Stand-in for Google Maps' LatLngBounds (stubs/); its builder is a_2: b(LatLng) = include, a() = build.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class a_2 {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public a_2 b(LatLng point) {
            south = Math.min(south, point.c);
            north = Math.max(north, point.c);
            west = Math.min(west, point.d);
            east = Math.max(east, point.d);
            return this;
        }

        public LatLngBounds a() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
