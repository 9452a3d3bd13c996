/*
 * Checks that a chapter chosen from the learning screen's download popup is saved to disk and then
 * listed in the download manager. The test logs in and opens the learning screen for the first
 * class. It waits for the course outline, opens the popup from the bottom bar, selects one chapter
 * and starts the download. It then waits for the video file to reach its full size, follows the
 * popup's link to the manager and reads that screen's first row. The controller `c` is kept so the
 * learning screen can be paused, stopped and destroyed at the end.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.activity.CourseTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.common.util.FileUtils;
import com.valrito.u.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.FilesApi;

/** A chapter chosen in the learning screen's download list is downloaded and listed in the download centre. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadMangerActivityTest {

    @Test
    public void downloadsAChapterAndListsIt() throws Exception {
        CourseTests.login();
        Intent open = CourseTests.openClass(0);
        ActivityController<CourseSummaryLearnActivity> c = Robolectric.buildActivity(CourseSummaryLearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSummaryLearnActivity.class).putExtras(open)).setup();
        final CourseSummaryLearnActivity learn = c.get();
        final ExpandableListView outline = (ExpandableListView) learn.findViewById(R.id.expandableCourseInfo);
        // The outline fills in after an asynchronous load, so the test waits for both groups
        // before using the download bar.
        await(() -> outline.getExpandableListAdapter().getGroupCount() == 2);

        learn.findViewById(R.id.rel_load_bottom).performClick();
        // The bottom bar opens a popup window, not an activity. Its content view, which holds the
        // chapter list and the buttons, is taken as the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ExpandableListView chapters = (ExpandableListView) pop.findViewById(R.id.load_expandableCourseInfo);
        // Building the row for group 0, child 0 and clicking it selects one chapter. The button
        // label counts the selected chapters, so a single click gives 下载(1).
        chapters.getExpandableListAdapter().getChildView(0, 0, false, null, chapters).performClick();
        TextView download = (TextView) pop.findViewById(R.id.open_down_load);
        assertEquals("下载(1)", download.getText().toString());
        download.performClick();

        // The path comes from the user id, the ids "11", "11" and "1111", and the chapter title
        // plus ".mp4". Waiting until the file length equals FilesApi.SIZE means the whole body has
        // been written, not just a partial file.
        final File file = new File(FileUtils.getVideoFilePath(UserModel.getUserModel().getUserId(), "11", "11", "1111") + "顺序表.mp4");
        await(() -> file.length() == FilesApi.SIZE);

        pop.findViewById(R.id.rel_go_download_manage).performClick();
        Intent manager = shadowOf(learn).getNextStartedActivity();
        assertEquals(DownLoadMangerActivity.class.getName(), manager.getComponent().getClassName());
        // Robolectric only records the started intent, so the manager is built from that intent by
        // hand.
        final DownLoadMangerActivity list = Robolectric.buildActivity(DownLoadMangerActivity.class, manager).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.download_list);
        // The adapter builds row 0 directly, so the test needs no layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("顺序表", ((TextView) row.findViewById(R.id.download_file_name)).getText().toString());
        assertEquals("数据结构", ((TextView) row.findViewById(R.id.download_class_name)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.download_state)).getText().toString());
        c.pause().stop().destroy();
    }
}
