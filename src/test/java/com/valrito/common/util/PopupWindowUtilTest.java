package com.valrito.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.valrito.common.R;

/** The build: a style of src/main/res reaches PopupWindowUtil through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowUtilTest {

    @Test
    public void popupShowsWithTheAnimationStyleFromResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        PopupWindowUtil util = new PopupWindowUtil(activity, new TextView(activity));
        util.initPopup(100, 50, anchor);

        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(R.style.PopupAnimation, popup.getAnimationStyle());
        assertEquals("com.valrito.u.student:style/PopupAnimation",
                activity.getResources().getResourceName(popup.getAnimationStyle()));
    }
}
