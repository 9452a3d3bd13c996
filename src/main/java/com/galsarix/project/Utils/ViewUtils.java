package com.galsarix.project.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * View helpers of the project screens.
 */
public class ViewUtils {

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether the text is taller than the view, so that it can scroll up or down. */
    public static boolean canVerticalScroll(TextView view) {
        // Before the first layout pass there is no Layout, and the text counts as not scrollable.
        if (view.getLayout() == null) return false;
        // The range is the text height minus the inner height, e.g. 600 - (400 - 20 - 20) = 240
        // pixels.
        int range = view.getLayout().getHeight() - (view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom());
        // True when scrolled down at all or not yet at the bottom; 0 means the text fits exactly.
        return range != 0 && (view.getScrollY() > 0 || view.getScrollY() < range - 1);
    }
}
