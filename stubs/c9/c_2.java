// Stand-in for Google Maps' GoogleMap (stubs/), under the callers' name c9.c_2: draws nothing, keeps
// markers and camera for tests. a = addMarker, d = animateCamera, h = moveCamera, g = getUiSettings,
// j = setMapType, m = setPadding, i = setMapStyle.
package c9;

import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import e9.e_2;
import e9.f_2;
import e9.g_2;

public class c_2 {
    private final UiSettings uiSettings = new UiSettings();
    private final List<f_2> markers = new ArrayList<>();
    private LatLngBounds lastBounds;
    private boolean lastCameraAnimated;

    public c_2() {
    }

    public f_2 a(g_2 options) {
        f_2 marker = new f_2(options);
        markers.add(marker);
        return marker;
    }

    public void d(a_2 update) {
        lastBounds = update.bounds;
        lastCameraAnimated = true;
    }

    public void h(a_2 update) {
        lastBounds = update.bounds;
        lastCameraAnimated = false;
    }

    public UiSettings g() {
        return uiSettings;
    }

    public void j(int type) {
    }

    public void m(int left, int top, int right, int bottom) {
    }

    /** setMapStyle: false for a style that is not a JSON array. */
    public boolean i(e_2 style) {
        try {
            if (style != null) {
                new JSONArray(style.getJson());
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public List<f_2> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLngBounds getLastBounds() {
        return lastBounds;
    }

    public boolean isLastCameraAnimated() {
        return lastCameraAnimated;
    }
}
