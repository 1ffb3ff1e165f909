/*
 * An AppCompatTextView that adds no behaviour and declares only the constructor used when
 * inflating from XML.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyFontTextView extends AppCompatTextView {

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
