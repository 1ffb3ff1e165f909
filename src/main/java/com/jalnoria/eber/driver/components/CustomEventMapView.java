/*
 * A MapView that adds no behaviour and declares only the constructor used when inflating from XML.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

public class CustomEventMapView extends MapView {

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
