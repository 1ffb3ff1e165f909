// Stand-in for Google Maps' MapView (stubs/): hands an in-memory map (c9.c_2) to the ready callback.
// b(Bundle) = onCreate, a(c9.f_2) = getMapAsync, e() = onResume, d() = onPause.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import c9.c_2;
import c9.f_2;

public class MapView extends FrameLayout {
    private c_2 map;
    private final List<f_2> pendingCallbacks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(Bundle savedInstanceState) {
        if (map == null) {
            map = new c_2();
        }
        deliverMap();
    }

    /** Callbacks run later on the main looper, once b has made the map. */
    public void a(f_2 callback) {
        pendingCallbacks.add(callback);
        if (map != null) {
            deliverMap();
        }
    }

    public void e() {
    }

    public void d() {
    }

    public c_2 getMap() {
        return map;
    }

    private void deliverMap() {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        final List<f_2> callbacks = new ArrayList<>(pendingCallbacks);
        final c_2 readyMap = map;
        pendingCallbacks.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (f_2 callback : callbacks) {
                callback.m(readyMap);
            }
        });
    }
}
