// Stand-in for Google Maps' GoogleMap (stubs/): draws nothing, keeps markers and camera for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLngBounds lastBounds;
    private boolean lastCameraAnimated;

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        lastBounds = update.bounds;
        lastCameraAnimated = true;
    }

    public void moveCamera(CameraUpdate update) {
        lastBounds = update.bounds;
        lastCameraAnimated = false;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Map type and padding are ignored here, unlike Google Maps, which applies both.
     */
    public void setMapType(int type) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    /** False for a style that is not a JSON array. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null) {
                new JSONArray(style.getJson());
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLngBounds getLastBounds() {
        return lastBounds;
    }

    public boolean isLastCameraAnimated() {
        return lastCameraAnimated;
    }
}
