package com.example.pushsoft.pushcon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A home menu entry: a word with its icon above it, both from the layout.
 */
public class ChangeColorIconWithText extends TextView {
    public ChangeColorIconWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
