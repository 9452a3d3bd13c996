package com.valrito.u.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Steps the course screens' tests share: the server, a logged-in student of school 101, the course list. */
final class CourseTests {

    private CourseTests() {
    }

    /** Logs lina in at school 101 through the login screen, on wifi; the stand-in server. */
    static StandInServer login() throws Exception {
        // The app is set to report a wifi connection before the login screen is started.
        NativeApp.network(ConnectivityManager.TYPE_WIFI);
        // The school has to be saved before logging in: the login request carries it as tenantId
        // 101.
        SharedPreferenceUtils.saveTenantsId(101, "北方理工大学");
        LoginActivity login = NativeApp.logIn("lina", "secret123");
        // Drains the queue of started screens, so later getNextStartedActivity calls return only
        // what the test itself opens.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main tabs it opened are not under test here
        }
        return NativeApp.server();
    }

    /** Runs what is due on the main thread first (a tap's fragment switch), then as NativeApp.await. */
    static void await(Callable<Boolean> condition) throws Exception {
        NativeApp.idle();
        NativeApp.await(condition);
    }

    /** Opens the course list, waits for the school's two classes and taps the one at row (from 0); the Intent it started. */
    static Intent openClass(int row) throws Exception {
        ActivityController<CourseActivity> list = Robolectric.buildActivity(CourseActivity.class).setup();
        final ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.course_list)).getRefreshableView();
        await(() -> rows.getAdapter().getCount() == 4); // the two classes between the pull rows
        // Adapter row 0 is a pull row, so class row r is at position r + 1. For example,
        // openClass(0) taps position 1.
        rows.performItemClick(rows.getAdapter().getView(row + 1, null, rows), row + 1, row + 1);
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(CourseSummaryDisplayActivity.class.getName(), started.getComponent().getClassName());
        // Only the started Intent is kept. The list screen is closed before returning.
        list.pause().stop().destroy();
        return started;
    }
}
