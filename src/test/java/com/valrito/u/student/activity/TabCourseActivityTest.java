/*
 * After login, checks that the main screen is the instance its static accessor returns. It also
 * checks that the three tabs, TAB_1 to TAB_3, open the course, dynamic and user-centre activities,
 * and that switching tabs stores the chosen index.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.NativeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TabHost;

import com.valrito.common.util.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** After login the main screen holds the course, dynamic and user-centre tabs and keeps the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class TabCourseActivityTest {

    @Test
    public void loginReachesTheThreeTabs() throws Exception {
        TabCourseActivity tabs = follow(logIn("lina", "secret123"), TabCourseActivity.class);
        assertSame(tabs, TabCourseActivity.getTabCourseActivity());
        TabHost host = tabs.getTabHost();
        assertEquals(CourseActivity.class.getName(), tabIntent(host, "TAB_1"));
        assertEquals(DynamicActivity.class.getName(), tabIntent(host, "TAB_2"));
        assertEquals(UserCenterActivity.class.getName(), tabIntent(host, "TAB_3"));

        host.setCurrentTabByTag("TAB_3");
        // TAB_3 is the third tab, so its index 2 is what gets saved in preferences.
        assertEquals(2, SharedPreferenceUtils.getTabIndex());
    }

    /**
     * Returns the class name of the activity that a tab's spec opens. The spec is looked up by tag
     * through the TabHost shadow, and its content is read as an intent.
     */
    private static String tabIntent(TabHost host, String tag) {
        return Shadows.shadowOf(Shadows.shadowOf(host).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
    }
}
