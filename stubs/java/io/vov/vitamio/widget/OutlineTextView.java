package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for Vitamio's outlined text view (the Vitamio library can't be had here): a plain
 * TextView.
 */
public class OutlineTextView extends TextView {

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
