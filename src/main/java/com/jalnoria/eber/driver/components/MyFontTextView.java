package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's body text view (the app ships no font file, so it uses the theme's font).
 */
public class MyFontTextView extends AppCompatTextView {

    public MyFontTextView(Context context) {
        super(context);
    }

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
