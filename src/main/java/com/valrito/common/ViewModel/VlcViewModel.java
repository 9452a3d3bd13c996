/*
 * Connects a VLC player view's events to a play-record model and a subtitle model. Pause events
 * add track entries; end and endReached upload the play log with isEnd true, so a failed upload is
 * saved locally. seekMove uploads with isEnd false whenever the position is a multiple of 60.
 * endReached also sends a "flash" broadcast carrying the course and video ids. Subtitle loads and
 * lookups go straight to the subtitle model.
 */
package com.valrito.common.ViewModel;

import android.content.Context;
import android.content.Intent;

import com.valrito.common.Model.PlayRecordModel;
import com.valrito.common.Model.SubtitleModel;
import com.valrito.common.util.LogUtil;
import com.lidroid.xutils.DbUtils;

import org.videolan.vlc.VlcPlayerView;

public class VlcViewModel {

    private static final String START = "start";
    private static final String VIEW = "view";
    PlayRecordModel playRecordModel;
    /**
     * Creating this model empties the static subtitle map shared by all SubtitleModel instances.
     */
    SubtitleModel subtitleModel = new SubtitleModel();
    private Context context;


    /**
     * The listener field is set by its initializer before this body runs, so it is non-null when
     * it is passed to the view.
     */
    public VlcViewModel(VlcPlayerView vlcPlayerView, DbUtils dbUtils, Context context) {
        playRecordModel = new PlayRecordModel(dbUtils);
        this.context = context;
        vlcPlayerView.setPlayerListener(listener);
    }

    /**
     * Every callback reads playRecordModel and subtitleModel when it fires, not when the listener
     * is built.
     */
    VlcPlayerView.PlayerListener listener = new VlcPlayerView.PlayerListener() {
        @Override
        public void startBefore(int vtime, int lms_courseId, final int lastVideoId, int totalLength, Context context) {
            LogUtil.e("startBefore");
        }

        @Override
        public void startAfter(String beforePlayState, int currentVideoId) {
        }

        @Override
        public void pause(String currentState, int currentTime) {
            //暂停播放记录
            playRecordModel.addPlayTrack(currentState, currentTime);
            LogUtil.e("pause");

        }

        @Override
        public void resume(String currentState, int currentTime) {
            LogUtil.e("resume");

        }

        @Override
        public void end(int vtime, int lms_courseId, int lastVideoId, int totalLength, Context context) {
            LogUtil.e("end");

            // If end and then endReached both report vtime 125, the second upload is skipped by
            // the same-time check in uploadForListening.
            playRecordModel.uploadForListening(vtime, lastVideoId, totalLength, true);
        }

        @Override
        public void endReached(int vtime, int lms_courseId, final int lastVideoId, int totalLength, Context context) {
            LogUtil.e("endReached");

            playRecordModel.uploadForListening(vtime, lastVideoId, totalLength, true);
            //向上个页面发送广播，仅仅为了刷新界面
            if (VlcViewModel.this.context != null) {
                Intent intent = new Intent();
                intent.putExtra("lms_courseId", lms_courseId);
                intent.putExtra("lastVideoId", lastVideoId);
                intent.setAction("flash");
                VlcViewModel.this.context.sendBroadcast(intent);
            }

        }

        @Override
        public void seekBarChangeStart(String currentState, int currentTime) {

        }

        @Override
        public void seekBarChangestop(String currentState, int currentTime) {

        }

        @Override
        public void doSeekTouch(String currentState, int currentTime, String afterState, int position) {

        }

        @Override
        public void loadSubtitle(int lms_courseid, int currentVideoId) {
            subtitleModel.loadSubTitle(lms_courseid, currentVideoId);
        }

        @Override
        public void loadSubtitle(String urlCh) {
            subtitleModel.loadSubTitle(urlCh);
        }

        @Override
        public String getSubtitle(long currentTime) {
            // Returns "" when no subtitle window contains the time.
            return subtitleModel.addSubtitles(currentTime);
        }

        @Override
        public void seekMove(int lastVideoId, int totalLength, int moveTo) {
            // 每播放60秒上传一次播放记录
            if(moveTo%60 == 0){
                playRecordModel.uploadForListening(moveTo, lastVideoId, totalLength, false);
            }
        }
    };

    /**
     * Gives access to the same play-record model that the listener writes to.
     */
    public PlayRecordModel getPlayRecordModel() {
        return playRecordModel;
    }
}
