/*
 * Embeds a LibVLC video player in a FrameLayout. It draws into a SurfaceView and adds an overlay
 * with play/pause, a seek bar, a speed picker, a full-screen toggle, subtitles and a share popup.
 * The host must call makeControllerView first (it inflates the layout, initializes LibVLC and
 * wires every view), then preparePlayData, then playVideo, and must forward onResume, onPause and
 * onDestroy. Playback events from the LibVLC EventHandler singleton reach VideoPlayerEventHandler;
 * there they drive the loading panel, the error state, subtitles and the move to the next video.
 * mHandler runs overlay fading, progress ticks and surface resizing. Viewing spans collect in
 * viewPeriods and are uploaded with the local history; the resume position goes through
 * LocalStorage.
 */
package org.videolan.vlc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.common.R;
import com.valrito.common.api.API;
import com.valrito.common.download.DownloadInfo;
import com.valrito.common.download.DownloadManager;
import com.valrito.common.entity.CourseModel;
import com.valrito.common.entity.PostVideoPlayHistory;
import com.valrito.common.entity.VideoPlayHistory;
import com.valrito.common.entity.VideoSubtitle;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.util.CommonUtils;
import com.valrito.common.util.Constants;
import com.valrito.common.util.DataSource;
import com.valrito.common.util.DateUtils;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.NetUtil;
import com.valrito.common.util.SubtitleService;
import com.valrito.common.util.UploadData;
import com.valrito.common.watcher.Watched;
import com.valrito.common.watcher.Watcher;
import com.valrito.common.widget.MyScrollView;
import com.valrito.common.widget.MyToast;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.interfaces.OrientationSensorListener;
import org.videolan.vlc.util.AndroidDevices;
import org.videolan.vlc.util.Strings;
import org.videolan.vlc.util.VLCInstance;
import org.videolan.vlc.util.WeakHandler;

public class VLCVideoPlayerView extends FrameLayout implements SurfaceHolder.Callback, IVideoPlayer,Watched {
    public static final String TAG = "DEBUG/VideoPlayer";
    public static final String tag="测试逻辑:";
    /**
     * Static, so every instance shares it, and the static event handler reads it directly.
     * postPlay and play set it once a media has started. playVideo then uses it to choose between
     * toggling pause and loading the URL afresh. preparePlayData, stopPlayer, the error paths,
     * onPause and onDestroy reset it.
     */
    public static boolean has_been_play=false;
    private SurfaceHolder surfaceHolder = null;
    private LibVLC mLibVLC = null;
    private View mRoot;
    private FrameLayout mVideoFrameLayout;
    private Context mContext;
    
    
    /**
     * Both overlay values are in milliseconds. OVERLAY_INFINITE is one hour and is used while the
     * seek bar is dragged, so the FADE_OUT message does not hide the overlay mid-drag.
     */
    private static final int OVERLAY_TIMEOUT = 4000;
    private static final int OVERLAY_INFINITE = 3600000;
    /**
     * The what-codes that VideoPlayerHandler switches on; FADE_OUT, SHOW_PROGRESS, SURFACE_SIZE
     * and FADE_OUT_INFO are the ones it handles.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SURFACE_SIZE = 3;
    private static final int FADE_OUT_INFO = 4;
    private static final int AUDIO_SERVICE_CONNECTION_SUCCESS = 5;
    private static final int AUDIO_SERVICE_CONNECTION_FAILED = 6;
    private static final int SHOW_HIDE_OVERLAY = 7;
    /**
     * Minimum gap in milliseconds between two joystick actions in dispatchGenericMotionEvent;
     * input arriving sooner is ignored.
     */
    private static final int JOYSTICK_INPUT_DELAY = 300;
    /**
     * Starts at -1 so that the first system UI visibility callback always differs from it and
     * triggers a resize.
     */
    private int mUiVisibility = -1;
    /**
     * Scaling modes read by changeSurfaceSize through mCurrentSize. mCurrentSize starts at 0 and
     * this class never changes it, so best fit is what runs.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;
    private boolean mDisplayRemainingTime = false;
    /**
     * Zero until the first touch, which sets it to the shorter screen side in pixels. Volume and
     * brightness gestures divide the vertical drag by it, so a drag across that full length maps
     * to the full range.
     */
    private int mSurfaceYDisplayRange;
    private boolean mMute = false;
    private int mVol;
    private int mVolSave;
    private boolean mEnableBrightnessGesture;
    private boolean mEnableJumpButtons;
    /**
     * Locks a touch sequence to one gesture kind. ACTION_DOWN resets it to TOUCH_NONE, and the
     * first volume, brightness or seek handler to act claims it, so the others return early until
     * the next touch.
     */
    private int mTouchAction;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;
    /**
     * Raw screen coordinates captured at ACTION_DOWN. Every later move measures its deltas from
     * them, not from the previous move.
     */
    private float mTouchY, mTouchX;
    private long mLastMove;
    private boolean mIsFirstBrightnessGesture = true;
    private int mCurrentSize = 0;
    private VideoBrodcastReceiver videoBrodcastReceiver;
    private boolean isBuffering = false;
    /**
     * Set when a paused event arrives while buffering. postPlay then reloads the stored resume
     * position before starting again.
     */
    private boolean isBufferingAndPause=false;
    private boolean isError = false;
    /**
     * Optional playlist; position indexes the current item. skipNextVideo walks it, and
     * setVideoPlayHistory takes the title from it.
     */
    private List<CourseModel.Items> videoInfos = null;
    private int position;
    public boolean isFullScreenMode = false;
    private SurfaceView mSurface = null;
    private String url;
    private String imgUrl;
    private int lms_courseId;
    private int currentVideoId;
    private String fileName = "";
    private String type;
    private int mAudioMax;
    private float mVideoAspectRatio;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoVisibleWidth;
    private int mVideoVisibleHeight;
    private MyScrollView myScrollView = null;
    /**
     * Tap detection state. msg1 is non-null while a single-tap message waits on clickHandler. A
     * second ACTION_DOWN in that window cancels it and sends msg2 as a double tap.
     */
    Message msg1;
    Message msg2;
    /**
     * Runs after SubtitleService finishes downloading. It replaces the map by parsing the file at
     * fileName, which postPlay sets before it asks for the download.
     */
    SubtitleService.LoadingSubtitlesListener callBackLyricListener = new SubtitleService.LoadingSubtitlesListener() {
		
		@Override
		public void loadSuccessful() {
			subtitle_srt_map.clear();
			mSubtitlesSurface.setText("");
			subtitle_srt_map = SubtitleService.loadSubtitleFile(fileName);			
		}
	};

    private final View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playVideo();
        }
    };

    /**
     * Numeric player states compared against mLibVLC.getPlayerState() in the SHOW_PROGRESS branch
     * of VideoPlayerHandler.
     */
    private static final int libvlc_NothingSpecial = 0;
    private static final int libvlc_Opening = 1;
    private static final int libvlc_Buffering = 2;
    private static final int libvlc_Playing = 3;
    private static final int libvlc_Paused = 4;
    private static final int libvlc_Stopped = 5;
    private static final int libvlc_Ended = 6;
    private static final int libvlc_Error = 7;
    /**
     * Each message refreshes the seek bar and time labels from LibVLC and then reposts itself one
     * second later, so once started it keeps ticking.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int playTime = (int) mLibVLC.getTime();
            int totalTime = (int) mLibVLC.getLength();

            mSeekbar.setMax(totalTime);
            mSeekbar.setProgress(playTime);
            showVideoTime(playTime, totalTime);

            handler.sendEmptyMessageDelayed(0, 1000);

        }
    };

    private ImageView player_overlay_size;
    /**
     * onProgressChanged records the drag target here, and onStopTrackingTouch applies it. The
     * player therefore seeks once, on release, rather than on every progress step.
     */
    private boolean from_user = false;
    private int drag_to_position;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A drag that never produced a user progress change, for example while buffering,
            // leaves from_user false, so no seek happens.
            if (from_user) {
                mLibVLC.setTime(drag_to_position);
            }
            from_user = false;
            mDragging = false;
            showOverlay();

            hideInfo();

            // Together with the VIEW and SEEKFROM entries added when the drag starts, this closes
            // a seek triple in viewPeriods. The flag goes into the analytics map that onPause
            // sends.
            addPlayTrack(SEEKTO, getCurrentTime());
            actionmap.put("video_seek", "true");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            showOverlay(OVERLAY_INFINITE);

            //拖动进度条记录状态的时候，添加view和seekfrom两个action
            addPlayTrack(VIEW, getCurrentTime());
            addPlayTrack(SEEKFROM, getCurrentTime());
            
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Drags are ignored while buffering and until LibVLC has sent the event that sets
            // mCanSeek. The bar's max is re-read because the media length may have become known
            // only after the last tick.
            if (!isBuffering && fromUser && mCanSeek) {

                from_user = true;

                drag_to_position = progress;

                mSeekbar.setMax((int) mLibVLC.getLength());
                mSeekbar.setProgress(progress);

                mTime.setText(CommonUtils.formatLongToTimeStr(progress));
                showInfo(Strings.millisToString(progress));

            }

        }
    };

    /**
     * Registered with the EventHandler singleton in setupView and again in onResume; onPause and
     * onDestroy remove it.
     */
    private final Handler eventHandler = new VideoPlayerEventHandler(this);
    /**
     * lastPlayTime holds the previous time-changed value in milliseconds. handlerCount counts
     * pending one-second stall checks in the time-changed case.
     */
    private long lastPlayTime = 0;
    private long handlerCount = 0;
    View view;
    /** Overlay */
    private View mOverlayProgress;
    private ImageView mPlayPause;
    private TextView mTime;
    private TextView mLength;
    private SeekBar mSeekbar;
    private TextView mInfo;
    private boolean mShowing;
    private int mSurfaceHeight;
    private int mSurfaceWidth;

    /** Subtitle */
    private TextView mSubtitlesSurface;
    private SurfaceHolder mSubtitlesSurfaceHolder;
    /**
     * Static and keyed by an Integer, so addSubtitles scans entries in ascending key order.
     * postPlay replaces it with an empty map on each start before any subtitle file is parsed.
     */
    private static TreeMap<Integer,VideoSubtitle> subtitle_srt_map=null;

    private boolean mDragging;
    /**
     * Resume position in milliseconds, applied with setTime right after playMRL. It is 0 for a
     * fresh start; getPlayInfo may overwrite it from preferences.
     */
    int mCurVideoPos;
    /**
     * False until LibVLC sends the event that sets it. Seek-bar drags, swipe seeking and seek()
     * are all ignored until then.
     */
    private boolean mCanSeek;
    /**
     * Sample aspect ratio from setSurfaceSize. changeSurfaceSize multiplies the video width by
     * their quotient to get the displayed shape.
     */
    private int mSarNum;
    private int mSarDen;

    private ImageView iv_course_info_play;
    private ImageView iv_play;
    private RelativeLayout player_overlay_header;
    private RelativeLayout rel_iv_course_info_play;
    private RelativeLayout rel_loading;
    private TextView loading_info;
    ProgressBar progressBar;
    private ImageView header_iv_back,header_btn_collect,header_btn_share,header_line_2,header_line_3;
    private TextView player_header_title;
    private TextView header_player_overlay_arrange;
    private SharedPreferences appPrefs;
    /**
     * Flags and ids for one viewing session. The controls fill it, InitPlay adds user, course,
     * item and type, and onPause sends it as the analytics event.
     */
    private HashMap<String, String> actionmap;
    
    /**
     * Id of the video whose playback last started. postPlay updates it only after
     * upLoadVideoPlayHistory has run, so that upload still carries the previous video's id.
     */
    private int lastVideoId;
    
    private int lastTime;
    private String classTime;
    private String className;
    private int courseId = 0;
    
    private boolean is_go_share;
    
    private View.OnClickListener playClickListener;
    
    //上传数据
    private static final String SEEKTO="seekto";
    private static final String SEEKFROM="seekfrom";
    private static final String VIEW="view";
    private static final String SEEKFROM_ZERO="0";
    private static final String SEEKTO_LOCATION="seekto_location";
    private static final String PAUSE="pause";
    private PostVideoPlayHistory.ViewPeriod viewPeriod;
    /**
     * Buffer of view periods. addPlayTrack appends to it, and upLoadVideoPlayHistory copies and
     * clears it when it uploads.
     */
    private ArrayList<PostVideoPlayHistory.ViewPeriod> viewPeriods;
    private VideoPlayHistory videoPlayHistory;
    private PostVideoPlayHistory postVideoPlayHistory;
    /**
     * Media length in whole seconds, set by each time-changed event. An upload is skipped while it
     * is still 0.
     */
    private int totalLength;
    private OrientationSensorListener listener;
    private Sensor sensor;
    private int from_where;
    private int from_where_make;
    private SensorManager sm;

    private CallBackHeightListener heightListener;
    private Watcher watcher;

    private long firstClickTime;
    private int clickCount;
    private int CLICK_DELAY = 300;  //设置一个初始值
    private Timer cleanClickTimer = new Timer();
    
    private PopupWindow share_popupWindow;
    private GridView share_gride_view;
    private List<Integer> share_drawables;
    private ArrayList<String> share_items;
    private ShareAdapter shareAdapter;
    private static final int MOVE_OFFSET = 20;
    private float mLastMotionY;
    private float mLastMotionX;
    private DownloadManager downloadManager;
    View.OnClickListener onCollectListener;
    View.OnClickListener onShareListener;
    View.OnClickListener onArrangeListener;
    RelativeLayout downView;
    private int upload_video_id;

    /**
     * Only this constructor registers the connectivity receiver at construction; the two
     * layout-inflation constructors leave that to onResume.
     */
    public VLCVideoPlayerView(Context context) {
        super(context);
        mContext=context;
        setBroadcastReceiver();

    }

    public VLCVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public VLCVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
    }
    
    /**
     * Needs makeControllerView to have run, because it writes to the header and cover views. type
     * must be non-null, since equals is called on it. The collect icon is first set from
     * isCollectflag and then overridden for MicroCourse, which also disables collect and arrange;
     * GuideCourse disables only arrange.
     */
    public void preparePlayData(String url,String imgUrl,int mCurVideoPos,int lms_courseId,int currentVideoId, String type, String title, boolean isCollectflag){
        this.url=url;
        this.imgUrl=imgUrl;
        this.mCurVideoPos=mCurVideoPos;
        this.lms_courseId=lms_courseId;
        this.currentVideoId=currentVideoId;
        has_been_play=false;
        this.type=type;
        if (imgUrl!=null){
            ContextUtil.imageLoader.displayImage(imgUrl,iv_course_info_play);
        }
        if (title!=null){
            player_header_title.setText(title);
        }
        if (isCollectflag){
            header_btn_collect.setImageResource(R.drawable.player_collection_sel);
        }
        else{
            header_btn_collect.setImageResource(R.drawable.player_collection_nor);
        }
        if (type.equals("MicroCourse")){
            header_btn_collect.setImageResource(R.drawable.player_collection_disable);
            header_btn_collect.setClickable(false);
            header_player_overlay_arrange.setTextColor(getResources().getColor(R.color.arrange_color_disable));
            header_player_overlay_arrange.setClickable(false);
        }
        
        if (type.equals("GuideCourse")){
            header_player_overlay_arrange.setTextColor(getResources().getColor(R.color.arrange_color_disable));
            header_player_overlay_arrange.setClickable(false);
        }
        Log.e("测试逻辑:", "isCollectFlag："+isCollectflag);
    }

    /**
     * Playlist variant. If position is out of range, url, currentVideoId and the title keep their
     * earlier values. Unlike the single-video variant it applies no type-based disabling, and
     * imgUrl is passed to the image loader unchecked.
     */
    public void preparePlayData(List<CourseModel.Items> videoInfos,int position,String imgUrl,int mCurVideoPos,int lms_courseId, String type, boolean isCollectflag){
        this.videoInfos=videoInfos;
        this.position=position;
        if(videoInfos.size()>position){
        	url=videoInfos.get(position).getUrl();
        	currentVideoId=videoInfos.get(position).getId();
        	player_header_title.setText(videoInfos.get(position).getTitle());
        }
        this.imgUrl=imgUrl;
        this.mCurVideoPos=mCurVideoPos;
        this.lms_courseId=lms_courseId;
        has_been_play=false;
        this.type=type;
        ContextUtil.imageLoader.displayImage(imgUrl,iv_course_info_play);
        if(isCollectflag){
        	header_btn_collect.setImageResource(R.drawable.player_collection_sel);
        }
        else{
        	header_btn_collect.setImageResource(R.drawable.player_collection_nor);
        }
       
    }

    /**
     * Must be the first call: it creates the analytics map, the history holders and the LibVLC
     * instance that every later method uses, then builds the views. It returns the inflated root
     * for the host to add to its layout. from_where_make is the source key later stored with and
     * compared against the saved resume position.
     */
    public View makeControllerView(int from_where_make) {
    	this.from_where_make = from_where_make;    
    	downloadManager=ContextUtil.downloadManager;
    	actionmap=new HashMap<String, String>();
    	((Activity) mContext).getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRoot = inflate.inflate(R.layout.vlc_video_player_controller, null);
        
        appPrefs = ((ContextUtil.getContext()))
    			.getSharedPreferences("com.valrito.preferences", 0);
        videoPlayHistory = new VideoPlayHistory();
        postVideoPlayHistory=new PostVideoPlayHistory();
        viewPeriods= new ArrayList<>();
        viewPeriod=new PostVideoPlayHistory.ViewPeriod();
        
        // A failed init is only printed. mLibVLC still holds whatever VLCInstance returned, and
        // setupView calls into it right after.
        try {
            mLibVLC = VLCInstance.getLibVlcInstance();
            Context context = ContextUtil.getAppContext();
            mLibVLC.init(context);
        } catch (LibVlcException e) {
            e.printStackTrace();
        }

        setupView(mRoot);

        /* Set the system UI visibility listener */
        if (LibVlcUtil.isICSOrLater()){
            ((Activity) mContext).getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    // The listener sees every visibility change. Repeats are
                                    // dropped, and any real change re-runs setSurfaceSize with the
                                    // stored video dimensions so the surface is laid out again for
                                    // the new window area.
                                    if (visibility == mUiVisibility)
                                        return;
                                    setSurfaceSize(mVideoWidth, mVideoHeight,
                                            mVideoVisibleWidth, mVideoVisibleHeight,
                                            mSarNum, mSarDen);
                                    if (visibility == SYSTEM_UI_FLAG_VISIBLE && !mShowing
                                            && !((Activity) mContext).isFinishing()) {
                                    }
                                    mUiVisibility = visibility;
                                }
                            });
        }

        return mRoot;
    }

    /**
     * Binds every overlay view, attaches this object as the surface callback and registers the
     * LibVLC event handler. It reads mLibVLC and the listener fields, so makeControllerView has to
     * set those first.
     */
    private void setupView(View v) {

    	mSurface = (SurfaceView) v.findViewById(R.id.player_surface);

    	surfaceHolder = mSurface.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        // With this callback in place, surfaceChanged hands each new surface to LibVLC through
        // attachSurface.
        surfaceHolder.addCallback(this);
        
        mVideoFrameLayout = (FrameLayout) v.findViewById(R.id.player_surface_frame);

        /** Subtitle*/
        mSubtitlesSurface = (TextView) v.findViewById(R.id.subtitles_text);

        mRoot.setOnTouchListener(onTouchListener);

        mPlayPause = (ImageView) v.findViewById(R.id.player_overlay_play);
        mTime = (TextView) v.findViewById(R.id.player_overlay_time);
        mLength = (TextView) v.findViewById(R.id.player_overlay_length);
        mSeekbar = (SeekBar) v.findViewById(R.id.player_overlay_seekbar);
        mInfo = (TextView) v.findViewById(R.id.player_overlay_info);
        mSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
        player_overlay_size = (ImageView) v.findViewById(R.id.player_overlay_size);


        mPlayPause.setOnClickListener(mPlayPauseListener);


        mOverlayProgress = v.findViewById(R.id.progress_overlay);

        rel_iv_course_info_play = (RelativeLayout) v.findViewById(R.id.rel_iv_course_info_play);
        iv_course_info_play = (ImageView) v.findViewById(R.id.iv_course_info_play);
        iv_play = (ImageView) v.findViewById(R.id.iv_play);
        rel_loading=(RelativeLayout)v.findViewById(R.id.rel_loading);
        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        loading_info=(TextView)v.findViewById(R.id.loading_info);
        // Full-screen-only hosts start with the large subtitle size that zoomIn uses; others start
        // with the size that zoomOut uses.
        if (Constants.FULL_SCREEN_ONLY) {
            mSubtitlesSurface.setTextSize(20);
        }
        else{
            mSubtitlesSurface.setTextSize(16);
        }
        mAudioManager = (AudioManager) ((Activity) mContext).getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mLibVLC.eventVideoPlayerActivityCreated(true);
        EventHandler em = EventHandler.getInstance();
        em.addHandler(eventHandler);

        Display disp = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        windowWidth = disp.getWidth();     //窗口的宽度
        windowHeight = disp.getHeight();
        // Measures the frame with unspecified specs to get its natural height. That height,
        // together with the window width, is what setVideoLayout's original layout uses.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mVideoFrameLayout.measure(w, h);
        videoHeight = mVideoFrameLayout.getMeasuredHeight();
        videoWith = windowWidth;

        // Starts or toggles playback, then fires the one-shot play listener, which playBtnClick
        // clears after its first use.
        iv_play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            	playVideo();
                playBtnClick(view);
            }

        });
        // In full-screen-only mode the button closes the activity. Otherwise it toggles between
        // portrait and landscape full screen, and does nothing while isBuffering is set.
        player_overlay_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	actionmap.put("video_fullscreen", "true");
            	
            	if(Constants.FULL_SCREEN_ONLY){
            		((Activity) mContext).finish();
            	}
            	else if(!isBuffering) {
                    if (isScaleTag) {
                        zoomOut();
                    } else {
                        zoomIn();
                    }
                }

            }
        });

        initSpeed(v);
        player_overlay_header = (RelativeLayout) v.findViewById(R.id.player_overlay_header);
        player_overlay_header.setVisibility(View.GONE);
        header_iv_back = (ImageView) v.findViewById(R.id.header_iv_back);
        
        header_btn_collect=(ImageView) v.findViewById(R.id.header_btn_collect);
        header_btn_share=(ImageView) v.findViewById(R.id.header_btn_share);
        player_header_title = (TextView) v.findViewById(R.id.header_player_overlay_title);
        header_player_overlay_arrange=(TextView) v.findViewById(R.id.header_player_overlay_arrange);
        header_line_2=(ImageView) v.findViewById(R.id.header_line_2);
        header_line_3=(ImageView) v.findViewById(R.id.header_line_3);
        // Leaves landscape full screen if active. In full-screen-only mode it then finishes the
        // activity.
        header_iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            	if(isScaleTag){
                  zoomOut();
                  player_overlay_size.setImageResource(R.drawable.full_screen);              
                }
                 if(Constants.FULL_SCREEN_ONLY){
                	 ((Activity) mContext).finish();
                 }
            }
        });

        // The collect, share and arrange listeners are read here, so setOnCollectListener,
        // setOnShareListener and setOnArrangeListener must be called before makeControllerView to
        // take effect.
        header_btn_collect.setOnClickListener(onCollectListener);

        initShareSetting();
        header_btn_share.setOnClickListener(onShareListener);
        header_player_overlay_arrange.setOnClickListener(onArrangeListener);
        // The accelerometer listener feeds changeOrientationHandler for automatic rotation.
        // Full-screen-only mode skips it and shows a fixed header without collect, share or
        // arrange.
        if (!Constants.FULL_SCREEN_ONLY){
            sm = (SensorManager) ((Activity) mContext).getSystemService(Context.SENSOR_SERVICE);
            sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            listener = new OrientationSensorListener(changeOrientationHandler);
            sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        else{
            player_overlay_header.setVisibility(View.VISIBLE);
            header_btn_collect.setVisibility(View.GONE);
            header_btn_share.setVisibility(View.GONE);
            header_player_overlay_arrange.setVisibility(View.GONE);
        }
        // Setting a null click listener still marks these views clickable, so taps on the header
        // and progress bar are consumed there and do not reach the root touch listener's tap and
        // seek logic.
        player_overlay_header.setOnClickListener(null);
        mOverlayProgress.setOnClickListener(null);
    }

    public void setOnCollectListener(View.OnClickListener onCollectListener) {
        this.onCollectListener=onCollectListener;
    }
    
    public void setOnShareListener(View.OnClickListener onShareListener) {
        this.onShareListener=onShareListener;
    }
    
    public void setOnArrangeListener(View.OnClickListener onArrangeListener) {
        this.onArrangeListener = onArrangeListener;
    }

    /**
     * Shows the share popup at half the screen width and full height, anchored to the decor view,
     * and hides the overlay with its fade.
     */
    public void clickShareButton() {
    	int screenWidth=((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeigh=((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		initPopup(screenWidth/2, screenHeigh,((Activity) mContext).getWindow().getDecorView());
		hideOverlay(false);
    }
    
    public void setCollectState(boolean isCollectflag) {
    	if(isCollectflag){
        	header_btn_collect.setImageResource(R.drawable.player_collection_sel);
        }
        else{
        	header_btn_collect.setImageResource(R.drawable.player_collection_nor);
        }
    }
    /**
     * Public entry that hides with the fade animation, the same path the timed FADE_OUT uses.
     */
    public void hideOverlay() {
        hideOverlay(false);
    }
    
    /**
     * 倍速相关
     *
     */
    Map<String, List<TextView>> viewMap;
    /**
     * Speed picker state. viewMap keys are the speed strings without the trailing x, and each maps
     * to its portrait and landscape TextView pair so both panels stay highlighted together.
     */
    RelativeLayout rl_landscape;
    LinearLayout rl_portrait;
    TextView por_tv_point_seven_five;
    TextView por_tv_one_point;
    TextView por_tv_one_point_two_five;
    TextView por_tv_one_point_five;
    TextView por_tv_two_point;
    
    TextView lan_tv_point_seven_five;
    TextView lan_tv_one_point;
    TextView lan_tv_one_point_two_five;
    TextView lan_tv_one_point_five;
    TextView lan_tv_two_point;
    Button btn_speed;
    
    /**
     * Kept as a field because postPlay resets the highlight and rate to 1.0 on every start.
     */
    List<TextView> one_points;

    private static final String POINT_SEVEN_FIVE = "0.75";
    private static final String ONE_POINT = "1.0";
    private static final String ONE_POINT_TWO_FIVE = "1.25";
    private static final String ONE_POINT_FIVE = "1.5";
    private static final String TWO_POINT = "2.0";

    private void initSpeed(View v) {
        viewMap=new HashMap<String, List<TextView>>();
        btn_speed=(Button) v.findViewById(R.id.btn_speed);
        rl_landscape=(RelativeLayout)v.findViewById(R.id.rl_landscape);
        rl_portrait=(LinearLayout) v.findViewById(R.id.rl_portrait);
        
        //竖屏
        por_tv_point_seven_five=(TextView) v.findViewById(R.id.por_tv_point_seven_five);
        por_tv_one_point=(TextView) v.findViewById(R.id.por_tv_one_point);
        por_tv_one_point_two_five=(TextView) v.findViewById(R.id.por_tv_one_point_two_five);
        por_tv_one_point_five=(TextView) v.findViewById(R.id.por_tv_one_point_five);
        por_tv_two_point=(TextView) v.findViewById(R.id.por_tv_two_point);
        
        //横屏
        lan_tv_point_seven_five=(TextView) v.findViewById(R.id.lan_tv_point_seven_five);
        lan_tv_one_point=(TextView) v.findViewById(R.id.lan_tv_one_point);
        lan_tv_one_point_two_five=(TextView) v.findViewById(R.id.lan_tv_one_point_two_five);
        lan_tv_one_point_five=(TextView) v.findViewById(R.id.lan_tv_one_point_five);
        lan_tv_two_point=(TextView) v.findViewById(R.id.lan_tv_two_point);
        
        List<TextView> point_seven_fives=new ArrayList<>();
        point_seven_fives.add(por_tv_point_seven_five);
        point_seven_fives.add(lan_tv_point_seven_five);
        
         one_points=new ArrayList<>();
        one_points.add(por_tv_one_point);
        one_points.add(lan_tv_one_point);
        
        List<TextView> one_point_two_fives=new ArrayList<>();
        one_point_two_fives.add(por_tv_one_point_two_five);
        one_point_two_fives.add(lan_tv_one_point_two_five);
        
        List<TextView> one_point_fives=new ArrayList<>();
        one_point_fives.add(por_tv_one_point_five);
        one_point_fives.add(lan_tv_one_point_five);
        
        List<TextView> two_points=new ArrayList<>();
        two_points.add(por_tv_two_point);
        two_points.add(lan_tv_two_point);
        
        viewMap.put(POINT_SEVEN_FIVE, point_seven_fives);
        viewMap.put(ONE_POINT, one_points);
        viewMap.put(ONE_POINT_TWO_FIVE, one_point_two_fives);
        viewMap.put(ONE_POINT_FIVE, one_point_fives);
        viewMap.put(TWO_POINT, two_points);
        
        por_tv_point_seven_five.setOnClickListener(videoSpeedClickListener);
        por_tv_one_point.setOnClickListener(videoSpeedClickListener);
        por_tv_one_point_two_five.setOnClickListener(videoSpeedClickListener);
        por_tv_one_point_five.setOnClickListener(videoSpeedClickListener);
        por_tv_two_point.setOnClickListener(videoSpeedClickListener);
        
        lan_tv_point_seven_five.setOnClickListener(videoSpeedClickListener);
        lan_tv_one_point.setOnClickListener(videoSpeedClickListener);
        lan_tv_one_point_two_five.setOnClickListener(videoSpeedClickListener);
        lan_tv_one_point_five.setOnClickListener(videoSpeedClickListener);
        lan_tv_two_point.setOnClickListener(videoSpeedClickListener);
        
        // The initial label must match the text of the 1.0 views. The speed listener compares
        // lastSpeed with the tapped text to skip re-applying the current speed.
        btn_speed.setText(lastSpeed);
        btn_speed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionmap.put("video_speed", "true");
				if(!speedScreenShowing)
				{
					showSpeedChoseScreen();
				}
				else
				{
					hideSpeedScreen();
				}
			}
		});
    }

    private String lastSpeed="1.0x";
    private boolean speedScreenShowing=false;
    View.OnClickListener videoSpeedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapped text such as "1.25x" loses its last character and parses to 1.25f. That rate
            // goes to LibVLC, and Float.toString(1.25f) gives "1.25", the viewMap key, so the
            // lookup finds the pair to highlight. Tapping the active speed changes nothing, but
            // the panel still closes.
            if (v instanceof TextView) {
                String speed = ((TextView) v).getText().toString().trim();

                if (!lastSpeed.equals(speed)) {
                    lastSpeed = speed;
                    float speedRate = Float.parseFloat(speed.substring(0,
                            speed.length() - 1));

                    mLibVLC.setRate(speedRate);

                    List<TextView> views = viewMap.get(speedRate + "");
                    setSpeed(views);
                }

            }
            hideSpeedScreen();
            
        }
    };
    
    /**
     * 展示倍速选择界面
     */
    private void showSpeedChoseScreen(){
        // Picks the portrait panel in full-screen-only mode or while isScaleTag marks landscape
        // full screen, and the landscape panel otherwise. The flag lets showOverlay re-open the
        // panel.
        if (Constants.FULL_SCREEN_ONLY){
            showPortraitScreen();
        }
        else if(isScaleTag){
            showPortraitScreen();
        }
        else{
            showLandscapeScreen();
        }
        speedScreenShowing=true;
    }

    private void hideSpeedScreen(){
        rl_landscape.setVisibility(View.GONE);
        rl_portrait.setVisibility(View.GONE);
        speedScreenShowing=false;
    }

    /**
     * 展示横屏界面
     */
    private void showLandscapeScreen(){
        rl_landscape.setVisibility(View.VISIBLE);
        rl_portrait.setVisibility(View.GONE);
    }

    /**
     * 展示竖屏界面
     */
    private void showPortraitScreen(){
        rl_portrait.setVisibility(View.VISIBLE);
        rl_landscape.setVisibility(View.GONE);
    }

    /**
     * Clears all ten speed labels to white, colors the given pair, and copies the first entry's
     * text (the portrait view) to the button. The list must be non-empty.
     */
    private void setSpeed(List<TextView> tvs) {
        resetSpeed();
        for (TextView tv_speed:tvs)
        {
            tv_speed.setTextColor(getResources().getColor(R.color.seek_bar_progress));
        }
        btn_speed.setText(tvs.get(0).getText());
    }
    
    private void resetSpeed() {
        lan_tv_point_seven_five.setTextColor(getResources().getColor(R.color.white));
        lan_tv_one_point.setTextColor(getResources().getColor(R.color.white));
        lan_tv_one_point_two_five.setTextColor(getResources().getColor(R.color.white));
        lan_tv_one_point_five.setTextColor(getResources().getColor(R.color.white));
        lan_tv_two_point.setTextColor(getResources().getColor(R.color.white));
        
        por_tv_point_seven_five.setTextColor(getResources().getColor(R.color.white));
        por_tv_one_point.setTextColor(getResources().getColor(R.color.white));
        por_tv_one_point_two_five.setTextColor(getResources().getColor(R.color.white));
        por_tv_one_point_five.setTextColor(getResources().getColor(R.color.white));
        por_tv_two_point.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * One-shot: the listener is dropped after its first call, so later plays do not repeat it.
     */
    private void playBtnClick(View v) {
        if (playClickListener != null) {
            playClickListener.onClick(v);
            playClickListener = null;
        }
    }

    public void setOnPlayClickListener(View.OnClickListener playClickListener){
        this.playClickListener = playClickListener;
    }
    /**
     * Outside full-screen-only mode it first checks the download list, which may switch url to a
     * local path and set the global local flag. A remote URL with no network shows a dialog and
     * resets the cover. On a mobile connection it plays only when the stored permission allows it.
     * Every allowed branch then toggles if has_been_play is set, or loads from scratch if not.
     */
    public void playVideo(){
        if(mLibVLC!=null){
        	if(!Constants.FULL_SCREEN_ONLY)
        	{
        		playLocalVideoIfDownloaded();
        	}
    		if(!Constants.PLAY_VIDEO_FROM_LOCAL)
    		{
    			if (NetUtil.getNetType(mContext)==0) {//无网络连接
        			if(!Constants.PLAY_VIDEO_FROM_LOCAL)
        			{
        				KKDialog.getInstance().showNoNetPlayDialog(mContext);
        				stopLoadingAnimation();
        				stopOverLay();
        			}
        		}
        		else if (NetUtil.is3rd(mContext)) {
                    if (LocalStorage.getIsAllowed3G()) {
                        // A global one-time flag, so the mobile-data notice shows only on the
                        // first allowed play after something sets it.
                        if (Constants.nowifi_doplay) {
                            Constants.nowifi_doplay = false;
                            Log.e("eeeeeeeeeee", "999999999999");
                            MyToast.getInstance().showIsAllowed3GPlaying();
                        }

                        if (has_been_play) {
                            doPlayPause();
                        } else{
                            InitPlay();
                        }
                    } else {
                        Log.e("eeeeeeeeeee", "1010101010101");
                        MyToast.getInstance().showNotAllowed3GPlay();
                    }
        		}
        		else{
        			if(has_been_play){
        				doPlayPause();
        			}
        			else {
        				InitPlay();
					}
        		}
    		}
    		else{
    			if(has_been_play){
    				doPlayPause();
    			}
    			else {
    				InitPlay();
				}
    		}
        }
        
    }
    /**
     * Fills the analytics map with user, course, item and a type label mapped from the course
     * type. If url is set, it shows the loading panel and runs postPlay 100 milliseconds later on
     * this thread's looper; with a null url it records analytics only.
     */
    private void InitPlay(){
    	if (API.getAPI().alreadySignin()) {
			actionmap.put("user_id", "" + API.getAPI().getUserObject().getId());
		}
		actionmap.put("lms_courseId", "" + lms_courseId);

		actionmap.put("item_id", "" + lastVideoId);
		if (type != null) {
			if (type.equals("MicroCourse")) {
				actionmap.put("type", "microprefession_promote");
			}
			if (type.equals("GuideCourse")) {
				actionmap.put("type", "guide_promote");
			}
			if (type.equals("OpenCourse")) {
				actionmap.put("type", "open");
			}
			if (type.equals("GuideCourseLearn")) {
				actionmap.put("type", "guide");
			}
		}
		if (url != null) {
			startLoadingAnimationAtStart();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					postPlay();
				}
			}, 100);
		}
    
    }
    /**
     * Starts the current url from scratch. It clears the error flags, resets speed to 1.0, closes
     * the previous upload track, plays, applies the resume position and loads subtitles.
     * lastVideoId is updated only after upLoadVideoPlayHistory, so the closed track keeps the old
     * video's id.
     */
    private void postPlay(){
    	if (mLibVLC != null) {
    		// After an error or a pause during buffering the stored resume position is re-read, so
    		// the retry continues from where playback stopped instead of from the last
    		// preparePlayData value.
    		if(isError||isBufferingAndPause){
    		getPlayInfo();
    		}
    		isBufferingAndPause=false;
    		isError=false;
    		// A fresh empty map keeps addSubtitles from showing lines of the previous video until
    		// the new file is parsed.
    		subtitle_srt_map=new TreeMap<Integer, VideoSubtitle>();
    		showOverlay();
    		startLoadingAnimationAtStart();

			setSpeed(one_points);
			lastSpeed = one_points.get(0).getText().toString().trim();
			mLibVLC.setRate(Float.parseFloat(ONE_POINT));
			upLoadVideoPlayHistory();
			if(Constants.PLAY_VIDEO_FROM_LOCAL){
				Log.e("测试逻辑:", url);
				Log.e("测试逻辑:", "PathToURI"+url);
				mLibVLC.playMRL(LibVLC.PathToURI(url));
			}
			else{
				Log.e("测试逻辑:", "playMRL"+url);
				mLibVLC.playMRL(url);
			}
			lastVideoId=currentVideoId;
    		// addPlayTrack drops entries whose time is 0 seconds, so these two are recorded only
    		// if LibVLC already reports at least one second. The SEEKTO_LOCATION entry stores
    		// mCurVideoPos in seconds, not the current time.
    		if(mCurVideoPos!=0){
				mLibVLC.setTime(mCurVideoPos);
				addPlayTrack(SEEKFROM_ZERO, getCurrentTime());
				addPlayTrack(SEEKTO_LOCATION, getCurrentTime());
    		}
			has_been_play = true;
			isPause=false;
			// One subtitle file per course and video on external storage. If it is missing, a
			// download is requested and the listener parses it when done; otherwise it is parsed
			// right away.
			fileName = Environment.getExternalStorageDirectory()+"/valrito/kkb_subtitles_" + lms_courseId + "_"+ currentVideoId + ".srt";
			if (!SubtitleService.fileIsExists(fileName)) {
				SubtitleService.loadSubtitles(lms_courseId,
						currentVideoId,callBackLyricListener);
			}
			else{
				subtitle_srt_map.clear();
				mSubtitlesSurface.setText("");
				subtitle_srt_map = SubtitleService.loadSubtitleFile(fileName);
			}
		}
    	
    
    }
    /**
     * A download entry counts when its download URL or save path equals url, ignoring case, and
     * its progress equals its file length and is non-zero. Then url becomes the local path and the
     * global flag turns true. Each non-matching entry before that sets the flag false; an empty
     * list or null url leaves it unchanged.
     */
    private void playLocalVideoIfDownloaded() {
    	List<DownloadInfo> downloadItems = downloadManager.getDownloadInfoList();
		if(downloadItems!=null&&downloadItems.size()!=0){
			if(url!=null){
				for(int i=0;i<downloadItems.size();i++){
					DownloadInfo oneItemDownloaded=downloadItems.get(i);
					boolean found = url.equalsIgnoreCase(oneItemDownloaded.getDownloadUrl());
					boolean founded = url.equalsIgnoreCase(oneItemDownloaded.getFileSavePath());			
					if((found||founded)&&(oneItemDownloaded.getProgress()==oneItemDownloaded.getFileLength())&&oneItemDownloaded.getProgress()!=0){
						url=oneItemDownloaded.getFileSavePath();
						Constants.PLAY_VIDEO_FROM_LOCAL=true;
						break;
					}else{
						Constants.PLAY_VIDEO_FROM_LOCAL=false;
					}
				}
			}
		}
	}

    /**
     * The loading panel is cleared first because it would otherwise stay up while paused. The
     * isPlaying check then chooses between pausing and resuming.
     */
    public final void doPlayPause() {
        if(isBuffering){
            stopLoadingAnimation();
        }

        if(mLibVLC.isPlaying()){
            pause();
        }else{
            play();
        }

    }
    /**
     * Called for every paused event. In a normal state it is a plain pause. While buffering or
     * after an error it fully stops, saves the position if playback had started, and clears
     * has_been_play so the next click goes through InitPlay. A pause during buffering is flagged
     * so postPlay re-reads the saved position.
     */
    public  void pauseMediaPlayer(){
    	if(!isBuffering&&!isError){
    			pause();
    	}
    	else{
    		stopLoadingAnimation();
			Log.d("DEBUG/VideoPlayer", "pauseMediaPlayer()");
            stopOverLay();
            mLibVLC.stop();
            if(isBuffering){
            	isBufferingAndPause=true;
            }
            if (has_been_play)
            	LocalStorage.storagePlayInfo(from_where_make, url, (int) mLibVLC.getTime(), (int) mLibVLC.getLength());
            
            has_been_play = false;
        }
    }
    
    /**
     * Does nothing if LibVLC is not playing, so a duplicate paused event does not add a second
     * PAUSE entry.
     */
    private void pause(){
        if (mLibVLC.isPlaying()) {
        	 actionmap.put("video_pause", "true");
            mLibVLC.pause();
            
            pauseOverLay();
        }
       
    }

    /**
     * Lets the screen sleep and hides the cover and big play button. The PAUSE entry is stored as
     * a VIEW span ending at the current second.
     */
    private void pauseOverLay(){
        mSurface.setKeepScreenOn(false);
        rel_iv_course_info_play.setVisibility(GONE);
        iv_course_info_play.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        isPause=true;
        addPlayTrack(PAUSE, getCurrentTime());
    }
    
    /**
     * Same bookkeeping as pauseOverLay, but shows the cover image and big play button, which is
     * the state used after a stop or in onResume.
     */
    private void stopOverLay(){
    	Log.e(TAG, "stopOverLay");
        mSurface.setKeepScreenOn(false);
        rel_iv_course_info_play.setVisibility(VISIBLE);
        iv_course_info_play.setVisibility(VISIBLE);
        iv_play.setVisibility(VISIBLE);
        isPause=true;
        addPlayTrack(PAUSE, getCurrentTime());
    }

    /**
     * The loading panel stays until a time-changed event reports that the time has advanced. The
     * screen is kept on while playing.
     */
    private void play(){
        mLibVLC.play();
        //Initiate the loading when first played
        startLoadingAnimation();

        mSurface.setKeepScreenOn(true);
        rel_iv_course_info_play.setVisibility(View.GONE);
        isPause=false;
        has_been_play=true;
    }

    public void showOverlay() {
        showOverlay(OVERLAY_TIMEOUT);
    }

    /**
     * The overlay shows once per hidden-to-shown change, starting the progress ticks. Every call
     * schedules an auto-hide after timeout ms. A timeout of 0 leaves any existing FADE_OUT message
     * in place instead of replacing it.
     */
    private void showOverlay(int timeout) {
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
        // The header shows only in landscape full screen or full-screen-only mode; the first
        // SHOW_PROGRESS message starts the once-per-second progress ticks.
        if (!mShowing) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            Log.e("测试逻辑:", "showOverlay");
            mShowing = true;
            mPlayPause.setVisibility(View.VISIBLE);
            mOverlayProgress.setVisibility(View.VISIBLE);
            if(isScaleTag||Constants.FULL_SCREEN_ONLY){
                player_overlay_header.setVisibility(View.VISIBLE);
            }
            else{
                player_overlay_header.setVisibility(View.GONE);
            }

            updateOverlayPausePlay();
            if(speedScreenShowing){
                showSpeedChoseScreen();
            }
        }
    }

    private void updateOverlayPausePlay() {
        if (mLibVLC == null)
            return;
        mPlayPause.setImageResource(mLibVLC.isPlaying() ? R.drawable.stop
                : R.drawable.play);
    }

    /**
     * fromUser true, the tap path, hides at once without animation; false, the timeout path, fades
     * first. Removing SHOW_PROGRESS stops the tick loop until the next showOverlay.
     */
    private void hideOverlay(boolean fromUser) {
        if (mShowing) {
        	Log.e("测试逻辑:", "hideOverlay");
            mHandler.removeMessages(SHOW_PROGRESS);
            if (!fromUser) {
                if(isScaleTag) {
                    //横屏全屏模式
                    player_overlay_header.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                }
                    mOverlayProgress.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                    mPlayPause.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            }
            mOverlayProgress.setVisibility(View.GONE);
            if (isScaleTag) {
                player_overlay_header.setVisibility(View.GONE);
            } else {
                player_overlay_header.setVisibility(View.GONE);
            }
            mPlayPause.setVisibility(View.INVISIBLE);
            mShowing = false;

            if(speedScreenShowing){
                hideSpeedScreen();
            }
        }
    }

    /**
     * The timed variants cancel any pending info fade and schedule a new one, so the latest text
     * stays for its full duration.
     */
    private void showInfo(String text, int duration) {
        mInfo.setVisibility(View.VISIBLE);
        mInfo.setText(text);
        mHandler.removeMessages(FADE_OUT_INFO);
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
    }

    private void showInfo(int textid, int duration) {
        mInfo.setVisibility(View.VISIBLE);
        mInfo.setText(textid);
        mHandler.removeMessages(FADE_OUT_INFO);
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
    }

    /**
     * show text in the info view without any timeout
     */
    private void showInfo(String text) {
        mInfo.setVisibility(View.VISIBLE);
        mInfo.setText(text);
        mHandler.removeMessages(FADE_OUT_INFO);
    }

    /**
     * Schedules the fade without cancelling earlier ones; a delay of 0 fades on the next handler
     * turn.
     */
    private void hideInfo(int delay) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, delay);
    }

    private void hideInfo() {
        hideInfo(0);
    }

    private void fadeOutInfo() {
        if (mInfo.getVisibility() == View.VISIBLE)
            mInfo.startAnimation(AnimationUtils.loadAnimation(mContext,
                    android.R.anim.fade_out));
        mInfo.setVisibility(View.GONE);
    }

    private void showVideoTime(int t, int l) {

        mTime.setText(CommonUtils.formatLongToTimeStr(t));
        mLength.setText(CommonUtils.formatLongToTimeStr(l));
    }

    /**
     * Returns the current time in milliseconds so the SHOW_PROGRESS tick can line up with the next
     * whole second. The length label shows "- remaining" only when mDisplayRemainingTime is set,
     * which this class leaves false.
     */
    private int setOverlayProgress() {
        if (mLibVLC == null) {
            return 0;
        }
        int time = (int) mLibVLC.getTime();
        int length = (int) mLibVLC.getLength();
        if (mEnableJumpButtons && length > 0) {
        }

        mSeekbar.setMax(length);
        mSeekbar.setProgress(time);
        if (time >= 0)
            mTime.setText(CommonUtils.formatLongToTimeStr(time));
        if (length >= 0)
            mLength.setText(mDisplayRemainingTime && length > 0 ? "- "
                    + CommonUtils.formatLongToTimeStr(length - time)
                    : CommonUtils.formatLongToTimeStr(length));

        return time;
    }

    // Rotation 监听事件

    public void onConfigurationChanged() {
        // Re-runs the size logic with the dimensions stored from the last setSurfaceSize, without
        // waiting for LibVLC to report them again.
        setSurfaceSize(mVideoWidth, mVideoHeight,
                mVideoVisibleHeight, mVideoVisibleWidth,
                mSarNum, mSarDen);
    }

    @Override
    public void setSurfaceSize(int width, int height, int visible_width,
                               int visible_height, int sar_num, int sar_den) {

        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visible_height;
        mVideoVisibleWidth = visible_width;
        mSarNum = sar_num;
        mSarDen = sar_den;
        if(mVideoHeight!=0){
            mVideoAspectRatio=(float) mVideoWidth/mVideoHeight;
        }
        Log.e("devlog", " mVideoHeight " + mVideoHeight +
                " mVideoWidth " + mVideoWidth + " mVideoVisibleHeight " + mVideoVisibleHeight +
                " mVideoVisibleWidth " + mVideoVisibleWidth
                +" mVideoAspectRatio " + mVideoAspectRatio);
        Message msg = mHandler.obtainMessage(SURFACE_SIZE);
        mHandler.sendMessage(msg);
    }

    @Override
    public void eventHardwareAccelerationError() {
        EventHandler em = EventHandler.getInstance();
        em.callback(12288, new Bundle());
    }

    public void setMyScrollView(MyScrollView myScrollView) {
        this.myScrollView = myScrollView;
    }


    //手势识别
    OnTouchListener onTouchListener = new OnTouchListener() {

        // Every event is consumed. A down event disables the outer scroll view and counts taps,
        // moves route vertical drags to volume and horizontal ones to a seek preview, and up
        // commits the seek and re-enables scrolling. Coordinates are also forwarded to LibVLC
        // scaled to video pixels.
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            DisplayMetrics screen = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getMetrics(screen);

            // Example: on a 1080 by 1920 screen this becomes 1080, so a 540-pixel vertical drag
            // covers half the volume range.
            if (mSurfaceYDisplayRange == 0)
                mSurfaceYDisplayRange = Math.min(screen.widthPixels,
                        screen.heightPixels);

            float y_changed = event.getRawY() - mTouchY;
            float x_changed = event.getRawX() - mTouchX;

            // coef is the gradient's move to determine a neutral zone
            float coef = Math.abs(y_changed / x_changed);
            // xgesturesize is the first gesture's size to know where jump of
            // playing
            float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);

            int[] offset = new int[2];
            mSurface.getLocationOnScreen(offset);

            // Maps the touch into video pixel space. Example: a touch 540 pixels from the left
            // edge of a 1080-pixel-wide surface showing 1920-pixel-wide video gives 960.
            int xTouch = Math.round((event.getRawX() - offset[0]) * mVideoWidth
                    / mSurface.getWidth());
            int yTouch = Math.round((event.getRawY() - offset[1])
                    * mVideoHeight / mSurface.getHeight());
            

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    if(myScrollView != null)
                    	myScrollView.setScrollable(false);
                    mTouchY = event.getRawY();
                    mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mTouchAction = TOUCH_NONE;
                    mTouchX = event.getRawX();
                    LibVLC.sendMouseEvent(MotionEvent.ACTION_DOWN, 0, xTouch, yTouch);
                    
                    // a second touch before the delayed single-tap message fires counts as a double tap
                    if(msg1 == null){
        				// A second ACTION_DOWN within 220 milliseconds cancels this single-tap
        				// message and becomes a double tap.
        				msg1 = new Message();
        				msg1.what = 1;
        				clickHandler.sendMessageDelayed(msg1, 220);
        			}else{
        				clickHandler.removeMessages(1);
        				msg1 = null;
        				msg2 = new Message();
        				msg2.what = 2;
        				clickHandler.sendMessage(msg2);
        			} 
                    break;
                    
                case MotionEvent.ACTION_UP:
                		if(myScrollView != null)
                		{
                			myScrollView.setScrollable(true);
                		}
                    LibVLC.sendMouseEvent(MotionEvent.ACTION_UP, 0, xTouch, yTouch);
                    // Release commits the swipe seek with seek set to true; the moves before it
                    // only preview the jump.
                    doSeekTouch(coef, xgesturesize, true);
                    break;
                case MotionEvent.ACTION_MOVE:

                    LibVLC.sendMouseEvent(MotionEvent.ACTION_MOVE, 0, xTouch, yTouch);
                    
                    // Mostly vertical drags only: a dy of 100 against a dx of 20 gives 5.
                    // mEnableBrightnessGesture is never set in this class, so vertical drags
                    // always go to volume.
                    if (coef > 2) {
                    	// Volume (Up or Down - Right side)
						if (!mEnableBrightnessGesture
								|| (int) mTouchX > (screen.widthPixels / 2)){
						   doVolumeTouch(y_changed);
						   actionmap.put("video_vertical_slide", "true");						
						}
						// Brightness (Up or Down - Left side)
						if (mEnableBrightnessGesture
								&& (int) mTouchX < (screen.widthPixels / 2))
							doBrightnessTouch(y_changed);
					}

                    // Runs on every move. doSeekTouch itself rejects steep or short drags, so
                    // vertical gestures do not also preview a seek.
                    doSeekTouch(coef, xgesturesize, false);

                    break;

            }
            return true;
        }

    };


    /**
     * Message 1 is the single tap that fired after its delay: it toggles the overlay without
     * animation. Message 2 is the double tap: it toggles play and pause.
     */
    private Handler clickHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 1:
    			msg1=null;
    			if (!mShowing) {
                    showOverlay();
                } else {
                    hideOverlay(true);
                }
    			Log.e("测试逻辑:", "点击一次");
    			 break;
    			 
    		case 2:
    			doPlayPause();
    			Log.e("测试逻辑:", "点击两次");
    			 break;
    		}
    		
    	}
    };

    private final Handler mHandler = new VideoPlayerHandler(this);

    /**
     * Messages are ignored once getOwner returns null; otherwise each code drives overlay fading,
     * progress ticks, resizing or info fading.
     */
    private static class VideoPlayerHandler extends
            WeakHandler<VLCVideoPlayerView> {
        public VideoPlayerHandler(VLCVideoPlayerView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            VLCVideoPlayerView activity = getOwner();
            if (activity == null)
                return;

            switch (msg.what) {
                case FADE_OUT:
                	Log.e("测试逻辑:", "FADE_OUT");
                    activity.hideOverlay(false);
                    break;
                case SHOW_PROGRESS:
                    int pos = activity.setOverlayProgress();
                    if (activity.canShowProgress()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick with the next whole second of play time. At 12340
                        // milliseconds the delay is 660. Ticks stop while dragging, when the
                        // overlay is hidden or when playback is not playing.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));

                    }

                    // Each tick also polls the player state: Opening shows the loading panel,
                    // Error enters the error state, and a Paused state while isBuffering is set
                    // restarts loading through InitPlay.
                    if(activity.mLibVLC.getPlayerState()==libvlc_Opening){
                        activity.startLoadingAnimationAtStart();
                    }

                    if(activity.mLibVLC.getPlayerState()==libvlc_Error){
                        activity.encounteredError();
                        Log.e("测试逻辑:", "SHOW_PROGRESS encounteredError");
                    }

                    if(activity.isBuffering&&activity.mLibVLC.getPlayerState()==libvlc_Paused){
                    	activity.InitPlay();
                    }
                    break;

                case SURFACE_SIZE:
                    activity.changeSurfaceSize();
                    break;
                case FADE_OUT_INFO:
                    activity.fadeOutInfo();
                    break;
            }
        }
    }
    private boolean canShowProgress() {
        return !mDragging && mShowing && mLibVLC.isPlaying();
    }


    private void changeSurfaceSize() {
        // get screen size

        int decorViewWidth = ((Activity)mContext).getWindow().getDecorView()
                .getWidth();
        int decorViewHeight = ((Activity)mContext).getWindow().getDecorView().getHeight();

        Log.e("devlog", " decorViewWidth " + decorViewWidth +
                " decorViewHeight " + decorViewHeight);

        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Log.e("devlog", "isPortrait : " + isPortrait + " isLandscape   :" + isLandscape);
        // the decor view size may not follow the orientation yet, so swap it when they disagree
        if((decorViewWidth>decorViewHeight&&isPortrait)||(decorViewWidth<decorViewHeight&&!isPortrait)){
            int t=decorViewWidth;
            decorViewWidth=decorViewHeight;
            decorViewHeight=t;
        }

        // A zero width or height means the decor view has not been laid out yet, and the resize
        // waits for the next SURFACE_SIZE message.
        if (decorViewWidth * decorViewHeight == 0) {
            return;
        }

        // Example: a 720 by 576 frame with a sample ratio of 16/15 displays as 768/576, a ratio of
        // about 1.333.
        double density = ((double) mSarNum / (double) mSarDen);
        Log.e("devlog", " density " + density);

        double videoAspectRatio;
        if (density == 1.0) {
            videoAspectRatio = (double) mVideoWidth / mVideoHeight;
        } else {
            double videoWidth = mVideoWidth * density;
            videoAspectRatio = videoWidth / mVideoHeight;
        }
        Log.e("devlog", " videoAspectRatio " + videoAspectRatio);
        double decorViewAspectRatio = (double) decorViewWidth
                / (double) decorViewHeight;
        Log.e("devlog", " decorViewAspectRatio " + decorViewAspectRatio);

        switch (mCurrentSize) {
            // Best fit fills the limiting side. A 1080 by 1920 portrait window (ratio 0.5625) with
            // a 1.333 video keeps width 1080 and gets height 810.
            case SURFACE_BEST_FIT:
                if (decorViewAspectRatio < videoAspectRatio)
                	decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
                else
                	decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
                Log.e("devlog", " decorViewWidth " + decorViewWidth + " decorViewHeight " + decorViewHeight);
                break;
            case SURFACE_FIT_HORIZONTAL:
                decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
                break;
            case SURFACE_FIT_VERTICAL:
                decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
                break;
            case SURFACE_16_9:
                videoAspectRatio = 16.0 / 9.0;
                if (decorViewAspectRatio < videoAspectRatio)
                    decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
                else
                    decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
                break;
            case SURFACE_4_3:
                videoAspectRatio = 4.0 / 3.0;
                if (decorViewAspectRatio < videoAspectRatio)
                    decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
                else
                    decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
                break;
            case SURFACE_ORIGINAL:
                decorViewHeight = mVideoHeight;
                decorViewWidth = mVideoWidth;
                break;
        }
        changeSize(decorViewWidth, decorViewHeight);
    }

    /**
     * The buffer is fixed at the video's own pixel size, while the view's layout size sets the
     * displayed size. The height listener receives the new height before the layout params are
     * applied.
     */
    public void changeSize(int decorViewWidth,int decorViewHeight){
        Log.e("devlog", "changeSIze decorViewWidth " + decorViewWidth + " decorViewHeight " + decorViewHeight);
        Log.e("devlog", "changeSIze mVideoWidth " + mVideoWidth + " mVideoHeight " + mVideoHeight);
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();

        lp.width = decorViewWidth;
        lp.height = decorViewHeight;
        if(heightListener!=null)
        heightListener.backHeight(decorViewHeight);
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

    @Override
    public void addWatcher(Watcher watcher) {
        // Holds a single watcher; adding another replaces it. notifyWatchers sends it the id of
        // the next video from skipNextVideo.
        this.watcher=watcher;
    }

    @Override
    public void removeWatcher(Watcher watcher) {
    }

    @Override
    public void notifyWatchers(Object obj) {
        if(watcher!=null){
            watcher.update(obj);
        }
    }

    public interface CallBackHeightListener{
        public void backHeight(int dh);
    }

    /**
     * Re-binds everything that onPause released: the cover shows, the connectivity receiver is
     * re-registered (unregistering first so it is never registered twice), the surface is
     * re-attached, the event handler and sensor listener come back, and the saved position is
     * reloaded. Returning from sharing also restores full screen and restarts playback. It does
     * nothing if makeControllerView never ran.
     */
    public void onResume(Context context) {
        mContext = context;
        if (mLibVLC != null && surfaceHolder != null) {
        	Log.d(TAG, "onResume");
        	stopOverLay();
        	unregisterReceiver();
        	setBroadcastReceiver();
            surfaceHolder.addCallback(this);
            mAudioManager = (AudioManager) ((Activity) mContext).getSystemService(Context.AUDIO_SERVICE);
            mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mLibVLC.attachSurface(surfaceHolder.getSurface(), this);
            mLibVLC.eventVideoPlayerActivityCreated(true);
            EventHandler em = EventHandler.getInstance();
            em.addHandler(eventHandler);
            
            if(!Constants.FULL_SCREEN_ONLY){
                sm = (SensorManager) ((Activity) mContext).getSystemService(Context.SENSOR_SERVICE);
                sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                listener = new OrientationSensorListener(changeOrientationHandler);
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            getPlayInfo();
            if(is_go_share)
        	{
        		//这里写回来全屏
        		is_go_share=false;
        		backFullScreenPlay();
        	}
        }
        
        
    }
    public boolean isOppositeIn;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        this.surfaceHolder = holder;
        if (format == PixelFormat.RGBX_8888)
            Log.d(TAG, "Pixel format is RGBX_8888");
        else if (format == ImageFormat.YV12)
            Log.d(TAG, "Pixel format is YV12");
        else
            Log.d(TAG, "Pixel format is other/unknown");
        // Attached on every change, so LibVLC always draws into the current surface instance.
        mLibVLC.attachSurface(holder.getSurface(), this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private final SurfaceHolder.Callback mSubtitlesSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (mLibVLC != null) {
                mLibVLC.attachSubtitlesSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mLibVLC != null)
                mLibVLC.detachSubtitlesSurface();
        }
    };

    /**
     * Reads the event code from the message Bundle's "event" entry and maps each code to a player
     * reaction. The overlay icon is refreshed after every event, handled or not.
     */
    private static class VideoPlayerEventHandler extends
            WeakHandler<VLCVideoPlayerView> {
        public VideoPlayerEventHandler(VLCVideoPlayerView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            final VLCVideoPlayerView activity = getOwner();
            if (activity == null)
                return;
            Bundle extras = msg.getData();

            switch (extras.getInt("event")) {
                case 3:
                    Log.i(TAG, "MediaParsedChanged");
                    break;
                case 259:
                    Log.i(TAG, "MediaPlayerBuffering");
                    break;
                // The Playing event shows the loading panel; the next time-changed event with
                // advancing time hides it.
                case 260:
                	activity.startLoadingAnimationAtStart();
                    Log.i(TAG, "MediaPlayerPlaying"+activity.mLibVLC.getPlayerState());
                    break;
                case 261:
                    Log.i(TAG, "MediaPlayerPaused");
                    activity.pauseMediaPlayer();
                    break;
                case 262:
                    Log.i(TAG, "MediaPlayerStopped");
                    break;
                case 265:
                    Log.i(TAG, "MediaPlayerEndReached");
                    // A stream ending more than 4 seconds before its length is treated as an
                    // error. With a length of 600 seconds and a time of 590, 10 > 4, so the error
                    // panel shows. Local playback skips this check.
                    if(((int)activity.mLibVLC.getLength()/1000)-((int)activity.mLibVLC.getTime()/1000)>4
                    		&&!Constants.PLAY_VIDEO_FROM_LOCAL
                    		){
                    	activity.isError=true;
                    	activity.encounteredError();
                    	Log.e("测试逻辑:", "MediaPlayerEndReached encounteredError");
                    	
                    }
                    // A real end: the whole-second time equals the whole-second length and the
                    // time is non-zero. History is uploaded, the position saved, and then the
                    // activity finishes in full-screen-only mode or the next playlist item starts.
                    if((int) activity.mLibVLC.getTime()/ 1000==((int) activity.mLibVLC.getLength()/1000)&&activity.mLibVLC.getTime()!=0)
                    {
                    	activity.upLoadVideoPlayHistory();
                        if (has_been_play)
                        	LocalStorage.storagePlayInfo(activity.from_where_make, activity.url, (int) activity.mLibVLC.getTime(), (int) activity.mLibVLC.getLength());
                        Log.e(TAG, "activity.mLibVLC.getTime() / 1000："+activity.mLibVLC.getTime() / 1000+" total:"+activity.mLibVLC.getLength() / 1000);
                        if (Constants.FULL_SCREEN_ONLY){
                        	((Activity) activity.mContext).finish();
                        }
                        else{
                            activity.skipNextVideo();
                        }
                    }
                    break;
                case 266:
                    Log.i(TAG, "MediaPlayerEncounteredError");
                    activity.encounteredError();
                    Log.e("测试逻辑:", "MediaPlayerEncounteredError encounteredError");
                    break;
                case 267:
                    // playback time changed
                    activity.totalLength = (int) activity.mLibVLC.getLength()/1000;
                    if (activity.mLibVLC.getTime() > activity.lastPlayTime) {
                        activity.stopLoadingAnimation();
                    }
                    activity.lastPlayTime = activity.mLibVLC.getTime();
                    activity.handlerCount++;
                    // one second later: if the time has not moved, show the loading spinner again
                    new Handler().postDelayed(new Runnable() {
                        // handlerCount equal to 1 means no newer time-changed event has queued a
                        // check in the past second. If the time has not moved either, playback is
                        // stalled and the spinner shows. The check applies only while playing and
                        // not paused.
                        @Override
                        public void run() {
                            if(!activity.isPause&&activity.mLibVLC.isPlaying()){
                                if (activity.lastPlayTime==activity.mLibVLC.getTime()&&activity.handlerCount==1) {
                                    activity.startLoadingAnimation();//转圈
                                }else{
                                    activity.stopLoadingAnimation();
                                }
                                activity.handlerCount--;
                                
                            }
                        }
                    }, 1000);

                    if (activity.mLibVLC.getPlayerState() == libvlc_Error) {
                        activity.encounteredError();
                        Log.e("测试逻辑:", "MediaPlayerTimeChanged encounteredError");
                    }
                    
                    // Subtitles are updated on every time change, so their timing follows LibVLC's
                    // time events.
                    activity.addSubtitles();
                    break;
                case 268:
                    // The only place that enables seeking for the current media.
                    if (activity.mCanSeek != true)
                        activity.mCanSeek = true;
                    break;
                case 274:
                    Log.i(TAG, "MediaPlayerVout");
                    break;
                case 12288:
                    Log.i(TAG, "HardwareAccelerationError");
                    activity.handleHardwareAccelerationError();
                    break;

                default:
                    break;

            }

            activity.updateOverlayPausePlay();

        }
    }

    /**
     * Linear scan in key order. The first entry whose start and end strictly enclose the current
     * time is shown; at 5000 milliseconds an entry from 4000 to 6000 matches. Without a match the
     * last entry checked clears the text. An empty map leaves the text unchanged.
     */
    private void addSubtitles(){
        Iterator<Integer> keys = subtitle_srt_map.keySet().iterator();
        while(keys.hasNext()){
        	Integer key = keys.next();
        	VideoSubtitle srtbean = subtitle_srt_map.get(key);
        	if(mLibVLC.getTime()>srtbean.getStart_time()&&mLibVLC.getTime()<srtbean.getEnd_time()){
        		mSubtitlesSurface.setText(srtbean.getSubtitle_content());
        		break;
        	}else{
        		mSubtitlesSurface.setText("");
        	}
        }
    }

    /**
     * Saves the position if playback had started, then marks the error and clears has_been_play. A
     * tap on the play button then goes through InitPlay, and postPlay re-reads the saved position
     * because isError is set. The panel swaps the spinner for the cover image and retry text.
     */
    private void encounteredError() {
        Log.e(TAG, "encounteredError："+"encounteredError");
        if(has_been_play)
        	LocalStorage.storagePlayInfo(from_where_make, url, (int) mLibVLC.getTime(), (int) mLibVLC.getLength());
        isError = true;
		has_been_play=false;
        iv_play.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        rel_loading.setVisibility(View.VISIBLE);
        rel_loading.setBackgroundResource(R.drawable.default_720_405_xh);
        loading_info.setVisibility(View.VISIBLE);
        loading_info.setText("数据加载错误,点击重新播放");
    }

    /**
     * Same recovery state as encounteredError, entered through the hardware acceleration event.
     */
    private void handleHardwareAccelerationError() {
    	Log.e(TAG, "handleHardwareAccelerationError："+"handleHardwareAccelerationError");
        if(has_been_play)
        	LocalStorage.storagePlayInfo(from_where_make, url, (int) mLibVLC.getTime(), (int) mLibVLC.getLength());
        isError = true;
		has_been_play=false;
        iv_play.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        rel_loading.setVisibility(View.VISIBLE);
        rel_loading.setBackgroundResource(R.drawable.default_720_405_xh);
        loading_info.setVisibility(View.VISIBLE);
        loading_info.setText("数据加载错误,点击重新播放");

    }

    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    private AudioManager mAudioManager;

    /**
     * 处理Android平台的音频焦点
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private int changeAudioFocus(boolean acquire) {
        // The focus listener is created once and reused, so abandoning focus releases the same
        // listener that was registered. Losing focus in any form pauses and gaining it resumes.
        // The release path checks for a null manager, but the acquire path expects one.
        if (!LibVlcUtil.isFroyoOrLater()) // NOP if not supported
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

        if (mAudioFocusListener == null) {
            mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (mLibVLC.isPlaying())
                                mLibVLC.pause();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (!mLibVLC.isPlaying())
                                mLibVLC.play();
                            break;
                    }
                }

            };
        }
        int result;
        if (acquire) {
            result = mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mAudioManager.setParameters("bgm_state=true");
        } else if (mAudioManager != null) {
            result = mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager.setParameters("bgm_state=false");
        } else
            result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        return result;
    }

    /**
     * Example: 3725000 milliseconds is 3725 seconds: sec 5, min 2, hours 1, giving "1:02:05".
     * 65000 gives "1:05". Negative input gets a leading minus. The hours test uses millis after
     * its last division, which by then equals hours.
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        if (millis > 0) {
            time = (negative ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
        } else {
            time = (negative ? "-" : "") + min + ":" + format.format(sec);
        }
        return time;
    }


    /**
     * The variant used when loading starts: it shows the loading text, keeps the current
     * background and sets isBuffering, which blocks seek drags, swipe seeks and the size button.
     */
    private void startLoadingAnimationAtStart(){
        rel_loading.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        rel_iv_course_info_play.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        loading_info.setText("视频加载中,请稍后...");
        isBuffering=true;
    }

    /**
     * Mid-playback variant: transparent background and no text, so only the spinner sits over the
     * video.
     */
    private void startLoadingAnimation(){
        rel_loading.setVisibility(VISIBLE);
        rel_loading.setBackgroundColor(0x00000000);
        progressBar.setVisibility(VISIBLE);
        rel_iv_course_info_play.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        loading_info.setVisibility(GONE);
        isBuffering=true;
    }

    /**
     * The progress refresh keeps the seek bar current even while the overlay ticks are stopped.
     * Restoring the cover background and making the text visible prepares the panel for its next
     * at-start use.
     */
    private void stopLoadingAnimation(){
        setOverlayProgress();//每次start和stop时都更新进度实现进度条实时更新功能
        rel_loading.setVisibility(GONE);
        iv_play.setVisibility(GONE);
        rel_loading.setBackgroundResource(R.drawable.default_720_405_xh);
        loading_info.setVisibility(VISIBLE);
        isBuffering=false;
    }


    /**
     * Clamped at 0 but not at the length. It does nothing for unseekable or non-playing media.
     */
    public void seek(int delta) {
        // unseekable stream
        if (!mLibVLC.isPlaying() || mLibVLC.getLength() <= 0 || !mCanSeek)
            return;

        long position = mLibVLC.getTime() + delta;
        if (position < 0)
            position = 0;
        mLibVLC.setTime(position);
        showOverlay();
    }

    /**
     * Quits while buffering, for drags steeper than 0.5, for drags shorter than 1 centimetre,
     * before seeking is allowed or when another gesture owns the touch. Otherwise it shows the
     * jump and, on release only, seeks and records VIEW, SEEKFROM and SEEKTO in seconds.
     */
    private void doSeekTouch(float coef, float gesturesize, boolean seek) {
        // No seek action if coef > 0.5 and gesturesize < 1cm
        if (isBuffering||coef > 0.5 || (Math.abs(gesturesize) < 1))
            return;
        if (!mCanSeek)
            return;
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK)
            return;
        mTouchAction = TOUCH_SEEK;

        if (!mShowing)
            showOverlay();

        // Worked jumps: an 8 cm drag gives 600000 times 1 plus 3000, so 603000 ms. A 2 cm drag
        // gives 600000 divided by 256, about 2343, plus 3000, so about 5343 ms. The two checks
        // below clamp the target into the range from 0 to the length.
        long length = mLibVLC.getLength();
        long time = mLibVLC.getTime();

        // Size of the jump, 10 minutes max (600000), with a bi-cubic
        // progression, for a 8cm gesture
        int jump = (int)(Math.signum(gesturesize)
                * ((600000 * Math.pow((gesturesize / 8), 4)) + 3000));

        // Adjust the jump
        if ((jump > 0) && ((time + jump) > length))
            jump = (int) (length - time);
        if ((jump < 0) && ((time + jump) < 0))
            jump = (int) -time;

        if(seek&&length>0){
            mLibVLC.setTime(time + jump);
            addPlayTrack(VIEW, (int)time/1000);
            addPlayTrack(SEEKFROM, (int)time/1000);
            addPlayTrack(SEEKTO, (int)(time + jump)/1000);
            actionmap.put("video_horizontal_slide", "true");

        }

        if (length > 0)
            // Show the jump's size
            showInfo(String.format("%s%s (%s)", jump >= 0 ? "+" : "",
                            Strings.millisToString(jump),
                            Strings.millisToString((int) (time + jump))),
                    1000);
        else
            showInfo(R.string.unseekable_stream, 1000);
    }

    /**
     * Joystick input, handled one action at a time and rate-limited: X past 0.3 seeks 10 seconds,
     * Y adjusts brightness, RZ adjusts volume. With RZ at 0.7 and a maximum of 15, the delta is
     * -(int) 1.5, so -1. Every event is reported as consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        InputDevice mInputDevice = event.getDevice();
        float x = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_X);
        float y = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Y);
        AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_Z);
        float rz = AndroidDevices.getCenteredAxis(event, mInputDevice, MotionEvent.AXIS_RZ);
        if (System.currentTimeMillis() - mLastMove > JOYSTICK_INPUT_DELAY) {
            if(Math.abs(x) > 0.3) {
                seek(x > 0.0f ? 10000 : -10000);
                mLastMove = System.currentTimeMillis();
            } else if(Math.abs(y) > 0.3) {
                if (mIsFirstBrightnessGesture) initBrightnessTouch();
                changeBrightness(-y / 10f);
                mLastMove = System.currentTimeMillis();
            } else if (Math.abs(rz) > 0.3) {
                mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int delta = -(int) ((rz / 7) * mAudioMax);
                int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
                setAudioVolume(vol);
                mLastMove = System.currentTimeMillis();
            }
       }
        return true;
    }

    /**
     * Claims the touch for volume, so the brightness and seek handlers stay out of this gesture.
     */
    private void setAudioVolume(int vol) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        mTouchAction = TOUCH_VOLUME;
        showInfo(mContext.getString(R.string.volume) + "\u00A0" + Integer.toString(vol), 1000);
    }

    /**
     * Volume is set relative to the level captured at ACTION_DOWN, not stepwise. Upward drags are
     * negative and raise it: a drag of -540 over a range of 1080 with a maximum of 15 adds 7,
     * clamped to 0 through 15. Only while playing.
     */
    private void doVolumeTouch(float y_changed) {
        if (!mLibVLC.isPlaying() || (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME))
            return;
        int delta = -(int)((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        int vol = (int) Math.min(Math.max(mVol + delta, 0), mAudioMax);
        if (delta != 0) {
            setAudioVolume(vol);
        }
    }

    /**
     * Seeds the window brightness from the system setting (0 to 255 becomes 0 to 1), so the first
     * gesture starts from the current level. If the setting is missing it starts at 0.01.
     */
    private void initBrightnessTouch() {
        float brightnesstemp = 0.01f;
        try {
            brightnesstemp = android.provider.Settings.System.getInt(((Activity) mContext).getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Initialize the layoutParams screen brightness
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.screenBrightness = brightnesstemp;
        ((Activity) mContext).getWindow().setAttributes(lp);
        mIsFirstBrightnessGesture = false;
    }

    private void doBrightnessTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
            return;
        if (mIsFirstBrightnessGesture) initBrightnessTouch();
        mTouchAction = TOUCH_BRIGHTNESS;

        // A drag across the whole display range changes brightness by 0.07, and upward drags raise
        // it.
        float delta = -((y_changed / mSurfaceYDisplayRange) * 0.07f);
        changeBrightness(delta);
    }

    private void changeBrightness(float delta) {
        // Estimate and adjust Brightness
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Clamped to between 0.01 and 1 and shown on a 0 to 15 scale, so 0.5 displays as 8.
        lp.screenBrightness =
                Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
        // Set Brightness
        ((Activity) mContext).getWindow().setAttributes(lp);
        showInfo(((Activity) mContext).getString(R.string.brightness)+ '\u00A0'
                + Math.round(lp.screenBrightness * 15), 1000);
        return;
    }

    /**
     * Back to portrait. It closes the speed panel and share popup, drops the full-screen and
     * no-limits window flags, returns subtitles to the small size and hides the header.
     */
    private void zoomOut(){
 	   hideSpeedScreen();
        if (share_popupWindow!=null&&share_popupWindow.isShowing())
            share_popupWindow.dismiss();
        mSubtitlesSurface.setTextSize(16);
 	    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	    Log.i(TAG, "设置成竖屏");
 	    WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()  
 	        .getAttributes();  
 	    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
 	    ((Activity) mContext).getWindow().setAttributes(attrs);  
    	 ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
 	    isScaleTag=false;
 	    player_overlay_header.setVisibility(View.GONE);
 	    player_overlay_size.setImageResource(R.drawable.full_screen);
    }
   
    /**
     * Landscape full screen with larger subtitles. The header shows only if the overlay is
     * visible, and isOppositeIn false tells backFullScreenPlay which side to restore.
     */
    private void zoomIn(){
 	   hideSpeedScreen();
 	   mSubtitlesSurface.setTextSize(20);
 	   ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
 	   Log.i(TAG, "设置成横屏");
 	   WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()  
 	       .getAttributes();  
 	   attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
 	   ((Activity) mContext).getWindow().setAttributes(attrs);  
 	   ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
 	   isScaleTag=true;
		if (mShowing) {
			player_overlay_header.setVisibility(View.VISIBLE);
		}
 	   player_overlay_size.setImageResource(R.drawable.small_screen);
 	   isOppositeIn=false ;
    }
   
    /**
     * Like zoomIn but in reverse landscape; isOppositeIn true makes backFullScreenPlay return to
     * this side.
     */
    private void zoomOppositeIn(){
    	hideSpeedScreen();
    	mSubtitlesSurface.setTextSize(20);
    	((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    	Log.i(TAG, "设置成相反横屏");
    	WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()  
    	    .getAttributes();  
    	attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
    	((Activity) mContext).getWindow().setAttributes(attrs);  
    	((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
    	isScaleTag=true;
    	if(mShowing){
    	player_overlay_header.setVisibility(View.VISIBLE);
    	}
    	player_overlay_size.setImageResource(R.drawable.small_screen);
    	isOppositeIn=true ;
    }

    /**
     * The last orientation band group seen by the sensor handler. Rotation is applied only when
     * the device moves from one group into the other, not on every reading.
     */
    private boolean isZoomIn=false;
    private boolean isZoomOut=false;
    
    public boolean isPause = true;
    public boolean isScaleTag = false;
    
    // follows the device orientation while a video is playing
    Handler changeOrientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constants.GRIVITY_INTERACTION) {
                // Bands in degrees: 45 to 135 means reverse landscape, 225 to 315 landscape, and
                // 135 to 225 or 315 to 45 portrait. Exact boundary values match no band and are
                // ignored. Nothing rotates while paused or before playback has started.
                int orientation = msg.arg1;
                if (!isPause && has_been_play) {
                    if (orientation > 45 && orientation < 135) {
                        if (isZoomOut) {
                            zoomOppositeIn();
                            isZoomOut = false;
                        }
                        isZoomIn = true;
                    } else if (orientation > 135 && orientation < 225) {
                        if (isZoomIn) {
                            zoomOut();
                            isZoomIn = false;
                        }
                        isZoomOut = true;
                    } else if (orientation > 225 && orientation < 315) {
                        if (isZoomOut) {
                            zoomIn();
                            isZoomOut = false;
                        }
                        isZoomIn = true;
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                        if (isZoomIn) {
                            zoomOut();
                            isZoomIn = false;
                        }
                        isZoomOut = true;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    
    int videoWith;
    int videoHeight;
    int windowWidth;
    int windowHeight;

    
    /**
     * The host forwards back presses. Only landscape full screen reacts, by returning to portrait;
     * the host still decides whether to finish.
     */
    public void onBackPressed(){
        if(isScaleTag){
            zoomOut();
        }
    }
    

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;

    private int mVideoLayouts = VIDEO_LAYOUT_SCALE;
    private float mAspectRatio=0;

    /**
     * change the video layout scale type
     * @param layout
     * @param aspectRatio
     */
    public void setVideoLayout(int layout, float aspectRatio,int height) {
        // The original layout uses the window width measured in setupView and the caller's height
        // for both the surface and its frame. Stretch fills the window. Scale fits the video
        // ratio: in a 1920 by 1080 window a 1.333 video becomes 1440 by 1080. An aspect ratio of
        // 0.01 or less falls back to the last reported video ratio.
        CommonUtils.getStatusBarHeight(mContext);
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        ViewGroup.LayoutParams frameLp = mVideoFrameLayout.getLayoutParams();
        DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
        int windowWidth = disp.widthPixels;
        int windowHeight = disp.heightPixels;
        float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio;
        if (aspectRatio <= 0.01f) {
            videoRatio = mVideoAspectRatio;
        } else
            videoRatio = aspectRatio;

        if (layout == VIDEO_LAYOUT_ORIGIN) {
            lp.width = videoWith;
            lp.height = height;
            frameLp.width = videoWith;
            frameLp.height = height;
            mSurfaceWidth = videoWith;
            mSurfaceHeight = height;
        }
        else {
        	boolean full = layout == VIDEO_LAYOUT_STRETCH;
            lp.width = (full || windowRatio < videoRatio) ? windowWidth
                    : (int) (windowHeight * videoRatio);
            lp.height = (full || windowRatio > videoRatio) ? windowHeight
                    : (int) (windowWidth / videoRatio);
            frameLp.width = lp.width;
            frameLp.height = lp.height;
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
        }
        mSurface.setLayoutParams(lp);
        mSurface.getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);

        mVideoLayouts =layout;
        mAspectRatio = aspectRatio;
        mVideoFrameLayout.setLayoutParams(frameLp);

    }

    /**
     * @param newConfig
     */
    public void screenChange(Configuration newConfig,int height) {
        // Landscape stretches to the window. Portrait returns to the original size with the
        // caller's height and then re-runs the aspect-ratio sizing.
        if (mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setVideoLayout(VIDEO_LAYOUT_STRETCH, 0,height);
        } else if (mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            setVideoLayout(VIDEO_LAYOUT_ORIGIN, 0,height);
            onConfigurationChanged();
        }
    }

    /**
     * Detaches from LibVLC events and resets the playback flags; the LibVLC instance itself stays.
     */
    public void onDestroy(){
        EventHandler em = EventHandler.getInstance();
        em.removeHandler(eventHandler);

        mLibVLC.eventVideoPlayerActivityCreated(false);
        mAudioManager=null;
        isPause=false;
        isBuffering=false;
        isError=false;
        has_been_play=false;
        
    }

    /**
     * Full stop with the cover and play button shown; has_been_play false makes the next play load
     * from scratch.
     */
    public void stopPlayer() {
    	stopLoadingAnimation();
		Log.d("DEBUG/VideoPlayer", "stopPlayer()");
        stopOverLay();
        mLibVLC.stop();
		has_been_play=false;
    }
    
  /**
   * The saved position applies only when the stored source key and url match the current ones. A
   * missing VIDEO_URL defaults to url, so it counts as a match. For a local file whose saved
   * position equals its length in whole seconds, playback starts from 0 instead.
   */
  private void getPlayInfo(){
    	appPrefs = ((ContextUtil.getContext()))
    			.getSharedPreferences("com.valrito.preferences", 0);
    	int from_where = appPrefs.getInt("FROM_WHERE", 0);
    	String local_url = appPrefs.getString("VIDEO_URL", url);
    	if((from_where_make==from_where)&&(local_url.equals(url)))
    	{
    		mCurVideoPos = appPrefs.getInt("VIDEO_PLAYED_TIME", mCurVideoPos);
    		int total_length = appPrefs.getInt("VIDEO_LENGTH", 0);
    		if(Constants.PLAY_VIDEO_FROM_LOCAL&&mCurVideoPos/1000==total_length/1000)
        	{
        		mCurVideoPos=0;
        	}
    	}
}

    /**
     * The order matters: analytics, the history upload and the position save all read LibVLC's
     * time and length, so they run before stopPlayer. Afterwards the surface and audio output are
     * released, full screen is left, and the event handler is removed.
     */
    public void onPause() {
    	MobclickAgent.onEvent(ContextUtil.getContext(), "Videoplay", actionmap);
    	unregisterReceiver();
    	upLoadVideoPlayHistory();

        if (has_been_play) {
        	LocalStorage.storagePlayInfo(from_where_make, url, (int) mLibVLC.getTime(), (int) mLibVLC.getLength());
        }
        stopPlayer();

        mLibVLC.detachSurface();
        mSurface.setKeepScreenOn(false);
        mLibVLC.clearBuffer();
        mLibVLC.closeAout();

        if(isScaleTag){
            zoomOut();
        }

        EventHandler em = EventHandler.getInstance();
        em.removeHandler(eventHandler);

        mLibVLC.eventVideoPlayerActivityCreated(false);
        mAudioManager=null;
        isPause=false;
        isBuffering=false;
        isError=false;
        has_been_play=false;            
    }



    /**
     * The connectivity receiver is registered only for streamed playback, because local files do
     * not depend on the network.
     */
    private void setBroadcastReceiver(){
    	if(!Constants.PLAY_VIDEO_FROM_LOCAL){//播放离线视频不需要监听网络
    		videoBrodcastReceiver = new VideoBrodcastReceiver();
            // 实例化过滤器并设置要过滤的广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(videoBrodcastReceiver, filter);
        }
    }
    
    /**
     * Also removes the orientation sensor listener, so after onPause no rotation messages arrive
     * until onResume registers them again.
     */
    public void unregisterReceiver(){
    	if(videoBrodcastReceiver!=null){
    		mContext.unregisterReceiver(videoBrodcastReceiver);
            videoBrodcastReceiver=null;
    	}
    	if(sm!=null){
    		sm.unregisterListener(listener);
    	}
    }
    /**
     * Advances only if a playlist has an item after position. It updates url, the id, the watcher
     * and the title, then plays from 0. At the end of the list it stops instead.
     */
    public void skipNextVideo(){
        if(mLibVLC!=null){
            if (videoInfos!=null&&(videoInfos.size() - 1) > position) {
                position +=1;
                url = videoInfos.get(position).getUrl();
                currentVideoId=videoInfos.get(position).getId();
                notifyWatchers(videoInfos.get(position).getId());
                player_header_title.setText(videoInfos.get(position).getTitle());
                has_been_play=false;
                startLoadingAnimationAtStart();
                mCurVideoPos=0;
                playVideo();
            } else {
                stopPlayer();
            }
        }
    }

    /**
     * On a connectivity change while streaming and playing, a connected mobile network restarts
     * the current url if mobile playback is allowed, or pauses it if not.
     */
    public class VideoBrodcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(!Constants.PLAY_VIDEO_FROM_LOCAL&&
					mLibVLC!=null&&mLibVLC.isPlaying() ){
				NetworkInfo info =connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(info !=null && info.getState()==NetworkInfo.State.CONNECTED && NetUtil.is3rd(context)){
					if(LocalStorage.getIsAllowed3G()){
						if(has_been_play){
                            Log.e("eeeeeeeeeee", "7777777777");
							InitPlay();
						}
					}else{
						if(has_been_play){
                            Log.e("eeeeeeeeeee", "8888888888");
							doPlayPause();
					    }
					}
				}
				
			}
			
		}
	}

    
    public void setViewingInfo(int courseId,String classTime,String className){
    	this.classTime=classTime;
    	this.className=className;
        this.courseId=courseId;
    }
    
    /**
     * Snapshot of the current playback for local history. The title comes from the playlist when
     * there is one, otherwise from a fixed default label.
     */
    private void setVideoPlayHistory(){
        videoPlayHistory.setCurrentVideoId(currentVideoId);
        videoPlayHistory.setDuration((int)mLibVLC.getTime());
        videoPlayHistory.setLength((int)mLibVLC.getLength());
        videoPlayHistory.setCourseName(className);
        videoPlayHistory.setClassTime(classTime);    
    	videoPlayHistory.setLmsCourseId(lms_courseId);
    	videoPlayHistory.setTime(DateUtils.getCurrentTime());
        videoPlayHistory.setCourseId(courseId);

        if(videoInfos!=null && videoInfos.size()>0){
            videoPlayHistory.setViedoName(videoInfos.get(position).getTitle());
        }
        else{
            videoPlayHistory.setViedoName("精彩试听");
        }
        videoPlayHistory.setUrl(url);
    }

    private void addOrUpdateVideoPlayHistory(){
    	try {
            // Only for course types other than MicroCourse and location, with a non-zero courseId
            // and positive time and length. An existing record, looked up by courseId and
            // lms_courseId, is updated; otherwise a new one is saved. Database errors are only
            // logged.
            if (type!=null&&!type.equals("MicroCourse")&&!type.equals("location")&&courseId != 0&& (int) mLibVLC.getLength()>0&&(int)mLibVLC.getTime()>0) {
                if (DataSource.getDataSourse().IsExistAtVideoPlayHistory(
                        videoPlayHistory)){
                    VideoPlayHistory oldVideoPlayHistory = DataSource
                            .getDataSourse().selectVideoPlayHistory(courseId,lms_courseId);
                    videoPlayHistory.setId(oldVideoPlayHistory.getId());
                    DataSource.getDataSourse().updateVideoPlayHistory(videoPlayHistory);
                    Log.d("devlog1", "update");
                } else {
                    Log.d("devlog1", "add");
                    DataSource.getDataSourse().saveVideoPlayHistory(videoPlayHistory);
                }
            }

        } catch (DbException e) {
            Log.d("devlog1", "exception");
            e.printStackTrace();
        }
    }

	private void addPlayTrack( String action,int vtime) {
        // A time of 0 seconds records nothing. PAUSE is stored as VIEW. The SEEKFROM_ZERO marker
        // becomes SEEKFROM at 0 seconds, and SEEKTO_LOCATION becomes SEEKTO at the resume point: a
        // mCurVideoPos of 95000 stores 95.
        if(vtime!=0){
            viewPeriod=new PostVideoPlayHistory.ViewPeriod();
            if (action.equals(PAUSE)) {
                viewPeriod.setAction(VIEW);
            } else {
                viewPeriod.setAction(action);
            }
            if (action.equals("0")) {//从头开始
                viewPeriod.setAction(SEEKFROM);
                viewPeriod.setVtime(0);
               
            }else if(action.equals(SEEKTO_LOCATION)){  //当进入的时候发现有记录，那么将播放点记录
            	viewPeriod.setAction(SEEKTO);
            	viewPeriod.setVtime(mCurVideoPos/1000);
            }
            else {
                viewPeriod.setVtime(vtime);
            }
	        viewPeriods.add(viewPeriod);
        }
    }

    /**
     * Current time in whole seconds, or 0 when there is no player. A time under one second
     * therefore reads as 0 and is dropped by addPlayTrack.
     */
    private int getCurrentTime() {
        int vtime = 0;
        if(mLibVLC!=null){
            vtime = (int) (mLibVLC.getTime() / 1000L);
        }
        return vtime;
    }

    /**
     * Closes the current view span, saves local history, and then, if signed in, queues and
     * uploads the track on a background thread. The shared list is cleared once its entries are
     * handed to the upload.
     */
    private void upLoadVideoPlayHistory(){
    	
    	addPlayTrack(VIEW, getCurrentTime());
    	setVideoPlayHistory();
    	addOrUpdateVideoPlayHistory();

    	// Without sign-in, a course id or a started video, the periods stay in the buffer and go
    	// out with the next qualifying upload.
    	if (API.getAPI().alreadySignin()&&lms_courseId!=0&&lastVideoId!=0) {
        		// The worker gets its own copy and length snapshot, so clearing or appending to
        		// the shared list afterwards cannot change what it uploads.
        		final ArrayList<PostVideoPlayHistory.ViewPeriod> periods = new ArrayList<>(viewPeriods);
        		viewPeriods.clear();
        		final int uploadLength = totalLength;
        		final PostVideoPlayHistory history = new PostVideoPlayHistory(API.getAPI().getUserObject().getEmail(), lms_courseId, lastVideoId, uploadLength, periods);
        		postVideoPlayHistory=history;
				//在这里新开一个线程
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Nothing is queued when no periods exist or the length is still
							// unknown. A database error on the worker thread is swallowed.
							if(periods.size()>0&&uploadLength>0){
								UploadData.getInstance().addDbData(mContext,history, "playRecord");
								UploadData.getInstance().upload(mContext);
							}
						} catch (DbException e) {
						} 
					}
				}).start();
		}
    
    }

    public void setCallBackHeightListener(CallBackHeightListener heightListener) {
        this.heightListener=heightListener;
    }

    /**
     *分享
     */
    public void initShareSetting(){
		// Builds the share popup content once, while makeControllerView runs; clickShareButton
		// later wraps it in a PopupWindow.
		initShareView();
		initPlatformMap();
		setOnItemClickListener();
	}
	
	public void initShareView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.player_share_popup, null);
		downView=(RelativeLayout) view.findViewById(R.id.mLayout);
		share_gride_view=(GridView) view.findViewById(R.id.share_grid_view);
		
		share_drawables=new ArrayList<>();
		share_items=new ArrayList<>();
		addShareData();
		shareAdapter=new ShareAdapter();
		share_gride_view.setAdapter(shareAdapter);
	}
	
	public void initPopup(int w,int h,View downview){
		// Anchored to the bottom with an x offset equal to its width. clickShareButton passes half
		// the screen width, which puts the popup on the right half. A touch outside dismisses it.
		share_popupWindow=new PopupWindow(view, w,h);
		ColorDrawable cd = new ColorDrawable(0x00000000);  
		share_popupWindow.setBackgroundDrawable(cd);
		share_popupWindow.setFocusable(true);
		share_popupWindow.setOutsideTouchable(true);
		share_popupWindow.showAtLocation(downview, Gravity.BOTTOM, w, 0);
		share_popupWindow.setAnimationStyle(R.style.PopupAnimation);
		share_popupWindow.update();
		share_popupWindow.setTouchInterceptor(new View.OnTouchListener() {  
	        
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {  
	              
	            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {  
	            	share_popupWindow.dismiss();  
	                return true;  
	            }  
	              
	            return false;  
	        }  
	    });  
	}
	
	private void addShareData(){
		// Labels and icons are paired by index, so both lists must stay the same length and order;
		// the adapter sizes itself from the labels.
		share_items.add("新浪微博");
		share_items.add("腾讯微博");
		share_items.add("人人网");
		share_items.add("豆瓣");
		share_items.add("QQ空间");
		share_items.add("微信好友");
		share_items.add("朋友圈");
		share_items.add("QQ");

		share_drawables.add(R.drawable.player_sina);
		share_drawables.add(R.drawable.player_tencent);
		share_drawables.add(R.drawable.player_renren);
		share_drawables.add(R.drawable.player_douban);
		share_drawables.add(R.drawable.player_qzone);
		share_drawables.add(R.drawable.player_wechat);
		share_drawables.add(R.drawable.player_friends);
		share_drawables.add(R.drawable.player_qq);
	}
	
	/**
	 * Uses the view-holder pattern: recycled rows keep their child views in the tag, so only new
	 * rows inflate and look them up.
	 */
	public class ShareAdapter extends BaseAdapter{
	    private LayoutInflater inflater;

		
		public ShareAdapter() {
			inflater=LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
				return share_items.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder viewHolder;
			if(convertView==null){
			    viewHolder = new ViewHolder();
				convertView=inflater.inflate(R.layout.share_grid_item, parent,false);
                viewHolder.share_icon= (ImageView) convertView.findViewById(R.id.share_icon);
                viewHolder.share_name= (TextView) convertView.findViewById(R.id.share_name);
                convertView.setTag(viewHolder);
			}
			else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            viewHolder.share_icon.setImageResource(share_drawables.get(position));
            viewHolder.share_name.setText(share_items.get(position));
			return convertView;
		}

        class ViewHolder{
            TextView share_name;
            ImageView share_icon;
        }
	}
	
	private void initPlatformMap() {
	}
	
	private void setOnItemClickListener() {
	}

    /**
     * Used when returning from sharing. It restores the same landscape side as before through
     * isOppositeIn, then reloads the current url through InitPlay.
     */
    public void backFullScreenPlay(){
        if(isOppositeIn){
            zoomOppositeIn();
        }else{
            zoomIn();
        }
        player_overlay_size.setImageResource(R.drawable.small_screen);
    	InitPlay();
    }
}
