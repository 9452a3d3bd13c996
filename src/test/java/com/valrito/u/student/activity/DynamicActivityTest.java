package com.valrito.u.student.activity;

import static com.valrito.u.student.activity.CourseTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valrito.common.entity.student.ClassEntity;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Dynamic's learning and collected lists follow what the student enrols in and collects. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    @Test
    public void listsLearningAndCollectedClasses() throws Exception {
        // Class 12 is enrolled on the server, not through this screen, so it can only appear once
        // Dynamic loads from the server.
        CourseTests.login();
        // enrolled from another device
        Student.call("classes/enroll/12", null);

        ActivityController<DynamicActivity> c = Robolectric.buildActivity(DynamicActivity.class).setup();
        final DynamicActivity dynamic = c.get();
        // The list fills asynchronously. row() returns -1 until class 12 arrives.
        await(() -> row(dynamic, 12) >= 0);
        ListView list = (ListView) dynamic.findViewById(R.id.dynamic_list);
        int row = row(dynamic, 12);
        assertEquals("大学英语", ((ClassEntity) list.getAdapter().getItem(row)).getName());

        // collect it on its detail screen, then it is on the collected tab
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(dynamic).getNextStartedActivity();
        assertEquals(12, open.getIntExtra("classId", 0));
        // Dynamic is paused and stopped while the detail screen is in front, as on a device.
        c.pause().stop();
        ActivityController<CourseSummaryDisplayActivity> detail = Robolectric.buildActivity(CourseSummaryDisplayActivity.class, open).setup();
        detail.get().findViewById(R.id.favor).performClick();
        await(() -> CourseSummaryDisplayActivityTest.collected(12));
        detail.pause().stop();
        // Coming back runs onRestart, onStart and onResume.
        c.restart().start().resume();
        dynamic.findViewById(R.id.tv_collect_dynamic).performClick();
        await(() -> row(dynamic, 12) >= 0);

        // uncollected, it leaves the collected tab when the student comes back to it
        c.pause().stop();
        detail.restart().start().resume();
        detail.get().findViewById(R.id.favor).performClick();
        await(() -> !CourseSummaryDisplayActivityTest.collected(12));
        detail.pause().stop();
        c.restart().start().resume();
        // An unloaded list also gives -1, so the wait needs loaded() as well. Otherwise it would
        // pass before the reload.
        await(() -> loaded(dynamic) && row(dynamic, 12) < 0);
        detail.destroy();
        c.pause().stop().destroy();
    }

    /** The row of the class on the tab shown, or -1. */
    private static int row(DynamicActivity dynamic, int classId) {
        ListView list = (ListView) dynamic.findViewById(R.id.dynamic_list);
        // A missing dynamic_list gives -1 instead of failing.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (((ClassEntity) list.getAdapter().getItem(i)).getId() == classId) return i;
        }
        return -1;
    }

    /** The tab shown has its list from the server (rows, or the empty note). */
    private static boolean loaded(DynamicActivity dynamic) {
        // Either rows, or the empty note showing, count as loaded. An empty collected tab shows
        // the note.
        return (((ListView) dynamic.findViewById(R.id.dynamic_list)).getAdapter().getCount() > 0
                || dynamic.findViewById(R.id.dynamic_empty).getVisibility() == View.VISIBLE);
    }
}
