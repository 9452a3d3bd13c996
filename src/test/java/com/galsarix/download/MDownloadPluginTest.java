/*
 * Drives the download plugin through HybridShell as the page would, against StandInServer and
 * registered storage stats. The main test starts three chapters, pauses one while it waits its
 * turn and then resumes it. It then checks each query action's JSON answer and the download table,
 * and finally deletes by chapter and by class. The second test checks that mobile data without the
 * page's permission adds no rows. Helpers build chapter JSON, match the progress pushed to the
 * page by regex, count database rows and pair each exec with its callback result.
 */
package com.galsarix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;

import com.galsarix.download.db.DBCommon;
import com.galsarix.download.model.DownloadQueue;
import com.valrito.u.student.Constants;
import com.valrito.u.student.HybridShell;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import standin.FilesApi;
import standin.StandInServer;

/** The page's download actions through MainActivity's plugin manager. */
@RunWith(RobolectricTestRunner.class)
public class MDownloadPluginTest {

    /**
     * The Robolectric application whose content resolver rows() queries.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Registers 100000 total, 50000 free and 50000 available blocks for external storage. So
        // getAvailableMemorySize later reports 50000 × ShadowStatFs.BLOCK_SIZE bytes, formatted.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void tearDown() {
        // GXBManager is destroyed after every test, whether the test passed or failed, because
        // JUnit runs @After either way.
        GXBManager.destroy();
    }

    /**
     * Builds one chapter's start argument for user 7 with token tok. Names come from the ids:
     * classId 101 gives className "Class 101" and chapterId 1001 gives "Chapter 1001". The ids go
     * in as strings, while the plugin's answers show chapterId as a number.
     */
    private static String chapter(String classId, String unitId, String chapterId, int index) {
        return "{\"uid\":\"7\",\"token\":\"tok\",\"classId\":\"" + classId + "\",\"className\":\"Class " + classId
                + "\",\"unitId\":\"" + unitId + "\",\"unitName\":\"Unit " + unitId + "\",\"unitIndex\":1,\"itemId\":\"9\","
                + "\"itemName\":\"Item\",\"chapterId\":\"" + chapterId + "\",\"chapterName\":\"Chapter " + chapterId
                + "\",\"chapterIndex\":" + index + ",\"type\":\"video\"}";
    }

    /** The page was told the chapter is finished. */
    private static Callable<Boolean> finished(final HybridShell shell, final int chapterId) {
        return () -> pushed(shell, chapterId, "1.0", 4);
    }

    /** window.changeProgress was sent with the chapter at this progress and state. */
    private static boolean pushed(HybridShell shell, int chapterId, String progress, int state) {
        // Finds a window.changeProgress call whose array holds this chapterId followed, within the
        // same object, by the given progress and state. For example, finished() asks for
        // "downloadProgress":1.0,"state":4. The progress is inserted into the regex as text, so
        // its dot matches any character.
        return Pattern.compile("window\\.changeProgress\\(\\[[^)]*\"chapterId\":" + chapterId + ",[^}]*\"downloadProgress\":"
                + progress + ",\"state\":" + state).matcher(shell.javascript.toString()).find();
    }

    private int rows(String selection, String... args) {
        // Counts rows of the download-info table for a selection and its arguments; a null
        // selection counts all rows. The cursor is closed in finally even if getCount throws.
        Cursor c = app.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static String call(HybridShell shell, String action, String args) {
        // The id returned by exec is matched against shell.results. Null means no answer has
        // arrived yet for that call.
        String id = shell.exec("MDownloadPlugin", action, args);
        for (HybridShell.Result r : shell.results) {
            if (r.callbackId.equals(id)) return r.message;
        }
        return null;
    }

    @Test
    public void downloadsPausesResumesAnswersAndDeletes() throws Exception {
        NativeApp.network(ConnectivityManager.TYPE_WIFI);
        final HybridShell shell = new HybridShell();
        // The page showing is the downloads page, which wants the progress pushed.
        String stored = shell.exec("AppPreferences", "store", "[{\"suiteName\":\"gxb-hybrid\",\"key\":\"page\",\"value\":\"\\\"downloading\\\"\",\"type\":\"string\"}]");
        shell.await(() -> shell.results.size() == 1);
        // The store call answers with its callback id followed by two OK statuses, in Result's
        // string form.
        assertEquals(stored + " OK OK", shell.results.get(0).toString());
        File cells = new File(Constants.DOWNLOAD_PATH + "Cells and tissues.mp4");
        File organs = new File(Constants.DOWNLOAD_PATH + "Organs.mp4");
        File forces = new File(Constants.DOWNLOAD_PATH + "Forces.mp4");

        // Two download at once (MAXCOREPOOLSIZE); the third waits, and is paused before its turn.
        String start = shell.exec("MDownloadPlugin", "start", "[" + chapter("101", "11", "1001", 1) + "," + chapter("101", "11", "1002", 2)
                + "," + chapter("102", "21", "2001", 1) + "]");
        // One queued task means two of the three are running, so chapter 2001 is still waiting
        // when it is paused.
        shell.await(() -> DownloadQueue.getInstance().getWaitingTaskCount() == 1);
        shell.await(() -> shell.results.size() == 2);
        assertEquals(start + " OK", shell.results.get(1).callbackId + " " + shell.results.get(1).status);
        // start answers with the three chapters in the order they were sent.
        assertTrue(shell.results.get(1).message, shell.results.get(1).message.matches("\\[\\{.*\"chapterId\":1001,.*\\},\\{.*1002.*\\},\\{.*2001.*\\}\\]"));
        assertEquals("[1]", call(shell, "pause", "[{\"chapterId\":\"2001\"}]"));
        shell.await(finished(shell, 1001));
        shell.await(finished(shell, 1002));
        // Each finished file has FilesApi.SIZE bytes, which later answers show to be 262144.
        assertEquals(FilesApi.SIZE, cells.length());
        assertEquals(FilesApi.SIZE, organs.length());
        // Three seconds of main-looper time pass with 2001 paused. Its file must not appear, and
        // the page must have been told progress 0.0 with state 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(forces.exists());
        assertTrue(pushed(shell, 2001, "0.0", 2));
        // Only the paused task counts as unfinished, and getAllTaskStatus lists it with progress
        // 0.0 and state 2.
        assertEquals("[1]", call(shell, "getAllTaskNum", "[]"));
        assertTrue(call(shell, "getAllTaskStatus", "[]").contains("\"chapterId\":2001,\"chapterName\":\"Chapter 2001\",\"chapterIndex\":1,\"downloadProgress\":0.0,\"state\":2"));

        shell.exec("MDownloadPlugin", "resume", "[{\"chapterId\":\"2001\"}]");
        shell.await(finished(shell, 2001));
        assertEquals(FilesApi.SIZE, forces.length());
        // The server's log shows the GET for class 102, chapter 2001, carrying the token tok given
        // in chapter().
        assertTrue(server.received().toString().contains("GET app.example/hybird-web/class/102/chapter/2001?refresh=no&access_token=tok"));
        // All three chapters now have rows in state 4 with a downloadSize of FilesApi.SIZE.
        assertEquals(3, rows("state = 4 AND downloadSize = ?", "" + FilesApi.SIZE));

        assertTrue(call(shell, "getStatusByClassIdAndUnitId", "[{\"classId\":\"101\",\"unitId\":\"11\"}]").matches(
                "\\[\\{.*\"chapterId\":1001,.*\"state\":4,.*Cells and tissues.mp4\",\"videoSize\":262144.*\\},\\{.*\"chapterId\":1002,.*\\}\\]"));
        assertTrue(call(shell, "getTaskNumByClassId", "[{\"classId\":\"101\"}]").contains("\"unitModel\":[{\"unitId\":11,\"allTasksNum\":2,\"finishTasksNum\":2"));
        // With nothing paused or running, the unfinished count drops to 0, and getAllTaskStatus
        // below answers [].
        assertEquals("[0]", call(shell, "getAllTaskNum", "[]"));
        String classes = call(shell, "getAllClassesAndFinishedTask", "[]");
        assertTrue(classes, classes.contains("{\"classId\":\"101\",\"finishedTasksNum\":2") && classes.contains("{\"classId\":\"102\",\"finishedTasksNum\":1"));
        assertTrue(call(shell, "getTaskDetailByClassId", "[{\"classId\":\"101\",\"uid\":\"7\"}]").matches(
                "\\[\\{\"unitId\":11,\"allTasksNum\":2,.*\"unitName\":\"Unit 11\",\"unitIndex\":1,\"videoModels\":\\[\\{.*1001.*\\},\\{.*1002.*\\}\\]\\}\\]"));
        assertEquals("[]", call(shell, "getAllTaskStatus", "[]"));
        // Three finished files of 262144 bytes: 3 × 262144 = 786432.
        assertEquals("786432", call(shell, "getAllFinishedFileSize", "[]"));
        String free = Formatter.formatFileSize(app, 50000L * ShadowStatFs.BLOCK_SIZE);
        assertEquals(free, call(shell, "getAvailableMemorySize", "[]"));
        // Combines the earlier answers: no unfinished tasks, zero total and current size, 786432
        // finished bytes and the same formatted free space.
        assertTrue(call(shell, "getDownloadFileSize", "[]").startsWith("{\"allTaskNum\":0,\"totalFileSize\":0,\"curFileSize\":0,\"finishedFileSize\":786432,\"availableSize\":\"" + free));

        // Each delete answers [1]. Chapter 1001 and class 102 lose their files and rows.
        assertEquals("[1]", call(shell, "deleteByChapterId", "[{\"chapterId\":\"1001\"}]"));
        assertEquals("[1]", call(shell, "deleteByClassId", "[{\"classId\":\"102\"}]"));
        assertFalse(cells.exists());
        assertFalse(forces.exists());
        assertTrue(organs.exists());
        // Only chapter 1002's row is left, and its Organs.mp4 file stays on disk.
        assertEquals(1, rows(null));
        assertEquals(1, rows("chapterId = 1002"));
    }

    @Test
    public void mobileDataWithoutThePagesPermissionStartsNothing() {
        NativeApp.network(ConnectivityManager.TYPE_MOBILE);
        HybridShell shell = new HybridShell();
        int rowsBefore = rows(null);

        shell.exec("MDownloadPlugin", "start", "[" + chapter("101", "11", "1002", 2) + "]");

        // The refusal comes as a toast. Comparing the row count before and after shows that start
        // wrote nothing.
        assertEquals(app.getString(R.string.download_noAllow_mobileNet), ShadowToast.getTextOfLatestToast());
        assertEquals(rowsBefore, rows(null));
    }
}
