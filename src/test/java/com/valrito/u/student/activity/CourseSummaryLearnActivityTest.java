/*
 * Logs in, opens the first class and builds the learn screen from the detail Intent's extras.
 * After the outline and rating count load, it taps the quiz chapter twice. It then plays the first
 * chapter on mobile data, which is refused until allowed, and moves the main looper's clock on.
 * Along the way the seek bar advances, subtitles show, the chapter's log is sent at its end, and
 * the next chapter starts. While the server refuses, that chapter's final log is kept in the local
 * Logs table and sent once CourseActivity starts again.
 */
package com.valrito.u.student.activity;

import static com.valrito.u.student.activity.CourseTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.valrito.common.R;
import com.valrito.common.entity.Logs;
import com.valrito.common.storage.LocalStorage;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.Util.MdbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import java.time.Duration;

import standin.StandInServer;

/** Learning a class: the outline, a chapter played to its end with subtitles, its play logs (kept while the server refuses). */
@RunWith(RobolectricTestRunner.class)
public class CourseSummaryLearnActivityTest {

    @Test
    public void playsChaptersAndSendsTheirLogs() throws Exception {
        final StandInServer server = CourseTests.login();
        Intent open = CourseTests.openClass(0);
        // A fresh Intent for the learn screen carries the detail Intent's extras, so it gets the
        // classId the list passed on.
        ActivityController<CourseSummaryLearnActivity> c = Robolectric.buildActivity(CourseSummaryLearnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSummaryLearnActivity.class).putExtras(open)).setup();
        CourseSummaryLearnActivity learn = c.get();
        final ExpandableListView outline = (ExpandableListView) learn.findViewById(com.valrito.u.student.R.id.expandableCourseInfo);
        await(() -> outline.getExpandableListAdapter().getGroupCount() == 2);
        await(() -> ((TextView) learn.findViewById(com.valrito.u.student.R.id.tv_appraise_count)).getText().toString().equals("评价（2）"));

        // a second tap on the Quiz chapter hands on each quiz once
        clickChapter(outline, 0, 1);
        clickChapter(outline, 0, 1);
        // Takes the latest started activity; its list extra must hold one entry even after two
        // taps.
        assertEquals(1, ((java.util.List<?>) shadowOf(learn).getNextStartedActivity().getSerializableExtra("list")).size());

        // on mobile data the chapter plays only once the settings allow it
        NativeApp.network(ConnectivityManager.TYPE_MOBILE);
        clickChapter(outline, 0, 0);
        assertEquals("未允许使用移动网络播放，可在设置中开启", ShadowToast.getTextOfLatestToast());
        // A refused start leaves the player stopped; allowing mobile data in LocalStorage lets the
        // same tap play.
        assertFalse(LibVLC.getInstance().isPlaying());
        LocalStorage.storageIsAllowed3G(true);
        clickChapter(outline, 0, 0);
        assertTrue(LibVLC.getInstance().isPlaying());

        // idleFor advances the main looper's clock by 5 s and runs everything due, so the seek bar
        // must by then read more than 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SeekBar seekBar = (SeekBar) learn.findViewById(R.id.player_overlay_seekbar);
        assertTrue("time moves on: " + seekBar.getProgress(), seekBar.getProgress() > 4000);
        await(() -> ((TextView) learn.findViewById(R.id.subtitles_text)).getText().toString().equals("1111.srt three"));

        // at its end the log is sent, then the next chapter plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        await(() -> logs(server, 1111) >= 2);
        assertTrue(LibVLC.getInstance().isPlaying());

        // the next chapter's final log, refused, is kept and sent when the course list starts again
        server.setRefusing(true);
        // Moves the clock on while the server refuses, so chapter 1121's final log fails to send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        final DbUtils db = MdbUtils.getInstance(RuntimeEnvironment.getApplication());
        // findAll runs only after the table exists, since the table may not be there before the
        // first log is kept.
        await(() -> db.tableIsExist(Logs.class) && db.findAll(Logs.class).size() == 1);
        assertEquals("1121", db.findAll(Logs.class).get(0).getChaperId());
        server.setRefusing(false);
        c.pause().stop().destroy();
        // Counted before the restart so the wait can tell a new send from earlier ones.
        int before = logs(server, 1121);
        ActivityController<CourseActivity> list = Robolectric.buildActivity(CourseActivity.class).setup();
        // Both must hold: the server received a new log for 1121, and the local table is empty
        // again.
        await(() -> logs(server, 1121) > before && db.findAll(Logs.class).isEmpty());
        list.pause().stop().destroy();
    }

    /**
     * Expands the group so the child has a flat position, converts the group and child into that
     * index, and clicks a fresh child view there. It then runs 200 ms of main-thread work the tap
     * posted.
     */
    private static void clickChapter(ExpandableListView outline, int group, int child) {
        outline.expandGroup(group);
        int flat = outline.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        outline.performItemClick(outline.getExpandableListAdapter().getChildView(group, child, false, null, outline), flat, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Play logs of the chapter the server received. */
    private static int logs(StandInServer server, int chapter) {
        // Counts requests of any method to the chapter's log path; for example, chapter 1111
        // matches /gxb-app/log/video/1111/api.
        int n = 0;
        for (StandInServer.Request r : server.received()) {
            if (r.path.equals("/gxb-app/log/video/" + chapter + "/api")) n++;
        }
        return n;
    }
}
