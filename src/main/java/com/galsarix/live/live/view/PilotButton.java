/*
 * A Button subclass whose three constructors only pass their arguments to the matching Button
 * constructors, so it can be built in code or from layout XML.
 */
package com.galsarix.live.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PilotButton extends Button {

    public PilotButton(Context context) {
        super(context);
    }

    public PilotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PilotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
