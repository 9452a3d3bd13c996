package org.videolan.vlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.valrito.common.R;
import com.valrito.common.ViewModel.VlcViewModel;
import com.valrito.common.entity.student.VideoItems;
import com.valrito.common.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VlcPlayerViewTest {

    @Test
    public void playsTheVideoWithSubtitlesToItsEnd() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        VlcPlayerView player = new VlcPlayerView(activity);
        View view = player.makeControllerView(Constants.FROM_GUIDECOURSE);
        activity.setContentView(view);
        new VlcViewModel(player, DbUtils.create(activity), activity);
        VideoItems video = new VideoItems();
        video.setId(1111);
        video.setTitle("顺序表");
        video.setUrl("http://files.example/video/1111.mp4");
        video.setSrt("http://files.example/video/1111.srt");
        ArrayList<VideoItems> list = new ArrayList<>();
        list.add(video);
        player.preparePlayData(list, 0, "", 0, 11, "guidecourse", false);
        player.playVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // the subtitle file comes from the file host in the background
        TextView subtitles = (TextView) view.findViewById(R.id.subtitles_text);
        for (int i = 0; i < 100 && subtitles.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("1111.srt one", subtitles.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.player_overlay_seekbar);
        assertTrue("time moves on: " + seekBar.getProgress(), seekBar.getProgress() > 5000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent end = null;
        for (Intent i : sent) {
            if ("flash".equals(i.getAction())) end = i;
        }
        assertEquals(1111, end.getIntExtra("lastVideoId", 0));
        assertEquals(11, end.getIntExtra("lms_courseId", 0));
        player.onPause();
        player.onDestroy();
    }
}
