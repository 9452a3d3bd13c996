/*
 * A FrameLayout that plays course videos through a shared LibVLC instance and draws its own
 * controls: a seekbar, time labels, play/pause, a speed panel, a fullscreen toggle, a header with
 * collect/share/arrange buttons, and a share popup. The host Activity must call makeControllerView
 * before anything else, because it fetches LibVLC and builds every view and the actionmap that
 * later calls use. preparePlayData then sets the url and ids, and playVideo starts or toggles
 * playback. Two WeakHandler subclasses do the work: one reacts to LibVLC events (loading, errors,
 * end of media), the other runs overlay timeouts, progress refresh and surface resizing. Playback
 * state lives in flags such as the static has_been_play, isBuffering, isError and isPause, and in
 * the global Constants.PLAY_VIDEO_FROM_LOCAL, which onResume, onPause and onDestroy (forwarded by
 * the host) reset or reuse.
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
import android.graphics.Color;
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
import com.valrito.common.download.DownloadInfo;
import com.valrito.common.download.DownloadManager;
import com.valrito.common.entity.student.VideoItems;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.util.CommonUtils;
import com.valrito.common.util.Constants;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.LogUtil;
import com.valrito.common.util.NetUtil;
import com.valrito.common.watcher.Watched;
import com.valrito.common.watcher.Watcher;
import com.valrito.common.widget.MyScrollView;
import com.valrito.common.widget.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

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

/**
 * LibVLC reports video dimensions through IVideoPlayer.setSurfaceSize. SurfaceHolder.Callback
 * attaches the main surface whenever it changes. Watched lets a single Watcher receive the id of
 * each next video started by skipNextVideo.
 */
public class VlcPlayerView extends FrameLayout implements SurfaceHolder.Callback,
        IVideoPlayer,Watched {
    public static final String TAG = "DEBUG/VlcPlayerView";
	/**
	 * These are layout modes for setVideoLayout. ORIGIN uses the screen width captured at setup
	 * and a height from the caller. STRETCH fills the whole screen. Any other value letterboxes
	 * the video to its aspect ratio.
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	/**
	 * OVERLAY_TIMEOUT is the delay in ms before a FADE_OUT hides the controls. OVERLAY_INFINITE
	 * (one hour) keeps them up while the seekbar is dragged.
	 */
	private static final int OVERLAY_TIMEOUT = 4000;
	private static final int OVERLAY_INFINITE = 3600000;
	/**
	 * These are message codes for mHandler. VideoPlayerHandler acts on FADE_OUT, SHOW_PROGRESS,
	 * FADE_OUT_INFO and SURFACE_SIZE.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int SURFACE_SIZE = 3;
	private static final int FADE_OUT_INFO = 4;
	private static final int AUDIO_SERVICE_CONNECTION_SUCCESS = 5;
	private static final int AUDIO_SERVICE_CONNECTION_FAILED = 6;
	private static final int SHOW_HIDE_OVERLAY = 7;

	/**
	 * changeSurfaceSize switches on these sizing modes through mCurrentSize. mCurrentSize starts
	 * at 0, so best fit is the default.
	 */
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;

	/**
	 * mTouchAction is reset to TOUCH_NONE on each ACTION_DOWN. The first gesture that fires then
	 * claims it, so one drag cannot switch between volume, brightness and seek.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_VOLUME = 1;
	private static final int TOUCH_BRIGHTNESS = 2;
	private static final int TOUCH_SEEK = 3;

	/**
	 * This is the minimum gap in ms between two joystick actions in dispatchGenericMotionEvent.
	 */
	private static final int JOYSTICK_INPUT_DELAY = 300;

	// libvlc player states
	private static final int libvlc_Opening = 1;
	/**
	 * These are compared with mLibVLC.getPlayerState() in both handlers to detect a paused stream
	 * while buffering, or an error, outside of events.
	 */
	private static final int libvlc_Paused = 4;
	private static final int libvlc_Error = 7;

	/**
	 * These action labels are passed to PlayerListener together with positions.
	 */
	private static final String START = "start";
	private static final String PAUSE = "pause";
	private static final String SEEKFROM = "seekfrom";
	private static final String SEEKTO = "seekto";
	private static final String RESUME = "resume";
	private static final String FINISH = "finish";
    private static final String VIEW = "view";

	/**
	 * These are keys of viewMap. The speed click listener strips the trailing character from the
	 * tapped label and parses it, for example "1.25x" becomes 1.25f. It then looks up
	 * Float.toString of that value, which is "1.25", so each key must match that form exactly.
	 */
	private static final String ONE_POINT_FIVE = "1.5";
	private static final String TWO_POINT = "2.0";
	private static final String ONE_POINT_TWO_FIVE = "1.25";
	private static final String POINT_SEVEN_FIVE = "0.75";
	private static final String ONE_POINT = "1.0";

	/** Whether the current stream supports seeking */
	private boolean mCanSeek;

	/** Whether the seekbar is being dragged */
	private boolean mDragging;
	/**
	 * This is true while the controls overlay is visible. showOverlay and hideOverlay only change
	 * views when it differs from the requested state.
	 */
	private boolean mShowing;

	/**
	 * zoomOppositeIn sets this to true and zoomIn sets it to false. backFullScreenPlay reads it to
	 * return to the same landscape direction.
	 */
	public boolean isOppositeIn;
	public boolean isFullScreenMode = false;
	/**
	 * This is the last system UI visibility value seen. It starts at -1 so the first real callback
	 * always triggers a resize.
	 */
	private int mUiVisibility = -1;
	private SurfaceHolder mSubtitlesSurfaceHolder;
	private FrameLayout mVideoFrameLayout;
	private SurfaceHolder surfaceHolder;
	/**
	 * When this callback is attached to a holder, it hands the holder's surface to LibVLC for
	 * subtitles on every change and detaches it on destroy. Both steps are skipped while mLibVLC
	 * is null.
	 */
	private final SurfaceHolder.Callback mSubtitlesSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (mLibVLC != null) {
				mLibVLC.attachSubtitlesSurface(holder.getSurface());
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mLibVLC != null) {
				mLibVLC.detachSubtitlesSurface();
			}
		}
	};
	/**
	 * This is a TextView, not a surface. The LibVLC time-change event fills it with
	 * PlayerListener.getSubtitle for the current time, and postPlay clears it.
	 */
	private TextView mSubtitlesSurface;
	/**
	 * An accelerometer listener that is registered only in windowed mode (not FULL_SCREEN_ONLY).
	 * It posts orientation angles to changeOrientationHandler and is removed in
	 * unregisterReceiver.
	 */
	private OrientationSensorListener listener;
	private SensorManager sm;
	private Sensor sensor;

	/** Overlay */
	private boolean mDisplayRemainingTime;
	/**
	 * Video dimensions as last reported by LibVLC through setSurfaceSize. changeSurfaceSize reads
	 * them, and so do the touch-to-video coordinate mapping and setVideoLayout.
	 */
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;

    /**
     * This is static, so every instance shares it. It is true once playback has started for the
     * current url, which makes playVideo toggle play/pause instead of restarting through InitPlay.
     * Errors, stops and preparePlayData clear it.
     */
    public static boolean has_been_play = false;
	/**
	 * Sample aspect ratio as numerator and denominator. changeSurfaceSize multiplies the width by
	 * num/den before fitting.
	 */
	private int mSarNum;
	private int mSarDen;

    /**
     * setupView sets videoWith to the screen width and videoHeight to the frame's measured height.
     * VIDEO_LAYOUT_ORIGIN uses videoWith as its surface width.
     */
    int videoWith;
    int videoHeight;
    int windowWidth;
    int windowHeight;

	private AudioManager mAudioManager;

	private boolean mEnableJumpButtons;
	private boolean mEnableBrightnessGesture;
	/**
	 * The first brightness gesture copies the system brightness into the window attributes so that
	 * later deltas start from the real value.
	 */
	private boolean mIsFirstBrightnessGesture = true;
	/**
	 * This is the start position in ms for the next postPlay, where 0 means play from the
	 * beginning. getPlayInfo may replace it with a saved position.
	 */
	int mCurVideoPos;
	/**
	 * Set lazily on the first touch to the smaller screen dimension in pixels. A vertical drag
	 * across this whole range changes the volume by mAudioMax, or the brightness by 0.07.
	 */
	private int mSurfaceYDisplayRange;
	private float mTouchY, mTouchX;
	private int mTouchAction;
	private long mLastMove;
	private int mVol ,mSurfaceWidth;
    // Volume
	private int mAudioMax;
	/**
	 * mCurrentSize is an index into the SURFACE_* modes and selects how changeSurfaceSize fits the
	 * video.
	 */
	private int mSurfaceHeight,
            mCurrentSize = 0;


	// flag
	public boolean isPause = true;
	/**
	 * This is true while the view is in fullscreen landscape, after zoomIn or zoomOppositeIn, and
	 * false after zoomOut. It picks the speed panel layout and whether the header shows.
	 */
	public boolean isScaleTag = false;
	/**
	 * isBuffering is true from startLoadingAnimation* until stopLoadingAnimation. While it is set,
	 * the fullscreen toggle, seekbar drags and gesture seeks are ignored. from_user records that a
	 * user drag moved the seekbar, so onStopTrackingTouch performs exactly one seek.
	 */
	private boolean isBuffering = false, from_user;
    // flag
	private boolean isError,  is_go_share;
    /**
     * isBufferingAndPause and isError both make the next postPlay call getPlayInfo, so a restart
     * after a stop or error resumes from the saved position.
     */
    private boolean isBufferingAndPause = false;
    /**
     * These remember the last orientation band seen by the sensor handler. A zoom only happens
     * when the device moves from the opposite band.
     */
    private boolean isZoomIn = false;
    private boolean isZoomOut = false;
    /**
     * position indexes videoItemses. drag_to_position is the ms target chosen on the seekbar and
     * applied on release.
     */
    private int position, from_where_make, lms_courseId, drag_to_position, from_where;
	/**
	 * totalLength is the media length in whole seconds. It is refreshed on every time-change event
	 * and passed to PlayerListener callbacks.
	 */
	private int lastTime,totalLength;
	/**
	 * postPlay sets this to currentVideoId only after startBefore runs. So InitPlay's item_id
	 * entry and startBefore see the id from the previous start, or 0 before any start.
	 */
	private int lastVideoId;
	private int currentVideoId, clickCount, upload_video_id;

	private long firstClickTime;

	/**
	 * Width divided by height, updated only when the height is nonzero. setVideoLayout uses it
	 * whenever the caller passes a ratio of 0.01 or less.
	 */
	private float mVideoAspectRatio;

	public final static String tag = "测试逻辑:";
	private SurfaceView mSurface = null;

	private String url, type;
	private String imgUrl;
	private SharedPreferences appPrefs;
	private DownloadManager downloadManager;
	private MyScrollView myScrollView = null;
	/**
	 * Once it receives any message, this handler reloads the seekbar max and progress and the time
	 * labels from LibVLC, then re-posts itself every 1000 ms. It keeps looping until its messages
	 * are removed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			long time = mLibVLC.getTime();// 得到正常的时间

			long length = mLibVLC.getLength();// 得到总时间
			mSeekbar.setMax((int) (length));
			mSeekbar.setProgress((int) (time));

			showVideoTime((int)time, (int)length);
			handler.sendEmptyMessageDelayed(0, 1000);

		}

	};
	private Timer cleanClickTimer = new Timer();
	private LibVLC mLibVLC = null;
	private float mAspectRatio ;
	/**
	 * The last layout mode passed to setVideoLayout, kept together with mAspectRatio.
	 */
	private int mVideoLayouts = 1;

	private final int CLICK_DELAY = 300;

	/**
	 * These drive stall detection on time-change events. lastPlayTime is the player time at the
	 * last event; handlerCount is the number of pending one-second checks.
	 */
	private long lastPlayTime = 0;
	private long handlerCount = 0;


	private TextView player_header_title;
	private TextView header_player_overlay_arrange;
	private ImageView header_line_2, header_line_3;
	private Context mContext;
	/**
	 * A one-shot listener: playBtnClick fires it once after the big play button starts playback,
	 * then clears it.
	 */
	private View.OnClickListener playClickListener;
	private RelativeLayout player_overlay_header;
	// 进度条
	private SeekBar mSeekbar;

	// 全屏切换
	private ImageView player_overlay_size;

	/**
	 * Only one watcher is held; addWatcher replaces any earlier one.
	 */
	private Watcher watcher;

	/**
	 * Only this constructor registers the connectivity receiver. The XML constructors leave that
	 * to onResume, which unregisters and registers it again.
	 */
	public VlcPlayerView(Context context) {
		super(context);
		this.mContext = context;
		this.setBroadcastReceiver();
		mCanSeek = false;
		mDragging = false;
		mShowing = false;
		from_user = false;
		surfaceHolder = null;
		mDisplayRemainingTime = false;
	}

	public VlcPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mCanSeek = false;
		mDragging = false;
		mShowing = false;
		from_user = false;
		surfaceHolder = null;
		mDisplayRemainingTime = false;
	}

	public VlcPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mCanSeek = false;
		mDragging = false;
		mShowing = false;
		from_user = false;
		surfaceHolder = null;
		mDisplayRemainingTime = false;


	}

	/**
	 * Formats a signed duration. For example, 3,725,000 ms gives 3725 s, which is 5 s, 62 min, and
	 * 1 h, so "1:02:05". 65,000 ms gives "1:05"; minutes are unpadded below one hour and seconds
	 * always take two digits. Locale.US keeps the digits ASCII.
	 */
	public static String millisToString(long millis) {
		boolean negative = millis < 0;
		millis = java.lang.Math.abs(millis);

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
			time = (negative ? "-" : "") + hours + ":" + format.format(min)
					+ ":" + format.format(sec);
		} else {
			time = (negative ? "-" : "") + min + ":" + format.format(sec);
		}
		return time;
	}

	/**
	 * Sets the source and header for a single video and clears has_been_play so the next playVideo
	 * starts fresh. It needs makeControllerView to have built the views, and type must not be
	 * null. MicroCourse greys out and disables both the collect and arrange buttons; GuideCourse
	 * disables only arrange.
	 */
	public void preparePlayData(String url,String imgUrl,int mCurVideoPos,int lms_courseId,int currentVideoId,String type,String title,boolean isCollectflag){
		this.url = url;
		this.imgUrl = imgUrl;
		this.mCurVideoPos = mCurVideoPos;
		this.lms_courseId = lms_courseId;
		this.currentVideoId = currentVideoId;
		has_been_play = false;
		this.type = type;

		if (imgUrl != null) {
			ContextUtil.imageLoader.displayImage(imgUrl, iv_course_info_play);
		}
		if (title != null) {
			player_header_title.setText(title);
		}
		if(isCollectflag == true){
			header_btn_collect.setImageResource(R.drawable.player_collection_sel);
		}else{
			header_btn_collect.setImageResource(R.drawable.player_collection_nor);
		}

		if( type.equals("MicroCourse")){
			header_btn_collect.setImageResource(R.drawable.player_collection_disable);
			header_btn_collect.setClickable(false);

            header_player_overlay_arrange.setTextColor(getResources().getColor(R.color.arrange_color_disable));
            header_player_overlay_arrange.setClickable(false);
		}
        if(type.equals("GuideCourse")){
            header_player_overlay_arrange.setTextColor(getResources().getColor(R.color.arrange_color_disable));
            header_player_overlay_arrange.setClickable(false);
        }
		Log.e(tag, "isCollectFlag："+isCollectflag);
	}

	/**
	 *
	 * @param position  the position of current video item
     */
	public void preparePlayData(ArrayList<VideoItems> videoItemses, int position,String imgUrl, int mCurVideoPos, int lms_courseId, String type, boolean isCollectflag) {
        // This is the playlist variant. When position is past the end, url, id and title keep
        // their earlier values. The image is loaded even when imgUrl is null, and the clickability
        // of collect/arrange is left as it was.
        this.position = position;
        this.videoItemses = videoItemses;
		if(videoItemses.size() > position){
			this.url = videoItemses.get(position).getUrl();
			this.currentVideoId = videoItemses.get(position).getId();
			this.player_header_title.setText(videoItemses.get(position).getTitle());
		}
		this.imgUrl = imgUrl;
		this.mCurVideoPos = mCurVideoPos;
		this.lms_courseId = lms_courseId;
    	has_been_play = false;
		this.type = type;

		ContextUtil.imageLoader.displayImage(imgUrl, iv_course_info_play);

        if(isCollectflag == true){
			header_btn_collect.setImageResource(R.drawable.player_collection_sel);
		}else{
			header_btn_collect.setImageResource(R.drawable.player_collection_nor);
		}
		
	}

	/**
	 * Must run first, and mContext must be an Activity. It keeps the screen on, inflates the
	 * controller layout, takes the process-wide LibVLC instance and initialises it (a
	 * LibVlcException is only printed), then wires every child view in setupView. It returns the
	 * root view for the host to add.
	 */
	public View makeControllerView(int from_where) {
        this.from_where_make=from_where;
		downloadManager= ContextUtil.downloadManager;
		actionmap = new HashMap<>();

		((Activity) mContext).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mRoot = inflate.inflate(R.layout.vlc_video_player_controller,null);

		appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);

		try {
			mLibVLC = VLCInstance.getLibVlcInstance();
			mLibVLC.init(ContextUtil.getAppContext());
		} catch (LibVlcException e) {
			e.printStackTrace();
		}

		setupView(mRoot);

		// On ICS and later, each distinct system UI visibility change feeds the stored video size
		// back into setSurfaceSize. That posts SURFACE_SIZE, so the surface is refitted when bars
		// appear or hide.
		if (LibVlcUtil.isICSOrLater())
			((Activity) mContext).getWindow().getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {

								@Override
								public void onSystemUiVisibilityChange(
										int visibility) {
									if (visibility == mUiVisibility)
										return;
									setSurfaceSize(mVideoWidth, mVideoHeight,
                                            mVideoVisibleWidth,
											mVideoVisibleHeight, mSarNum,
											mSarDen);

									if (visibility == View.SYSTEM_UI_FLAG_VISIBLE
											&& !mShowing
											&& !((Activity) mContext)
                                                    .isFinishing()) {
									}
									mUiVisibility = visibility;
								}
							});
        return mRoot;
	}

	/**
	 * Binds views and listeners from the inflated layout. The order matters:
	 * videoSpeedClickListener is created before initSpeed attaches it, and the
	 * collect/share/arrange listeners are read from their fields here. Registering eventHandler
	 * with the EventHandler singleton is what routes LibVLC events into VideoPlayerEventHandler.
	 */
	private void setupView(View v) {
		mSurface = (SurfaceView) v.findViewById(R.id.player_surface);
		surfaceHolder = mSurface.getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);

		mVideoFrameLayout = (FrameLayout) v
				.findViewById(R.id.player_surface_frame);
		mSubtitlesSurface = (TextView) v.findViewById(R.id.subtitles_text);

		mRoot.setOnTouchListener(onTouchListener);

		mPlayPause = (ImageView) v.findViewById(R.id.player_overlay_play);
		mTime = (TextView) v.findViewById(R.id.player_overlay_time);
		mLength = (TextView) v.findViewById(R.id.player_overlay_length);
		mSeekbar = (SeekBar) v.findViewById(R.id.player_overlay_seekbar);
		mInfo = (TextView) v.findViewById(R.id.player_overlay_info);
		mSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);

		player_overlay_size = (ImageView) v
				.findViewById(R.id.player_overlay_size);
		mPlayPause.setOnClickListener(mPlayPauseListener);

		// overlay
		mOverlayProgress = v.findViewById(R.id.progress_overlay);

		rel_iv_course_info_play = (RelativeLayout) v
				.findViewById(R.id.rel_iv_course_info_play);
		iv_course_info_play = (ImageView) v
				.findViewById(R.id.iv_course_info_play);
		rel_iv_course_info_play.setVisibility(View.VISIBLE);
		iv_course_info_play.setVisibility(View.VISIBLE);

		iv_play = (ImageView) v.findViewById(R.id.iv_play);

		rel_loading = (RelativeLayout) v.findViewById(R.id.rel_loading);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		loading_info = (TextView) v.findViewById(R.id.loading_info);

		if (Constants.FULL_SCREEN_ONLY) {
			mSubtitlesSurface.setTextSize(20);
		} else {
			mSubtitlesSurface.setTextSize(16);
		}

		mAudioManager = (AudioManager) ((Activity) mContext)
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioMax = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mLibVLC.eventVideoPlayerActivityCreated(true);
		if (mLibVLC.isDirectRendering())
			mSubtitlesSurface.setVisibility(View.VISIBLE);
		EventHandler em = EventHandler.getInstance();
		em.addHandler(eventHandler);

		Display disp = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
		// The screen size is captured once. videoWith keeps this width for VIDEO_LAYOUT_ORIGIN
		// even after rotation.
		windowWidth = disp.getWidth();//获得屏幕宽
		windowHeight = disp.getHeight();//获得屏幕高

		// Measuring with UNSPECIFIED specs gives the frame's natural height before any layout pass
		// has run.
		int w = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		mVideoFrameLayout.measure(w, h);
		videoHeight = mVideoFrameLayout.
				getMeasuredHeight();
		videoWith = windowWidth;
		
		// The big play button starts or toggles playback first, then fires the one-shot
		// playClickListener.
		iv_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				playVideo();
				playBtnClick(view);
			}
		});

		// In FULL_SCREEN_ONLY mode this button closes the Activity. Otherwise it toggles
		// fullscreen, but only when no loading animation is active.
		player_overlay_size.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionmap.put("video_fullscreen", "true");
				if (Constants.FULL_SCREEN_ONLY) {
					((Activity) mContext).finish();
				} else {
					if (!isBuffering) {
						if (isScaleTag) {
							zoomOut();
						} else {
							zoomIn();
						}
					}
				}

			}
		});

		// Tapping the speed that is already selected only closes the panel. A new speed is parsed
		// from its label without the trailing character, applied with setRate, and highlighted on
		// both the portrait and landscape entries through viewMap.
		videoSpeedClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof TextView) {
					TextView tv = (TextView) v;
					String speed = tv.getText().toString().trim();
					if (!lastSpeed.equals(speed)) {
						lastSpeed = speed;
						float speedRate = Float.parseFloat(speed.substring(0, speed.length() - 1));
						mLibVLC.setRate(speedRate);
						List<TextView> views = viewMap.get(speedRate + "");
						setSpeed(views);
					}
				}
				hideSpeedScreen();
			}
		};

		initSpeed(v);

		player_overlay_header = (RelativeLayout) v
				.findViewById(R.id.player_overlay_header);
		

		// The header starts hidden in windowed mode. showOverlay reveals it only in fullscreen or
		// in FULL_SCREEN_ONLY mode.
		player_overlay_header.setVisibility(View.GONE);

		header_iv_back = (ImageView) v.findViewById(R.id.header_iv_back);
		header_btn_collect = (ImageView) v.findViewById(R.id.header_btn_collect);
		header_btn_share = (ImageView) v.findViewById(R.id.header_btn_share);

		player_header_title = (TextView) v
				.findViewById(R.id.header_player_overlay_title);
		header_player_overlay_arrange=(TextView)v
                .findViewById(R.id.header_player_overlay_arrange);
		header_line_2=(ImageView)v
                .findViewById(R.id.header_line_2);
		header_line_3=(ImageView)v
                .findViewById(R.id.header_line_3);

		// Back leaves fullscreen first. In FULL_SCREEN_ONLY mode it also finishes the Activity.
		header_iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 用户按后退键只返回窗口模式
				if (isScaleTag) {
					zoomOut();
					player_overlay_size.setImageResource(R.drawable.full_screen);
				}
				// 用户完全退出播放
				if (Constants.FULL_SCREEN_ONLY) {
					((Activity) mContext).finish();
				}
			}
		});


        // These bind whatever listener fields hold at this moment. setOnCollectListener,
        // setOnShareListener and setOnArrangeListener therefore have to be called before
        // makeControllerView, because later calls only update the fields.
        header_btn_collect.setOnClickListener(onCollectListener);

		// Builds the share popup's content view and adapter once. initPopup later wraps that same
		// view in a new PopupWindow.
		initShareSetting();// 初始化分享平台

		header_btn_share.setOnClickListener(onShareListener);
		header_player_overlay_arrange.setOnClickListener(onArrangeListener);

		// Orientation following through the accelerometer exists only in windowed mode.
		// FULL_SCREEN_ONLY instead shows the header permanently without the collect, share and
		// arrange buttons.
		if (!Constants.FULL_SCREEN_ONLY) {
			sm = (SensorManager) ((Activity) mContext)
					.getSystemService(Context.SENSOR_SERVICE);
			sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			listener = new OrientationSensorListener(changeOrientationHandler);
			sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		} else {
			player_overlay_header.setVisibility(View.VISIBLE);
			header_btn_collect.setVisibility(View.GONE);
			header_btn_share.setVisibility(View.GONE);
			header_player_overlay_arrange.setVisibility(View.GONE);
		}

		// Setting a null click listener still marks these views clickable. Taps on the header or
		// progress bar are then consumed there and do not reach mRoot's touch listener, which
		// would toggle the overlay.
		player_overlay_header.setOnClickListener(null);
		mOverlayProgress.setOnClickListener(null);
	}

    /**
     * These only store the listener. It takes effect only if setupView runs afterwards.
     */
    public void setOnCollectListener(View.OnClickListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    public void setOnShareListener(View.OnClickListener onShareListener){
        this.onShareListener = onShareListener;
    }

	public void setOnArrangeListener(View.OnClickListener onArrangeListener){
		this.onArrangeListener = onArrangeListener;
	}

	/**
	 * Opens the share popup at half the screen width and full height, anchored to the bottom of
	 * the window's decor view, and hides the controls with a fade.
	 */
	public void clickShareButton(){
		int screenW = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();
		int screenH = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getHeight();
		initPopup(screenW / 2, screenH, ((Activity) mContext).getWindow().getDecorView());
		hideOverlay(false);
	}

	public void setCollectState(boolean isCollect){
		if(isCollect == true){
			header_btn_collect.setImageResource(R.drawable.player_collection_sel);
		}else{
			header_btn_collect.setImageResource(R.drawable.player_collection_nor);
		}
	}

    /**
     * Public entry that hides the controls with fade animations, just as the timeout does.
     */
    public void hideOverlay() {
		hideOverlay(false);
	}

	/**
	 * Each rate has a portrait and a landscape TextView. Both go into one list under the rate key
	 * so setSpeed can highlight them together. one_points is kept as a field so postPlay can reset
	 * the speed to 1.0.
	 */
	private void initSpeed(View v) {
		viewMap = new HashMap<String, List<TextView>>();
		btn_speed = (Button) v.findViewById(R.id.btn_speed);
		rl_landscape = (RelativeLayout) v.findViewById(R.id.rl_landscape);
		rl_portrait = (LinearLayout) v.findViewById(R.id.rl_portrait);

		por_tv_point_seven_five = (TextView) v
				.findViewById(R.id.por_tv_point_seven_five);
		por_tv_one_point = (TextView) v.findViewById(R.id.por_tv_one_point);
		por_tv_one_point_two_five = (TextView) v
				.findViewById(R.id.por_tv_one_point_two_five);
		por_tv_one_point_five = (TextView) v
				.findViewById(R.id.por_tv_one_point_five);
		por_tv_two_point = (TextView) v.findViewById(R.id.por_tv_two_point);

		lan_tv_point_seven_five = (TextView) v
				.findViewById(R.id.lan_tv_point_seven_five);
		lan_tv_one_point = (TextView) v.findViewById(R.id.lan_tv_one_point);
		lan_tv_one_point_two_five = (TextView) v
				.findViewById(R.id.lan_tv_one_point_two_five);
		lan_tv_one_point_five = (TextView) v
				.findViewById(R.id.lan_tv_one_point_five);
		lan_tv_two_point = (TextView) v.findViewById(R.id.lan_tv_two_point);

		List<TextView> point_seven_fives = new ArrayList<TextView>();
		point_seven_fives.add(por_tv_point_seven_five);
		point_seven_fives.add(lan_tv_point_seven_five);

		one_points = new ArrayList<TextView>();
		one_points.add(por_tv_one_point);
		one_points.add(lan_tv_one_point);

		List<TextView> one_point_two_fives = new ArrayList<TextView>();
		one_point_two_fives.add(por_tv_one_point_two_five);
		one_point_two_fives.add(lan_tv_one_point_two_five);

		List<TextView> one_point_fives = new ArrayList<TextView>();
		one_point_fives.add(por_tv_one_point_five);
		one_point_fives.add(lan_tv_one_point_five);

		List<TextView> two_points = new ArrayList<TextView>();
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

		// The speed button shows the current label, for example "1.0x", and each tap opens or
		// closes the panel.
		btn_speed.setText(lastSpeed);
		btn_speed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionmap.put("video_speed", "true");
				if (!speedScreenShowing) {
					showSpeedChoseScreen();
				} else {
					hideSpeedScreen();
				}
			}
		});

	}

	/**
	 * The portrait-style panel is used in FULL_SCREEN_ONLY mode or in fullscreen landscape, and
	 * the landscape-style panel in windowed mode. speedScreenShowing lets showOverlay reopen it.
	 */
	private void showSpeedChoseScreen() {
		if (Constants.FULL_SCREEN_ONLY) {
			showPortraitScreen();
		} else if (isScaleTag) {
			showPortraitScreen();
		} else {
			showLandscapeScreen();
		}

		speedScreenShowing = true;
	}

	private void hideSpeedScreen() {
		rl_landscape.setVisibility(View.GONE);
		rl_portrait.setVisibility(View.GONE);
		speedScreenShowing = false;
	}

	private void showLandscapeScreen() {
		rl_landscape.setVisibility(View.VISIBLE);
		rl_portrait.setVisibility(View.GONE);
	}

	private void showPortraitScreen() {
		rl_portrait.setVisibility(View.VISIBLE);
		rl_landscape.setVisibility(View.GONE);
	}

	/**
	 * Whitens all ten labels, colours the given pair, and copies the first entry's text, the
	 * portrait one, to the speed button. tvs must be a viewMap entry.
	 */
	private void setSpeed(List<TextView> tvs) {
		resetSpeed();

		for (TextView tv_speed : tvs) {
			tv_speed.setTextColor(getResources().getColor(
                    R.color.seek_bar_progress));
		}
		btn_speed.setText(tvs.get(0).getText());
	}

	private void resetSpeed() {
		lan_tv_point_seven_five
				.setTextColor(getResources().getColor(R.color.white));
		lan_tv_one_point
				.setTextColor(getResources().getColor(R.color.white));
		lan_tv_one_point_two_five
				.setTextColor(getResources().getColor(R.color.white));
		lan_tv_one_point_five
				.setTextColor(getResources().getColor(R.color.white));
		lan_tv_two_point
				.setTextColor(getResources().getColor(R.color.white));

		por_tv_point_seven_five
				.setTextColor(getResources().getColor(R.color.white));
		por_tv_one_point
				.setTextColor(getResources().getColor(R.color.white));
		por_tv_one_point_two_five
				.setTextColor(getResources().getColor(R.color.white));
		por_tv_one_point_five
				.setTextColor(getResources().getColor(R.color.white));
		por_tv_two_point
				.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Fires the stored listener at most once per setOnPlayClickListener call.
	 */
	private void playBtnClick(View v) {
		if (this.playClickListener != null) {
			this.playClickListener.onClick(v);
			this.playClickListener = null;
		}
	}

	/**
	 * The listener runs only on the next tap of the big play button.
	 */
	public void setOnPlayClickListener(View.OnClickListener playClickListener) {
        this.playClickListener = playClickListener;
	}

	/**
	 * In windowed mode, a complete download of url may first switch url to the local file and set
	 * PLAY_VIDEO_FROM_LOCAL. For streaming with no network, it shows a dialog and resets to the
	 * stopped look. When NetUtil.is3rd is true, it plays only if LocalStorage.getIsAllowed3G
	 * allows, and shows a one-time toast when nowifi_doplay is set. Any other network, or local
	 * playback, plays directly. Playing means doPlayPause once has_been_play is set, and InitPlay
	 * otherwise.
	 */
	public void playVideo() {
		if (mLibVLC != null) {
			if (!Constants.FULL_SCREEN_ONLY) {
				playLocalVideoIfDownloaded();
			}
			if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
				// no net
                //判断有无网络
				if (NetUtil.getNetType(mContext) == NetUtil.NONE) {
					if(!Constants.PLAY_VIDEO_FROM_LOCAL){
						KKDialog.getInstance().showNoNetPlayDialog(mContext);
						stopLoadingAnimation();
						stopOverLay();
						return;
					}
				} else {
					if (NetUtil.is3rd(mContext)) {
						if (LocalStorage.getIsAllowed3G()) { //允许3g
							// alert playing
							if (Constants.nowifi_doplay) {
								Constants.nowifi_doplay = false;
								Log.e("eeeeeeeeeee", "999999999999");
								MyToast.getInstance()
										.showIsAllowed3GPlaying();
							}
							if (has_been_play) {
								doPlayPause();
							} else {
								InitPlay();
							}
						} else { //不允许3g
							Log.e("eeeeeeeeeee", "1010101010101");
							MyToast.getInstance().showNotAllowed3GPlay();
						}
					} else { //有wifi
						if (has_been_play) {
							doPlayPause();
						} else {
							InitPlay();
						}
					}
				}
			} else {
				if (has_been_play) {
					doPlayPause();
				} else {
					InitPlay();
				}
			}
		}
	}

	/**
	 * Records the course id, the previous video id and a type label in the analytics map. With a
	 * url, it shows the start spinner and defers postPlay by 100 ms. With a null url, only the map
	 * changes.
	 */
	private void InitPlay() {
		this.actionmap.put("lms_courseId", lms_courseId + "");
		this.actionmap.put("item_id", lastVideoId + "");
		if (type != null) {
			if (type.equals("MicroCourse")) {
				this.actionmap.put("type", "microprefession_promote");
			}
			if (type.equals("GuideCourse")) {
				this.actionmap.put("type", "guide_promote");
			}
			if (type.equals("OpenCourse")) {
				this.actionmap.put("type", "open");
			}
			if (type.equals("GuideCourseLearn")) {
				this.actionmap.put("type", "guide");
			}
		}

		if (url != null) {
			startLoadingAnimationAtStart();
			// The Handler binds to the calling thread's looper, so postPlay runs there after the
			// delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					postPlay();
				}
			}, 100);

		}
	}

	/**
	 * After an error or a stop during buffering, this first reloads the saved position. Every
	 * start resets speed to 1.0, notifies startBefore, and plays either a local path converted to
	 * a URI or the url as given. A nonzero mCurVideoPos is applied with setTime right after
	 * playMRL. playerListener is used without a null check, so setPlayerListener must be called
	 * before any playback.
	 */
	private void postPlay() {
		if (mLibVLC != null) {
            if(isError||isBufferingAndPause){
                getPlayInfo();
            }
            isBufferingAndPause = false;
            isError = false;
			showOverlay();
			startLoadingAnimationAtStart();
			setSpeed(one_points);
			lastSpeed = one_points.get(0).getText().toString().trim();
			mLibVLC.setRate(Float.parseFloat(ONE_POINT));
			playerListener.startBefore(getCurrentTime(), lms_courseId,
					lastVideoId, totalLength, mContext);
			if (Constants.PLAY_VIDEO_FROM_LOCAL) {
				Log.e(tag, url);
				Log.e(tag, "PathToURI" + url);
				mLibVLC.playMRL(LibVLC.PathToURI(url));
			} else {
				Log.e(tag, "playMRL" + url);
				mLibVLC.playMRL(url);
			}
			// Updated after startBefore, so the next InitPlay reports this video as the previous
			// one.
			lastVideoId = currentVideoId;
			if (mCurVideoPos != 0) {
				mLibVLC.setTime(mCurVideoPos);
				playerListener.startAfter(START, mCurVideoPos);

			} else {
				playerListener.startAfter(START, getCurrentTime());
			}
			has_been_play = true;
			isPause = false;
			mSubtitlesSurface.setText("");
			if(videoItemses != null && position < videoItemses.size()) {
				playerListener.loadSubtitle(videoItemses.get(position).getSrt());
			}
		}
	}

	/**
	 * Matches url case-insensitively against each download's URL or save path. Only a finished
	 * download, where progress equals length and progress is nonzero, switches url to the saved
	 * file and sets the global local flag, returning at once. Every other item clears the flag, so
	 * it ends false unless such a match is found. An empty or null list returns without touching
	 * the flag.
	 */
	private void playLocalVideoIfDownloaded() {

		List<DownloadInfo> downloadItems = downloadManager
				.getDownloadInfoList();
		if (downloadItems == null || downloadItems.size() == 0) {
			return;
		}

		if (null != url) {
			for (int i = 0; i < downloadItems.size(); i++) {
				DownloadInfo oneItemDownloaded = downloadItems.get(i);
				boolean matchesUrl = this.url.equalsIgnoreCase(oneItemDownloaded
						.getDownloadUrl());
				boolean matchesSavePath = this.url
						.equalsIgnoreCase(oneItemDownloaded
                                .getFileSavePath());
				if (matchesUrl || matchesSavePath) {
					if (oneItemDownloaded.getProgress() == oneItemDownloaded
                            .getFileLength()&&oneItemDownloaded.getProgress() != 0) {
						this.url = oneItemDownloaded.getFileSavePath();
						Constants.PLAY_VIDEO_FROM_LOCAL = true;
						return;
					} else {
						Constants.PLAY_VIDEO_FROM_LOCAL = false;
					}
				} else {
					Constants.PLAY_VIDEO_FROM_LOCAL = false;
				}
			}
		}

	}

	/**
	 * Toggles between playing and paused.
	 */
	public final void doPlayPause() {
		// If a loading spinner is shown, it is cleared first, so a toggle during buffering does
		// not leave the spinner over a paused frame.
		if (isBuffering) {
			stopLoadingAnimation();
		}
		if (mLibVLC.isPlaying())
			pause();
		else
			play();
	}

	/**
	 * Pauses playback, or stops it while buffering or after an error.
	 */
	public void pauseMediaPlayer() {
		// Outside of buffering or an error this is an ordinary pause. Otherwise it stops LibVLC,
		// shows the poster and play button, saves the position if playback had started, and clears
		// has_been_play. The next playVideo then goes through InitPlay, and the flags set here
		// make postPlay resume from the saved place.
		if (!(isBuffering || isError)) {
			pause();
		} else {
			stopLoadingAnimation();
			Log.d(TAG, "pauseMediaPlayer()");
			stopOverLay();
			mLibVLC.stop();
            if(isBuffering){
                isBufferingAndPause = true;
            }
            if (has_been_play) {

                LocalStorage.storagePlayInfo(
                        from_where_make, url,
                        (int) mLibVLC.getTime(), (int) mLibVLC.getLength());
            }


			has_been_play = false;
		}
	}

	// 用户点击暂停按钮
	private void pause() {
		// Pauses only an actually playing stream, so repeated calls do not re-notify the listener.
		if (mLibVLC.isPlaying()) {
			actionmap.put("video_pause", "true");
			mLibVLC.pause();
			pauseOverLay();
		}
	}

	/**
	 * Hides the poster and the play button so the paused frame stays visible. stopOverLay below
	 * shows them again for a stopped player.
	 */
	private void pauseOverLay() {
		mSurface.setKeepScreenOn(false);

		rel_iv_course_info_play.setVisibility(View.GONE);
		iv_course_info_play.setVisibility(View.GONE);
		iv_play.setVisibility(View.GONE);

		isPause = true;
		playerListener.pause(PAUSE, getCurrentTime());
	}

	/**
	 * Presents the stopped look: the poster and big play button are visible, the screen may sleep,
	 * and a pause is reported.
	 */
	private void stopOverLay() {
		Log.e(TAG, "stopOverLay");
		mSurface.setKeepScreenOn(false);

		rel_iv_course_info_play.setVisibility(View.VISIBLE);
		iv_course_info_play.setVisibility(View.VISIBLE);
		iv_play.setVisibility(View.VISIBLE);

		isPause = true;
		playerListener.pause(PAUSE, getCurrentTime());
	}

	/**
	 * Resumes LibVLC and shows the transparent spinner. The next time-change event that finds the
	 * time advanced calls stopLoadingAnimation.
	 */
	private void play() {
		mLibVLC.play();
		startLoadingAnimation();
		mSurface.setKeepScreenOn(true);
		rel_iv_course_info_play.setVisibility(View.GONE);
		isPause = false;
		has_been_play = true;
		playerListener.resume(RESUME, getCurrentTime());
	}

	/**
	 * Shows the controls and arms the default 4-second hide timer.
	 */
	public void showOverlay() {
		showOverlay(OVERLAY_TIMEOUT);
	}

	/**
	 * Shows the overlay when hidden. A timeout of 0 keeps the overlay until hidden explicitly; any
	 * other value replaces a pending fade-out, also while shown.
	 */
	private void showOverlay(int timeout) {
		// A timeout of 0 skips both steps, so an earlier FADE_OUT stays armed. Any other value
		// pushes back the pending hide.
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
		// Sending SHOW_PROGRESS starts the one-second refresh loop in VideoPlayerHandler. That
		// loop keeps re-posting only while canShowProgress holds.
		if (!mShowing) {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			Log.e(tag, "showOverlay");
			mShowing = true;

			mPlayPause.setVisibility(View.VISIBLE);
			mOverlayProgress.setVisibility(View.VISIBLE);
			if (isScaleTag || Constants.FULL_SCREEN_ONLY) {
				player_overlay_header.setVisibility(View.VISIBLE);
			} else {
				player_overlay_header.setVisibility(View.GONE);
			}

			updateOverlayPausePlay();

            if(speedScreenShowing) {
                showSpeedChoseScreen();
            }
		}
	}

	/**
	 * Shows the stop icon while playing and the play icon otherwise. The event handler calls it
	 * after every LibVLC event.
	 */
	private void updateOverlayPausePlay() {
		if (mLibVLC != null) {
			mPlayPause.setImageResource(mLibVLC.isPlaying() ? R.drawable.stop
					: R.drawable.play);
		}
	}

	/**
	 * fromUser true (a single tap) hides at once. The timer path passes false and fades the
	 * progress bar, the button, and the header in fullscreen. Removing SHOW_PROGRESS stops the
	 * refresh loop, and hideSpeedScreen clears speedScreenShowing.
	 */
	private void hideOverlay(boolean fromUser) {
		if (mShowing) {
			Log.e(tag, "hideOverlay");
			mHandler.removeMessages(SHOW_PROGRESS);
			if (!fromUser) {
				if (isScaleTag) {
					player_overlay_header.startAnimation(AnimationUtils
							.loadAnimation(mContext,
                                    android.R.anim.fade_out));
				}
				mOverlayProgress.startAnimation(AnimationUtils.loadAnimation(
						mContext, android.R.anim.fade_out));

				mPlayPause.startAnimation(AnimationUtils.loadAnimation(
						mContext, android.R.anim.fade_out));

			}
			mOverlayProgress.setVisibility(View.GONE);

			if (isScaleTag) {
				player_overlay_header.setVisibility(View.GONE);
			} else {
				player_overlay_header.setVisibility(View.GONE);
			}
			mPlayPause.setVisibility(View.INVISIBLE);
			mShowing = false;

            if(speedScreenShowing) {
                hideSpeedScreen();
            }
		}
	}

	/**
	 * Shows text and schedules FADE_OUT_INFO after duration ms. A newer call cancels the older
	 * fade, so only the latest text's timer counts.
	 */
	private void showInfo(String text, int duration) {
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(text);
		mHandler.removeMessages(FADE_OUT_INFO);
		mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
	}

	/**
	 * Same as the text variant, but takes a string resource id.
	 */
	private void showInfo(int textid, int duration) {
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(textid);
		mHandler.removeMessages(FADE_OUT_INFO);
		mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
	}

	/**
	 * Cancels any pending fade without scheduling one, so the text stays until hideInfo runs.
	 * Seekbar drags use this.
	 */
	private void showInfo(String text) {
		mInfo.setVisibility(View.VISIBLE);
		mInfo.setText(text);
		mHandler.removeMessages(FADE_OUT_INFO);
	}

	/**
	 * Schedules the fade after delay ms. hideInfo() with no argument posts it immediately.
	 */
	private void hideInfo(int delay) {
		mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, delay);
	}

	private void hideInfo() {
		hideInfo(0);
	}

	/**
	 * Fades only a visible label. It is marked GONE either way.
	 */
	private void fadeOutInfo() {
		if (mInfo.getVisibility() == View.VISIBLE) {
			mInfo.startAnimation(AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_out));
		}
		mInfo.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 显示播放的当前时间和总时长;
	 * 
	 * @param t 当前时间(毫秒)
	 * @param l 总时长(毫秒)
	 */
	private void showVideoTime(int t, int l) {
		// Both values are in ms and are formatted by CommonUtils.formatLongToTimeStr.
		mTime.setText(CommonUtils.formatLongToTimeStr(t));
		mLength.setText(CommonUtils.formatLongToTimeStr(l));
	}

	/**
	 * 刷新进度条和时间显示,返回当前播放时间;
	 */
	private int setOverlayProgress() {

		// Reads time and length in ms, sets the seekbar range to the length, and updates the
		// labels while the values are not negative. The length label shows the remaining time,
		// prefixed "- ", only when mDisplayRemainingTime is set and the length is positive. The
		// result is the current time, used by SHOW_PROGRESS to align its next tick, and 0 without
		// LibVLC.
		int time = 0;

		if (mLibVLC != null) {
			time = (int) mLibVLC.getTime();
			int length = (int) mLibVLC.getLength();

			if (mEnableJumpButtons && length > 0) {
			}

			mSeekbar.setMax(length);
			mSeekbar.setProgress(time);

			if (time >= 0)
				mTime.setText(CommonUtils.formatLongToTimeStr(time));

			if (length >= 0)
				mLength.setText(mDisplayRemainingTime && length > 0 ? "- "
						+ CommonUtils.formatLongToTimeStr(length - time) : CommonUtils.formatLongToTimeStr(length));

		}

		return time;

	}

	/**
	 * Feeds the stored size back through setSurfaceSize. That posts SURFACE_SIZE, so
	 * changeSurfaceSize refits the surface for the new configuration.
	 */
	public void onConfigurationChanged() {
		setSurfaceSize(mVideoWidth, mVideoHeight, mVideoVisibleHeight,
				mVideoVisibleWidth, mSarNum, mSarDen);
	}

	/**
	 * Stores what LibVLC reports and posts SURFACE_SIZE, so changeSurfaceSize runs from mHandler
	 * rather than inside this callback. A zero height leaves mVideoAspectRatio unchanged.
	 */
	@Override
	public void setSurfaceSize(int width, int height, int visible_width,
                               int visible_height, int sar_num, int sar_den) {
		mVideoHeight = height;
		mVideoWidth = width;
		mVideoVisibleHeight = visible_height;
		mVideoVisibleWidth = visible_width;
		mSarNum = sar_num;
		mSarDen = sar_den;

		if (mVideoHeight != 0)
			mVideoAspectRatio = (float) mVideoWidth / mVideoHeight;

		Log.e("tester", " mVideoHeight " + mVideoHeight + " mVideoWidth "
				+ mVideoWidth + " mVideoVisibleHeight " + mVideoVisibleHeight
				+ " mVideoVisibleWidth " + mVideoVisibleWidth
				+ " mVideoAspectRatio " + mVideoAspectRatio);
		Message msg = mHandler.obtainMessage(SURFACE_SIZE);
		mHandler.sendMessage(msg);
	}

	/**
	 * Routes the error through the EventHandler singleton, so it reaches VideoPlayerEventHandler's
	 * 12288 case like any other LibVLC event.
	 */
	@Override
	public void eventHardwareAccelerationError() {
		EventHandler em = EventHandler.getInstance();
		// 12288: hardware acceleration error event
		em.callback(12288, new Bundle());
	}

	/**
	 * The scroll view is locked on ACTION_DOWN and unlocked on ACTION_UP, so a drag on the video
	 * does not scroll the page.
	 */
	public void setMyScrollView(MyScrollView myScrollView) {
		this.myScrollView = myScrollView;
	}

	/**
	 * The progress loop continues only while the overlay is up, the user is not dragging, and
	 * media is playing.
	 */
	private boolean canShowProgress() {
		return !mDragging && mShowing && mLibVLC.isPlaying();
	}

	/**
	 * Takes the decor view's size and swaps width and height when they disagree with the
	 * configured orientation, for example 1080x1920 reported in landscape becomes 1920x1080. A
	 * zero-area size is skipped. The video ratio includes the SAR: 1280x720 with SAR 1 gives
	 * 1.778.
	 */
	private void changeSurfaceSize() {

		int decorViewWidth = ((Activity) mContext).getWindow().getDecorView()
				.getWidth();
		int decorViewHeight = ((Activity) mContext).getWindow().getDecorView()
				.getHeight();
		Log.e("tester", " decorViewWidth " + decorViewWidth
				+ " decorViewHeight " + decorViewHeight);

		boolean isPortrait;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
		} else
			isPortrait = false;
		boolean isLandscape;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else
			isLandscape = false;

		Log.e("tester", "isPortrait : " + isPortrait + " isLandscape   :"
                + isLandscape);
		// Decor dimensions can lag behind a rotation, so the orientation setting decides which
		// side is the width.
		if ((decorViewWidth > decorViewHeight && isPortrait)
				|| (decorViewWidth < decorViewHeight && !isPortrait)) {
			int temp = decorViewWidth;
			decorViewWidth = decorViewHeight;
			decorViewHeight = temp;
		}
		if (decorViewWidth * decorViewHeight == 0)
			return;

		double density = (double) mSarNum / (double) mSarDen;
		Log.e("tester", " density " + density);
		double videoAspectRatio;
		if (density == 1) {
			videoAspectRatio = (double) mVideoWidth / (double) mVideoHeight;
		} else {
			videoAspectRatio = mVideoWidth * density / mVideoHeight;
		}
		Log.e("tester", " videoAspectRatio " + videoAspectRatio);
		double decorViewAspectRatio = (double) decorViewWidth
				/ (double) decorViewHeight;
		Log.e("tester", " decorViewAspectRatio " + decorViewAspectRatio);
		// Best fit example: a 640x480 video (1.333) in a 1920x1080 decor (1.778). The decor ratio
		// is not smaller, so the width becomes 1080*1.333 = 1440 and the height stays 1080.
		// SURFACE_ORIGINAL uses the raw video pixels, and SURFACE_FILL keeps the decor size.
		switch (mCurrentSize) {
		case SURFACE_BEST_FIT:
			if (decorViewAspectRatio < videoAspectRatio)
				decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
			else
				decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
			Log.e("tester", " decorViewWidth " + decorViewWidth
					+ " decorViewHeight " + decorViewHeight);
			break;
		case SURFACE_FIT_HORIZONTAL:
			decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
			break;
		case SURFACE_FIT_VERTICAL:
			decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
			break;
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			videoAspectRatio = 16.0 / 9.0;
			if (decorViewAspectRatio < 16.0 / 9.0)
				decorViewHeight = (int) (decorViewWidth / videoAspectRatio);
			else
				decorViewWidth = (int) (decorViewHeight * videoAspectRatio);
			break;
		case SURFACE_4_3:
			videoAspectRatio = 4.0 / 3.0;
			if (decorViewAspectRatio < 4.0 / 3.0)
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
     * The buffer is fixed at the video's pixel size while the view is laid out at the display
     * size, so scaling happens in the surface. heightListener receives the displayed height before
     * the new layout params are applied.
     */
    public void changeSize(int decorViewWidth,int decorViewHeight) {
        Log.e("tester", "changeSIze decorViewWidth "
                + decorViewWidth + " decorViewHeight "
                + decorViewHeight);
        Log.e("tester", "changeSIze mVideoWidth " + mVideoWidth
                + " mVideoHeight " + mVideoHeight);
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();

        lp.width = decorViewWidth;
        lp.height = decorViewHeight;

        if(heightListener != null) {
            heightListener.backHeight(decorViewHeight);
        }
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

	/**
	 * Replaces mContext, which must be an Activity, and only proceeds once LibVLC and the surface
	 * exist. It shows the stopped look, re-registers the receiver, surface callback, event handler
	 * and, in windowed mode, the sensor. It attaches the current surface right away and reloads
	 * the saved position. If is_go_share is set, it re-enters fullscreen and restarts.
	 */
	public void onResume(Context context) {
        this.mContext = context;
        if (mLibVLC != null && surfaceHolder != null) {
			Log.d(TAG, "onResume");
			stopOverLay();

			// Unregistering first keeps a single connectivity receiver and sensor listener
			// registered across repeated resumes.
			unregisterReceiver();
			setBroadcastReceiver();

			surfaceHolder.addCallback(VlcPlayerView.this);

			mAudioManager = (AudioManager) ((Activity) mContext)
					.getSystemService(Context.AUDIO_SERVICE);
			mAudioMax = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// The surface is attached here as well as in surfaceChanged, because an existing
			// surface may not report a change after resuming.
			mLibVLC.attachSurface(surfaceHolder.getSurface(),VlcPlayerView.this);
			mLibVLC.eventVideoPlayerActivityCreated(true);

			EventHandler em = EventHandler.getInstance();
			em.addHandler(eventHandler);

			if (!Constants.FULL_SCREEN_ONLY) {
				sm = (SensorManager) ((Activity) mContext)
						.getSystemService(Context.SENSOR_SERVICE);
				sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				listener = new OrientationSensorListener(
                        changeOrientationHandler);
				sm.registerListener(listener, sensor,
						SensorManager.SENSOR_DELAY_UI);
			}
			// Only refreshes mCurVideoPos. Nothing plays until the user taps or backFullScreenPlay
			// calls InitPlay.
			getPlayInfo();
			if (is_go_share) {
				is_go_share = false;
				backFullScreenPlay();
			}
		}
	}

	/**
	 * Every size or format change re-attaches the holder's surface to LibVLC. The format checks
	 * only log.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHolder = holder;

		if (format == PixelFormat.RGBX_8888)
			Log.d(TAG, "Pixel format is RGBX_8888");
		else if (format == ImageFormat.YV12)
			Log.d(TAG, "Pixel format is YV12");
		else
			Log.d(TAG, "Pixel format is other/unknown");
		mLibVLC.attachSurface(holder.getSurface(), VlcPlayerView.this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Saves the position when playback had started, marks the error, and clears has_been_play. The
	 * next tap then runs InitPlay, and postPlay sees isError and resumes from the saved position.
	 * The loading area shows the poster background with a tap-to-retry message and no spinner.
	 */
	private void encounteredError() {
		Log.e(TAG, "encounteredError：encounteredError");
		if(has_been_play){
			LocalStorage.storagePlayInfo(
					from_where_make, url,
					(int) mLibVLC.getTime(), (int) mLibVLC.getLength());
		}
		isError = true;
		has_been_play = false;
		iv_play.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		rel_loading.setVisibility(View.VISIBLE);
		rel_loading
				.setBackgroundResource(R.drawable.gxb_720_405_xh);
		loading_info.setVisibility(View.VISIBLE);

		loading_info.setText("数据加载错误,点击重新播放");

	}

	/**
	 * Takes the same steps as encounteredError, for the hardware-acceleration error event 12288.
	 */
	private void handleHardwareAccelerationError() {
		Log.e(TAG,
				"handleHardwareAccelerationError：handleHardwareAccelerationError");
		if(has_been_play){
			LocalStorage.storagePlayInfo(
					from_where_make, url,
					(int) mLibVLC.getTime(), (int) mLibVLC.getLength());
		}
		isError = true;
		has_been_play = false;
		iv_play.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		rel_loading.setVisibility(View.VISIBLE);
		rel_loading
				.setBackgroundResource(R.drawable.gxb_720_405_xh);
		loading_info.setVisibility(View.VISIBLE);

		loading_info.setText("数据加载错误,点击重新播放");
	}

	/**
	 * Created lazily by changeAudioFocus and reused for every request and release.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
	/**
	 * On Froyo and later, any focus loss pauses a playing stream and any gain resumes a paused
	 * one. acquire requests permanent music-stream focus; release abandons it, returning 0 if
	 * mAudioManager was already cleared by onPause or onDestroy. On older releases it returns
	 * GRANTED without doing anything.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private int changeAudioFocus(boolean acquire) {
		int result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		if (LibVlcUtil.isFroyoOrLater()) {
			if (this.mAudioFocusListener == null) {
				this.mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

					@Override
					public void onAudioFocusChange(int focusChange) {
						switch (focusChange) {
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						case AudioManager.AUDIOFOCUS_LOSS:
						 
							if (mLibVLC.isPlaying()) {
								mLibVLC.pause();
							}
							break;
						case AudioManager.AUDIOFOCUS_GAIN:
						case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
						case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
							if (!mLibVLC.isPlaying()) {
								mLibVLC.play();
							}
							break;
						default:
						}
					}
				};
			}

			if (acquire) {
				result = mAudioManager.requestAudioFocus(
                        this.mAudioFocusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
                mAudioManager.setParameters("bgm_state=true");
			} else if (mAudioManager != null) {
                result = mAudioManager
                        .abandonAudioFocus(this.mAudioFocusListener);
                mAudioManager.setParameters("bgm_state=false");
			} else
				result = 0;
		}
		return result;
	}



	/**
	 * Used when a video is opening. It shows the spinner and loading text over whatever background
	 * rel_loading has, hides the poster and play button, and sets isBuffering.
	 */
	private void startLoadingAnimationAtStart() {
		rel_loading.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		rel_iv_course_info_play.setVisibility(View.GONE);
		iv_play.setVisibility(View.GONE);
		loading_info.setText("视频加载中,请稍后...");
		isBuffering = true;
	}

	/**
	 * Used for stalls during playback: a transparent background so the last frame stays visible, a
	 * spinner and no text.
	 */
	private void startLoadingAnimation() {
		rel_loading.setVisibility(View.VISIBLE);
		rel_loading.setBackgroundColor(Color.TRANSPARENT);
		progressBar.setVisibility(View.VISIBLE);
		rel_iv_course_info_play.setVisibility(View.GONE);
		iv_play.setVisibility(View.GONE);
		loading_info.setVisibility(View.GONE);
		isBuffering = true;
	}

	/**
	 * Refreshes the progress first so the labels are current when the spinner goes away. It then
	 * restores the poster background and text visibility that startLoadingAnimation removed, so
	 * the next full loading screen shows them again.
	 */
	private void stopLoadingAnimation() {
		setOverlayProgress();
		rel_loading.setVisibility(View.GONE);
		iv_play.setVisibility(View.GONE);
		rel_loading
				.setBackgroundResource(R.drawable.gxb_720_405_xh);
		loading_info.setVisibility(View.VISIBLE);
		isBuffering = false;
	}

	/**
	 * delta is in ms, and the joystick passes ±10000. It does nothing unless playing with a
	 * positive length and mCanSeek set. Only the lower bound is clamped here, to 0.
	 */
	public void seek(int delta) {
		if (videoItemses != null) {
			LogUtil.e("1750 seek()"+videoItemses.get(position).getLearn_status());
		}
		if (!mLibVLC.isPlaying())
			return;

		// unseekable stream
		if (mLibVLC.getLength() <= 0 || !mCanSeek)
			return;

		// This local position, in ms, shadows the playlist index field inside the method.
		long position = mLibVLC.getTime() + delta;
		if (position < 0)
			position = 0;
		// 调用mLibVLC的setTime
		mLibVLC.setTime(position);
		showOverlay();
	}

	/**
	 * coef is |dy/dx|, so anything steeper than 0.5 is not a horizontal seek. A gesture under 1
	 * cm, an unseekable stream, or buffering also returns. The first qualifying move claims
	 * TOUCH_SEEK. seek false (during moves) only previews the jump in mInfo; seek true (on
	 * ACTION_UP) applies it.
	 */
	private void doSeekTouch(float coef, float gesturesize, boolean seek) {
		// No seek action if coef > 0.5 and gesturesize < 1cm
		if(isBuffering || coef > 0.5 || Math.abs(gesturesize) < 1 || !mCanSeek)
			return;

		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK)
			return;
		mTouchAction = TOUCH_SEEK;

		// Show the jump's size if the user is just beginning his drag
		if (!mShowing)
			showOverlay();

		// Size of the jump, 10 minutes max (600000), with a quartic
		// progression, for a 8cm gesture
		int jump = (int) (Math.signum(gesturesize) * ((600000 * Math.pow(
						(gesturesize / 8), 4)) + 3000));

		// The jump is sign(g)*(600000*(g/8)^4 + 3000) ms. A 4 cm drag gives 600000*0.0625 + 3000 =
		// 40,500 ms, and 8 cm gives 603,000. The result is then clipped so the target stays within
		// 0..length.
		long length = mLibVLC.getLength();
		long time = mLibVLC.getTime();

		// Adjust the jump
		if ((jump > 0) && ((time + jump) > length))
			jump = (int) (length - time);
		if ((jump < 0) && ((time + jump) < 0))
			jump = (int) -time;

		// Jump !
		if (seek && length > 0){
			// Positions reported to the listener are whole seconds, for example 125,400 ms becomes
			// 125.
			mLibVLC.setTime(time + jump);
			actionmap.put("video_horizontal_slide", "true");
			playerListener.doSeekTouch(SEEKFROM, (int)time / 1000, SEEKTO, (int)(time + jump) / 1000);
		}

		// Show the jump's size
		if (length > 0)
			showInfo(String.format("%s%s (%s)", jump >= 0 ? "+" : "",
					Strings.millisToString(jump), Strings.millisToString((int)(time + jump))), 1000);
		else
			showInfo(R.string.unseekable_stream, 1000);
	}

	/**
	 * Handles joystick input: the x axis seeks ±10 s, the y axis changes brightness by -y/10, and
	 * the rz axis sets the volume relative to the current level. At most one action runs per 300
	 * ms, with x checked first. Every event is consumed.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		InputDevice mInputDevice = event.getDevice();

		float x = AndroidDevices.getCenteredAxis(event, mInputDevice,
				MotionEvent.AXIS_X);
		float y = AndroidDevices.getCenteredAxis(event, mInputDevice,
				MotionEvent.AXIS_Y);

		AndroidDevices.getCenteredAxis(event, mInputDevice,
				MotionEvent.AXIS_Z);

		float rz = AndroidDevices.getCenteredAxis(event, mInputDevice,
				MotionEvent.AXIS_RZ);

		// ignore input if it occurs too soon
		if (System.currentTimeMillis() - mLastMove > JOYSTICK_INPUT_DELAY) {
			// Axis values within ±0.3 count as resting and are ignored.
			if (Math.abs(x) > 0.3) {
				seek((x > 0.0f) ? 10000 : -10000);
				mLastMove = System.currentTimeMillis();
			} else if (Math.abs(y)>0.3){
				if (mIsFirstBrightnessGesture) {
					initBrightnessTouch();
				}
				//Invert Y
				changeBrightness(-y / 10f);
				mLastMove = System.currentTimeMillis();
			} else if (Math.abs(rz) > 0.3) {
				mVol = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				/* Since the new volume is relative to the current
				 * one (at the time the operation is requested), we need
				 * to work on the old value */
				// RZ is usually between -1 and 1
				//Invert RZ
				int delta = -(int) ((rz / 7) * mAudioMax);

				// Example: rz 0.7 with a maximum of 15 gives -(int)(0.1*15) = -1, so the volume
				// drops one step and is clamped to 0..max.
				int vol = Math.min(Math.max(mVol + delta, 0), mAudioMax);
				setAudioVolume(vol);
				mLastMove = System.currentTimeMillis();
			}
		}
		return true;
	}

	/**
	 * Flags 0 change the volume without the system volume UI. Marking TOUCH_VOLUME stops the same
	 * drag from also seeking or changing brightness.
	 */
	private void setAudioVolume(int vol){
		/* Set the system volume */
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		/* Show the volume in the info text */
		mTouchAction = TOUCH_VOLUME;
		showInfo(mContext.getString(R.string.volume) + "\u00A0"
				+ Integer.toString(vol), 1000);
	}

	/**
	 * Runs only while playing and while the gesture is free or already volume. The change is based
	 * on mVol from ACTION_DOWN, so a 540 px upward drag on a 1080 px range with a maximum of 15
	 * gives -(int)(-0.5*15) = 7 steps. A zero step leaves the volume untouched.
	 */
	private void doVolumeTouch(float y_changed) {


		if (mLibVLC.isPlaying()
				&& (mTouchAction == TOUCH_NONE
						|| mTouchAction == TOUCH_VOLUME)) {
		} else{
			return;
		}

		// y_changed is measured from ACTION_DOWN, so the volume follows the finger's total travel
		// instead of adding up across move events.
		int delta = -(int) ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
		int vol = Math.min(Math.max(mVol + delta, 0), mAudioMax);
		if (delta == 0)
			return;
		setAudioVolume(vol);
	}

	/**
	 * Copies the system brightness (0 to 255) into the window as a 0 to 1 fraction, so 128 becomes
	 * about 0.502. If the setting cannot be read, 0.01 is used. The first-gesture flag is then
	 * cleared so this happens once.
	 */
	private void initBrightnessTouch() {
		float brightnesstemp = 0.01f;
        try {

            brightnesstemp = Settings.System.getInt(((Activity) mContext)
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Initialize the layoutParams screen brightness
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		// Writing this window-level override is what later changeBrightness deltas build on. It
		// affects only this window.
		lp.screenBrightness = brightnesstemp;
		((Activity) mContext).getWindow().setAttributes(lp);
		mIsFirstBrightnessGesture = false;
	}

	/**
	 * Runs only when the gesture is free or already brightness, and claims it. The delta is
	 * proportional to the drag since ACTION_DOWN: a full-range upward drag gives +0.07, and each
	 * move event passes the new delta to changeBrightness.
	 */
	private void doBrightnessTouch(float y_changed) {
		if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
			return;
		if (mIsFirstBrightnessGesture)
			initBrightnessTouch();
		mTouchAction = TOUCH_BRIGHTNESS;

		// Set delta : 0.07f is arbitrary
		float delta = -(y_changed / mSurfaceYDisplayRange) * 0.07f;

		// Up on screen means a negative y_changed, so the negated ratio makes an upward drag
		// brighten.
		changeBrightness(delta);
	}

	/**
	 * The result is clamped to 0.01..1, so the window never goes fully dark. The label shows the
	 * level on a 0 to 15 scale: 0.5 gives Math.round(7.5) = 8.
	 */
	private void changeBrightness(float delta) {
		// Estimate and adjust Brightness
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.screenBrightness = Math.min(
				Math.max(lp.screenBrightness + delta, 0.01f), 1f);
		// Set Brightness
		((Activity) mContext).getWindow().setAttributes(lp);
		// Show the brightness infos
		showInfo(
				((Activity) mContext).getString(R.string.brightness)
						+ "\u00A0" + Math.round(lp.screenBrightness * 15),
				1000);
	}

	/**
	 * Returns to the portrait windowed mode. It closes the speed panel and the share popup,
	 * shrinks the subtitles, forces portrait, clears the fullscreen and no-limits window flags,
	 * hides the header and restores the fullscreen icon.
	 */
	private void zoomOut() {

        hideSpeedScreen();

		if (share_popupWindow != null && share_popupWindow.isShowing())
			share_popupWindow.dismiss();

		mSubtitlesSurface.setTextSize(16);

		((Activity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
																					// 用户手动按竖屏的方式,强制竖屏
		Log.i(TAG, "设置成竖屏");
		// 取消全屏
		WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()
				.getAttributes();
		// Only FLAG_FULLSCREEN is removed, so other window flags such as keep-screen-on stay set.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) mContext).getWindow().setAttributes(attrs);
		((Activity) mContext)
				.getWindow()
				.clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		isScaleTag = false;

		player_overlay_header.setVisibility(View.GONE);

		player_overlay_size.setImageResource(R.drawable.full_screen);
	}

	/**
	 * Enters fullscreen landscape: larger subtitles, forced landscape orientation, fullscreen and
	 * no-limits flags. The header shows immediately only if the overlay is currently visible.
	 */
	public void zoomIn() {
        hideSpeedScreen();
		mSubtitlesSurface.setTextSize(20);
		((Activity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置成横屏
		Log.i(TAG, "设置成横屏");
		// 全屏
		WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()
				.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) mContext).getWindow().setAttributes(attrs);
		((Activity) mContext)
				.getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		isScaleTag = true;
		if (mShowing) {
			player_overlay_header.setVisibility(View.VISIBLE);
		}
		player_overlay_size.setImageResource(R.drawable.small_screen);
        isOppositeIn = false;

	}

	/**
	 * Same as zoomIn, but in reverse landscape. isOppositeIn records this so backFullScreenPlay
	 * can restore the same direction.
	 */
	private void zoomOppositeIn(){
        hideSpeedScreen();
		mSubtitlesSurface.setTextSize(20);
		((Activity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);// 设置成相反横屏
		Log.i(TAG, "设置成相反横屏");
		// 全屏
		WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow()
				.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) mContext).getWindow().setAttributes(attrs);
		((Activity) mContext)
				.getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		isScaleTag = true;
		if (mShowing) {
			player_overlay_header.setVisibility(View.VISIBLE);
		}
		player_overlay_size.setImageResource(R.drawable.small_screen);
        isOppositeIn = true;

	}




	/**
	 * 全屏时按后退键返回窗口模式
	 */
	public void onBackPressed() {
		// 用户按后退键只返回窗口模式
		if (isScaleTag) {
			// Only leaves fullscreen. Finishing the Activity is left to the host.
			zoomOut();
		}
	}

	/**
	 * 设置播放比例
	 * 
	 * @param layout
	 *            the key describing the size/ratio wanted
	 */
	public void setVideoLayout(int layout, float aspectRatio, int height) {
        // The status bar height is looked up but not used in the sizing below.
        CommonUtils.getStatusBarHeight(mContext);

        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
		ViewGroup.LayoutParams frameLp = mVideoFrameLayout.getLayoutParams();
		DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
		int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
		float windowRatio = windowWidth / (float) windowHeight;
		// A ratio of 0.01 or less means the caller has none, and the ratio last reported by LibVLC
		// is used instead.
		float videoRatio = aspectRatio <= 0.01f ? mVideoAspectRatio
				: aspectRatio;

		// ORIGIN sizes both the surface and its frame to the setup-time screen width and the
		// caller's height, and fixes the buffer at that size too.
		if (layout == VIDEO_LAYOUT_ORIGIN) {
			lp.width = videoWith;
			lp.height = height;
			frameLp.width = videoWith;
			frameLp.height = height;

			mSurfaceWidth = videoWith;
			mSurfaceHeight = height;

		} else {
			// For SCALE on a 1080x1920 portrait screen (ratio 0.5625) with a 1.778 video, the
			// width becomes 1080 and the height (int)(1080/1.778) = 607. STRETCH takes the full
			// screen in both directions.
			boolean fillScreen = layout == VIDEO_LAYOUT_STRETCH;
			lp.width = fillScreen || windowRatio < videoRatio ? windowWidth
					: (int) (windowHeight * videoRatio);
			lp.height = fillScreen || windowRatio > videoRatio ? windowHeight
					: (int) (windowWidth / videoRatio);

			frameLp.width = lp.width;
			frameLp.height = lp.height;

			// In the fitted modes the buffer keeps the video's own pixel size, and the surface
			// view scales it.
			mSurfaceHeight = mVideoHeight;
			mSurfaceWidth = mVideoWidth;

		}

		mSurface.setLayoutParams(lp);
		// The fixed buffer size decouples decoding resolution from the on-screen view size set
		// just above.
		mSurface.getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
		mVideoLayouts = layout;
		mAspectRatio = aspectRatio;
		mVideoFrameLayout.setLayoutParams(frameLp);

	}


	/**
	 * 根据手机屏幕的方向设置播放器的播放方式为拉伸充满和竖直居中充满两种;
	 */
	public void screenChange(Configuration newConfig,int height) {
		// Reads the orientation from the current resources rather than from newConfig. Landscape
		// stretches to the screen; portrait restores the windowed size and then re-posts the
		// LibVLC-reported size fit.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
			setVideoLayout(VIDEO_LAYOUT_STRETCH,0,height);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			setVideoLayout(VIDEO_LAYOUT_ORIGIN,0,height);
			onConfigurationChanged();
		}
	}


	/**
	 * 销毁时调用,移除事件监听并重置状态
	 */
	public void onDestroy() {
		// Detaches from LibVLC events and resets the playback flags, including the static
		// has_been_play shared by all instances. Because mAudioManager is cleared, later touch
		// gestures need onResume to restore it.
		EventHandler em = EventHandler.getInstance();
		em.removeHandler(eventHandler);
		mLibVLC.eventVideoPlayerActivityCreated(false);
		mAudioManager = null;
		isPause = false;
		isBuffering = false;
		isError = false;
		has_been_play = false;
	}

	/**
	 * 退出播放的时候调用
	 */
	public void stopPlayer() {
		// Shows the stopped look, stops LibVLC and clears has_been_play, so the next play restarts
		// through InitPlay.
		stopLoadingAnimation();
		Log.d(TAG, "stopPlayer()");
		stopOverLay();
		mLibVLC.stop();
		has_been_play = false;
	}

	// 读取保存在配置文件中的播放信息
	private void getPlayInfo() {

		// The saved position applies only when both the source id and the url match the saved
		// ones. A missing url entry defaults to the current url, so it counts as a match. For
		// local files, a saved position in the same second as the length, for example 125,400 of
		// 125,900 ms, resets to 0 so a finished file starts over.
		appPrefs = ContextUtil.getContext().getSharedPreferences(
                "com.valrito.preferences", Context.MODE_PRIVATE);
		int from_where = appPrefs.getInt("FROM_WHERE", 0); //播放来自哪里,默认为0
		String local_url = appPrefs.getString("VIDEO_URL", url);
		if (this.from_where_make == from_where && local_url.equals(url)) {

			mCurVideoPos = appPrefs.getInt("VIDEO_PLAYED_TIME",
                    mCurVideoPos);
			int total_length = appPrefs.getInt("VIDEO_LENGTH", 0);
			// The reset to 0 applies only to local playback; a streamed video keeps its saved
			// position even at the end.
			if (Constants.PLAY_VIDEO_FROM_LOCAL) {
				if (mCurVideoPos / 1000 == total_length / 1000) {
					mCurVideoPos = 0;
				}
			}
		}
	}

	/**
	 * 退出播放的时候调用
	 */
	public void onPause() {
		// Sends the collected action flags as the "Videoplay" analytics event, then unregisters
		// the receiver and sensor and reports the end to the listener.
		MobclickAgent.onEvent(ContextUtil.getContext(), "Videoplay", actionmap);
        unregisterReceiver();
		playerListener.end(getCurrentTime(), lms_courseId, lastVideoId,
				totalLength, mContext);
		// Saving happens before stopPlayer, so the time and length are read from the still-loaded
		// media.
		if (has_been_play) {

			LocalStorage.storagePlayInfo(
					from_where_make, url,
					(int) mLibVLC.getTime(), (int) mLibVLC.getLength());
		}
            // After stopping, the surface, buffers and audio output are released, and the flags
            // are reset as in onDestroy. onResume reattaches everything.
            stopPlayer();
            mLibVLC.detachSurface();
            mSurface.setKeepScreenOn(false);
            mLibVLC.clearBuffer();
            mLibVLC.closeAout();

		if (isScaleTag) {
			zoomOut();
		}

		EventHandler em = EventHandler.getInstance();
		em.removeHandler(eventHandler);
		mLibVLC.eventVideoPlayerActivityCreated(false);
		mAudioManager = null;
		isPause = false;
		isBuffering = false;
		isError = false;
		has_been_play = false;
	}

	/**
	 * Listens for connectivity changes only for streamed playback. The receiver is registered on
	 * the current mContext.
	 */
	private void setBroadcastReceiver() {
		if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
			videoBrodcastReceiver = new VideoBrodcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(videoBrodcastReceiver, filter);
		}
	}

	/**
	 * Also removes the orientation sensor listener. Nulling the receiver makes repeated calls
	 * harmless.
	 */
	public void unregisterReceiver() {
		if (videoBrodcastReceiver != null) {
			mContext.unregisterReceiver(videoBrodcastReceiver);
			videoBrodcastReceiver = null;
		}
		if (sm != null) {
			sm.unregisterListener(listener);
		}
	}

	/**
	 * Reacts only while streaming and actually playing. If a mobile network is connected and
	 * NetUtil.is3rd is true, it restarts playback through InitPlay when
	 * LocalStorage.getIsAllowed3G allows it, and pauses through doPlayPause otherwise.
	 */
	public class VideoBrodcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
				if (mLibVLC != null) {
					if (mLibVLC.isPlaying()) {

						// mobile 3G Data Network
						NetworkInfo info = connManager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						// Both branches act only once has_been_play is set, so a network change
						// before the first start has no effect.
						if (info != null
								&& NetworkInfo.State.CONNECTED == info
										.getState() && NetUtil.is3rd(context)) {
							if (LocalStorage.getIsAllowed3G()) {
								if (has_been_play) {
									Log.e("eeeeeeeeeee", "7777777777");
									InitPlay();
								}
							} else {
								if (has_been_play) {
									Log.e("eeeeeeeeeee", "8888888888");
									doPlayPause();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * replay the next when the current stop
	 */
	public void skipNextVideo() {
		// Moves to the next playlist item if one exists, otherwise stops the player. The
		// end-of-media event calls it in windowed mode.
		if (mLibVLC != null ) {
			//播放队列中的视频
			if (videoItemses != null && videoItemses.size()-1  > position) {
				// 改变状态
				position++;
				// Switches the url, id and title to the next item, then tells the watcher the new
				// id.
				this.url = videoItemses.get(position).getUrl();
				this.currentVideoId = videoItemses.get(position).getId();
				notifyWatchers(videoItemses.get(position).getId());
				this.player_header_title.setText(videoItemses.get(position)
						.getTitle());
				has_been_play = false;
				startLoadingAnimationAtStart();
                // Resets to 0 so the next video starts from its beginning instead of the previous
                // video's position.
                mCurVideoPos = 0;
				playVideo();
			} else {
				stopPlayer();
			}
		}
	}

	@Override
	public void addWatcher(Watcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void removeWatcher(Watcher watcher) {
	}

	@Override
	public void notifyWatchers(Object obj) {
		if (watcher != null) {
			watcher.update(obj);
		}
	}

	/**
	 * Both are WeakHandler subclasses, so queued messages do not keep this view reachable. Their
	 * handlers return when the owner is gone.
	 */
	private final Handler mHandler = new VideoPlayerHandler(this);
	private final Handler eventHandler = new VideoPlayerEventHandler(this);
	private GridView share_gride_view;
	private ShareAdapter shareAdapter;
	private ArrayList<String> share_items;
	private List<Integer> share_drawables;
	private PopupWindow share_popupWindow;
	/**
	 * view is the share popup's content, inflated once in initShareView and reused by every
	 * initPopup call.
	 */
	View view;
	RelativeLayout downView;

	private View mRoot;
	private ImageView mPlayPause;		// play or pause
	private RelativeLayout rel_loading;
	ProgressBar progressBar;
	private TextView mTime, mLength, loading_info;
	private View mOverlayProgress; // containing seekbar, time, length
	private RelativeLayout rel_iv_course_info_play;
	private ImageView iv_course_info_play, iv_play;
	private VideoBrodcastReceiver videoBrodcastReceiver;
	private ArrayList<VideoItems> videoItemses;

	/**
	 * 播放控件标题栏
	 */
	private ImageView header_iv_back;
	private ImageView header_btn_collect, header_btn_share;

	private TextView mInfo;
	Button btn_speed;

	/**
	 * videoSpeedClickListener is assigned in setupView. The other three come from the public
	 * setters.
	 */
	View.OnClickListener videoSpeedClickListener, onCollectListener, onShareListener,onArrangeListener;
	RelativeLayout rl_landscape;
	LinearLayout rl_portrait;
	TextView por_tv_point_seven_five, por_tv_one_point,
			por_tv_one_point_two_five, por_tv_one_point_five, por_tv_two_point,
			lan_tv_point_seven_five, lan_tv_one_point,
			lan_tv_one_point_two_five, lan_tv_one_point_five, lan_tv_two_point;
	Map<String, List<TextView>> viewMap;
	List<TextView> one_points;
	/**
	 * Holds the label of the selected speed including its trailing "x". The click listener
	 * compares the tapped label with it to skip re-selecting the same speed.
	 */
	private String lastSpeed = "1.0x";
	private boolean speedScreenShowing = false;

	private PlayerListener playerListener;

	private CallBackHeightListener heightListener;
	/**
	 * handle changes to the seekbar
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Drags are honoured only for streamed playback and only when there is no playlist or the
		// current item's learn status is 2; local playback ignores the seekbar. On release, the
		// single seek happens here if a user drag set from_user. The overlay timeout returns to
		// normal and the info text fades.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
				if (videoItemses == null||videoItemses.get(position)
                        .getLearn_status() == 2){
                    if (from_user) {
					mLibVLC.setTime(drag_to_position);
				}
				from_user = false;
				mDragging = false;
				showOverlay();
				hideInfo();
				playerListener.seekBarChangestop(SEEKTO, getCurrentTime());
                    actionmap.put("video_seek", "true");
                }
			}

		}

		// Pins the overlay with OVERLAY_INFINITE for the whole drag and reports the start position
		// in seconds.
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
				if(videoItemses==null||videoItemses.get(position).getLearn_status()==2){
				mDragging = true;

				// onStopTrackingTouch's showOverlay() replaces this one-hour timeout with the
				// normal 4 s.
				showOverlay(OVERLAY_INFINITE);
				playerListener
						.seekBarChangeStart(SEEKFROM, getCurrentTime());
				}else {
                    LogUtil.e("当前不能滑动"+position+".."+
                            videoItemses.get(position).getLearn_status());
                }
			}

		}

		// While dragging, this only records the target and updates the time label and info text;
		// nothing seeks until release. It needs mCanSeek and no loading animation active.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (!Constants.PLAY_VIDEO_FROM_LOCAL) {
				if((videoItemses==null||videoItemses.get(position).getLearn_status()==2)){
				if (!isBuffering) {
					if (fromUser && mCanSeek) {
						from_user = true;
						drag_to_position = progress;

						// Setting the max to the current length before the progress keeps the
						// progress from being clamped against an out-of-date max.
						mSeekbar.setMax((int) mLibVLC.getLength());
						mSeekbar.setProgress(drag_to_position);

						mTime.setText(CommonUtils.formatLongToTimeStr(drag_to_position));
						showInfo(Strings.millisToString(progress));
					}
				}}else if(videoItemses!=null){

				// For a playlist item whose status blocks dragging, progress changes are reported
				// through seekMove instead.
				playerListener.seekMove(lastVideoId, totalLength,
						getCurrentTime());
			}
			}
		}
	};

	/**
	 * The overlay's play/pause button follows the same network and first-start rules as the big
	 * play button.
	 */
	private final View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			playVideo();
		}
	};

	/**
	 * Handles angles from the sensor listener, but only while playing. Bands: 45 to 135 is reverse
	 * landscape, 225 to 315 is landscape, and 135 to 225 or 315 to 45 is portrait. A zoom happens
	 * only on a change from the opposite band: starting in portrait sets isZoomOut without
	 * zooming, and a later 270 calls zoomIn. Exact boundary angles match no band.
	 */
	Handler changeOrientationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.GRIVITY_INTERACTION) {// 重力交互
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
					} else if ((orientation > 315 && orientation < 360)
							|| (orientation > 0 && orientation < 45)) {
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

    /**
     * Dispatches on the int under "event" in each message's bundle. It updates the play/pause icon
     * after every event.
     */
    private static class VideoPlayerEventHandler extends
            WeakHandler<VlcPlayerView> {
        public VideoPlayerEventHandler(VlcPlayerView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final VlcPlayerView activity = getOwner();
            if (activity == null) // WeakReference to the outer activity gone
                return;
            switch (msg.getData().getInt("event")) {
                case 3:
                    Log.i(TAG, "MediaParsedChanged");
                    break;
                case 259:
                    Log.i(TAG, "MediaPlayerBuffering");
                    break;
                case 260:
                    // When playback begins (logged as MediaPlayerPlaying), the start spinner shows
                    // until a time-change event finds the time moving.
                    activity.startLoadingAnimationAtStart();
                    Log.i(TAG, "MediaPlayerPlaying" + activity.mLibVLC.getPlayerState());
                    break;
                case 261:
                    Log.i(TAG, "MediaPlayerPaused");
                    // A pause event goes through pauseMediaPlayer. While buffering or after an
                    // error, that stops the player instead of only pausing.
                    activity.pauseMediaPlayer();
                    break;
                case 262:
                    Log.i(TAG, "MediaPlayerStopped");
                    break;
                case 265:
                    Log.i(TAG, "MediaPlayerEndReached");
                    // 在线播放时距结尾超过4秒就结束,视为出错
                    if ((int) activity.mLibVLC.getLength() / 1000 - (int) activity.mLibVLC.getTime() / 1000 > 4
                            && !Constants.PLAY_VIDEO_FROM_LOCAL) {
                        // For streamed playback, reaching the end more than 4 s short of the
                        // length counts as an error. For example, length 600 s and time 590 s
                        // differ by 10.
                        activity.isError = true;
                        activity.encounteredError();
                        Log.e(tag, "MediaPlayerEndReached encounteredError");
                    }
                    Log.e(TAG, "activity.mLibVLC.getTime() / 1000："
                            + activity.mLibVLC.getTime() / 1000
                            + " total:" + activity.mLibVLC.getLength() / 1000);
                    // A real end is when the time and length agree to the second and the time is
                    // nonzero. The end is reported and the position saved, then FULL_SCREEN_ONLY
                    // finishes the Activity while windowed mode moves to the next video.
                    if ((int) activity.mLibVLC.getTime() / 1000 == (int) activity.mLibVLC.getLength() / 1000
                            && activity.mLibVLC.getTime() != 0) {
                        activity.playerListener.endReached(activity.getCurrentTime(),
                                activity.lms_courseId, activity.lastVideoId,
                                activity.totalLength, activity.mContext);
                        if (has_been_play) {
                            LocalStorage.storagePlayInfo(
                                    activity.from_where_make, activity.url,
                                    (int) activity.mLibVLC.getTime(), (int) activity.mLibVLC.getLength());
                        }
                        if (Constants.FULL_SCREEN_ONLY) {
                            ((Activity) activity.mContext).finish();
                        } else {
                            activity.skipNextVideo();
                        }
                    }
                    break;
                case 266:
                    Log.i(TAG, "MediaPlayerEncounteredError");
                    activity.encounteredError();
                    Log.e(tag, "MediaPlayerEncounteredError encounteredError");
                    break;
                case 267:
                    // On each time change the spinner is cleared if the time has advanced. A check
                    // one second later shows the spinner only if the time still equals
                    // lastPlayTime and it is the only pending check (handlerCount 1), meaning no
                    // newer event arrived in that second.
                    activity.totalLength = (int) activity.mLibVLC.getLength() / 1000;
                    if (activity.mLibVLC.getTime() > activity.lastPlayTime) {
                        activity.stopLoadingAnimation();
                    }
                    activity.lastPlayTime = activity.mLibVLC.getTime();
                    activity.handlerCount++;
                    // 1秒后时间没有变化则显示加载动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isPause && activity.mLibVLC.isPlaying()) {
                                if (activity.lastPlayTime == activity.mLibVLC.getTime()
                                        && activity.handlerCount == 1) {
                                    activity.startLoadingAnimation();
                                } else {
                                    activity.stopLoadingAnimation();
                                }
                                activity.handlerCount--;
                            }
                        }
                    }, 1000);
                    // A player state of error seen during a time change also takes the error path.
                    if (activity.mLibVLC.getPlayerState() == libvlc_Error) {
                        activity.encounteredError();
                        Log.e(tag, "MediaPlayerTimeChanged encounteredError");
                    }
                    // Asks the listener for the subtitle line at the current time in ms and shows
                    // it.
                    activity.mSubtitlesSurface.setText(
                            activity.playerListener.getSubtitle(activity.mLibVLC.getTime()));
                    break;
                case 268:
                    // Seeking is allowed from the first event of this kind onward.
                    if (!activity.mCanSeek) {
                        activity.mCanSeek = true;
                    }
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
     * FADE_OUT hides the controls with animation, FADE_OUT_INFO fades the info text, and
     * SURFACE_SIZE refits the surface. SHOW_PROGRESS refreshes the progress and also polls the
     * player state.
     */
    private static class VideoPlayerHandler extends
            WeakHandler<VlcPlayerView> {
        public VideoPlayerHandler(VlcPlayerView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VlcPlayerView activity = getOwner();
            if (activity == null) // WeakReference to the outer activity gone
                return;
            switch (msg.what) {
                case FADE_OUT:
                    Log.e(tag, "FADE_OUT");
                    activity.hideOverlay(false);
                    break;
                case SHOW_PROGRESS:
                    // The next tick is aligned to the next whole second of media time: at 12,345
                    // ms it waits 1000 - 345 = 655 ms.
                    int pos = activity.setOverlayProgress();
                    if (activity.canShowProgress()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    // 视频loding后播放loading图标
                    if (activity.mLibVLC.getPlayerState() == libvlc_Opening) {
                        // A player still opening keeps the start spinner visible even if the
                        // overlay was shown before the event arrived.
                        activity.startLoadingAnimationAtStart();
                    }
                    if (activity.mLibVLC.getPlayerState() == libvlc_Error) {
                        activity.encounteredError();
                        Log.e(tag, "SHOW_PROGRESS encounteredError");
                    }
                    // Paused while buffering is treated as a stuck load, and playback is restarted
                    // through InitPlay.
                    if (activity.isBuffering && activity.mLibVLC.getPlayerState() == libvlc_Paused) {

                        activity.InitPlay();
                    }
                    break;
                case FADE_OUT_INFO:
                    activity.fadeOutInfo();
                    break;
                case SURFACE_SIZE:
                    activity.changeSurfaceSize();
                    break;
            }
        }
    }

    /**
     * what 1 is a single tap that survived the double-tap window. It toggles the overlay and hides
     * it without animation. what 2 is a double tap and toggles play/pause.
     */
    private Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 如果没有双击事件,执行单击
				msg1 = null;
				// Clearing msg1 closes the double-tap window, so the next ACTION_DOWN starts a new
				// single tap.
				if (!mShowing) 
					showOverlay();
				 else 
					hideOverlay(true);
                Log.e(tag, "点击一次");
				break;
			case 2:
                // 执行双击事件
				doPlayPause();
                Log.e(tag, "点击两次");
				break;
			default:
				break;
			}
		}

	};
	/**
	 * msg1 is non-null while a single tap is pending. A second ACTION_DOWN within 220 ms cancels
	 * it and sends msg2 as a double tap.
	 */
	Message msg1, msg2;

	/**
	 * 点击显隐控件,双击暂停/播放,拖动手势调整音量和调整进度
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		// Returning true keeps ACTION_MOVE and ACTION_UP coming to this listener.
		public boolean onTouch(View view, android.view.MotionEvent event) {
            // Gestures (volume, brightness, seek and core mouse events) work only for streamed
            // playback when there is no playlist or the current item's learn status is 2. Every
            // other case handles taps only.
            if (!Constants.PLAY_VIDEO_FROM_LOCAL) {

				if(videoItemses==null||
						videoItemses.get(position).getLearn_status()==2){
                DisplayMetrics screen = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay()
                        .getMetrics(screen);
                // Computed once from the screen. It is the scale for volume and brightness drags.
                if (mSurfaceYDisplayRange == 0)
                    mSurfaceYDisplayRange = Math.min(screen.widthPixels,
                            screen.heightPixels);

                // Audio
                float y_changed = event.getRawY() - mTouchY;
                float x_changed = event.getRawX() - mTouchX;
                // A purely vertical drag divides by 0 and gives Infinity, which counts as
                // vertical. A zero move gives NaN, and the 1 cm check in doSeekTouch then rejects
                // it.
                float coef = Math.abs(y_changed / x_changed);
                // Converts horizontal pixels to centimetres: 640 px at 320 dpi gives 2 inches, or
                // 5.08 cm.
                float xgesturesize = ((x_changed / screen.xdpi) * 2.54f);

                // Offset for Mouse Event Locations
                int[] offset = new int[2];
                mSurface.getLocationOnScreen(offset);
                // Maps the touch into video pixel coordinates for LibVLC mouse events. Example: a
                // touch 540 px into a 1080 px wide surface showing 1280 px video maps to x 640.
                int xTouch = Math.round((event.getRawX() - offset[0])
                        * mVideoWidth / mSurface.getWidth());
                int yTouch = Math.round((event.getRawY() - offset[1])
                        * mVideoHeight / mSurface.getHeight());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Audio
                        if (null != myScrollView) {
                            myScrollView.setScrollable(false);
                        }
                        // Reference points are taken only on ACTION_DOWN, so every later delta is
                        // measured from where the finger landed.
                        mTouchY = event.getRawY();
                        mVol = mAudioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        mTouchAction = TOUCH_NONE;
                        // Seek
                        mTouchX = event.getRawX();
                        // This touch handler fills the same tap detector used in the two tap-only
                        // branches below.
                        LibVLC.sendMouseEvent(
                                MotionEvent.ACTION_DOWN, 0,
                                xTouch, yTouch);

                        // 如果还没有双击事件,延迟一下,如果没有点击
                        if (msg1 == null) {
                            // This is the first tap. If no second ACTION_DOWN arrives within 220
                            // ms, the overlay is toggled.
                            msg1 = new Message();
                            msg1.what = 1;
                            clickHandler.sendMessageDelayed(msg1, 220);

                            // 这里有双击点击事件
                        } else {
                            clickHandler.removeMessages(1);
                            msg1 = null;
                            msg2 = new Message();
                            msg2.what = 2;
                            clickHandler.sendMessage(msg2);
                        }
                        break;
                    // The gesture seek is applied on release, using the full horizontal travel
                    // since ACTION_DOWN.
                    case MotionEvent.ACTION_UP:
                        if (null != myScrollView) {
                            myScrollView.setScrollable(true);
                        }
                        // Mouse events for the core
                        LibVLC.sendMouseEvent(MotionEvent.ACTION_UP,
                                0, xTouch, yTouch);
                        // Seek
                        doSeekTouch(coef, xgesturesize, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Mouse events for the core
                        LibVLC.sendMouseEvent(
                                MotionEvent.ACTION_MOVE, 0, xTouch, yTouch);

                        // A ratio above 2 counts as vertical. Volume applies on the right half of
                        // the screen, or everywhere when brightness gestures are off. Brightness
                        // applies on the left half when enabled.
                        if (coef > 2) {// 上下滑动
                            if (!mEnableBrightnessGesture
                                    || (int) mTouchX > screen.widthPixels / 2) {
                                doVolumeTouch(y_changed);
                                actionmap.put(
                                        "video_vertical_slide",
                                        "true");
                            }
                            if (mEnableBrightnessGesture
                                    && (int) mTouchX < screen.widthPixels / 2) {
                                doBrightnessTouch(y_changed);
                            }

                        }
                        // During a move this only previews the jump in the info text; nothing is
                        // applied until ACTION_UP.
                        doSeekTouch(coef, xgesturesize, false);
                        break;
                }
                }else {
					// 不允许拖动时只处理点击
					switch (event.getAction()) {
						// A blocked playlist item keeps only single and double taps: no gestures,
						// no mouse events.
						case MotionEvent.ACTION_DOWN:
							// 如果还没有双击事件,延迟一下,如果没有点击
							if (msg1 == null) {
								msg1 = new Message();
								msg1.what = 1;
								clickHandler.sendMessageDelayed(msg1, 220);

								// 这里有双击点击事件
							} else {
								clickHandler.removeMessages(1);
								msg1 = null;
								msg2 = new Message();
								msg2.what = 2;
								clickHandler.sendMessage(msg2);
							}
							break;
						case MotionEvent.ACTION_UP:
							break;
						case MotionEvent.ACTION_MOVE:
                        break;
					}
				}
			}else{
					// local video
					switch (event.getAction()) {
						// Local playback handles only ACTION_DOWN, for tap and double-tap
						// detection.
						case MotionEvent.ACTION_DOWN:
							// 如果还没有双击事件,延迟一下,如果没有点击
							if (msg1 == null) {
								msg1 = new Message();
								msg1.what = 1;
								clickHandler.sendMessageDelayed(msg1, 220);

								// 这里有双击点击事件
							} else {
								clickHandler.removeMessages(1);
								msg1 = null;
								msg2 = new Message();
								msg2.what = 2;
								clickHandler.sendMessage(msg2);
							}
							break;
					}
				}
			return true;
		}
	};

	/**
	 * Receives playback milestones with positions mostly in whole seconds from getCurrentTime.
	 * startAfter gets mCurVideoPos in ms when resuming from a saved position. It also supplies
	 * subtitles: postPlay calls loadSubtitle(String) with the current item's srt, and getSubtitle
	 * is asked for each time change in ms.
	 */
	public static interface PlayerListener {
		void startBefore(int current_time, int lms_courseId, int videoId,
                         int total_length, Context mContext);

		void startAfter(String action, int position);

		void seekBarChangeStart(String action, int position);

		void seekBarChangestop(String action, int position);

		void pause(String action, int position);

		void resume(String action, int position);

		void endReached(int current_time, int lms_courseId, int videoId,
                        int total_length, Context mContext);

		void end(int current_time, int lms_courseId, int videoId,
                 int total_length, Context mContext);

		void doSeekTouch(String action1, int position1, String action2,
                         int position2);

		void seekMove(int lastVideoId, int totalLength,
				int getCurrentTime);

		void loadSubtitle(int course_id, int video_id);

		void loadSubtitle(String srt);

		String getSubtitle(long time);
	}

	/**
	 * Whole seconds, truncated: 65,999 ms gives 65. Returns 0 while LibVLC is absent.
	 */
	private int getCurrentTime() {
		int time = 0;
		if (mLibVLC != null) {
			time = (int) (mLibVLC.getTime() / 1000);
		}
		return time;
	}
	 
	 // 播放器高度回调
	 public interface CallBackHeightListener {
	 	/**
	 	 * Receives the displayed surface height computed by changeSize.
	 	 */
	 	public void backHeight(int screenHeight);
	 }

	/**
	 * If none is set, changeSize skips the callback.
	 */
	public void setCallBackHeightListener(CallBackHeightListener heightListener) {
		this.heightListener = heightListener;
	}



	/**
	 * Builds the popup content and adapter.
	 */
	public void initShareSetting() {
		initShareView(); // 初始化自定义分享列表
		initPlatformMap();
		setOnItemClickListener(); // 列表监听
	}

	/**
	 * Inflates the popup layout once and fills the parallel label and icon lists that the adapter
	 * indexes.
	 */
	public void initShareView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.player_share_popup, null);
		downView = (RelativeLayout) view.findViewById(R.id.mLayout);
		share_gride_view = (GridView) view.findViewById(R.id.share_grid_view);
		// 分享列表
		share_drawables = new ArrayList<Integer>();
		share_items = new ArrayList<String>();
		addShareData();
		shareAdapter = new ShareAdapter();
		share_gride_view.setAdapter(shareAdapter);
	}

	/**
	 * The label and icon lists must stay the same length and order, because getView reads both at
	 * the same index.
	 */
	private void addShareData() {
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
	 * Renders one grid cell per label and recycles cells through a ViewHolder stored as each
	 * view's tag.
	 */
	public class ShareAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ShareAdapter() {
			inflater = LayoutInflater.from(mContext);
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

		/**
		 * The icon and label at the same position are taken from the two parallel lists.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.share_grid_item, parent,
                        false);
				viewHolder.share_icon = (ImageView) convertView
						.findViewById(R.id.share_icon);
				viewHolder.share_name = (TextView) convertView
						.findViewById(R.id.share_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.share_icon.setImageResource(share_drawables
					.get(position));
			viewHolder.share_name.setText(share_items.get(position));
			return convertView;
		}

		class ViewHolder {
			ImageView share_icon;
			TextView share_name;
		}

	}

	/**
	 * Creates a new PopupWindow around the shared content view each time it is called, showing it
	 * at the bottom of downview with an x offset of w.
	 */
	public void initPopup(int w, int h, View downview) {

		share_popupWindow = new PopupWindow(view, w, h);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		share_popupWindow.setBackgroundDrawable(cd);
		// Being focusable and outside-touchable with a non-null background lets a tap outside
		// dismiss the popup. The touch interceptor below also dismisses on ACTION_OUTSIDE.
		share_popupWindow.setFocusable(true);
		share_popupWindow.setOutsideTouchable(true);
		share_popupWindow.showAtLocation(downview, Gravity.BOTTOM, w, 0);
		share_popupWindow.setAnimationStyle(R.style.PopupAnimation);

		share_popupWindow.update();
		share_popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					share_popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}


	private void initPlatformMap() {
	}

	private void setOnItemClickListener() {

	}

	/**
	 * Re-enters fullscreen in the landscape direction used before, then restarts through InitPlay
	 * from mCurVideoPos. onResume refreshes that position just before calling this.
	 */
	public void backFullScreenPlay() {
        if(isOppositeIn){
            zoomOppositeIn();
        }else {
            zoomIn();
        }
        player_overlay_size.setImageResource(R.drawable.small_screen);
		InitPlay();
	}

	/**
	 * Must be set before any playback or pause, because postPlay, the pause paths and the event
	 * handler call playerListener without a null check.
	 */
	public void setPlayerListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * Flags for user actions (fullscreen, speed, pause, seeks) plus course, item and type entries.
	 * It is created in makeControllerView and sent as one analytics event in onPause.
	 */
	private HashMap<String, String> actionmap;
}
