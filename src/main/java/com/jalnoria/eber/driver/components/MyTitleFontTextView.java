package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's title text view (the app ships no font file, so it uses the theme's font).
 */
public class MyTitleFontTextView extends AppCompatTextView {

    public MyTitleFontTextView(Context context) {
        super(context);
    }

    public MyTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
