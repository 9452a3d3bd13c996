package com.galsarix.live;

import android.content.Context;
import android.util.AttributeSet;

import com.galsarix.project.view.RoundImageView;

/**
 * An ImageView that shows its image cut to the largest circle that fits (the teacher's head); the
 * clipping is RoundImageView's.
 */
public class CircleImageView extends RoundImageView {

    /**
     * The two-argument constructor lets the view be inflated from XML layouts.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
