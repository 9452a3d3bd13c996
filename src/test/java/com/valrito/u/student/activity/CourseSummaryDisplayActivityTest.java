/*
 * Logs in at school 101 and walks the course screens in order. It empties stored classes, pages
 * the course list with a pull-up until the footer shows the total, then opens the first class. On
 * the detail screen the outline, ratings and plan tabs are each tapped and awaited. The course is
 * then collected until Realm holds a synced record and the server has seen the POST. Finally the
 * study button has to start CourseSummaryLearnActivity with the same classId. The two helpers read
 * the server's received requests and the Realm store.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.activity.CourseTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.Appraisement;
import com.valrito.common.entity.student.ClassesInfo;
import com.valrito.common.entity.student.CollectEntity;
import com.valrito.common.entity.student.CourseOutLineEntity;
import com.valrito.common.entity.student.TeacherEntity;
import com.valrito.common.realmImp.RealmService;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import standin.StandInServer;

/** Course list, course detail (intro with teachers, outline, ratings, plan), collect, enrol. */
@RunWith(RobolectricTestRunner.class)
public class CourseSummaryDisplayActivityTest {

    @Test
    public void showsTheCourseCollectsItAndEnrols() throws Exception {
        final StandInServer server = CourseTests.login();
        // pulling the list up asks for the next page; an empty page ends the list (counted from the
        // pages fetched, so the list starts with no page kept from before)
        Realm realm = RealmService.configRealm();
        // Realm writes, including clear() on query results, have to run inside a transaction.
        realm.beginTransaction();
        realm.where(ClassesInfo.class).findAll().clear();
        realm.commitTransaction();
        ActivityController<CourseActivity> list = Robolectric.buildActivity(CourseActivity.class).setup();
        PullToRefreshListView pull = (PullToRefreshListView) list.get().findViewById(R.id.course_list);
        final ListView rows = pull.getRefreshableView();
        // Four rows: the school's two classes with a pull row on each side.
        await(() -> rows.getAdapter().getCount() == 4);
        pullUp(pull);
        // Row 3 is the footer; its second child carries the total once the next page came back
        // empty.
        final ViewGroup footer = (ViewGroup) rows.getAdapter().getView(3, null, rows);
        await(() -> ((TextView) footer.getChildAt(1)).getText().toString().equals("共2门课程"));
        // A GET for page 2 of school 101's classes shows that the pull-up reached the server.
        assertTrue(received(server, "GET", "/gxb-app/classes/101/info/2"));
        list.pause().stop().destroy();

        Intent open = CourseTests.openClass(0);
        assertEquals(11, open.getIntExtra("classId", 0));

        ActivityController<CourseSummaryDisplayActivity> c = Robolectric.buildActivity(CourseSummaryDisplayActivity.class, open).setup();
        final CourseSummaryDisplayActivity detail = c.get();
        assertEquals("数据结构", ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("16周", ((TextView) detail.findViewById(R.id.tv_coure_circle)).getText().toString());
        ListView teachers = (ListView) detail.findViewById(R.id.teacher_listview);
        assertEquals("周老师", ((TeacherEntity) teachers.getAdapter().getItem(0)).getName());

        detail.findViewById(R.id.tv_course_outline).performClick();
        // The outline loads after the tab tap; groups returns -1 until the view and its adapter
        // exist, so the wait never touches a null.
        await(() -> groups(detail) == 2);
        ExpandableListView outline = (ExpandableListView) detail.findViewById(R.id.expandableCourseInfo);
        assertEquals("第二章 树", ((CourseOutLineEntity) outline.getExpandableListAdapter().getGroup(1)).getTitle());

        detail.findViewById(R.id.tv_look_remark).performClick();
        // The ratings list exists only once its tab has been built, hence the null check before
        // the count.
        await(() -> detail.findViewById(R.id.remark_list) != null && ((ListView) detail.findViewById(R.id.remark_list)).getCount() == 2);
        ListView remarks = (ListView) detail.findViewById(R.id.remark_list);
        assertEquals("讲得很清楚。", ((Appraisement) remarks.getAdapter().getItem(0)).getContent());

        detail.findViewById(R.id.tv_course_recommend).performClick();
        await(() -> detail.findViewById(R.id.teachArrangement) != null);
        // trim() makes the comparison ignore whitespace around the plan text.
        assertEquals("第1-8周：线性表\n\n第9-16周：树", ((TextView) detail.findViewById(R.id.teachArrangement)).getText().toString().trim());

        detail.findViewById(R.id.favor).performClick();
        // Waits until class 11's record for this user is synced and marked collected, then checks
        // that the POST itself was received.
        await(() -> collected(11));
        assertTrue(received(server, "POST", "/gxb-app/collections/11"));

        detail.findViewById(R.id.study_layout).performClick();
        // Peeks first so the Intent is still there for getNextStartedActivity below.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent learn = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseSummaryLearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(11, learn.getIntExtra("classId", 0));
        c.pause().stop().destroy();
    }

    /**
     * Fakes an upward drag from 10 px above the bottom edge: ten moves of 30 px, 10 ms apart,
     * ending 300 px higher. For example, on an 800 px view it goes from y 790 to 490.
     */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static int groups(CourseSummaryDisplayActivity detail) {
        ExpandableListView outline = (ExpandableListView) detail.findViewById(R.id.expandableCourseInfo);
        return outline == null || outline.getExpandableListAdapter() == null ? -1 : outline.getExpandableListAdapter().getGroupCount();
    }

    /**
     * Takes the first CollectEntity for the class and the current user. Returns true only if it
     * exists, its status is STATUS_SYNCED and isData holds.
     */
    static boolean collected(int classId) {
        CollectEntity e = RealmService.configRealm().where(CollectEntity.class).equalTo("classId", classId)
                .equalTo("userId", UserModel.getUserModel().getUserId()).findFirst();
        return e != null && "STATUS_SYNCED".equals(e.getStatus()) && e.isData();
    }

    /**
     * Scans every recorded request; method and path are both compared with equals, so only an
     * exact match counts.
     */
    static boolean received(StandInServer server, String method, String path) {
        for (StandInServer.Request r : server.received()) {
            if (r.method.equals(method) && r.path.equals(path)) return true;
        }
        return false;
    }
}
