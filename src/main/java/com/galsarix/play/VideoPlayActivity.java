/*
 * Plays one course video: a downloaded file, an online stream picked by quality, or a plain media
 * URL, with its own controls, chapter list, end countdown and timed quizzes. The intent's
 * PlaySectionModel is the shared state. initIntent fills it, getVideoDetail completes it from a
 * finished download or the server, and setCourseMedia loads it into the VideoView, with
 * mCurrentSection tracking what is loaded. Player callbacks drive buffering, resume and error
 * recovery, while a one-second handler tick moves the seek bar, subtitles and quiz triggers.
 * Progress is kept in SharedPreferences, play events are batched into stateLogs and posted, and a
 * socket pauses playback on a same-user conflict.
 */
package com.galsarix.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galsarix.download.GXBManager;
import com.galsarix.download.MDownloadPlugin;
import com.galsarix.download.model.DownloadCourseNode;
import com.galsarix.download.model.DownloadQueue;
import com.galsarix.download.model.DownloadTask;
import com.galsarix.network.NetworkDefine;
import com.galsarix.network.NetworkUtils;
import com.galsarix.play.dialog.DialogCustomRecommend;
import com.galsarix.play.model.AnswerOptionModel;
import com.galsarix.play.model.ChapterModel;
import com.galsarix.play.model.ExaminationModel;
import com.galsarix.play.model.IsQuestion;
import com.galsarix.play.model.MCTime;
import com.galsarix.play.model.OperationStateLogModel;
import com.galsarix.play.model.PlaySectionModel;
import com.galsarix.play.model.QuestionModel;
import com.galsarix.play.model.SectionModel;
import com.galsarix.play.model.VideoModel;
import com.galsarix.play.view.AlertDialogBuilder;
import com.galsarix.play.view.ThreeLevelExpandableAdapter;
import com.galsarix.play.view.VideoModeView;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.galsarix.qrcode.MToast;
import com.galsarix.srt.PlayerSubTitleProxy;
import com.galsarix.utils.RecordCollection;
import com.galsarix.utils.SpUtils;
import com.galsarix.utils.ToastUtil;
import com.google.gson.Gson;
import com.valrito.u.student.Constants;
import com.valrito.ContextUtil;
import com.valrito.u.student.R;

import io.socket.emitter.Emitter;
import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.OutlineTextView;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own listener for the player callbacks, for clicks and touches on the
 * controls, and for the quality and speed pop-up selections. Most methods below are therefore
 * entered from the VideoView, the views or VideoModeView, not called one after another.
 */
public class VideoPlayActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, View.OnClickListener, View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, VideoModeView.OnItemSelectListener, MediaPlayer.OnTimedTextListener {

    private static final String TAG = "VideoPlayActivity";
    public static CordovaWebView webView;
    /**
     * duration mirrors mDuration each time setProgress refreshes the time labels. position holds
     * the last playback position read there, in milliseconds.
     */
    long duration;
    long position;
    /**
     * Total media length in milliseconds, read from the player in onPrepared. It is the divisor
     * for every seek-bar conversion, so it is 0 until the media is prepared.
     */
    private long mDuration;
    private VideoView mVideoView;
    private TextView mCurrentTime;
    private TextView totalTime;

    private SeekBar mSeekBar;
    private OutlineTextView mInfoView;
    private TextView mDisplayType;//清晰
    private TextView mSpeedType;//倍数

    private RelativeLayout videoLayout;
    /**
     * The MediaPlayer handed to onPrepared. setPlaybackSpeed only reaches a player once this is
     * set.
     */
    private MediaPlayer mPlayer;
    private AudioManager audioManager;

    private RelativeLayout bottomLayout;//seekbar 底部布局
    private ImageView mBack;
    private ImageView mPauseButton;
    private ImageView fullscreenBtn;
    private View mLoadingView;
    /**
     * video加载
     */
    private RelativeLayout startLoadingLayout;//startvideo加载
    /**
     * Each pop-up is created on the first tap of the quality or speed label and reused after that.
     * dismissVideoPop closes whichever one is showing.
     */
    private PopupWindow mVideoDisplayPop;
    private PopupWindow mVideoSpeedPop;
    /**
     * 播放完的提示
     */
    private RelativeLayout lastItem_layout;//上一节
    private RelativeLayout replayItem_layout;//重新播放
    private RelativeLayout nextItem_layout;//下一节
    private RelativeLayout playerTitleLayout;//播放 title 布局
    private RelativeLayout playOverTipLayout;//播放结束提示
    private TextView sectionName;
    /**
     * The section passed in the intent. getVideoDetail, playNext, playLast and the list click
     * rewrite its chapter and media fields in place rather than replacing it, so every holder of
     * the reference sees the change.
     */
    private PlaySectionModel sectionModel;

    String client_timestamp_iso;

    /**
     * starttime is the seek-bar position in milliseconds when a drag begins and is written into
     * the seek log entry as ph. endtime is the last dragged-to position.
     */
    private long starttime = 0;
    private long endtime = 0;
    String event_id;
    String track;
    /**
     * Play, pause, seek, stalled and listening entries queued by getLogstate. submitLog posts the
     * whole list and clears it, both after a successful post and after saving a failed batch to
     * disk.
     */
    private List<OperationStateLogModel> stateLogs = new ArrayList<OperationStateLogModel>();

    /**
     * Wall-clock milliseconds when startPlay last ran. uploadLearnTime sends it with the stop
     * time, so each upload covers the span since the latest start.
     */
    private long learnStartTime;
    private long learnStopTime = 0;
    /**
     * startBufferTime is stamped in onInfo only when the video was playing as buffering began.
     * bufferDuration is the stall length in whole seconds that goes into the stalled log entry.
     */
    private long startBufferTime = 0;
    private long endBufferTime = 0;
    private long bufferDuration = 0;
    /**
     * Countdown for the end-of-video tip in milliseconds. playOverTipRunnable lowers it by 1000
     * per tick and puts it back to 5000 when it reaches 1000, so it changes at runtime.
     */
    private long PLAYOVERTIP_DELAYTIME = 5000;
    private long currentDuration;
    long start;
    long end;
    /**
     * show() leaves the controls up for sDefaultTimeout before FADE_OUT hides them. SEEKBAR_MAX is
     * the seek bar's scale: a progress of 500 means half of mDuration.
     */
    private static final int sDefaultTimeout = 5000;
    private static final int SEEKBAR_MAX = 1000;
    /**
     * Message codes for mHandler. SHOW_PROGRESS is the one-second progress tick and FADE_OUT hides
     * the controls. CHECKOUT_DIALOG is the one-second loop that keeps playback paused while the
     * recommendation dialog is up.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int FADE_OUT = 1;
    private static final int CHECKOUT_DIALOG = 3;

    /**
     * Names of the three preference files opened in initSp.
     */
    private static final String PROGRESS_FILE = "progress_file";
    private static final String MAXPROGRESS_FILE = "maxprogress_file";
    private static final String EXAMPOPUP_FILE = "exampopup_file";
    /**
     * Intervals for the two repeating runnables. The maximum-progress save runs every 5 seconds
     * and the log commit every 60 seconds.
     */
    private static final int MAXPROGRESS_TIME = 5000;//05s
    private static final int TIME = 60 * 1000;//1min

    /**
     * isPlayed means a source has loaded and playback started since the last stall. The
     * loading-view touch only brings up the controls when it is set.
     */
    private boolean isPlayed;
    private boolean isClickPaused = false;
    /**
     * needResume is set when a buffering start or a refused mobile network paused playback, so the
     * buffering-end branch of onInfo restarts it. setUserVisibleHint also copies visibility into
     * it.
     */
    private boolean needResume = false;
    /**
     * appisVisible follows onResume and onPause. The network receiver and onInfo do not start
     * playback while it is false.
     */
    private boolean appisVisible = true;
    /**
     * Whether the player is laid out for full screen. It decides which controls show() reveals and
     * is read back through getIsFullScreen when videoHandler applies the layout.
     */
    private boolean isFullScreenStatue = false;//全屏状态
    private boolean isLockFullScreen = false;
    /**
     * isFinishPlay is set by onCompletion and cleared by a seek or by leaving. While it is set,
     * pressing play rewinds to zero, and a buffering start keeps the bottom bar visible instead of
     * the loading view.
     */
    private boolean isFinishPlay = false;
    private boolean isBufferingEnd = false;
    private boolean videoSeekTime = false;
    /**
     * Guards the one-time jump to the stored maximum position on the first buffering end.
     */
    private boolean isFirstLoadOver = false;
    /**
     * mShowing records whether the controls are up, so show() does not repeat its reveal and taps
     * toggle correctly. mDragging stops setProgress from moving the bar while the user holds it.
     */
    private boolean mShowing;
    private boolean mDragging;
    private boolean fullscreen;
    boolean muted;
    private ImageView sectionList;//列表
    private ImageView lock;//锁屏
    private ImageView ask;//提问
    private ImageView ivClose;//列表退出按钮
    DialogCustomRecommend dialogCustomRecommend = null;
    private TextView srt;//字幕
    PlayerSubTitleProxy mPlayerSubTitleProxy;//播放器字幕代理
    private RelativeLayout listLayout;//列表布局
    ExpandableListView expandableListView;
    private ExpandableListView.OnChildClickListener mOnItemClickListener;
    DownloadCourseNode node = null;
    private List<VideoModel> videoDataList;//课程列表，记录每一个视频节点的状态
    private List<ChapterModel> chapterModels;
    /**
     * Chapter index of the last tapped list row. The row's click handler writes it and then reads
     * it back to locate the tapped video.
     */
    private int firstposition;
    /**
     * One dialog reused for the multi-device warning. Its isShowing check keeps repeated conflict
     * events from stacking dialogs.
     */
    private final AlertDialogBuilder dialog = new AlertDialogBuilder(VideoPlayActivity.this);
    private AudioManager mAudioManager = null;
    private MToast toast;
    private int logStartTime = 0;
    private int logEndTime;

    private WindowManager wm;
    private int width;
    private int height;
    private String uuid;
    /**
     * Set by setCourseMedia and cleared by releasePlayer, so it is null between a release and the
     * next load. Several methods treat null as nothing loaded.
     */
    private PlaySectionModel mCurrentSection;//当前播放对象


    /**
     * Orientation helper used by the back, full-screen and lock controls. Locking calls stop() and
     * unlocking calls start(), and onStart and onStop pair the same calls with the activity
     * lifecycle.
     */
    private ScreenSwitchUtils instance;
    private int versionCode;
    private String highDisplayMediaUrl;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    private SharedPreferences progresssp;
    private SharedPreferences.Editor progresseditor;//保存课程进度的SharedPreferences
    private SharedPreferences maxprogresssp;
    private SharedPreferences.Editor maxprogresseditor;//保存课程最大进度的SharedPreferences
    private SharedPreferences exampopupsp;
    private SharedPreferences.Editor exampopupeditor;//保存问卷弹出状态的SharedPreferences
    /**
     * questions holds every parsed quiz question. examinations groups them by the video second
     * they pop up at, and examinations1 is index-aligned with examinations, holding whether each
     * group has been shown.
     */
    private List<QuestionModel> questions;//问卷
    private List<ExaminationModel> examinations;//问卷弹出时间Model
    private List<IsQuestion> examinations1;//问卷状态

    /**
     * The value is sent with the socket connection and the start event, then compared with the
     * value in checkConflict messages. A conflict carrying this instance's own value is ignored.
     */
    final double random = Math.random();    //保证socket单用户登录
    /**
     * Bundle key under which the support library saves fragment state.
     */
    private static String FRAGMENTS_TAG = "android:support:fragments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate means the support library never
        // restores fragments from an earlier instance.
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        super.onCreate(savedInstanceState);
        // xUtils must be initialized before any RequestParams request below runs.
        x.Ext.init(getApplication());

        // GXBManager is set up here so that getVideoDetail and initOffLineVideo can look up
        // download nodes.
        GXBManager.initialize(this);

        // A missing extra defaults to portrait. Any other value starts in fullscreen mode.
        int currentOrientation = getIntent().getIntExtra("currentOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            isFullScreenStatue = false;//全屏状态
        } else {
            isFullScreenStatue = true;//全屏状态
        }
        // The orientation is requested before the layout is set. onConfigurationChanged resizes
        // the video area when the rotation takes effect.
        setRequestedOrientation(currentOrientation);
        setContentView(R.layout.video_layout);

        versionCode = android.os.Build.VERSION.SDK_INT;

        // When the Vitamio library check returns false, the remaining setup is skipped, including
        // view lookup and intent handling.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        instance = ScreenSwitchUtils.init(getApplicationContext());
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Preferences must be open before onNewIntent below, because initIntent reads and writes
        // progress through them.
        initSp();
        // Views are bound first, because every later call in onCreate touches them.
        initView();
        setRelativeLayoutPlay(true);
        startLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPlayed) {//isPlayed：已经加载完视频源
                    show(sDefaultTimeout);
                }
                return false;
            }
        });
        // The countdown label starts at 5 (5000 / 1000) before any video has ended.
        playnext_count_down.setText(getString(R.string.play_over_skip_tip, PLAYOVERTIP_DELAYTIME / 1000 + ""));
        srt.setId(2);
        setTextBold(srt, true);
        // mCurrentSection is still null here, so this call only attaches the seek-bar listeners.
        initSeekbar(mCurrentSection);
        initDisplay();
        initSpeed(mSpeedType);
        expandableListView.setGroupIndicator(null);
        // The controls start visible and fade after sDefaultTimeout.
        show(sDefaultTimeout);
        // The intent's section is loaded here, after the views, preferences and listeners exist.
        // The same path runs again when a new intent reaches a running instance.
        onNewIntent(getIntent());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes reach networkChangeToast while the screen is visible. The receiver
        // is unregistered in onDestroy.
        registerReceiver(this.mNetworkReceiver, filter);

        //判断用户是否解锁或者锁屏
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_USER_PRESENT);
        // Unlocking the device re-applies the current lock state; see lockReceiver.
        registerReceiver(lockReceiver, filter2);
    }


    /**
     * Binds every view, including the time and play/pause views from the Vitamio resources. It
     * registers this activity as the VideoView's completion, info, buffering, prepare, error and
     * touch listener.
     */
    private void initView() {
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVideoView = (VideoView) findViewById(R.id.videoview);
        sectionName = (TextView) findViewById(R.id.section_name);//视频名称
        totalTime = (TextView) findViewById(io.vov.vitamio.R.id.mediacontroller_time_total);//视频总时间
        sectionList = (ImageView) findViewById(R.id.section_list);
        sectionList.setOnClickListener(this);
        ask = (ImageView) findViewById(R.id.ask);
        ask.setOnClickListener(this);

        mVideoView.setOnCompletionListener(this);//视频播放完成
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnTouchListener(this);
        videoLayout.setOnClickListener(this);

        startLoadingLayout = (RelativeLayout) findViewById(R.id.video_start_loading);
        playerTitleLayout = (RelativeLayout) findViewById(R.id.player_title_layout);
        playOverTipLayout = (RelativeLayout) findViewById(R.id.play_over_tip_page);
        lastItem_layout = (RelativeLayout) findViewById(R.id.lastItem_layout);
        replayItem_layout = (RelativeLayout) findViewById(R.id.replayItem_layout);
        nextItem_layout = (RelativeLayout) findViewById(R.id.nextItem_layout);
        playnext_count_down = (TextView) findViewById(R.id.playnext_count_down);

        mLoadingView = findViewById(R.id.video_loading);
        mCurrentTime = (TextView) findViewById(io.vov.vitamio.R.id.mediacontroller_time_current);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        lock = (ImageView) findViewById(R.id.lock);
        srt = (TextView) findViewById(R.id.srt);
        mPauseButton = (ImageView) findViewById(io.vov.vitamio.R.id.mediacontroller_play_pause);
        mBack = (ImageView) findViewById(R.id.back);
        fullscreenBtn = (ImageView) findViewById(R.id.full_screen);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mDisplayType = (TextView) findViewById(R.id.play_display);//清晰度
        mSpeedType = (TextView) findViewById(R.id.play_speed);//播放倍率
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.id_tree);
        ivClose = (ImageView) findViewById(R.id.list_close);
        ivClose.setOnClickListener(this);

        mPauseButton.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        mDisplayType.setOnClickListener(this);
        mSpeedType.setOnClickListener(this);
        mBack.setOnClickListener(this);
        lastItem_layout.setOnClickListener(this);
        replayItem_layout.setOnClickListener(this);
        nextItem_layout.setOnClickListener(this);
        lock.setOnClickListener(this);

    }

    /**
     * 初始化倍率播放样式
     */
    private void initSpeed(TextView mSpeedType) {
        // Maps the global speedOption to its label. Only 1, 2 and 3 are handled, and any other
        // value leaves the text unchanged.
        if (mSpeedType == null) {
            return;
        }

        if (Constants.speedOption == 1) {//1倍率
            mSpeedType.setText(getResources().getString(R.string.play_speed_1_0f));
        }
        if (Constants.speedOption == 2) {//1.5倍率
            mSpeedType.setText(getResources().getString(R.string.play_speed_1_5f));
        }
        if (Constants.speedOption == 3) {//2倍率
            mSpeedType.setText(getResources().getString(R.string.play_speed_2_0f));
        }
    }

    /**
     * 初始化清晰度
     */
    private void initDisplay() {
        // Same mapping for Constants.isHighDisplay. Values other than 1 to 3 leave the label as
        // laid out.
        if (Constants.isHighDisplay == 3) {//高清
            mDisplayType.setText(getResources().getString(R.string.play_display_pressed));
        } else if (Constants.isHighDisplay == 2) {//标清
            mDisplayType.setText(getResources().getString(R.string.play_display_normal));
        } else if (Constants.isHighDisplay == 1) {//流畅
            mDisplayType.setText(getResources().getString(R.string.play_display_smooth));
        }
    }

    /**
     * Attaches the seek-bar listener. The touch listener returns false, so the bar still handles
     * its own drags.
     */
    private void initSeekbar(PlaySectionModel selectVideoModel) {

        if (selectVideoModel != null) {
            selectVideoModel.isSeek();
        }

        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(mSeekSeekListener);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mSeekBar.setThumbOffset(1);
    }

    @SuppressLint("WrongConstant")
    private void initSp() {
        // The three editors are kept for the activity's lifetime. Each write is followed by
        // commit(), so values are on disk before the next read.
        progresssp = getSharedPreferences(PROGRESS_FILE, // 保存进度
                Context.MODE_APPEND);
        progresseditor = progresssp.edit();

        maxprogresssp = getSharedPreferences(MAXPROGRESS_FILE,
                Context.MODE_APPEND);
        maxprogresseditor = maxprogresssp.edit();

        exampopupsp = getSharedPreferences(EXAMPOPUP_FILE,
                Context.MODE_APPEND);
        exampopupeditor = exampopupsp.edit();
    }

    /**
     * Called from onCreate with the launching intent, and by the system when a new intent reaches
     * a running instance. Both load the section through initIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
    }

    /**
     * Chooses the playback path from the section's type. "1" plays a local file at once, "0"
     * fetches the course list and the video details before playing, and any other type plays the
     * media URL as given. Without a section extra nothing is loaded.
     */
    private void initIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("section")) {//获取课程列表对象
            sectionModel = (PlaySectionModel) bundle.getSerializable("section");
            Log.e(TAG, "initIntent: " + sectionModel.getType());

            // A listening entry is logged and uploaded before any playback starts for this
            // section.
            commitLogMessage(this.sectionModel);
            if (sectionModel.getType().equals("1")) {//离线视频
                SharedPreferences mTasksSP = ContextUtil.getContext().getSharedPreferences("offline", Context.MODE_PRIVATE);

                sectionList.setVisibility(View.INVISIBLE);
                ask.setVisibility(View.VISIBLE);
                sectionModel.setMediaUrl("file:/" + sectionModel.getData());
                // The value stored under the chapter id in the offline preferences, or empty when
                // absent.
                offlineUrl = mTasksSP.getString(sectionModel.getChapterId(), "");
                sectionModel.getChapterId();
                mDisplayType.setText("流畅");
                // Restores the saved maximum and resume positions in seconds. Both are keyed by
                // uid + schoolId + classId + chapterId, concatenated with no separator.
                sectionModel.setMaxViewTime(MCTime.timeWithSeconds(
                        readMaxProgress(this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId())));
                int progress = readVideoProgress(this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId());
                sectionModel.setProgress(MCTime.timeWithSeconds(progress));
                sectionModel.setOpenVideoTag(1);
                // With no stored maximum yet, this seeds it from maxViewTime; otherwise it can
                // only raise it.
                saveMaxProgress(sectionModel);
                // Quiz questions saved with the download are parsed, so quizzes still pop up
                // offline.
                final String questionJson = com.galsarix.download.SPUtils.getQuestionData(sectionModel.getChapterId(), this);
                if (!TextUtils.isEmpty(questionJson)) {
                    getQuestionObject(questionJson);
                }
                play(this.sectionModel);
                // For local play courseActivity only updates the ask button and returns before any
                // network request.
                courseActivity(this.sectionModel, true);

            } else if (sectionModel.getType().equals("0")) {//在线视频
                // The player is released and its time labels are zeroed while the details are
                // fetched.
                setLoadingBeforePlay();
                sectionList.setVisibility(View.VISIBLE);
                ask.setVisibility(View.VISIBLE);
                // For online play the intent's data is the course outline JSON. It fills the
                // chapter list and the flat video order that next and previous use.
                getListData(sectionModel.getData());
                getVideoDetail(this.sectionModel);

            } else {//体验模式
                sectionList.setVisibility(View.INVISIBLE);
                ask.setVisibility(View.GONE);
                setLoadingBeforePlay();
                play(this.sectionModel);
            }
        }
    }

    /**
     * Turns fake bold on or off through the view's Paint. Any failure is swallowed, so the text
     * just stays as it was.
     */
    public void setTextBold(TextView textView, boolean isBold) {
        if (textView != null) {
            try {
                Paint paint = textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(isBold);
                }
            } catch (Throwable e) {
            }
        }
    }


    /**
     * 拿到视频对象
     */

    private void getVideoDetail2(PlaySectionModel section) {
        // Reopens the player on a section by launching a fresh instance with the section, the
        // current requested orientation and an isContinue flag, then finishing this one.
        Intent videoPlayIntent = new Intent(VideoPlayActivity.this, VideoPlayActivity.class);
        videoPlayIntent.putExtra("section", section);
        videoPlayIntent.putExtra("currentOrientation", this.getRequestedOrientation());
        videoPlayIntent.putExtra("isContinue", true);
        this.startActivity(videoPlayIntent);
        this.finish();
    }

    //判断对话框是否显示
    private boolean getIsShowDialog(String dialogkey, int learnRaing, int leastSchedule) {
        // The dialog shows only when its don't-show flag is unset and the learning rating has
        // reached the threshold. A rating of 60 with leastSchedule 50 shows it; 40 does not.
        boolean isNotShowDialog = SpUtils.getBoolean(dialogkey, false);
        if (!isNotShowDialog && learnRaing >= leastSchedule) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param firstSubmitted  第一个评估是否已经提交
     * @param secondSubmitted 第二个评估是否已经提交
     */
    private ArrayList sortClassId(boolean firstSubmitted, boolean secondSubmitted, String hClassId, String sClassId) {
        // Returns the two class ids in the order the recommendation dialog receives them. Only the
        // case where the first was submitted and the second was not swaps them, giving [sClassId,
        // hClassId]. So when exactly one is unsubmitted, that one comes first; otherwise the given
        // order stays.
        ArrayList arrayList = new ArrayList();
        if (firstSubmitted && secondSubmitted) {//h和s测试都提交过
            arrayList.clear();
            arrayList.add(hClassId);
            arrayList.add(sClassId);
        }
        if (firstSubmitted && !secondSubmitted) {//h测试提交过，s测试没有提交过
            arrayList.clear();
            arrayList.add(sClassId);
            arrayList.add(hClassId);
        }
        if (!firstSubmitted && secondSubmitted) {//h没有提交，s提交了
            arrayList.clear();
            arrayList.add(hClassId);
            arrayList.add(sClassId);
        }
        if (!firstSubmitted && !secondSubmitted) {//h没有提交 s也没提交
            arrayList.clear();
            arrayList.add(hClassId);
            arrayList.add(sClassId);
        }
        return arrayList;
    }

    //检查网络
    public boolean isNetworkConnected() {
        // True only when an active network exists and reports itself available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    public boolean getContainsActivitys(String aId) {
        // The same three class ids as courseActivity's list. For these classes the ask button
        // returns to the caller instead of opening AskActivity.
        ArrayList arrayList = new ArrayList();
        arrayList.add("30215");
        arrayList.add("27891");// 上海公共课
        arrayList.add("27883");// 北京公共课
        return arrayList.contains(aId);
    }

    /**
     * Fills the shared sectionModel for the chapter in model and starts playback. A finished
     * download plays from disk with its local subtitle path. Otherwise the chapter is fetched from
     * the server, and the callback sets title, URLs, seek and speed rights and progress before
     * playing. courseActivity runs at the end straight away in both cases, without waiting for the
     * request.
     */
    private void getVideoDetail(PlaySectionModel model) {

        if (GXBManager.getInstance() != null) {
            // node is a field, so when GXBManager has no instance the node from the previous
            // lookup is checked below.
            node = GXBManager.getInstance().getNode(this, model.getChapterId());
        }

        if (node != null && node.getState() == MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
            String videoName = node.getVideoName();
            //在线 加载到播放列表直接取对象的title  离线 title是读取到下载列表名称
            sectionModel.setTitle(videoName.substring(0, videoName.lastIndexOf(".")));
            // getRealPath may rename the file on disk before the path is used.
            String path = getRealPath(node);
            sectionModel.setMediaUrl("file:/" + path);

            String videoName2 = sectionModel.getTitle();
            // Both format suffix constants are removed from the title, so the .srt name matches
            // the one built in the online branch and in onPrepared.
            if (videoName2.contains("" + Constants.VIDEO_FORMAT_MP4)) {
                videoName2 = videoName2.replace(Constants.VIDEO_FORMAT_MP4 + "", "");
            }
            if (videoName2.contains("" + Constants.VIDEO_FORMAT_M3U8)) {
                videoName2 = videoName2.replace(Constants.VIDEO_FORMAT_M3U8 + "", "");
            }

            File srtFile = new File(Constants.VIDEO_SRT_PATH + videoName2 + ".srt");
            sectionModel.setVideoSrt(srtFile.getAbsolutePath());
            // Tag 1 marks the section as local. setCourseMedia, networkChangeToast, playVideo and
            // onError branch on it.
            sectionModel.setOpenVideoTag(1);
            int progress = readVideoProgress(this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId());
            sectionModel.setProgress(MCTime.timeWithSeconds(progress));
            saveMaxProgress(sectionModel);
            final String questionJson = com.galsarix.download.SPUtils.getQuestionData(sectionModel.getChapterId(), this);
            if (!TextUtils.isEmpty(questionJson)) {
                getQuestionObject(questionJson);
            }
            sectionName.setText(sectionModel.getTitle());
            play(sectionModel);
            // Shows or hides the previous and next buttons on the end tip, from the section's
            // place in the list.
            initPlayNextOrLast(sectionModel);
        } else {
            // The chapter request carries the access token in the query string.
            String url = "https://app.example/hybird-web" + "/class/" + model.getClassId() + "/chapter/"
                    + model.getChapterId() + "?access_token=" + model.getToken();
            RequestParams requestParams = new RequestParams(url);
            HttpXUtils3Manager.getHttpRequest(this, requestParams,
                    new XUtils3Callback() {

                        @Override
                        public void onSuccess(String result) {
                            try {
                                Log.e("devtag", "videoDetail:" + result.toString());
                                JSONObject itemList = new JSONObject(result.toString());
                                // questionList, when present, replaces the earlier quiz groups.
                                if (itemList.has("questionList")) {
                                    getQuestionObject(itemList.getString("questionList"));
                                }
                                if (itemList.has("data")) {
                                    JSONObject itemList_data = new JSONObject(itemList.getString("data"));
                                    sectionModel.setTitle(itemList_data.getString("title"));
                                    JSONObject itemList_video = new JSONObject(itemList_data.getString("video"));
                                    sectionModel.setVideoId(itemList_video.getString("videoId"));
                                    sectionModel.setVideoCover(itemList_video.getString("cover"));
                                    sectionModel.setVideoSrt(itemList_video.getString("srt"));
                                    sectionModel.setMediaUrl(itemList_video.getString("file"));
                                    // isSeek defaults to "0" and isSpeed to "1" when missing. An
                                    // absent field therefore forbids free seeking but allows speed
                                    // changes.
                                    String isSeek;
                                    try {
                                        isSeek = itemList_video.getString("isSeek");
                                    } catch (JSONException e) {
                                        isSeek = "0";
                                        e.printStackTrace();
                                    }
                                    String isSpeed;
                                    try {
                                        isSpeed = itemList_video.getString("isSpeed");
                                    } catch (JSONException e) {
                                        isSpeed = "1";
                                        e.printStackTrace();
                                    }
                                    sectionModel.setSeek("1".equals(isSeek) ? true : false);
                                    sectionModel.setSpeed("1".equals(isSpeed) ? true : false);

                                    sectionModel.setOpenVideoTag(0);//在线
                                    track = sectionModel.getVideoSrt();
                                    sectionModel.setLearnStatus(itemList_video.getString("learnStatus"));
                                    // The resume position comes from local preferences, while the
                                    // maximum comes from the server's maxViewTime. saveMaxProgress
                                    // then seeds or raises the stored maximum.
                                    int progress = readVideoProgress(VideoPlayActivity.this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId());
                                    sectionModel.setProgress(MCTime.timeWithSeconds(progress));

                                    sectionModel.setMaxViewTime(MCTime.timeWithSeconds(
                                            itemList_video.getInt("maxViewTime")
                                    ));
                                    saveMaxProgress(sectionModel);
                                    sectionName.setText(sectionModel.getTitle());
                                    play(sectionModel);
                                    initPlayNextOrLast(sectionModel);
                                } else {
                                    // Without a data object the start overlay is hidden and an
                                    // error toast shows; nothing is played.
                                    startPlayLoadingVisible();
                                    Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.getvideo_error), Toast.LENGTH_SHORT).show();
                                }
                                // This runs after the error branch too, using whatever title the
                                // section already had.
                                String videoName = sectionModel.getTitle();
                                if (videoName.contains("" + Constants.VIDEO_FORMAT_MP4)) {
                                    videoName = videoName.replace(Constants.VIDEO_FORMAT_MP4 + "", "");
                                }
                                if (videoName.contains("" + Constants.VIDEO_FORMAT_M3U8)) {
                                    videoName = videoName.replace(Constants.VIDEO_FORMAT_M3U8 + "", "");
                                }
                                if (!sectionModel.getVideoSrt().equals("")) {//字幕不为空,且本地不存在该字幕的时候下载字幕
                                    if (!new File(Constants.VIDEO_SRT_PATH + videoName + ".srt").exists()) {
                                        track = sectionModel.getVideoSrt();
                                        RequestParams param = new RequestParams(sectionModel.getVideoSrt());
                                        // The file is saved under the name onPrepared loads
                                        // subtitles from, so a subtitle fetched here is used once
                                        // a later onPrepared reads it.
                                        param.setSaveFilePath(Constants.VIDEO_SRT_PATH + videoName + ".srt");
                                        x.http().get(param, new Callback.ProgressCallback<File>() {
                                            @Override
                                            public void onSuccess(File result) {
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                ex.printStackTrace();
                                            }

                                            @Override
                                            public void onCancelled(Callback.CancelledException cex) {
                                            }

                                            @Override
                                            public void onFinished() {
                                            }

                                            @Override
                                            public void onWaiting() {
                                            }

                                            @Override
                                            public void onStarted() {
                                            }

                                            @Override
                                            public void onLoading(long total, final long current,
                                                                  boolean isDownloading) {
                                            }
                                        });

                                    }
                                }
                            } catch (Exception e) {
                                // Any parse error, such as a missing title, video or file field,
                                // ends here with nothing played.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, String msg) {
                            // A failed request is handled the same way as a response without data.
                            startPlayLoadingVisible();
                            Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.getvideo_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
        }
        courseActivity(model, false);                                //获取课堂活动
    }

    /**
     * 把下载路径中的%替换为_，必要时重命名文件
     */
    private String getRealPath(DownloadCourseNode node) {
        // Returns the download path with every % replaced by _, renaming an existing file to
        // match: video%201.mp4 becomes video_201.mp4. The underscore form is returned even when no
        // file existed.
        String path = Constants.DOWNLOAD_PATH + node.getVideoName();
        File file = new File(path);
        if (file.exists() && path.contains("%")) {
            file.renameTo(new File(path.replace("%", "_")));
        }
        return path.contains("%") ? path.replace("%", "_") : path;
    }

    /**
     * Sets the ask button's visibility. For online play of the listed classes it then runs the
     * chain of requests that may show the recommendation dialog: config, then evaluations, then
     * the schedule through requestIsShowDialog.
     */
    private void courseActivity(PlaySectionModel section, boolean isOffline) {
        final String aId = section.getClassId();
        final String token = section.getToken();
        final ArrayList aList = new ArrayList();
        final ArrayList resultList = new ArrayList();

        aList.add("30215");
        aList.add("27891");// 上海公共课
        aList.add("27883");// 北京公共课
        String dialogkey = token + aId;
        // For the listed classes the ask button stays hidden until the dialog key token + classId
        // is set, which happens when the user answers the dialog.
        if (aList.contains(aId) && !SpUtils.getBoolean(dialogkey, false)) {
            ask.setVisibility(View.GONE);
        } else {
            ask.setVisibility(View.VISIBLE);
        }

        // Local playback stops after the button update, because the rest of the chain needs the
        // network.
        if (isOffline) {
            return;
        }

        //依次请求后台接口（config/api、evaluations/user/api、schedule/api）获取是否显示弹框
        if (aList.contains(aId)) {
            if (isNetworkConnected()) {
                String confURL = "https://app.example/hybird-web/hmooc/config/api";
                RequestParams confRequestParams = new RequestParams(confURL);
                HttpXUtils3Manager.getHttpRequest(this, confRequestParams,
                        new XUtils3Callback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject itemList = new JSONObject(result.toString());
                                    long curTime = itemList.getLong("curTime");
                                    long endTime = itemList.getLong("endTime");
                                    final int leastSchedule = itemList.getInt("leastSchedule");
                                    // The evaluation lookup only runs while the server's endTime
                                    // is later than its curTime.
                                    if (endTime > curTime) {
                                        String evaURL = "https://app.example/hybird-web" + "/hmooc/activity/evaluations/user/api?access_token=" + token;
                                        RequestParams evaRequestParams = new RequestParams(evaURL);
                                        HttpXUtils3Manager.getHttpRequest(VideoPlayActivity.this, evaRequestParams,
                                                new XUtils3Callback() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        try {
                                                            JSONObject itemList = new JSONObject(result.toString());
                                                            if (itemList.has("data")) {
                                                                JSONObject itemData = new JSONObject(itemList.getString("data"));
                                                                // The three list entries are read by position, so
                                                                // the ids compared below are the first, second and
                                                                // third class in aList.
                                                                String hClassId = aList.get(0).toString();
                                                                String sClassId = aList.get(1).toString();
                                                                String sClassId1 = aList.get(2).toString();
                                                                boolean hSubmitted = itemData.has(hClassId) ? itemData.getBoolean(hClassId) : false;
                                                                boolean sSubmitted = itemData.has(sClassId) ? itemData.getBoolean(sClassId) : false;
                                                                boolean s1Submitted = itemData.has(sClassId1) ? itemData.getBoolean(sClassId1) : false;
                                                                ArrayList sortedList;
                                                                // For the class being played, the other two classes
                                                                // and their submitted flags are passed on. Playing
                                                                // the first class with the second submitted and the
                                                                // third not gives sortClassId(true, false, second,
                                                                // third) = [third, second].
                                                                if (aId.equals(hClassId)) {
                                                                    sortedList = sortClassId(sSubmitted, s1Submitted, sClassId, sClassId1);
                                                                } else if (aId.equals(sClassId)) {
                                                                    sortedList = sortClassId(hSubmitted, s1Submitted, hClassId, sClassId1);
                                                                } else if (aId.equals(sClassId1)) {
                                                                    sortedList = sortClassId(hSubmitted, sSubmitted, hClassId, sClassId);
                                                                } else {
                                                                    //按顺序排列类id
                                                                    sortedList = sortClassId(hSubmitted, sSubmitted, hClassId, sClassId);
                                                                }
                                                                resultList.clear();
                                                                resultList.addAll(sortedList);
                                                                // leastSchedule from the config response is carried
                                                                // into the schedule check.
                                                                requestIsShowDialog(aId, token, resultList, leastSchedule);
                                                            }
                                                        } catch (Exception e) {
                                                            Log.e("devtag", "videoDetail:Exception" + e.toString());
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex, String msg) {
                                                        startPlayLoadingVisible();
                                                        Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.getvideo_error), Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onFinished() {
                                                    }
                                                });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, String msg) {
                                Log.e("devtag", "videoDetail:config/api" + msg);
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
            }
        }
    }

    /**
     * Fetches the class's learning rating and shows the recommendation dialog when getIsShowDialog
     * allows it and two class ids are available. A missing learnRating becomes -1, which never
     * reaches a non-negative leastSchedule.
     */
    private void requestIsShowDialog(final String aId, final String token, final ArrayList arrayList, final int leastSchedule) {
        String schURL = "https://app.example/hybird-web" + "/class/" + aId + "/schedule/api?access_token=" + token;
        RequestParams schRequestParams = new RequestParams(schURL);
        Log.e(TAG, "requestIsShowDialog: " + schURL);
        HttpXUtils3Manager.getHttpRequest(VideoPlayActivity.this, schRequestParams,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("devtag", "videoDetail:" + result.toString());
                            JSONObject itemList = new JSONObject(result.toString());
                            int learnRaing = itemList.has("learnRating") ? itemList.getInt("learnRating") : -1;

                            String dialogkey = token + aId;
                            if (getIsShowDialog(dialogkey, learnRaing, leastSchedule) && arrayList.size() >= 2) {
                                //显示对话框
                                dialogShow(arrayList, aId, dialogkey);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        // A failed schedule request also hides the start overlay and shows the
                        // video error toast.
                        startPlayLoadingVisible();
                        Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.getvideo_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Builds the recommendation dialog for the two ordered class ids and starts the
     * CHECKOUT_DIALOG loop, which keeps playback paused while the dialog is up. Every button stops
     * that loop and writes dialogkey, so the dialog does not return for this token and class. The
     * ids must be numeric strings for Integer.parseInt.
     */
    private void dialogShow(final ArrayList arrayList, final String classId, final String dialogkey) {
        //显示对话框
        dialogCustomRecommend = DialogCustomRecommend.getIstance(this, false, Integer.parseInt(arrayList.get(0).toString()), Integer.parseInt(arrayList.get(1).toString()));
        mHandler.sendEmptyMessage(CHECKOUT_DIALOG);

        dialogCustomRecommend.setNoOnclickListener(new DialogCustomRecommend.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mHandler.removeMessages(CHECKOUT_DIALOG);
                if (dialogCustomRecommend != null && dialogCustomRecommend.isShowing()) {
                    dialogCustomRecommend.dismiss();
                }

                // Declining resumes playback if the loop paused it, and brings the ask button back
                // with an animation.
                if (!isPlaying()) {
                    startPlay();
                }

                SpUtils.putBoolean(dialogkey, true);//设置不再弹出

                show(sDefaultTimeout);
                ask.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.show_comment);
                ask.startAnimation(animation);
            }
        });
        dialogCustomRecommend.setYesOnclickListener(new DialogCustomRecommend.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                mHandler.removeMessages(CHECKOUT_DIALOG);
                Intent intent = new Intent();
                // Accepting returns the current class id and a tab value to the caller as the
                // result, then closes the player.
                intent.putExtra("class_id", Integer.parseInt(classId));
                intent.putExtra("tab_4", "&tab=4");
                setResult(RESULT_OK, intent);
                SpUtils.putBoolean(dialogkey, true);//设置不再弹出
                finish();
            }
        });
        dialogCustomRecommend.setIvOnclickListener(new DialogCustomRecommend.onIvOnclickListener() {
            @Override
            public void onIvClick(int classId) {
                // The image button returns the class id the dialog supplies, with an empty tab
                // value.
                mHandler.removeMessages(CHECKOUT_DIALOG);
                Intent intent = new Intent();
                intent.putExtra("class_id", classId);
                intent.putExtra("tab_4", "");
                setResult(RESULT_OK, intent);
                SpUtils.putBoolean(dialogkey, true);//设置不再弹出
                finish();
            }
        });
    }

    /**
     * 解析问卷列表
     *
     * @param object
     */
    private void getQuestionObject(String object) {
        try {
            // Parses the question array into QuestionModel objects with optional answer lists. An
            // answer is correct only when its correct field is the string "1".
            JSONArray questionArray = new JSONArray(object);
            questions = new ArrayList<QuestionModel>();
            for (int i = 0; i < questionArray.length(); i++) {
                QuestionModel question = new QuestionModel();
                JSONObject jsonObject = questionArray.getJSONObject(i);
                question.setQuestionId(jsonObject.getString("questionId"));
                question.setQuestionType(jsonObject.getString("questionType"));
                question.setName(jsonObject.getString("name"));
                question.setQuestionName(jsonObject.getString("questionName"));
                question.setComment(jsonObject.getString("comment"));
                question.setVideoTimeNode(jsonObject.getInt("videoTimeNode"));

                if (jsonObject.has("answerList")) {
                    JSONArray answerArray = new JSONArray(jsonObject.getString("answerList"));
                    List<AnswerOptionModel> answerlist = new ArrayList<AnswerOptionModel>();
                    for (int ii = 0; ii < answerArray.length(); ii++) {
                        AnswerOptionModel answerOption = new AnswerOptionModel();
                        JSONObject answerObject = answerArray.getJSONObject(ii);
                        answerOption.setAnswerId(answerObject.getString("answerId"));
                        answerOption.setQuestionId(answerObject.getString("quizQuestionId"));
                        answerOption.setAnswerText(answerObject.getString("text"));
                        if (answerObject.getString("correct").equals("1")) {
                            answerOption.setCorrect(true);
                        } else {
                            answerOption.setCorrect(false);
                        }
                        answerlist.add(answerOption);
                    }
                    question.setOptions(answerlist);
                }
                questions.add(question);
            }
            //过滤相同节点，并组合到同一时间段
            //记录所有的时间点
            Set<Integer> set = new HashSet<Integer>();
            for (int i = 0; i < questions.size(); i++) {
                set.add(questions.get(i).getVideoTimeNode());
            }
            //每个时间点对应的问题
            examinations = new ArrayList<ExaminationModel>();
            //每个时间点的问题是否已弹出
            examinations1 = new ArrayList<IsQuestion>();
            // Each distinct videoTimeNode becomes one ExaminationModel holding all of its
            // questions. Nodes 30, 30 and 90 give two groups: 30 with two questions and 90 with
            // one. Groups follow HashSet order, not time order, and examinations1 gets one
            // not-yet-shown flag per group at the same index.
            for (int i : set) {
                List<QuestionModel> questionList = new ArrayList<QuestionModel>();
                ExaminationModel examination = new ExaminationModel();
                for (int j = 0; j < questions.size(); j++) {
                    if (i == questions.get(j).getVideoTimeNode()) {
                        questionList.add(questions.get(j));
                    }
                }
                examination.setExaminationTime(i);
                examination.setQuestions(questionList);

                examinations.add(examination);
                //初始化为未弹出
                IsQuestion isQuestion = new IsQuestion();
                examinations1.add(isQuestion);
            }
        } catch (Exception e) {
            // A malformed entry aborts the parse. examinations and examinations1 are only replaced
            // after every question has parsed, so in that case the earlier groups stay in use.
            e.printStackTrace();
        }
    }

    /**
     * Called with true from onResume and false from onPause. Becoming visible restarts playback
     * and the progress tick. After completion it first re-seeks the current position, and after a
     * quiz result (videoSeekTime) it seeks before resuming. Hiding pauses playback, uploads the
     * learn time and stops the tick.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            this.appisVisible = isVisibleToUser;
            if (isVisibleToUser) {
                if (this.isFinishPlay) {
                    mVideoView.seekTo(getCurrentDuratoin() * 1000);
                    startPlayer();
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    return;
                }
                if (isPlayed) {//播放位置
                    if (videoSeekTime) {
                        mVideoView.seekTo(getCurrentDuratoin() * 1000);
                    }
                    startPlayer();
                    videoSeekTime = false;
                }
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            } else {
                stopPlayer();
                mHandler.removeMessages(SHOW_PROGRESS);
            }
            // needResume follows visibility here, so a buffering end after returning resumes
            // playback.
            needResume = isVisibleToUser;
        } catch (Exception e) {

        }
    }

    public void uploadLog() {
        String url = "";
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent("");
    }


    /**
     * offlineUrl holds the value stored for the chapter in the offline preferences. playUrl is the
     * URI last handed to the VideoView.
     */
    private String offlineUrl = "";
    private String playUrl = "";

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The socket is set up again on every resume, with this instance's random value and the
        // user id in the connection query, and disconnected in onPause.
        SocketUtils.getInstance().init("https://anticheat.example/" + "?a=" + random + "&b=" + sectionModel.getUid());

        SocketUtils.getInstance().mSocket
                .on("connect", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                    }

                })
                .on("connect_error", new Emitter.Listener() {

                    @Override
                    public void call(Object... args) {
                    }
                }).on("connect_timeout", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Log.e("devtag", "socket.io——connect_timeout");
            }
        }).on("checkConflict", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // A checkConflict payload is a |-separated string. Field 0 is the conflict flag,
                // field 2 the user id and field 3 the sender's random value or undefined.
                String str = "";
                String uid = "";
                boolean isConflict = false;
                double random1 = 0.0;
                if (args[0] != null) {
                    str = args[0].toString();
                    // The bar is escaped because split takes a regular expression, where | is an
                    // operator.
                    String[] fields = str.split("\\|");
                    isConflict = Boolean.valueOf(fields[0].toString());
                    uid = fields[2];
                    if (!"undefined".equals(fields[3])) {
                        random1 = Double.valueOf(fields[3].toString());
                    }
                }

                // A conflict pauses only when the flag is true, the uid is this user's, and the
                // random value differs. With true|x|42|0.5 and uid 42, playback pauses unless this
                // instance's random is 0.5; undefined leaves random1 at 0.0.
                if (isConflict && uid.equals(sectionModel.getUid()) && random1 != random) {
                    // Socket callbacks arrive off the UI thread, so the pause and the dialog run
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoView != null && mVideoView.isPlaying()) {
                                isClickPaused = true;
                                if (sectionModel.getType().equals("0")
                                        || sectionModel.getType().equals("1")) {
                                    getLogstate(sectionModel, "pause");
                                    commitLogMessage(sectionModel);
                                }
                                doPauseResume();
                            }
                            if (!dialog.isShowing()) {
                                dialog.setContentView("检测到账号在多个设备播放视频，请在其它设备退出播放。")
                                        .setPositiveBtnText("确定")
                                        .setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    });


                }
            }

        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("devtag", "socket.io_disconnect");
            }
        });

        // Every handler is attached before connect() is called.
        SocketUtils.getInstance().mSocket.connect();

        // Resumes playback and the progress tick now that the screen is visible.
        setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        // The socket disconnects and the checkConflict handler is removed before pausing, so no
        // conflict dialog appears while the screen is hidden. onResume registers the handler
        // again.
        if (SocketUtils.getInstance().mSocket != null) {
            SocketUtils.getInstance().mSocket.disconnect();
            SocketUtils.getInstance().mSocket.off("checkConflict");
        }
        // Pausing here also uploads the learn time through stopPlayer.
        setUserVisibleHint(false);

        if (toast != null) {
            toast.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released first, then every handler loop is stopped so that no tick or log
        // commit runs against the finished activity. Unregistering is wrapped because
        // unregistering a receiver that is not registered throws.
        releasePlayer();
        isPlayed = false;
        isFinishPlay = false;
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.removeMessages(CHECKOUT_DIALOG);
        }
        loghandler.removeCallbacks(logRunnable);
        maxprogresshandler.removeCallbacks(maxrunnable);
        try {
            unregisterReceiver(this.mNetworkReceiver);
            unregisterReceiver(lockReceiver);
        } catch (Exception e) {
            e.getStackTrace();
        }
        uploadLearnTime();
        super.onDestroy();
        if (dialogCustomRecommend != null && dialogCustomRecommend.isShowing()) {
            dialogCustomRecommend.dismiss();
        }
    }

    /**
     * Stream volume read on the last volume key press.
     */
    int volume;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mAudioManager != null) {//耳机和媒体按键控制播放及音量
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    int keyCode2 = event.getKeyCode();
                    switch (keyCode2) {
                        // The headset button and the play/pause key toggle playback and consume
                        // the event.
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            if (isPlaying()) {
                                stopPlayer();
                            } else {
                                startPlay();
                            }
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            // 调高声音
                            int currvoup = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            // Raises STREAM_MUSIC by 2, capped at the maximum: 14 with a maximum
                            // of 15 becomes 15.
                            currvoup += 2;// 递增量
                            if (currvoup >= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                                currvoup = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            }
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currvoup, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            // 降低声音
                            int currvoDown = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            // Lowers by 2, floored at 0: 1 becomes 0.
                            currvoDown -= 2;// 递减量
                            if (currvoDown <= 0) {
                                currvoDown = 0;
                            }
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currvoDown, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                            return true;
                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in portrait saves progress, stops the loops, uploads the learn time, releases the
        // player and finishes with RESULT_OK. In landscape it only rotates back. The event is
        // consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instance.isPortrait()) {
                if (sectionModel != null && sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {
                    commitLogMessage(sectionModel);
                    loghandler.removeCallbacks(logRunnable);
                    maxprogresshandler.removeCallbacks(maxrunnable);
                    // Progress is saved before releasePlayer, because saving reads the position
                    // from the still-loaded VideoView.
                    saveVideoProgress(sectionModel);
                    saveMaxProgress(sectionModel);
                }
                loghandler.removeCallbacks(logRunnable);
                maxprogresshandler.removeCallbacks(maxrunnable);
                uploadLearnTime();
                releasePlayer();
                setResult(RESULT_OK);
                submitActivityLog("dispose");
                finish();
            } else {
                instance.toggleScreen();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void fromMaxViewTimePlay() {
        // Jumps to the stored maximum second, converted to milliseconds: a stored 125 seeks to
        // 125000. A stored 0, or no value, leaves the position alone.
        long progress = readMaxProgress(VideoPlayActivity.this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId()) * 1000;
        if (progress > 0) {
            mVideoView.seekTo(progress);
        }
    }

    //根据当前网络状态决定是否继续播放
    private boolean networkChangeToast(Context context) {
        // Decides from the active network whether to play. Wi-Fi plays, and Ethernet returns true
        // without starting. On mobile data a local section plays, but an online one plays only
        // when getIsAllowByH5 returns "true" and is otherwise paused. Other network types play
        // only local sections. With no network the loading view is hidden and online playback
        // paused; otherwise it plays.
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                startPlay();
                isPlayed = true;
                return true;
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The online test needs both a type other than "1" and openVideoTag other than 1.
                // A finished download played through the online path therefore counts as local
                // here.
                if (sectionModel != null && !sectionModel.getType().equals("1") && sectionModel.getOpenVideoTag() != 1) {
                    String isAllow = com.galsarix.download.SPUtils.getIsAllowByH5(context);
                    Log.e("devtag", "***isallow:" + isAllow);
                    if (isAllow.equals("true")) {
                        startPlay();
                        isPlayed = true;
                        Toast.makeText(this, getString(R.string.network_allow_tip), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    stopPlayer();
                    // needResume lets the next buffering end resume playback once it is allowed.
                    needResume = true;
                    isPlayed = false;
                    Toast.makeText(this, getString(R.string.download_noAllow_mobileNet), Toast.LENGTH_LONG).show();
                    return false;
                }
                if (sectionModel != null) {
                    startPlay();
                    isPlayed = true;
                    return true;
                }
                return false;
            }
            Log.e("devtag", "***network_none");
            if (sectionModel != null && sectionModel.getOpenVideoTag() == 1) {
                startPlay();
                isPlayed = true;
                return true;
            }
            return false;
        }
        Log.e("devtag", "***network_no");
        autoPlayLoadingBeforePlay();
        if (mVideoView == null && mPauseButton == null) {
            return false;
        }
        if (sectionModel.getOpenVideoTag() != 1 && mVideoView.isPlaying()) {
            stopPlayer();
            mPauseButton.setImageResource(R.drawable.video_pause);
            return false;
        }
        startPlay();
        isPlayed = true;
        return true;
    }

    //监听网络
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "onItemDisplaySelect：onReceive: " + action);
            // Only connectivity broadcasts are registered, and they are acted on only while the
            // screen is visible.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (appisVisible) {
                    networkChangeToast(context);
                }
            }
        }
    };

    //获取用户的解锁或者锁屏事件
    private BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After the device is unlocked, the lock button's state is re-applied. Locked hides
            // the controls and stops the orientation helper; unlocked shows them and restarts it.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (isLockFullScreen) {
                    lock.setBackgroundResource(R.drawable.lock_open);
                    hide();
                    instance.stop();
                } else {
                    lock.setBackgroundResource(R.drawable.lock_close);
                    show(sDefaultTimeout);
                    instance.start(VideoPlayActivity.this);
                }
            }
        }
    };

    // 每60秒执行一次
    Handler loghandler = new Handler();
    Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling comes before the commit, so an exception in commitLogMessage does
                // not end the cycle; only removeCallbacks stops it.
                loghandler.postDelayed(this, TIME);
                if (sectionModel != null) {
                    commitLogMessage(sectionModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("exception...");
            }

        }
    };
    // 每隔5s 记录当前的时间值
    Handler maxprogresshandler = new Handler();
    Runnable maxrunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Same reschedule-first pattern. Every 5 seconds the stored maximum is raised if
                // the current second has passed it.
                maxprogresshandler.postDelayed(this, MAXPROGRESS_TIME);
                if (sectionModel != null) {
                    saveMaxProgress(sectionModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("exception...");
            }

        }
    };

    String mode = "Native";
    String poster = "";
    String event_type = "video";

    /**
     * 来回切换课程
     */

    public void playNext(PlaySectionModel selectVideoModel) {
        // Finds the current chapter in the flat videoDataList and loads the following one into the
        // shared sectionModel. If the current chapter is not in the list the index becomes 0 and
        // the first video plays. After the last video nothing happens. The do-while steps over
        // null entries, and running past the end throws and is caught.
        List<VideoModel> data = videoDataList;
        int index = -1;
        try {
            for (int i = 0; i < data.size(); i++) {
                VideoModel video = data.get(i);
                String chapterId = video.getChapterId();
                if (chapterId.equals(selectVideoModel.getChapterId())) {
                    index = i;
                    break;
                }
            }

            index += 1;
            if (index < data.size()) {
                VideoModel video = null;
                do {
                    video = data.get(index);
                    index++;
                } while (video == null);
                // Only the chapter id and the learn status change here; getVideoDetail fetches the
                // rest.
                sectionModel.setChapterId(video.getChapterId());
                sectionModel.setLearnStatus(video.getLearnStatus() + "");
                getVideoDetail(sectionModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playLast(PlaySectionModel selectVideoModel) {
        // Mirror of playNext, one step back. The click handler checks theSectionIsFirst
        // beforehand. An index below zero throws in data.get and is caught, so nothing plays.
        List<VideoModel> data = videoDataList;
        int index = -1;
        try {
            for (int i = 0; i < data.size(); i++) {
                VideoModel video = data.get(i);
                String chapterId = video.getChapterId();
                if (chapterId.equals(selectVideoModel.getChapterId())) {
                    index = i;
                    break;
                }
            }

            index -= 1;
            if (index < data.size()) {
                VideoModel video = null;
                do {
                    video = data.get(index);
                    index++;
                } while (video == null);
                sectionModel.setChapterId(video.getChapterId());
                sectionModel.setLearnStatus(video.getLearnStatus() + "");
                getVideoDetail(sectionModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean theSectionIsLastest(PlaySectionModel selectVideoModel) {
        // Compares the chapter id with the last entry of videoDataList. An empty or unset list
        // throws inside the try and gives false.
        List<VideoModel> data = videoDataList;
        try {
            VideoModel model = data.get(data.size() - 1);
            if (selectVideoModel.getChapterId().equals(model.getChapterId())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean theSectionIsFirst(PlaySectionModel selectVideoModel) {
        // Same check against the first entry of videoDataList.
        List<VideoModel> data = videoDataList;
        try {
            VideoModel model = data.get(0);
            if (selectVideoModel.getChapterId().equals(model.getChapterId())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resumes according to the network type. On Wi-Fi or mobile data it calls startPlay whenever
     * sectionModel exists. With no network it resumes the loaded section and shows a no-network
     * toast unless the section is local. Other network types do nothing.
     */
    public void startPlayer() {
        int networkType = NetworkUtils.currentNetwork(this).value();
        Log.e("devtag", "network:" + networkType);
        if (networkType == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE
                .value()) {
            //无网络 播放离线
            if (mCurrentSection != null) {
                startPlay();
            } else {
                setCourseMedia(mCurrentSection);
            }
            autoPlayLoadingBeforePlay();
            if (mCurrentSection.getOpenVideoTag() != 1) {
                Toast.makeText(this, getResources().getString(R.string.no_network_check_label), Toast.LENGTH_LONG).show();
            }
        } else if (networkType == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN.value()) {
            //移动网络
            if (sectionModel != null) {
                startPlay();
            } else {
                releasePlayer();
                setCourseMedia(getmCurrentSection());
            }
        } else if (networkType == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI.value()) {
            //wifi 播放当前
            if (sectionModel != null) {
                startPlay();
            } else {
                setCourseMedia(mCurrentSection);
            }
        }
    }

    /**
     * Loads a section through setCourseMedia whatever the network state. With no network it also
     * shows a toast unless the section is local. A null section is ignored.
     */
    public void play(PlaySectionModel section) {
        if (section == null) {
            return;
        }
        //判断网络
        int networkType = NetworkUtils.currentNetwork(this).value();
        if (networkType == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE
                .value()) {
            setCourseMedia(section);
            if (section.getOpenVideoTag() != 1) {
                Toast.makeText(this, getResources().getString(R.string.no_network_check_label), Toast.LENGTH_LONG).show();
            }
        } else {
            setCourseMedia(section);
        }
    }

    /**
     * Hides the previous button on the first video and the next button on the last; a one-video
     * list hides both.
     */
    private void initPlayNextOrLast(PlaySectionModel selectVideoModel) {
        if (theSectionIsFirst(selectVideoModel) || theSectionIsLastest(selectVideoModel)) {
            if (theSectionIsFirst(selectVideoModel)) {
                lastItem_layout.setVisibility(View.GONE);
            } else {
                lastItem_layout.setVisibility(View.VISIBLE);
            }

            if (theSectionIsLastest(selectVideoModel)) {
                nextItem_layout.setVisibility(View.GONE);
            } else {
                nextItem_layout.setVisibility(View.VISIBLE);
            }
        } else {
            lastItem_layout.setVisibility(View.VISIBLE);
            nextItem_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The quality label shows only for online type "0" sections with openVideoTag 0, since only
     * those are played through the quality variants. Local and trial playback hide it, and no
     * section at all shows it.
     */
    private void displayPopIsVisible() {
        if (mDisplayType != null) {
            if (sectionModel != null) {
                if (sectionModel.getType().equals("0") && sectionModel.getOpenVideoTag() == 0) {
                    mDisplayType.setVisibility(View.VISIBLE);
                } else {
                    mDisplayType.setVisibility(View.GONE);
                }
            } else {
                mDisplayType.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes section the current one and hands its media to the VideoView. Local sections take
     * their seek and speed rights from SpUtils, and the speed right decides whether the speed
     * label shows and which speed applies. Type "1" then plays the file, type "0" picks a quality
     * URL, and other types play the URL as given. An empty media URL only hides the loading view.
     */
    @SuppressLint("NewApi")
    public void setCourseMedia(PlaySectionModel section) {
        mCurrentSection = section;
        //重新开始解锁播放
        appisVisible = true;
        isClickPaused = false;
        sectionName.setText(mCurrentSection.getTitle());
        displayPopIsVisible();
        String chapterId = mCurrentSection.getChapterId();
        String classId = mCurrentSection.getClassId();

        boolean isOffLine = mCurrentSection.getOpenVideoTag() == 1;
        if (isOffLine) {
            //暂存的视频状态
            boolean isSeek = SpUtils.getBoolean("isSeek" + chapterId, false);
            // Without stored values for this chapter, seeking is off and speed changes are on.
            boolean isSpeed = SpUtils.getBoolean("isSpeed" + chapterId, true);
            mCurrentSection.setSeek(isSeek);
            mCurrentSection.setSpeed(isSpeed);
        }
        if (mCurrentSection.isSpeed()) {
            if (isFullScreenStatue) {
                mSpeedType.setVisibility(View.VISIBLE);
            }
            setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);
        } else {
            // Without speed rights the global speed goes back to 1x, so the next section does not
            // inherit a faster rate.
            Constants.speedOption = 1;
            mSpeedType.setText(getResources().getString(R.string.play_speed_1_0f));
            setPlaybackSpeed(1.0f);
            mSpeedType.setVisibility(View.GONE);
        }
        if (!mCurrentSection.getMediaUrl().isEmpty()) {
            if (mCurrentSection.getType().equals("1")) {
                //离线
                playOfflineVideo();
            } else if (mCurrentSection.getType().equals("0")) {
                //在线视频
                getLogstate(mCurrentSection, "play");
                String hurl = mCurrentSection.getMediaUrl();
                // Quality variants share the base URL up to the last dot: .../abc.mp4 with
                // VIDEO_FORMAT .m3u8 gives .../abc_trans360p.m3u8, and likewise _trans480p and
                // _trans720p.
                String lurl = hurl.substring(0, hurl.lastIndexOf(".")) + "_trans360p" + Constants.VIDEO_FORMAT;
                String murl = hurl.substring(0, hurl.lastIndexOf(".")) + "_trans480p" + Constants.VIDEO_FORMAT;
                String surl = hurl.substring(0, hurl.lastIndexOf(".")) + "_trans720p" + Constants.VIDEO_FORMAT;
                Log.e("devtag", "hurl:" + hurl);
                // With no network an online section plays only if it is local; see
                // playOfflineVideo(String).
                if (NetworkUtils.currentNetwork(this) != NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
                    playVideo(hurl, lurl, murl, surl);
                } else {
                    playOfflineVideo(hurl);
                }
            } else {
                //体验模式(音频)
                mVideoView.setVideoURI(Uri.parse(mCurrentSection.getMediaUrl()));
                playUrl = mCurrentSection.getMediaUrl();
            }
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void playOfflineVideo() {
        //离线直接播放
        loghandler.postDelayed(logRunnable, TIME);
        maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
        getLogstate(mCurrentSection, "play");
        mVideoView.setVideoPath(mCurrentSection.getMediaUrl());
        playUrl = mCurrentSection.getMediaUrl();
        track = mCurrentSection.getVideoSrt();

        mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
        Log.d("===", "3?" + (getCurrentDuratoin() * 1000));
    }

    /**
     * Plays the URL only when the section is local. An online section with no network clears
     * mCurrentSection, leaving nothing loaded.
     */
    private void playOfflineVideo(String url) {
        if (mCurrentSection.getOpenVideoTag() == 1) {
            loghandler.postDelayed(logRunnable, TIME);
            maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
            mVideoView.setVideoPath(url);
            playUrl = url;
            mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
        } else {
            mCurrentSection = null;
        }
    }

    /**
     * Starts both repeating loops, then loads either the URL as given for a local section or the
     * chosen quality variant, and seeks to the saved resume position.
     */
    private void playVideo(String hurl, String lurl, String murl, String surl) {
        Log.e(TAG, "playVideo: " + hurl);
        loghandler.postDelayed(logRunnable, TIME);
        maxprogresshandler.postDelayed(maxrunnable, MAXPROGRESS_TIME);
        if (mCurrentSection.getOpenVideoTag() == 1) {
            mVideoView.setVideoPath(hurl);
            playUrl = hurl;
        } else {
            initHighDisplay(lurl, murl, surl);
        }
        mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
    }

    /**
     * isHighDisplay 3, 2 and 1 pick 720p, 480p and 360p. Any other value sets no URI, so nothing
     * starts.
     */
    private void initHighDisplay(String lurl, String murl, String surl) {
        if (Constants.isHighDisplay == 3) {
            mVideoView.setVideoURI(Uri.parse(surl));//720p
            playUrl = surl;
        } else if (Constants.isHighDisplay == 2) {
            mVideoView.setVideoURI(Uri.parse(murl));//480p
            playUrl = murl;
        } else if (Constants.isHighDisplay == 1) {
            mVideoView.setVideoURI(Uri.parse(lurl));//360p
            playUrl = lurl;
        }
    }

    /**
     * Appends one entry to stateLogs for the given state, stamped with wall-clock time and the
     * current second. listening adds the stored maximum second and seek adds the drag start as ph.
     * stalled instead records position, buffer seconds and media URL. Other strings add nothing.
     */
    private void getLogstate(PlaySectionModel sectionModel, String state) {
        if (state == "play") {
            OperationStateLogModel stateLog = new OperationStateLogModel();
            stateLog.setState("play");
            stateLog.setCt(System.currentTimeMillis());
            stateLog.setCh(getCurrentDuratoin());
            stateLogs.add(stateLog);
        }
        if (state == "listening") {
            OperationStateLogModel stateLog = new OperationStateLogModel();
            stateLog.setState("listening");
            stateLog.setMh(
                    readMaxProgress(this,
                            sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId()
                                    + sectionModel.getChapterId())
            );
            stateLog.setCt(System.currentTimeMillis());
            stateLog.setCh(getCurrentDuratoin());
            stateLogs.add(stateLog);
        }
        if (state == "pause") {
            OperationStateLogModel stateLog = new OperationStateLogModel();
            stateLog.setState("pause");
            stateLog.setCt(System.currentTimeMillis());
            stateLog.setCh(getCurrentDuratoin());
            stateLogs.add(stateLog);
        }
        if (state == "seek") {
            OperationStateLogModel stateLog = new OperationStateLogModel();
            stateLog.setState("seek");
            stateLog.setCt(System.currentTimeMillis());
            stateLog.setCh(getCurrentDuratoin());
            stateLog.setPh(starttime);
            stateLogs.add(stateLog);
        }
        if (state == "stalled") {
            OperationStateLogModel stateLog = new OperationStateLogModel();
            stateLog.setState("stalled");
            stateLog.setSlow_load_position(getCurrentDuratoin());
            stateLog.setSlow_load_duration(bufferDuration);
            if (sectionModel != null) {
                stateLog.setVideo_url(sectionModel.getMediaUrl());
            } else {
                stateLog.setVideo_url("");
            }
            stateLogs.add(stateLog);
        }
    }


    /**
     * Adds a listening entry, then uploads pending logs unless the section is an online type "0"
     * whose learnStatus is "2"; in that case the entry stays queued. Before the current batch goes
     * out, batches saved after earlier failures are resent.
     */
    private void commitLogMessage(PlaySectionModel section) {
        if (section != null) {
            getLogstate(section, "listening");
        }
        //提交后清除stateLogs
        if (section != null && (!section.getType().equals("0") || section.getLearnStatus() == null || !section.getLearnStatus().equals("2"))) {
            CommitOffLineVideoLog(0);
            submitLog(section);
        }
    }

    /**
     * 未上传的log上传
     *
     * @param number
     */
    private void CommitOffLineVideoLog(final int number) {
        // Resends each section log saved under SECTION_LOG_PATH. It posts the stored state log
        // with the same query fields as submitLog, using that section's own ids and token. A
        // missing or empty folder sends nothing.
        File sectionFile = new File(Constants.SECTION_LOG_PATH);
        if (sectionFile != null) {
            if (sectionFile.listFiles() != null) {
                if (sectionFile.exists() && sectionFile.listFiles().length > 0) {
                    for (int i = 0; i < sectionFile.listFiles().length; i++) {
                        Object sectionObj = Utils.getObject(this, sectionFile.listFiles()[i].getName(), Constants.SECTION_LOG_PATH);
                        if (sectionObj != null) {
                            final PlaySectionModel pmodel = (PlaySectionModel) sectionObj;
                            String basesyncUrl = "https://app.example/hybird-web" + "/log/video/" + pmodel.getChapterId() + "/api";
                            RequestParams requestParams2 = new RequestParams(basesyncUrl);
                            requestParams2.addQueryStringParameter("userId", pmodel.getUid());
                            requestParams2.addQueryStringParameter("access_token", pmodel.getToken());
                            requestParams2.addQueryStringParameter("os_version", Utils.getVersion(this));
                            requestParams2.addQueryStringParameter("language", getResources().getConfiguration().locale.getLanguage());
                            requestParams2.addQueryStringParameter("display_size", Utils.getScreenDisplay(this));
                            requestParams2.addQueryStringParameter("os_name", "android");
                            requestParams2.addQueryStringParameter("client_time", System.currentTimeMillis() + "");
                            requestParams2.addQueryStringParameter("class_id", pmodel.getClassId());
                            requestParams2.addQueryStringParameter("chapter_id", pmodel.getChapterId());
                            requestParams2.addQueryStringParameter("tenant_id", pmodel.getTenantId());
                            requestParams2.addQueryStringParameter("school_id", pmodel.getSchoolId());
                            requestParams2.setAsJsonContent(true);
                            requestParams2.setBodyContent(new Gson().toJson(pmodel.getStateLog()));
                            HttpXUtils3Manager.postHttpRequest(this, requestParams2,
                                    new XUtils3Callback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("devtag", "未杀死程序未上传" + pmodel.getTitle() + "log成功");
                                            // number selects the success step. commitLogMessage
                                            // passes 0, which calls Utils.noCommitVideoLog; 1 sets
                                            // RESULT_OK and deletes the saved file by title.
                                            if (number == 0) {
                                                Utils.noCommitVideoLog(VideoPlayActivity.this, 1);
                                            } else if (number == 1) {
                                                setResult(RESULT_OK);
                                                Utils.deleteObject(pmodel.getTitle(), Constants.SECTION_LOG_PATH);
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable ex, String msg) {
                                            Log.e("devtag", "未上传的log上传失败");
                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    private void submitLog(final PlaySectionModel section) {
        // client_time is read once, so the query and any saved copy carry the same value.
        final long client_time = System.currentTimeMillis();
        String basesyncUrl = "https://app.example/hybird-web" + "/log/video/" + section.getChapterId() + "/api";
        RequestParams requestParams2 = new RequestParams(basesyncUrl);
        requestParams2.addQueryStringParameter("userId", section.getUid());
        requestParams2.addQueryStringParameter("access_token", section.getToken());
        requestParams2.addQueryStringParameter("os_version", Utils.getVersion(this));
        requestParams2.addQueryStringParameter("language", getResources().getConfiguration().locale.getLanguage());
        requestParams2.addQueryStringParameter("display_size", Utils.getScreenDisplay(this));
        requestParams2.addQueryStringParameter("os_name", "android");
        requestParams2.addQueryStringParameter("client_time", client_time + "");
        requestParams2.addQueryStringParameter("class_id", section.getClassId());
        requestParams2.addQueryStringParameter("chapter_id", section.getChapterId());
        requestParams2.addQueryStringParameter("tenant_id", section.getTenantId());
        requestParams2.addQueryStringParameter("school_id", section.getSchoolId());
        requestParams2.setAsJsonContent(true);
        // The body is the whole queued stateLogs list as JSON.
        requestParams2.setBodyContent(new Gson().toJson(stateLogs));
        HttpXUtils3Manager.postHttpRequest(this, requestParams2,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("devtag", "上传log成功");
                        stateLogs.clear();
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        Log.e("devtag", "上传log失败");
                        //失败时缓存到本地，之后再上传
                        section.setStateLog(stateLogs);
                        section.setClient_time(client_time);
                        Utils.saveObject(section.getTitle(), section,
                                Constants.SECTION_LOG_PATH);
                        stateLogs.clear();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Tells the socket playback stopped, pauses the view, and uploads the learn time since the
     * last startPlay.
     */
    public void stopPlayer() {
        SocketUtils.getInstance().mSocket.emit("stop", "");
        if (mVideoView != null) {
            mVideoView.pause();
        }
        uploadLearnTime();
    }

    /**
     * 上传时长
     */
    private void uploadLearnTime() {
        Log.d("devtag", "上传时长" + learnStartTime + "==" + learnStopTime);
        // Nothing is sent after releasePlayer has cleared mCurrentSection. The reported span runs
        // from the latest startPlay to now.
        if (mCurrentSection != null) {
            learnStopTime = System.currentTimeMillis();
            mCurrentSection.setLearnStopTime(learnStopTime);
            Log.d("devtag", "上传时长" + learnStartTime + "==" + learnStopTime);
            Utils.uploadLearnTime(VideoPlayActivity.this, mCurrentSection, learnStartTime, learnStopTime, 0);
        }
    }

    /**
     * Starts whatever the VideoView holds. It emits start with a JSON map of a (this instance's
     * random) and b (the user id), stamps the learn start time, hides the loading view and starts
     * the one-second progress tick.
     */
    public void startPlay() {
        Map<String, Object> map = new HashMap<>();
        map.put("a", random);
        map.put("b", sectionModel.getUid());

        if (SocketUtils.getInstance().mSocket != null) {
            SocketUtils.getInstance().mSocket.emit("start", new Gson().toJson(map));
        }

        learnStartTime = System.currentTimeMillis();
        if (mCurrentSection != null) {
            mCurrentSection.setLearnStartTime(learnStartTime);
        }
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(View.VISIBLE);
        }
        if (fullscreenBtn != null) {
            fullscreenBtn.setVisibility(View.VISIBLE);
        }

        if (mVideoView != null) {
            mVideoView.requestFocus();
            mVideoView.start();
            this.mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 0);
        }
    }


    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }


    /**
     * Resets to a blank loading state before a new source. It releases the player, which also
     * clears mCurrentSection, hides the video view, and zeroes both time labels and the seek bar.
     */
    public void setLoadingBeforePlay() {
        if (mVideoView != null) {
            releasePlayer();
            mVideoView.setVisibility(View.INVISIBLE);
        }
        if (startLoadingLayout != null) {
            startLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(StringUtils.generateTime(0));
        }
        if (totalTime != null) {
            totalTime.setText(StringUtils.generateTime(0));
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
    }

    public void loadingBeforePlayVisible() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void autoPlayLoadingBeforePlay() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the start overlay, which shows from onCreate until the first buffering end or a load
     * error.
     */
    public void startPlayLoadingVisible() {
        if (startLoadingLayout != null) {
            startLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and clears isBufferingEnd and mCurrentSection; errors from stopPlayback are
     * only logged. Code that still needs the section after this reads sectionModel, which stays
     * set.
     */
    public void releasePlayer() {
        try {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
            isBufferingEnd = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCurrentSection = null;
    }

    /**
     * Handles buffering start and end. A start pauses playback, sets needResume and shows the
     * loading view. An end shows the controls, resumes if needResume is set, logs the stall
     * length, and on the very first end jumps to the stored maximum. Every info event is reported
     * as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            isBufferingEnd = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            isBufferingEnd = false;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                submitActivityLog("stalled");
                hide();
                if (!appisVisible) {
                    stopPlayer();
                    needResume = true;
                    isPlayed = false;
                } else {
                    if (isPlaying()) {
                        // The stall clock starts only when the video was playing; otherwise
                        // startBufferTime keeps its older value.
                        startBufferTime = System.currentTimeMillis();
                        stopPlayer();
                        needResume = true;
                        isPlayed = false;
                    }
                }
                if (!isFinishPlay) {
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                show(sDefaultTimeout);
                startPlayLoadingVisible();
                if (!appisVisible) {
                    stopPlayer();
                } else if (needResume) {
                    endBufferTime = System.currentTimeMillis();
                    // Whole seconds, truncated: a stall from 10000 to 12500 ms logs 2.
                    bufferDuration = (endBufferTime - startBufferTime) / 1000;
                    getLogstate(mCurrentSection, "stalled");
                    startPlay();
                    if (!isFirstLoadOver) {
                        isFirstLoadOver = true;
                        // The first finished buffering moves to the furthest point reached before,
                        // after the resume seek made when the source was set.
                        fromMaxViewTimePlay();
                    }
                }
                isPlayed = true;
                // The stored speed is applied again after every buffering end.
                setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);
                mLoadingView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * Reacts to the end of the media. It stops the progress tick, the fade timer and both
     * repeating loops, uploads the learn time, saves the maximum, commits logs and marks the
     * section learned with "2". Online sections then show the end tip and start a countdown that
     * loads the next video after five seconds, unless this one is last.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlayed = false;
        autoPlayLoadingBeforePlay();
        isFinishPlay = true;
        updatePausePlay();
        mHandler.removeMessages(FADE_OUT);
        mHandler.removeMessages(SHOW_PROGRESS);
        loghandler.removeCallbacks(logRunnable);
        maxprogresshandler.removeCallbacks(maxrunnable);
        submitActivityLog("ended");
        uploadLearnTime();
        if (sectionModel != null && sectionModel.getType().equals("1") || sectionModel.getType().equals("0")) {
            saveMaxProgress(sectionModel);
            commitLogMessage(this.sectionModel);
        }
        if (sectionModel != null && sectionModel.getOpenVideoTag() == 1) {
            SPUtils.getUid(this);
        }
        // With status "2", later commitLogMessage calls for an online section no longer upload.
        sectionModel.setLearnStatus("2");
        if (sectionModel != null && sectionModel.getType().equals("0")) {
            if (theSectionIsLastest(sectionModel)) {
                playnext_count_down.setVisibility(View.GONE);
            } else {
                playnext_count_down.setVisibility(View.VISIBLE);
            }
            playOverTipLayout.setVisibility(View.VISIBLE);
            playOverTipHandler.postDelayed(playOverTipRunnable, 1000);
        }

    }

    private TextView playnext_count_down;

    private Handler playOverTipHandler = new Handler();
    /**
     * Ticks once a second from 5000. The label shows 4, 3, 2, 1, then the value resets to 5000 and
     * the next video loads unless the current one is last. The end-tip buttons and a seek-bar drag
     * stop it by removing its callbacks.
     */
    private Runnable playOverTipRunnable = new Runnable() {

        @Override
        public void run() {
            if (PLAYOVERTIP_DELAYTIME > 1000) {
                PLAYOVERTIP_DELAYTIME -= 1000;
                playnext_count_down.setText(getString(R.string.play_over_skip_tip, PLAYOVERTIP_DELAYTIME / 1000 + ""));
                playOverTipHandler.postDelayed(playOverTipRunnable, 1000);
            } else {
                PLAYOVERTIP_DELAYTIME = 5000;
                if (!theSectionIsLastest(sectionModel)) {
                    playOverTipLayout.setVisibility(View.GONE);
                    playNext(sectionModel);
                }
            }
        }
    };

    /**
     * Recovers from a player error in steps. While VIDEO_FORMAT is .m3u8 it switches to .mp4,
     * reloads the details and returns false. Otherwise a finished download whose file is gone
     * closes the player. With a network the error is toasted, code 1 closes the player after two
     * seconds, and the source is set again at the saved position, returning true.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // The message defaults to the unknown-error text. Only the progressive-playback error gets
        // its own text, and error 1 switches to the app's own message further down.
        int messageId = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                ? io.vov.vitamio.R.string.VideoView_error_text_invalid_progressive_playback : io.vov.vitamio.R.string.VideoView_error_text_unknown;

        if (Constants.VIDEO_FORMAT == ".m3u8") {
            // The switch is made on the static Constants field, so every URL built afterwards in
            // this process uses .mp4.
            Constants.VIDEO_FORMAT = ".mp4";
            getVideoDetail(mCurrentSection);
            return false;
        } else {
            if (initOffLineVideo(mCurrentSection)) {
                ToastUtil.showShort(this, "本地文件不存在。请重新下载。");
                finish();
                return false;
            } else {
                if (NetworkUtils.checkedNetwork(this)) {
                    if (what == 1) {
                        messageId = R.string.video_hava_bug;
                    }
                    // Only the first error builds and shows the toast, since the field stays set
                    // afterwards.
                    if (toast == null) {
                        RecordCollection.record("视频播放", "打开错误码" + what);
                        toast = new MToast(this);
                        toast.show(getResources().getString(messageId), 1000);
                    }
                    if (what == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                    if (mCurrentSection != null) {
                        if (mCurrentSection.getOpenVideoTag() == 1) {
                            playUrl = mCurrentSection.getMediaUrl();
                            track = mCurrentSection.getVideoSrt();
                            mVideoView.setVideoPath(playUrl);
                            RecordCollection.record("视频播放错误url", playUrl);
                            RecordCollection.record("视频播放错误标题", mCurrentSection.getTitle());

                        } else {
                            RecordCollection.record("视频播放错误url_null", mCurrentSection.getMediaUrl());
                            RecordCollection.record("视频播放错误标题_null", mCurrentSection.getTitle());
                            // The quality variant is rebuilt from the base URL and the current
                            // isHighDisplay, as in initHighDisplay.
                            highDisplayMediaUrl = mCurrentSection.getMediaUrl().substring(0, mCurrentSection.getMediaUrl().lastIndexOf("."));

                            if (Constants.isHighDisplay == 3) {
                                Log.e("devtag", "highMediaUrl:" + highDisplayMediaUrl + "_trans720p" + Constants.VIDEO_FORMAT);
                                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans720p" + Constants.VIDEO_FORMAT));
                                playUrl = highDisplayMediaUrl + "_trans720p" + Constants.VIDEO_FORMAT;
                            } else if (Constants.isHighDisplay == 2) {
                                Log.e("devtag", "lowMediaUrl:" + highDisplayMediaUrl + "_trans480p" + Constants.VIDEO_FORMAT);
                                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans480p" + Constants.VIDEO_FORMAT));
                                playUrl = highDisplayMediaUrl + "_trans480p" + Constants.VIDEO_FORMAT;
                            } else if (Constants.isHighDisplay == 1) {
                                Log.e("devtag", "smoothMediaUrl:" + highDisplayMediaUrl + "_trans360p" + Constants.VIDEO_FORMAT);
                                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans360p" + Constants.VIDEO_FORMAT));
                                playUrl = highDisplayMediaUrl + "_trans360p" + Constants.VIDEO_FORMAT;
                            }

                        }
                        if (mCurrentSection.getType().equals("0") || mCurrentSection.getType().equals("1")) {
                            mVideoView.seekTo(mCurrentSection.getProgress().milliseconds());
                        }
                    }

                }
                return true;
            }
        }
    }

    /**
     * Returns true only when the chapter's download is recorded as finished but its file is
     * missing. In that case the download task, its map entry and the saved quiz data are removed.
     * Every other case returns false.
     */
    private boolean initOffLineVideo(PlaySectionModel selectVideoModel) {
        DownloadCourseNode node = null;

        if (GXBManager.getInstance() != null) {
            node = GXBManager.getInstance().getNode(this, selectVideoModel.getChapterId());
        }

        if (node != null && node.getState() == MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
            //验证是否有该文件
            String path = getRealPath(node);
            File file = new File(path);
            if (!file.exists()) {
                // The chapter id must parse as an int here.
                node.setChapterId(Integer.parseInt(selectVideoModel.getChapterId()));
                DownloadTask downloadTask = GXBManager.mDownloadTasks.get(node.getChapterId());//查询下载对象
                DownloadQueue.getInstance().deleteTask(GXBManager.mDownloadTasks.get(node.getChapterId()));//从下载队列删除该下载
                GXBManager.mDownloadTasks.remove(Integer.valueOf(node.getChapterId()));//从下载map删除该下载
                com.galsarix.download.SPUtils.removeQuestionData(node.getChapterId() + "", this);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Stores the requested mode and posts the layout change to videoHandler. The handler reads the
     * flag when it runs, so two quick calls both apply the latest mode.
     */
    public void setVideoFullOrWindow(boolean fullscreen) {
        try {
            isFullScreenStatue = fullscreen;
            videoHandler.sendEmptyMessageDelayed(0, 0);
        } catch (Exception e) {

        }
    }

    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doVideoFullOrWindow(getIsFullScreen());
            super.handleMessage(msg);
        }
    };

    /**
     * In full screen it hides the navigation bar and swaps the button icon. It shows the title
     * unless locked, the speed label when the section allows speed, and the lock button, then
     * shows the controls. Window mode swaps the icon back and hides the speed label and the lock
     * button. Both end by re-checking the quality label.
     */
    @SuppressLint("NewApi")
    private void doVideoFullOrWindow(boolean isFullScreen) {
        if (isFullScreen) {
            //全屏状态
            hideNavigationBar();
            updatePausePlay();

            if (fullscreenBtn != null) {
                fullscreenBtn.setImageResource(R.drawable.small_screen);
            }

            if (playerTitleLayout != null) {
                if (!isLockFullScreen) {
                    playerTitleLayout.setVisibility(View.VISIBLE);
                }
            }

            if (mSpeedType != null) {
                if (sectionModel != null && sectionModel.isSpeed()) {
                    mSpeedType.setVisibility(View.VISIBLE);
                }
            }
            if (lock != null) {
                lock.setVisibility(View.VISIBLE);
            }
            show(sDefaultTimeout);
        } else {
            updatePausePlay();

            if (fullscreenBtn != null) {
                fullscreenBtn.setImageResource(R.drawable.full_screen);
            }

            if (mSpeedType != null) {
                mSpeedType.setVisibility(View.GONE);
            }

            if (lock != null) {
                lock.setVisibility(View.GONE);
            }
        }
        displayPopIsVisible();
    }

    /**
     * 隐藏宿主NavigationBar
     */
    @SuppressLint("NewApi")
    private void hideNavigationBar() {
        try {
            // Immersive sticky mode exists from KitKat; before it, from Ice Cream Sandwich, only
            // hiding the navigation bar is available.
            if (versionCode >= Build.VERSION_CODES.KITKAT) {
                this.mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (versionCode >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {

        }
    }

    public boolean getIsFullScreen() {
        return isFullScreenStatue;
    }

    public boolean getIsLockFullScreen() {
        return isLockFullScreen;
    }

    /**
     * Request code 1 is the quiz screen started from setProgress. Its result marks that exam time
     * as popped and sets videoSeekTime, so setUserVisibleHint seeks to the current position before
     * resuming.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            videoSeekTime = true;
            // The result must carry an examtime int in its extras.
            int Examtime = data.getExtras().getInt("examtime");
            Log.d("===", "报存返回的" + Examtime);
            SPUtils.saveIsExamPopup("" + Examtime, true, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on each SHOW_PROGRESS tick and returns the position in milliseconds, or 0 with no view
     * or during a drag. It updates the subtitle line, opens any due quiz, moves the seek and
     * buffer bars, stores the current second in mCurrentSection, and refreshes the time labels.
     */
    private long setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        position = mVideoView.getCurrentPosition();

        //设置字幕
        if (mPlayerSubTitleProxy != null) {
            // The subtitle text for the position comes from the map loaded in onPrepared.
            mPlayerSubTitleProxy.updatCurrentSubTitle(position);
            if (mPlayerSubTitleProxy.mTuziSubTitleInfoTreeMap != null) {
                String st = mPlayerSubTitleProxy.mTuziSubTitleInfoTreeMap
                        .getByMins(position);
                srt.setText(st);
            }
        }
        if (examinations != null && examinations.size() > 0) {
            for (int i = 0; i < examinations.size(); i++) {
                //是否请求过当前问题 true 已经请求过
                boolean isQuestion = examinations1.get(i).isQuestion();
                int examTime = examinations.get(i).getExaminationTime();
                //当前播放时间在问题时间点前后1秒内时弹出
                int time = getCurrentDuratoin();
                // A quiz group fires once, when the current second is within one second of its
                // time. A group at 90 triggers at 89, 90 or 91, and then its flag blocks repeats.
                if (time >= examTime - 1 && time <= examTime + 1 && !isQuestion) {
                    examinations1.get(i).setQuestion(true);
                    Intent intent = new Intent(this, ExaminationActivity.class);
                    intent.putExtra("questionList", (Serializable) examinations.get(i).getQuestions());
                    intent.putExtra("section", sectionModel);
                    intent.putExtra("uid", sectionModel.getUid());
                    Log.d("====", "跳转答题界面" + time + "===》" + examTime);
                    // The quiz screen opens with request code 1, which onActivityResult checks.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_bottom_in,
                            R.anim.no_change_default);
                    isClickPaused = true;
                    String popTime = (examinations.get(i).getExaminationTime()) + "";
                    Log.d("====", "报存" + popTime);
                    // The pop-up flag is written as false when the quiz opens and set to true when
                    // its result returns.
                    SPUtils.saveIsExamPopup(popTime, false, this);
                }
            }
        }

        if (mSeekBar != null) {
            if (position > 0) {
                long pos = 0L;
                try {
                    // Position on the 0..1000 bar: 30000 ms of 120000 gives 250. With mDuration 0
                    // the division throws, is caught, and the bar goes to 0.
                    pos = SEEKBAR_MAX * position / mDuration;
                } catch (Exception e) {
                }


                if (getmCurrentSection() != null) {
                    getmCurrentSection().setProgress(MCTime.timeWithSeconds((int) (position / 1000)));
                }
                mSeekBar.setProgress((int) (pos));
            }
            int percent = mVideoView.getBufferPercentage();
            // The buffer percentage is scaled to the bar: 40 gives 400.
            mSeekBar.setSecondaryProgress(percent * SEEKBAR_MAX / 100);
        }

        if (mCurrentTime != null && totalTime != null) {
            String curtime = StringUtils.generateTime(position);
            mCurrentTime.setText(curtime);
            totalTime.setText(StringUtils.generateTime(mDuration));
            duration = mDuration;
        }
        return position;
    }

    /**
     * Toggles by the view's own playing state. Pausing goes through stopPlayer and resuming
     * through startPlayer's network checks, then the button icon is refreshed.
     */
    public void doPauseResume() {
        if (mVideoView == null) {
            return;
        }

        if (mVideoView.isPlaying()) {
            stopPlayer();
        } else {
            startPlayer();
        }
        updatePausePlay();

    }

    private void updatePausePlay() {
        if (mPauseButton == null || mVideoView == null) {
            return;
        }

        if (mVideoView.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.video_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.video_play);
        }
    }


    /**
     * Reveals the controls for the current mode and schedules FADE_OUT after timeout milliseconds.
     * Locked full screen shows only the lock button. Otherwise the bottom bar and title appear,
     * with the lock button only in full screen. The reveal runs once until hide clears mShowing,
     * but the fade timer is re-armed on every call, and a timeout of 0 leaves the controls up.
     */
    public void show(int timeout) {
        if (isFullScreenStatue) {//全屏
            if (isLockFullScreen) {
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                lock.setVisibility(View.VISIBLE);
            } else {
                if (!mShowing) {
                    mShowing = true;
                    updatePausePlay();
                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    playerTitleLayout.setVisibility(View.VISIBLE);
                    if (lock != null) {
                        lock.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {//竖屏
            if (!mShowing) {
                mShowing = true;
                updatePausePlay();
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                playerTitleLayout.setVisibility(View.VISIBLE);
                if (lock != null) {
                    lock.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Hides the bar, title and lock button, closes any open pop-up, and clears mShowing so that
     * the next show() reveals again.
     */
    public void hide() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }

        if (playerTitleLayout != null) {
            playerTitleLayout.setVisibility(View.INVISIBLE);
        }

        if (lock != null) {
            lock.setVisibility(View.GONE);
        }

        dismissVideoPop();

        mShowing = false;
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.full_screen:
                // The layout mode is set before toggleScreen rotates, so the controls match the
                // target orientation at once.
                if (instance.isPortrait()) {
                    setVideoFullOrWindow(true);
                } else {
                    setVideoFullOrWindow(false);
                }
                instance.toggleScreen();
                break;
            case R.id.video_layout:

                // While locked in full screen, taps on the video only reveal the lock button.
                if (isLockFullScreen && isFullScreenStatue) {
                    lock.setVisibility(View.VISIBLE);
                } else {
                    if (mShowing) {
                        hide();
                    } else {
                        show(sDefaultTimeout);
                    }
                }
                break;
            case io.vov.vitamio.R.id.mediacontroller_play_pause:
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        // A user pause logs a pause entry and commits the logs for course sections
                        // before pausing.
                        isClickPaused = true;
                        if (sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {
                            getLogstate(sectionModel, "pause");
                            commitLogMessage(sectionModel);
                        }
                        doPauseResume();
                        submitActivityLog("pause");
                    } else {
                        // Play goes through the network check, which decides whether to start.
                        networkChangeToast(this);
                        submitActivityLog("play");
                        // After completion, play rewinds to zero and stops the tick and the fade
                        // timer.
                        if (isFinishPlay) {
                            if (mCurrentTime != null) {
                                mCurrentTime.setText(StringUtils.generateTime(0));
                                if (totalTime != null) {
                                    totalTime.setText(StringUtils.generateTime(0));
                                }
                                if (mSeekBar != null) {
                                    mSeekBar.setProgress(0);
                                }
                                mVideoView.seekTo(0);
                                mHandler.removeMessages(FADE_OUT);
                                mHandler.removeMessages(SHOW_PROGRESS);
                            }
                        }
                        isClickPaused = false;
                    }
                }
                break;
            case R.id.back:
                if (instance.isPortrait()) {
                    // Back in portrait saves the exact current second as progress before releasing
                    // and finishing. In landscape it rotates to portrait. Either way the window
                    // layout is applied afterwards.
                    isPlayed = false;
                    isFinishPlay = false;

                    mHandler.removeMessages(SHOW_PROGRESS);
                    if (sectionModel != null && sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {
                        commitLogMessage(sectionModel);
                        loghandler.removeCallbacks(logRunnable);
                        maxprogresshandler.removeCallbacks(maxrunnable);
                        sectionModel.setProgress(MCTime.timeWithSeconds(getCurrentDuratoin()));
                        saveVideoProgress(sectionModel);
                    }
                    loghandler.removeCallbacks(logRunnable);
                    maxprogresshandler.removeCallbacks(maxrunnable);

                    uploadLearnTime();

                    releasePlayer();


                    setResult(RESULT_OK);
                    submitActivityLog("dispose");
                    finish();

                } else {
                    instance.toggleScreen();
                }
                setVideoFullOrWindow(false);
                break;
            case R.id.section_list:
                hide();
                listLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ask:
                String aId = sectionModel.getClassId();
                Log.e(TAG, "onClick: ");
                if (getContainsActivitys(aId)) {//是可以有活动的课堂
                    Log.e(TAG, "onClick: getContainsActivitys" + getContainsActivitys(aId));
                    if (isNetworkConnected()) {
                        Log.e(TAG, "onClick: isNetworkConnected" + isNetworkConnected());
                        Intent mIntent = new Intent();
                        mIntent.putExtra("class_id", Integer.parseInt(aId));
                        mIntent.putExtra("tab_4", "&tab=4");
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        Log.e(TAG, "onClick: else");
                        ToastUtil.showToast(getResources().getString(R.string.no_network_check_label));
                    }
                } else {//直接提问
                    // Other classes open AskActivity. The section and orientation are attached
                    // only when a section is loaded.
                    intent = new Intent(VideoPlayActivity.this, AskActivity.class);
                    if (getmCurrentSection() != null) {
                        intent.putExtra("section", getmCurrentSection());
                        intent.putExtra("isfull", instance.isPortrait());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.lastItem_layout:
                if (theSectionIsFirst(sectionModel)) {
                    Toast.makeText(this, getString(R.string.play_over_firstItem_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                playOverTipHandler.removeCallbacks(playOverTipRunnable);
                playOverTipLayout.setVisibility(View.GONE);
                playLast(sectionModel);
                break;
            case R.id.replayItem_layout:
                playOverTipHandler.removeCallbacks(playOverTipRunnable);
                playOverTipLayout.setVisibility(View.GONE);
                // play() seeks to the saved resume point, so the seek to 0 has to follow it for a
                // replay from the start.
                play(sectionModel);
                mVideoView.seekTo(0);
                break;
            case R.id.nextItem_layout:
                if (theSectionIsLastest(sectionModel)) {
                    Toast.makeText(this, getString(R.string.play_over_lastItem_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                playOverTipHandler.removeCallbacks(playOverTipRunnable);
                playOverTipLayout.setVisibility(View.GONE);
                playNext(sectionModel);
                break;
            case R.id.lock:
                // Unlocking restores the controls and restarts the orientation helper; locking
                // hides them and stops it. The lock button stays visible in both states.
                if (isLockFullScreen) {
                    lock.setBackgroundResource(R.drawable.lock_close);
                    show(sDefaultTimeout);
                    isLockFullScreen = false;
                    instance.start(this);
                } else {
                    lock.setBackgroundResource(R.drawable.lock_open);
                    hide();
                    isLockFullScreen = true;
                    instance.stop();
                }
                if (lock != null) {
                    lock.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.list_close:
                if (listLayout != null && listLayout.getVisibility() == View.VISIBLE) {
                    listLayout.setVisibility(View.GONE);
                } else {
                    listLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.play_display:
                // The pop-up is built once, and the view's tag marks it as open, so a tap while it
                // is open dismisses it. The dismiss listener clears the tag 100 ms later. When an
                // outside touch on the label itself has just dismissed the pop-up, the click that
                // follows still sees the tag and does not reopen it.
                if (mVideoDisplayPop == null) {
                    mVideoDisplayPop = showDisplayPop(Constants.isHighDisplay);
                    mVideoDisplayPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setTag(null);
                                }
                            }, 100);
                        }
                    });
                }
                if (v.getTag() != null) {
                    mVideoDisplayPop.dismiss();
                } else {
                    setPopLocation(v, mVideoDisplayPop);
                    v.setTag(mVideoDisplayPop);
                }
                break;
            case R.id.play_speed:
                // Same open and close scheme for the speed pop-up.
                if (mVideoSpeedPop == null) {
                    mVideoSpeedPop = showSpeedPop(Constants.speedOption);
                    mVideoSpeedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setTag(null);
                                }
                            }, 100);
                        }
                    });
                }
                if (v.getTag() != null) {
                    mVideoSpeedPop.dismiss();
                } else {
                    setPopLocation(v, mVideoSpeedPop);
                    v.setTag(mVideoSpeedPop);
                }
                break;
        }
    }

    /**
     * Places the pop-up centred above its label and clear of the bottom bar. With a 200x300
     * pop-up, an 80x40 label and a bar height of 100: xoff = -(200-80)/2 = -60 and yoff = -(300 +
     * 40 + (100-40)/2) = -370, which lifts it from below the label to above it.
     */
    public void setPopLocation(View currentV, PopupWindow pop) {
        int bottomHeight = bottomLayout.getHeight();
        int currentH = currentV.getHeight();
        int currentW = currentV.getWidth();
        // measure(0, 0) gives the content's wrap-content size before the pop-up is shown.
        pop.getContentView().measure(0, 0);
        int popwinH = pop.getContentView().getMeasuredHeight();
        int popwinW = pop.getContentView().getMeasuredWidth();
        int xoff = -(int) ((popwinW - currentW) / 2.0f);
        int yoff = -(popwinH + currentH + (int) ((bottomHeight - currentH) / 2.0f));
        pop.showAsDropDown(currentV, xoff, yoff);
    }

    /**
     * Runs once the source is ready. A destroyed activity stops playback and returns. Otherwise
     * the player is kept for speed changes, the stored speed is applied, and subtitles load from
     * the local .srt named after the title. The seek bar is reset to the 0..1000 scale, mDuration
     * is read and the progress tick starts.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onPrepared(MediaPlayer mp) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed() && mVideoView != null) {
            mVideoView.stopPlayback();
            return;
        }
        mPlayer = mp;
        // This replaces the player's error listener with one that only submits "404" and returns
        // false.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                submitActivityLog("404");
                return false;
            }
        });
        setPlaybackSpeed(Constants.CURRENT_PLAYSPEED);

        String videoName = sectionModel.getTitle();
        if (videoName.contains("" + Constants.VIDEO_FORMAT_MP4)) {
            videoName = videoName.replace(Constants.VIDEO_FORMAT_MP4 + "", "");
        }
        if (videoName.contains("" + Constants.VIDEO_FORMAT_M3U8)) {
            videoName = videoName.replace(Constants.VIDEO_FORMAT_M3U8 + "", "");
        }
        File srtFile = new File(Constants.VIDEO_SRT_PATH + videoName + ".srt");

        mPlayerSubTitleProxy = new PlayerSubTitleProxy();
        mPlayerSubTitleProxy.loaderSubTitle(Constants.VIDEO_SRT_PATH + videoName + ".srt");
        mVideoView.setOnTimedTextListener(this);
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
        }
        if (mSeekBar != null) {
            mSeekBar.setMax(SEEKBAR_MAX);
            mSeekBar.setProgress(0);
        }


        // mDuration must be set before the tick, because setProgress scales the bar by it.
        mDuration = mp.getDuration();
        currentDuration = mp.getCurrentPosition();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        show(sDefaultTimeout);
        if (mVideoView != null) {
            // 512 * 1024 is a buffer of 524288 bytes.
            mVideoView.setBufferSize(512 * 1024);
        }
    }

    /*************获取当前时间(秒)*********************/
    public int getCurrentDuratoin() {
        // Whole seconds, truncated: 65999 ms gives 65. Returns 0 without a view.
        return mVideoView == null ? 0 : (int) (mVideoView.getCurrentPosition() / 1000);
    }

    public boolean getIsClickPaused() {
        return isClickPaused;
    }


    /********************获取当前播放的对象*****************************/

    public PlaySectionModel getmCurrentSection() {
        return mCurrentSection;
    }

    /**
     * Seek-bar listener that converts between the 0..1000 scale and milliseconds of mDuration.
     */
    private SeekBar.OnSeekBarChangeListener mSeekSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // At 250 on a 120000 ms video this records 30000 as the drag start for the seek log.
            starttime = mDuration * bar.getProgress() / SEEKBAR_MAX; //开始时间(毫秒)
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.removeMessages(FADE_OUT);
            // An hour-long timeout keeps the controls up for the whole drag.
            show(60 * 60 * 1000);
            if (mInfoView != null) {
                mInfoView.setText("");
                mInfoView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            // Dragging while the end tip shows cancels the countdown and loads the section again
            // before the position update.
            if (playOverTipLayout.getVisibility() == View.VISIBLE) {
                if (playOverTipHandler != null && playOverTipRunnable != null) {
                    playOverTipHandler.removeCallbacksAndMessages(null);
                }
                if (playOverTipLayout != null && playOverTipLayout.getVisibility() == View.VISIBLE) {
                    playOverTipLayout.setVisibility(View.GONE);
                }
                play(mCurrentSection);
            }

            // progress 500 of 1000 on 120000 ms gives 60000, shown as the preview time.
            long newposition = (mDuration * progress) / SEEKBAR_MAX;
            endtime = mDuration * progress / SEEKBAR_MAX;
            submitActivityLog("seeked");
            String time = StringUtils.generateTime(newposition);
            if (mInfoView != null) {
                mInfoView.setText(time);
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            isFinishPlay = false;
            getLogstate(getmCurrentSection(), "seek");
            long position = (mDuration * bar.getProgress()) / SEEKBAR_MAX;

            // Without free seeking, online and local course sections cannot go past the stored
            // maximum. With a maximum of 45 s, a drop at 60000 ms seeks to 45000 and shows a toast
            // unless the section is already learned. Other types seek freely.
            if (sectionModel.isSeek()) {
                mVideoView.seekTo(position);
            } else {
                if (sectionModel.getType().equals("0") || sectionModel.getType().equals("1")) {//离线或者在线课程
                    long maxViewTime = readMaxProgress(VideoPlayActivity.this, sectionModel.getUid() + sectionModel.getSchoolId() + sectionModel.getClassId() + sectionModel.getChapterId()) * 1000;
                    Log.e(TAG, "onStopTrackingTouch: maxprogress" + maxViewTime);
                    if (maxViewTime < position) {
                        if (!sectionModel.getLearnStatus().equals("2")) {
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.video_firstLook_tip).toString(), Toast.LENGTH_SHORT).show();
                        }
                        mVideoView.seekTo(maxViewTime);
                    } else {
                        mVideoView.seekTo(position);
                    }
                } else {
                    mVideoView.seekTo(position);
                }
            }

            if (mInfoView != null) {
                mInfoView.setText("");
                mInfoView.setVisibility(View.GONE);
            }
            show(sDefaultTimeout);
            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a no-op if we are already showing.
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 0);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long positionDelay = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Reschedules the progress tick. setProgress returns milliseconds, so the
                    // delay runs to the next whole second. At 65250 ms the next tick
                    // comes in 750 ms. When setProgress returns 0 (no view, or while dragging),
                    // the delay is a full 1000 ms.
                    sendMessageDelayed(msg, 1000 - (positionDelay % 1000));
                    updatePausePlay();
                    break;
                // The fade is put off while the quality pop-up is open.
                case FADE_OUT:
                    if (mVideoDisplayPop != null && mVideoDisplayPop.isShowing()) {
                        show(sDefaultTimeout);
                    } else {
                        hide();
                    }
                    break;
                // Runs every second from dialogShow until a button removes it, pausing whenever
                // the dialog is showing and playback has started.
                case CHECKOUT_DIALOG:
                    if (dialogCustomRecommend != null && dialogCustomRecommend.isShowing() && isPlaying()) {
                        stopPlayer();
                        updatePausePlay();
                    }
                    sendEmptyMessageDelayed(CHECKOUT_DIALOG, 1000);
                    break;
            }
        }
    };

    /**
     * Consumes every touch on the video. Locked full screen only re-shows the controls; otherwise
     * each finger lift toggles them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        submitActivityLog("useractive");
        if (isFullScreenStatue) {
            if (isLockFullScreen) {
                show(sDefaultTimeout);
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mShowing) {
                hide();
            } else {
                show(sDefaultTimeout);
            }
        }
        return true;
    }

    /**
     * Builds the quality pop-up on a VideoModeView created with the current quality and mode 1,
     * with this activity as its selection listener.
     */
    private PopupWindow showDisplayPop(int display) {
        VideoModeView modeView = new VideoModeView(this, display, 1);
        mVideoDisplayPop = new PopupWindow(modeView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside-touch dismissal takes effect on older
        // platform versions.
        mVideoDisplayPop.setOutsideTouchable(true);
        mVideoDisplayPop.setBackgroundDrawable(getResources().getDrawable(io.vov.vitamio.R.color.transparent));
        modeView.setOnItemSelectListener(this);
        return mVideoDisplayPop;
    }

    /**
     * Same construction for the speed pop-up, with the current speed option and mode 2.
     */
    private PopupWindow showSpeedPop(int speed) {
        VideoModeView modeView = new VideoModeView(this, speed, 2);
        mVideoSpeedPop = new PopupWindow(modeView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mVideoSpeedPop.setOutsideTouchable(true);
        mVideoSpeedPop.setBackgroundDrawable(getResources().getDrawable(io.vov.vitamio.R.color.transparent));
        modeView.setOnItemSelectListener(this);
        return mVideoSpeedPop;
    }

    /**
     * Switches quality and keeps the position. The current milliseconds are read, the matching
     * variant of the base URL is set, and the player is sought back. Picking the quality already
     * in use only closes the pop-up. With no network a toast shows and the pop-up stays open.
     */
    @Override
    public void onItemDisplaySelect(int itemId) {
        if (mCurrentSection != null) {
            //判断网络
            int networkType = NetworkUtils.currentNetwork(this).value();
            if (networkType == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE.value()) {
                Toast.makeText(this, getResources().getString(R.string.no_network_check_label), Toast.LENGTH_SHORT).show();
                return;
            }
            long time = mVideoView.getCurrentPosition();
            highDisplayMediaUrl = mCurrentSection.getMediaUrl().substring(0, mCurrentSection.getMediaUrl().lastIndexOf("."));

            if (itemId == R.id.mode1 && Constants.isHighDisplay != 1) {
                //流畅
                loadingBeforePlayVisible();
                Constants.isHighDisplay = 1;
                mDisplayType.setText(getResources().getString(R.string.play_display_smooth));
                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans360p" + Constants.VIDEO_FORMAT));
                playUrl = highDisplayMediaUrl + "_trans360p" + Constants.VIDEO_FORMAT;
                submitActivityLog("qualitychange");
                mVideoView.seekTo(time);
            } else if (itemId == R.id.mode2 && Constants.isHighDisplay != 2) {
                //标清
                loadingBeforePlayVisible();
                Constants.isHighDisplay = 2;
                mDisplayType.setText(getResources().getString(R.string.play_display_normal));
                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans480p" + Constants.VIDEO_FORMAT));
                playUrl = highDisplayMediaUrl + "_trans480p" + Constants.VIDEO_FORMAT;
                submitActivityLog("qualitychange");
                mVideoView.seekTo(time);
            } else if (itemId == R.id.mode3 && Constants.isHighDisplay != 3) {
                //高清
                loadingBeforePlayVisible();
                Constants.isHighDisplay = 3;
                mDisplayType.setText(getResources().getString(R.string.play_display_pressed));
                mVideoView.setVideoURI(Uri.parse(highDisplayMediaUrl + "_trans720p" + Constants.VIDEO_FORMAT));
                playUrl = highDisplayMediaUrl + "_trans720p" + Constants.VIDEO_FORMAT;
                submitActivityLog("qualitychange");
                mVideoView.seekTo(time);
            }

        }
        dismissVideoPop();
    }

    /**
     * Applies 1.0, 1.5 or 1.7 for the three options and updates the global speedOption and the
     * label. Picking the current option again only closes the pop-up.
     */
    @Override
    public void onItemSpeedSelect(int itemId) {
        if (mVideoView != null) {
            switch (itemId) {
                case R.id.mode1:
                    if (Constants.speedOption != 1) {
                        Constants.speedOption = 1;
                        mSpeedType.setText(getResources().getString(R.string.play_speed_1_0f));
                        setPlaybackSpeed(1.0f);
                        submitActivityLog("ratechange");
                    }
                    break;
                case R.id.mode2:
                    if (Constants.speedOption != 2) {
                        Constants.speedOption = 2;
                        mSpeedType.setText(getResources().getString(R.string.play_speed_1_5f));
                        setPlaybackSpeed(1.5f);
                        submitActivityLog("ratechange");
                    }
                    break;
                case R.id.mode3:
                    if (Constants.speedOption != 3) {
                        Constants.speedOption = 3;
                        mSpeedType.setText(getResources().getString(R.string.play_speed_2_0f));
                        setPlaybackSpeed(1.7f);
                        submitActivityLog("ratechange");
                    }
                    break;
            }
            dismissVideoPop();
        }
    }

    /**
     * The speed is stored in Constants.CURRENT_PLAYSPEED even before a player exists, so
     * onPrepared and buffering ends apply it later.
     */
    private void setPlaybackSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setPlaybackSpeed(speed);
        }
        Constants.CURRENT_PLAYSPEED = speed;
    }

    /**
     * Portrait clears the full-screen window flag and uses a 16:9 box; landscape adds the flag and
     * fills the display. The control layout follows through setVideoFullOrWindow.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mVideoView != null) {
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoPlayActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRelativeLayoutPlay(true);
            setVideoFullOrWindow(false);
            fullscreen = false;
            submitActivityLog("fullscreenchange");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRelativeLayoutPlay(false);
            setVideoFullOrWindow(true);
            fullscreen = true;
            submitActivityLog("fullscreenchange");
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * true sizes the video as a 16:9 box across the display width, false as the whole display. A
     * width of 1080 pixels gives 9 * 1080 / 16 = 607.5, truncated to 607.
     */
    private void setRelativeLayoutPlay(boolean full) {
        width = this.wm.getDefaultDisplay().getWidth();
        height = this.wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = null;
        if (full) {
            layoutParams = new RelativeLayout.LayoutParams(width, (int) (9 * width / 16f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mVideoView.setLayoutParams(layoutParams);
    }

    /**
     * A locked session is toggled out of portrait if the screen comes back in portrait. Otherwise
     * the orientation helper starts here, and onStop stops it.
     */
    @Override
    protected void onStart() {
        if (isLockFullScreen) {
            if (instance.isPortrait()) {
                instance.toggleScreen();
            }
        } else {
            instance.start(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        instance.stop();
        super.onStop();
    }

    /**
     * 保存当前的进度
     */
    private void saveVideoProgress(PlaySectionModel selectVideoModel) {
        // Stores the current whole second under the user+school+class+chapter key; commit writes
        // it synchronously.
        progresseditor.putInt(selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId(), getCurrentDuratoin());
        progresseditor.commit();
    }

    /**
     * 取上次保存的进度
     */
    public int readVideoProgress(Context context, String key) {
        // The saved second for the key, or 0 when there is none.
        return progresssp.contains(key) ? progresssp.getInt(key, 0) : 0;
    }

    /**
     * 保存最大进度
     */
    private void saveMaxProgress(PlaySectionModel selectVideoModel) {
        // The stored maximum only grows: with 120 stored, a current second of 95 keeps 120 and 130
        // stores 130. With no stored value it is seeded from the section's maxViewTime in seconds,
        // or 0, ignoring the current position.
        if (maxprogresssp != null && maxprogresssp.contains(selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId())) {
            int maxprogress = readMaxProgress(this, selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId());
            int videoprogress = getCurrentDuratoin();
            if (maxprogress <= videoprogress) {
                maxprogresseditor.putInt(selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId(), getCurrentDuratoin());
                maxprogresseditor.commit();
            }
        } else {
            if (selectVideoModel.getMaxViewTime() == null) {
                maxprogresseditor.putInt(selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId(), 0);
            } else {
                maxprogresseditor.putInt(selectVideoModel.getUid() + selectVideoModel.getSchoolId() + selectVideoModel.getClassId() + selectVideoModel.getChapterId(), (int) selectVideoModel.getMaxViewTime().seconds());
            }
            maxprogresseditor.commit();
        }
    }

    /**
     * 取保存的最大进度
     */
    public int readMaxProgress(Context context, String key) {
        // The stored maximum second, or 0 when absent.
        return maxprogresssp.contains(key) ? maxprogresssp.getInt(key, 0) : 0;
    }

    /**
     * Turns the course outline JSON into chapters, their sections and each section's videos, and
     * appends every video to videoDataList in outline order. playNext, playLast and the first/last
     * checks walk that order. Missing fields are left unset. A parse error keeps what was built so
     * far, and the list is then shown with every chapter expanded.
     */
    private void getListData(String object) {
        try {
            JSONArray jsonArray = new JSONArray(object);
            videoDataList = new ArrayList<VideoModel>();
            chapterModels = new ArrayList<ChapterModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chapterobj = jsonArray.getJSONObject(i);
                ChapterModel chapterModel = new ChapterModel();
                if (chapterobj.has("title"))
                    chapterModel.setTitle(chapterobj.getString("title"));
                if (chapterobj.has("unitId"))
                    chapterModel.setUnitId(chapterobj.getString("unitId"));
                if (chapterobj.has("unlockedTime"))
                    chapterModel.setUnlockedTime(chapterobj.getString("unlockedTime"));
                if (chapterobj.has("canOpen"))
                    chapterModel.setCanOpen(chapterobj.getBoolean("canOpen"));
                if (chapterobj.has("openStatus"))
                    chapterModel.setOpenStatus(chapterobj.getInt("openStatus"));

                if (chapterobj.has("itemList")) {
                    JSONArray sectionArray = new JSONArray(chapterobj.getString("itemList"));
                    List<SectionModel> sectionModels = new ArrayList<SectionModel>();
                    for (int j = 0; j < sectionArray.length(); j++) {
                        JSONObject obj = sectionArray.getJSONObject(j);
                        // Inside this loop the local SectionModel shadows the sectionModel field.
                        SectionModel sectionModel = new SectionModel();
                        if (obj.has("title"))
                            sectionModel.setTitle(obj.getString("title"));
                        if (obj.has("itemId"))
                            sectionModel.setItemId(obj.getString("itemId"));
                        if (obj.has("chapterList")) {
                            JSONArray videoArray = new JSONArray(obj.getString("chapterList"));
                            List<VideoModel> videoModels = new ArrayList<VideoModel>();
                            for (int k = 0; k < videoArray.length(); k++) {
                                JSONObject videoObj = videoArray.getJSONObject(k);
                                VideoModel videoModel = new VideoModel();
                                if (videoObj.has("title"))
                                    videoModel.setTitle(videoObj.getString("title"));
                                if (videoObj.has("chapterId"))
                                    videoModel.setChapterId(videoObj.getString("chapterId"));
                                if (videoObj.has("contentId"))
                                    videoModel.setContentId(videoObj.getString("contentId"));
                                if (videoObj.has("contentType"))
                                    videoModel.setContentType(videoObj.getString("contentType"));
                                if (videoObj.has("learnStatus")) {
                                    // learnStatus 0, 1 and 2 map to unplayed, playing and played.
                                    // Any other value counts as unplayed, and a missing field
                                    // leaves the model's default.
                                    if (videoObj.getString("learnStatus").equals("0")) {
                                        videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_UNPLAY);
                                    } else if (videoObj.getString("learnStatus").equals("1")) {
                                        videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_PLAYING);
                                    } else if (videoObj.getString("learnStatus").equals("2")) {
                                        videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_PLAYED);
                                    } else {//默认可播放
                                        videoModel.setLearnStatus(VideoModel.VideoPlayStatus.VIEDO_UNPLAY);
                                    }
                                }
                                if (videoObj.has("process"))
                                    videoModel.setProcess(videoObj.getLong("process"));
                                if (videoObj.has("processEnd"))
                                    videoModel.setProcessEnd(videoObj.getLong("processEnd"));
                                if (videoObj.has("processStart"))
                                    videoModel.setProcessStart(videoObj.getLong("processStart"));
                                if (videoObj.has("state"))
                                    videoModel.setState(videoObj.getString("state"));
                                videoModels.add(videoModel);
                                videoDataList.add(videoModel);
                            }
                            sectionModel.setVideolist(videoModels);
                        }
                        sectionModels.add(sectionModel);
                    }
                    chapterModel.setItemList(sectionModels);
                }
                Log.e(TAG, "getListData: " + chapterModel);
                chapterModels.add(chapterModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainAdapter adapter = new MainAdapter(this, mOnItemClickListener);
        expandableListView.setAdapter(adapter);
        //二级列表默认全部展开
        int count = expandableListView.getCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Timed text lines from the player go straight into the subtitle view.
     */
    @Override
    public void onTimedText(String text) {
        srt.setText(text);
    }

    @Override
    public void onTimedTextUpdate(byte[] pixels, int width, int height) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys only record the stream volume and the mute state, then pass the event on, so
        // the system still changes the volume.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 音量加的操作
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                muted = false;
                submitActivityLog("volumechange");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 音量减的操作
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                submitActivityLog("volumechange");
                muted = false;
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                muted = true;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void submitActivityLog(String type) {
    }

    private void dismissVideoPop() {
        if (mVideoDisplayPop != null && mVideoDisplayPop.isShowing()) {
            mVideoDisplayPop.dismiss();
        }
        if (mVideoSpeedPop != null && mVideoSpeedPop.isShowing()) {
            mVideoSpeedPop.dismiss();
        }
    }

    /**
     * Row view cache kept as each list row's tag. icon stays null for section rows.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * 章节/小节/视频三级列表
     */
    class MainAdapter extends ThreeLevelExpandableAdapter {
        private static final String TAG = "MainAdapter";

        /**
         * The adapter reads the activity's chapterModels directly, so it shows the result of the
         * last getListData parse.
         */
        public MainAdapter(Context context, ExpandableListView.OnChildClickListener listener) {
            super(context, listener);
        }

        @Override
        public int getGroupCount() {
            if (chapterModels != null) {
                return chapterModels.size();
            }
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (chapterModels != null) {
                return chapterModels.get(groupPosition).getItemList().size();
            }
            return 0;
        }

        @Override
        public ChapterModel getGroup(int groupPosition) {
            if (chapterModels != null) {
                return chapterModels.get(groupPosition);
            }
            return null;
        }

        @Override
        public SectionModel getChild(int groupPosition, int childPosition) {
            if (chapterModels != null) {
                return (SectionModel) chapterModels.get(groupPosition).getItemList().get(childPosition);
            }
            return null;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(VideoPlayActivity.this);
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = inflater.inflate(R.layout.chapter_item_layout, parent, false);
                holder.icon = (ImageView) itemView.findViewById(R.id.id_treenode_icon);
                holder.label = (TextView) itemView.findViewById(R.id.id_treenode_label);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            holder.icon.setImageResource(R.drawable.video_arrow_up);
            if (!isExpanded) {
                holder.icon.setImageResource(R.drawable.video_arrow_down);
            }
            // The label is set twice; the chapter title from the second call is what shows.
            holder.label.setText(getGroup(groupPosition).toString());
            ChapterModel chapter = getGroup(groupPosition);
            holder.label.setText(chapter.getTitle());
            return itemView;
        }

        @Override
        public int getThreeLevelCount(int firstLevelPosition, int secondLevelPosition) {
            // A section's video count, or 0 for an empty chapter or a section without videos.
            if (getGroup(firstLevelPosition).getItemList().size() > 0
                    && ((SectionModel) getGroup(firstLevelPosition).getItemList().get(secondLevelPosition)).getVideolist() != null
                    && ((SectionModel) getGroup(firstLevelPosition).getItemList().get(secondLevelPosition)).getVideolist().size() > 0) {
                return ((SectionModel) getGroup(firstLevelPosition).getItemList().get(secondLevelPosition)).getVideolist().size();
            }
            return 0;
        }

        @Override
        public View getSecondLevleView(int firstLevelPosition, int secondLevelPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(VideoPlayActivity.this);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                View itemView = inflater.inflate(R.layout.section_item_layout, parent, false);
                holder.label = (TextView) itemView.findViewById(R.id.id_treenode_label);
                itemView.setTag(holder);
                convertView = itemView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SectionModel child = getChild(firstLevelPosition, secondLevelPosition);
            holder.label.setText(child.getTitle());
            return convertView;
        }

        @Override
        public View getThreeLevleView(final int firstLevelPosition, final int secondLevelPosition, final int threeLevelPosition,
                                      View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(VideoPlayActivity.this);
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = inflater.inflate(R.layout.video_item_layout, parent, false);
                holder.icon = (ImageView) itemView.findViewById(R.id.video_treenode_icon);
                holder.label = (TextView) itemView.findViewById(R.id.id_treenode_label);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            VideoModel grandChild = getGrandChild(firstLevelPosition, secondLevelPosition, threeLevelPosition);
            // The icon follows the video's learn status from the outline.
            if (grandChild.getLearnStatus() == VideoModel.VideoPlayStatus.VIEDO_UNPLAY) {
                holder.icon.setImageResource(R.drawable.video_unplay);
            } else if (grandChild.getLearnStatus() == VideoModel.VideoPlayStatus.VIEDO_PLAYING) {
                holder.icon.setImageResource(R.drawable.video_playing);
            } else if (grandChild.getLearnStatus() == VideoModel.VideoPlayStatus.VIEDO_PLAYED) {
                holder.icon.setImageResource(R.drawable.video_played);
            }
            //当前播放的视频高亮
            if (getmCurrentSection() != null
                    && getmCurrentSection().getChapterId().equals(grandChild.getChapterId())) {
                holder.label.setTextColor(getResources().getColor(R.color.color_1fb4ff));
            } else {
                holder.label.setTextColor(getResources().getColor(R.color.color_ffffff));
            }
            final ChapterModel level1 = getGroup(firstLevelPosition);
            Log.e(TAG, "getThreeLevleView: " + level1.toString());
            holder.label.setText(grandChild.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only chapters marked canOpen play. Before switching, the learn time is
                    // uploaded, the logs committed, the loops stopped, and the current progress
                    // and maximum saved for the old chapter, because sectionModel is then
                    // rewritten with the new chapter id.
                    if (level1.isCanOpen()) {
                        uploadLearnTime();
                        firstposition = firstLevelPosition;
                        MainAdapter.this.notifyDataSetChanged();
                        commitLogMessage(sectionModel);
                        loghandler.removeCallbacks(logRunnable);
                        maxprogresshandler.removeCallbacks(maxrunnable);
                        sectionModel.setProgress(MCTime.timeWithSeconds(getCurrentDuratoin()));
                        saveVideoProgress(sectionModel);
                        saveMaxProgress(sectionModel);
                        // The tapped video is found through firstposition, which was just set from
                        // this row's chapter index.
                        String chapterId = ((SectionModel) chapterModels.get(firstposition)
                                .getItemList().get(secondLevelPosition)).getVideolist().get(threeLevelPosition).getChapterId();
                        sectionModel.setChapterId(chapterId);
                        listLayout.setVisibility(View.GONE);
                        getVideoDetail(sectionModel);
                    } else {
                        // A locked chapter shows a toast and keeps the current video playing.
                        Toast.makeText(MainAdapter.this.mContext, getString(R.string.video_no_lock), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return itemView;
        }

        @Override
        public VideoModel getGrandChild(int firstLevelPosition, int secondLevelPosition, int threeLevelPosition) {
            return getChild(firstLevelPosition, secondLevelPosition).getVideolist().get(threeLevelPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are not stable, and every id is 0.
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

}
