package com.valrito.common.base;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The sliding menu view that a SlidingActivityBase hosts.
 */
public class SlidingMenu extends RelativeLayout {

    /**
     * Only the code-built constructor exists, so the view cannot be inflated from layout XML.
     */
    public SlidingMenu(Context context) {
        super(context);
    }
}
