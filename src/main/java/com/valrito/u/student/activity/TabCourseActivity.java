package com.valrito.u.student.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;

/**
 * The main screen after login: tabs for the courses, the learning dynamic and the user centre. The
 * chosen tab is kept (SharedPreferenceUtils tab info, reset at logout) and shown again next time.
 */
public class TabCourseActivity extends TabActivity {
    private static TabCourseActivity tabCourseActivity;

    /** The running main screen, which logout closes. */
    public static TabCourseActivity getTabCourseActivity() {
        return tabCourseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_course);
        // This is set before the tabs are built, so logout can reach the screen as soon as it
        // exists.
        tabCourseActivity = this;
        final TabHost tabHost = getTabHost();
        // The saved index refers to this order: courses, dynamic, user centre. Changing the order
        // shifts which tab a stored index opens.
        tabHost.addTab(tabHost.newTabSpec("TAB_1").setIndicator(getString(R.string.tab_course))
                .setContent(new Intent(this, CourseActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("TAB_2").setIndicator(getString(R.string.tab_dynamic))
                .setContent(new Intent(this, DynamicActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("TAB_3").setIndicator(getString(R.string.tab_user_center))
                .setContent(new Intent(this, UserCenterActivity.class)));
        // The saved tab is restored before the listener is attached, so restoring it is not saved
        // again.
        tabHost.setCurrentTab(SharedPreferenceUtils.getTabIndex());
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                SharedPreferenceUtils.saveTabInfo(tabId, tabHost.getCurrentTab());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is cleared only if it still points here, so an older screen closing late cannot
        // clear a newer one.
        if (tabCourseActivity == this) {
            tabCourseActivity = null;
        }
    }
}
