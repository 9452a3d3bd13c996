/*
 * Logs in, switches to school 102 and opens the course list. Its four rows are two classes between
 * pull rows. The ended class in row 1 shows 已结束, and the coming class in row 2 shows a day count
 * computed from the current time. Tapping the ended class opens the detail screen, where the study
 * label reads 已结课 and study_layout is disabled.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.activity.CourseTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rule the course screens rest on: a class that has ended or is still to come can't be studied. */
@RunWith(RobolectricTestRunner.class)
public class ClassStateTest {

    @Test
    public void endedAndComingClassesAreMarkedAndTheEndedOneCantBeStudied() throws Exception {
        CourseTests.login();
        SharedPreferenceUtils.saveTenantsId(102, "东海师范大学");
        ActivityController<CourseActivity> list = Robolectric.buildActivity(CourseActivity.class).setup();
        final ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.course_list)).getRefreshableView();
        // This await is CourseTests.await, which idles the main thread before polling.
        await(() -> rows.getAdapter().getCount() == 4);
        assertEquals("已结束", state(rows, 1));
        // The expected count is computed from the current clock, so the assertion holds whatever
        // day the test runs.
        assertEquals("还有" + daysUntil(2208988800000L) + "天", state(rows, 2));

        // Position and id passed to the click are both row 1, matching the index the adapter used
        // to build the view.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop().destroy();
        ActivityController<CourseSummaryDisplayActivity> c = Robolectric.buildActivity(CourseSummaryDisplayActivity.class, open).setup();
        assertEquals("已结课", ((TextView) c.get().findViewById(R.id.go_study)).getText().toString());
        assertFalse(c.get().findViewById(R.id.study_layout).isEnabled());
        c.pause().stop().destroy();
    }

    private static String state(ListView rows, int row) {
        View item = rows.getAdapter().getView(row, null, rows);
        return ((TextView) item.findViewById(R.id.tv_num_learn)).getText().toString();
    }

    /**
     * Rounds up by adding one day minus 1 ms before dividing. For example, 1.5 days (129600000 ms)
     * gives (129600000 + 86399999) / 86400000 = 2, and exactly one day gives 1.
     */
    private static long daysUntil(long at) {
        long day = 24L * 60 * 60 * 1000;
        return (at - System.currentTimeMillis() + day - 1) / day;
    }
}
