// Stand-in for Google Maps' MapView (stubs/): hands an in-memory map to the ready callback.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        deliverMap();
    }

    /** Callbacks run later on the main looper, once onCreate has made the map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (map != null) {
            deliverMap();
        }
    }

    /**
     * Lifecycle calls do nothing here; Google Maps' MapView needs them forwarded.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public GoogleMap getMap() {
        return map;
    }

    private void deliverMap() {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        final GoogleMap readyMap = map;
        pendingCallbacks.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(readyMap);
            }
        });
    }
}
