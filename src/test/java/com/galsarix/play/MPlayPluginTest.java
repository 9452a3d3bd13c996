/*
 * Exercises the play plugin and VideoPlayActivity through HybridShell under Robolectric, with
 * StandInServer answering network calls and PlayApi recording what the player sent. play() does
 * the setup that every player test starts from: Wi-Fi, the page's play call for chapter 1003,
 * building the started activity, waiting for duration and subtitles, and pressing play. Time
 * passes only as the main looper is idled, so playFor controls when subtitles, the quiz and the
 * minute log come due. closePlayer takes the activity through pause, stop and destroy after each
 * test. The last test covers playWeClass and playWithUrl.
 */
package com.galsarix.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsarix.play.model.PlaySectionModel;
import com.valrito.u.student.Constants;
import com.valrito.u.student.HybridShell;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.R;

import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlayApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MPlayPluginTest {

    /** The page's chapter tree: one unit, one section, chapters 1002 and 1003 of class 101. */
    private static final String TREE = "[{\"title\":\"Unit 1\",\"canOpen\":true,\"itemList\":[{\"title\":\"Blood and organs\","
            + "\"itemId\":\"11\",\"chapterList\":[{\"title\":\"Organs\",\"chapterId\":\"1002\",\"learnStatus\":\"2\"},"
            + "{\"title\":\"Blood\",\"chapterId\":\"1003\",\"learnStatus\":\"1\"}]}]}]";

    /**
     * Set by play() or by the last test; waits and result checks use whichever shell the current
     * test made.
     */
    private HybridShell shell;
    /**
     * The intent the shell started, kept so the player's result can be returned to the shell for
     * that same request.
     */
    private Intent started;
    /**
     * Non-null only once play() has built the player, which tells closePlayer whether there is
     * anything to close.
     */
    private ActivityController<VideoPlayActivity> player;

    /** Starts the shell on Wi-Fi and plays chapter 1003 as the page does; returns the started player. */
    private ActivityController<VideoPlayActivity> play() throws Exception {
        StandInServer.start();
        NativeApp.network(ConnectivityManager.TYPE_WIFI);
        shell = new HybridShell();
        // The ten string arguments are passed positionally as the page sends them, among them
        // class 101, chapter 1003, token tok and the chapter tree.
        shell.exec("MPlayPlugin", "play", new JSONArray(Arrays.asList("101", "1003", "9", "t1", "tok", TREE, "0",
                "Chapter 3", "7", "1")).toString());
        // The first callback result confirms the plugin took the call before any activity is
        // built.
        assertEquals("js call init ok", shell.results.get(0).message);
        started = shell.nextStarted().intent;
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the player is live before the waits below.
        player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        final TextView total = (TextView) player.get().findViewById(io.vov.vitamio.R.id.mediacontroller_time_total);
        final File srt = new File(Constants.VIDEO_SRT_PATH + "Blood.srt");
        // 256 KiB of video at the stand-in's 4 KiB a second, and the subtitles saved under the chapter's title.
        shell.await(() -> "01:04".equals(total.getText().toString()) && srt.exists());
        assertEquals("Blood", ((TextView) player.get().findViewById(R.id.section_name)).getText().toString());
        // Playback starts only on this press, so every test begins from a playing player.
        player.get().findViewById(io.vov.vitamio.R.id.mediacontroller_play_pause).performClick();
        assertTrue(player.get().isPlaying());
        return player;
    }

    /** Leaves the player as the system does, so its lock session ends. */
    @After
    public void closePlayer() {
        if (player != null) player.pause().stop().destroy();
    }

    private static void playFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Clicks the answer row at this position, then idles the looper so the work the click posts
     * runs before the next step.
     */
    private static void tap(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.answer_list);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playShowsSubtitlesStopsForTheQuizAndTellsThePageOnReturn() throws Exception {
        play();
        VideoPlayActivity video = player.get();
        playFor(3);
        // Three seconds in, the subtitle view with id 2 shows the text "1003.srt two".
        assertEquals("1003.srt two", ((TextView) video.findViewById(2)).getText().toString());

        // Two more seconds, five in all, bring the quiz, started for a result.
        playFor(2);
        IntentForResult quiz = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(ExaminationActivity.class.getName(), quiz.intent.getComponent().getClassName());
        // Pausing the controller, as the system would when the quiz covers the player, stops
        // playback.
        player.pause();
        assertFalse(video.isPlaying());

        Activity exam = Robolectric.buildActivity(ExaminationActivity.class, quiz.intent).setup().get();
        // The first option is chosen on both questions, with a leftward fling from x 400 to x 100
        // at -1000 px/s between them. The result page then counts one right and one wrong.
        tap(exam, 0);
        ((ExaminationActivity) exam).onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
        tap(exam, 0);
        exam.findViewById(R.id.examination_commit).performClick();
        Intent resultIntent = shadowOf(exam).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(ExaminationResultActivity.class, resultIntent).setup().get();
        assertEquals("Right: 1", ((TextView) result.findViewById(R.id.result_right_lable)).getText().toString());
        assertEquals("Wrong: 1", ((TextView) result.findViewById(R.id.result_wrong_lable)).getText().toString());

        // Once resumed, the player's back button finishes it. Its result intent, handed to the
        // shell, makes the page run window.changeStatus().
        player.resume();
        video.findViewById(R.id.back).performClick();
        assertTrue(video.isFinishing());
        shell.returnResult(started, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        assertTrue(shell.javascript.contains("window.changeStatus()"));
    }

    @Test
    public void theBackKeyInPortraitSendsTheLearningTime() throws Exception {
        VideoPlayActivity video = play().get();
        // Reports for chapter 1003 are counted first, so the wait below looks for a new one rather
        // than any existing one.
        int before = PlayApi.learnTimes.containsKey("1003") ? PlayApi.learnTimes.get("1003").size() : 0;
        playFor(3);
        // Back is delivered as a key-up straight to the activity; it finishes, and a learning-time
        // report for 1003 follows.
        video.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
        shell.await(() -> PlayApi.learnTimes.containsKey("1003") && PlayApi.learnTimes.get("1003").size() > before);
    }

    @Test
    public void theMinuteLogIsKeptWhenTheServerFailsAndSentAgain() throws Exception {
        VideoPlayActivity video = play().get();
        File kept = new File(Constants.SECTION_LOG_PATH, "Blood");
        // The server refuses requests while 60 seconds play, so the minute log is written to a
        // file named after the chapter title.
        StandInServer server = StandInServer.start();
        server.setRefusing(true);
        playFor(60);
        shell.await(kept::exists);
        server.setRefusing(false);
        // Logs are counted once requests are accepted again, so the wait can require two new ones.
        int before = PlayApi.videoLogs.get("1003") == null ? 0 : PlayApi.videoLogs.get("1003").size();
        // After pausing with the play/pause button, the wait expects the kept file gone and at
        // least two new logs, one of them with the state listening.
        video.findViewById(io.vov.vitamio.R.id.mediacontroller_play_pause).performClick();
        shell.await(() -> !kept.exists() && PlayApi.videoLogs.get("1003").size() >= before + 2);
        assertTrue(PlayApi.videoLogs.get("1003").toString().contains("\"state\":\"listening\""));
    }

    @Test
    public void seekingPastTheFurthestPointWatchedIsHeldThere() throws Exception {
        VideoPlayActivity video = play().get();
        playFor(3);
        SeekBar bar = (SeekBar) video.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Dragging to 500, past the three seconds watched, is refused: a toast explains it and
        // getCurrentDuratoin reads 0 afterwards.
        bar.setProgress(500);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        assertEquals("Watch up to here before skipping ahead", ShadowToast.getTextOfLatestToast());
        assertEquals(0, video.getCurrentDuratoin());
    }

    @Test
    public void askRefusesAnEmptyTitleAndSendsTheQuestion() throws Exception {
        VideoPlayActivity video = play().get();
        video.findViewById(R.id.ask).performClick();
        Activity ask = Robolectric.buildActivity(AskActivity.class, shadowOf(video).getNextStartedActivity()).setup().get();
        ((TextView) ask.findViewById(R.id.content_edit)).setText("Why is blood red?");
        // Committing with only the content filled is refused by toast. With a title added, the
        // activity finishes and the newest PlayApi topic carries that title and chapter 1003.
        ask.findViewById(R.id.ask_commit).performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.title_edit)).setText("Colour");
        ask.findViewById(R.id.ask_commit).performClick();
        shell.await(ask::isFinishing);
        JsonObject topic = PlayApi.topics.get(PlayApi.topics.size() - 1);
        assertEquals("Colour", topic.get("title").getAsString());
        assertEquals("1003", topic.get("chapterId").getAsString());
    }

    @Test
    public void theDevicePlayingIsPausedWithTheConflictDialogWhenASecondDeviceOfTheUserStarts() throws Exception {
        VideoPlayActivity video = play().get();
        // A second client joins the anticheat socket and emits start, as another device of the
        // same user would. The playing player is then paused under a dialog whose message begins
        // with the multi-device warning.
        Socket other = IO.socket("https://anticheat.example/?a=0.5&b=7");
        other.connect();
        other.emit("start", "{\"a\":0.5,\"b\":\"7\"}");
        shell.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        other.disconnect();
        assertFalse(video.isPlaying());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().startsWith("检测到账号在多个设备播放视频"));
    }

    @Test
    public void playWeClassCountsThePlayAndPlayWithUrlStartsTheVideoViewer() throws Exception {
        StandInServer.start();
        // Plays of class 101 are counted first, so the wait needs exactly one more.
        int before = PlayApi.plays.containsKey("101") ? PlayApi.plays.get("101") : 0;
        shell = new HybridShell();
        shell.exec("MPlayPlugin", "playWeClass", "[{\"uid\":\"7\",\"access_token\":\"tok\",\"classId\":\"101\","
                + "\"className\":\"Biology\",\"promotionalVideo\":\"https://files.example/video/intro.mp4\"}]");
        Intent weClass = shell.nextStarted().intent;
        // playWeClass starts the player with a section of type "3" and sends the page no callback
        // result.
        assertEquals("3", ((PlaySectionModel) weClass.getSerializableExtra("section")).getType());
        shell.await(() -> PlayApi.plays.containsKey("101") && PlayApi.plays.get("101") == before + 1);
        assertTrue(shell.results.isEmpty());

        shell = new HybridShell();
        shell.exec("MPlayPlugin", "playWithUrl", "[\"https://files.example/video/1003.mp4\"]");
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        assertEquals("https://files.example/video/1003.mp4", viewer.getDataString());
        assertTrue(shell.results.isEmpty());
    }
}
