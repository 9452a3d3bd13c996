package com.galsarix.project.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel picker the wheel listeners report on. Nothing in the module places one, so it holds
 * no more than a view.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        // Only the XML constructor exists, so code cannot build one from a Context alone.
        super(context, attrs);
    }
}
