/*
 * An AppCompatEditText that adds no behaviour and declares only the constructor used when
 * inflating from XML.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyFontEdittextView extends AppCompatEditText {

    public MyFontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
