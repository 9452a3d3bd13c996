/*
 * Plays a live class stream in a rotatable activity with a chat list, like and share buttons and
 * an online-user counter. onCreate reads the LiveModel from the intent, builds the views,
 * registers the user listener and logs into the room. The login callback adds the media listener,
 * whose stream events start playback, and a successful play attaches the SurfaceView to the frame
 * and only then adds the chat listener. Rotation arrives through onConfigurationChanged, which
 * resizes the video frame and restyles the overlays, while destroyAll releases the receiver,
 * streams and listeners.
 */
package com.galsarix.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvono.SolvoNo;
import com.galsarix.play.ScreenSwitchUtils;
import com.galsarix.play.Utils;
import com.galsarix.share.share.ShareActivity;
import com.valrito.u.student.Constants;
import com.valrito.u.student.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.listener.StreamListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.UserManager;

/**
 * Serves as the click listener for every button wired in initView, and carries a layout-change
 * callback that tells keyboard show and hide apart by how far the bottom edge jumps.
 */
public class LiveActivity extends Activity implements View.OnClickListener, View.OnLayoutChangeListener {
    private RelativeLayout bottom_layout;
    private RelativeLayout title_layout;
    private RelativeLayout editLayout;
    private RecyclerView messageLayout;
    private EditText editMsg;
    private ImageView sendMsg;
    private ImageView back;
    private ImageView share;
    private ImageView comment;
    private ImageView praise;
    private TextView onlineNO;
    private LinearLayout teacher_close;
    private CircleImageView teacher_head;
    private CircleImageView teacher_head_big;
    private RelativeLayout teacherLayout;
    private RelativeLayout liveframe;
    private SurfaceView liveView;
    private RelativeLayout rootLayout;
    private RelativeLayout chatLayout;
    private TextView teacher_name;
    private TextView live_introduce;
    private RelativeLayout loading_layout;
    private RelativeLayout teacher_introduce;
    private RelativeLayout pwd_layout;
    private EditText et_pwd;
    private Button btn_exit;
    private Button btn_go;


    private int screenHeight = 0;//屏幕高度
    /**
     * Read in initView and again in onConfigurationChanged, so after a rotation width and height
     * swap; keyHeight is not recomputed.
     */
    private int screenWidth = 0;
    /**
     * Set once in initView to a third of the height at that moment; e.g. a 1920-pixel tall screen
     * gives 640, so the bottom edge must move by more than 640 pixels to count.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    /**
     * Only the ratio of the two stream sizes is used: frame height = screen width × 480 / 848.
     */
    private int streamWidth = 848;  //直播画面宽
    private int streamHeight = 480; //直播画面高

    /**
     * Written only by onConfigurationChanged; onStreamPlaySuccess reads it to size a stream that
     * starts after a rotation.
     */
    private boolean fullScreen = false; //全屏flag
    private AudioManager audioManager;  //音频管理
    private int volume = 30;  //音频
    private boolean isKeyBoard = false;  //键盘是否显示

    /**
     * Rotation helper, started in onStart and stopped in onStop, and asked for the portrait state
     * throughout, including by chat rows when they are bound.
     */
    private ScreenSwitchUtils instance;

    private WindowManager wm;

    private LiveModel liveModel;

    private LiveChatAdapter chatAdapter;

    private InputMethodManager imm;

    private ImageView full;

    /**
     * Set true once the receiver is registered in onCreate and back to false when destroyAll
     * removes it.
     */
    private boolean mReceiverTag = false; // 是否已经注册耳机事件通知的标志

    private HeadsetPlugReceiver headsetPlugReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view);
        // Precondition: the starting intent must carry extras holding a LiveModel under "live";
        // with no extras this line throws, and a missing entry makes initView fail on its first
        // getter.
        liveModel = (LiveModel) getIntent().getExtras().getSerializable("live");
        // Keeps the display lit for the whole session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        instance = ScreenSwitchUtils.init(getApplicationContext());
        // Views are looked up before the room login so the listeners, which write to onlineNO and
        // the layouts, find them set.
        initView();
        UserManager.getInstance().addListener(userListener);//注册用户信息管理
        registerRoom();
        // Listens for headset plug changes so HeadsetPlugReceiver can switch the SDK loudspeaker.
        if (!mReceiverTag) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            mReceiverTag = true;
            filter.addAction("android.intent.action.HEADSET_PLUG");
            registerReceiver(headsetPlugReceiver, filter);
        }
    }

    /**
     * Looks up every view, sets up the chat RecyclerView with a vertical LinearLayoutManager,
     * makes this activity the click listener and installs the touch and text watchers; it uses
     * liveModel, so it must run after liveModel is read.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        liveframe = (RelativeLayout) findViewById(R.id.live_frame);
        chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);


        messageLayout = (RecyclerView) findViewById(R.id.message_layout);
        chatAdapter = new LiveChatAdapter();
        // Fixed size lets the list skip re-measuring itself when rows are appended.
        messageLayout.setHasFixedSize(true);
        messageLayout.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        messageLayout.setAdapter(chatAdapter);

        editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        editLayout.setVisibility(View.VISIBLE);
        editMsg = (EditText) findViewById(R.id.message_edit);
        // Clearing and then requesting focus puts the cursor in the message box at start.
        editMsg.setFocusable(true);
        editMsg.setFocusableInTouchMode(true);
        editMsg.clearFocus();
        editMsg.requestFocus();
        sendMsg = (ImageView) findViewById(R.id.message_send);
        back = (ImageView) findViewById(R.id.back);
        share = (ImageView) findViewById(R.id.share);
        comment = (ImageView) findViewById(R.id.comment);
        praise = (ImageView) findViewById(R.id.praise);
        onlineNO = (TextView) findViewById(R.id.online_number);

        teacher_close = (LinearLayout) findViewById(R.id.teacher_close);
        teacher_head = (CircleImageView) findViewById(R.id.teacher_head);
        teacherLayout = (RelativeLayout) findViewById(R.id.teacher_introduce_layout);

        full = (ImageView) findViewById(R.id.iv_full);
        full.setVisibility(View.VISIBLE);
        full.bringToFront();
        teacher_name = (TextView) findViewById(R.id.teacher_username);
        teacher_name.setText(liveModel.getTeacherName());
        live_introduce = (TextView) findViewById(R.id.teacher_course);
        // The introduction goes through Utils.delHTMLTag and then Html.fromHtml, which turns any
        // markup or entities left into styled text.
        live_introduce.setText(Html.fromHtml(Utils.delHTMLTag(liveModel.getIntroduce())));
        loading_layout = (RelativeLayout) findViewById(R.id.live_loading_layout);
        teacher_introduce = (RelativeLayout) findViewById(R.id.live_introduce);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        teacher_head_big = (CircleImageView) findViewById(R.id.teacher_head_big);

        pwd_layout = (RelativeLayout) findViewById(R.id.password_layout);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_exit = (Button) findViewById(R.id.exit_live);
        btn_go = (Button) findViewById(R.id.go_live);

        back.setOnClickListener(this);
        share.setOnClickListener(this);
        comment.setOnClickListener(this);
        praise.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        teacher_close.setOnClickListener(this);
        teacher_head.setOnClickListener(this);
        full.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        // In landscape, touching the chat list hides the message bar; returning false leaves the
        // event to the RecyclerView so it still scrolls.
        messageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!instance.isPortrait()) {
                    editLayout.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        //获取屏幕的高度
        screenHeight = wm.getDefaultDisplay().getHeight();
        //获取屏幕的宽度
        screenWidth = wm.getDefaultDisplay().getWidth();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        // Restyles the box and send icon by whether the trimmed text is non-empty; text of only
        // spaces counts as empty and shows the unchecked icon.
        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editMsg.getText().toString().trim().length() > 0) {
                    editMsg.setBackgroundResource(R.drawable.live_edit_bg);
                    sendMsg.setImageResource(R.drawable.live_check_send);
                } else {
                    editMsg.setBackgroundResource(R.drawable.live_null_edit_bg);
                    sendMsg.setImageResource(R.drawable.live_uncheck_send);
                }
            }
        });
    }

    /**
     * Added only from the room-login callback, so stream events arrive only after a successful
     * login.
     */
    private MediaListener mediaListener = new MediaListener() {

        @Override
        public void onPublishDisconnet(Stream stream) {
        }

        @Override
        public void onPlayDisconnet(Stream stream) {
        }

        @Override
        public void onStreamDestroyed(Stream stream) {
            //老师离开直播
            Toast.makeText(LiveActivity.this, getString(R.string.teacher_leave_live), Toast.LENGTH_SHORT).show();
        }

        // A newly created stream is played at once with streamListener, whose success callback
        // attaches its view.
        @Override
        public void onStreamCreated(Stream stream) {
            //老师已连接
            ContentUtil.startPlayOther(LiveActivity.this, stream, streamListener);
        }

        // On any change every stream in the SDK list is played again, not only new ones.
        @Override
        public void onStreamChanged() {
            for (Stream stream : MediaManager.getInstance().getStreamList()) {
                ContentUtil.startPlayOther(LiveActivity.this, stream, streamListener);
            }
        }
    };

    private StreamListener streamListener = new StreamListener() {

        @Override
        public void onStreamPublishSuccess(Stream stream, SurfaceView sv) {
        }

        @Override
        public void onStreamPublishError(SurfaceView sv) {
        }

        // Kept across calls on this listener instance.
        private boolean isSource = false;

        // Called when a stream begins playing; sv is the view that shows it.
        @Override
        public void onStreamPlaySuccess(Stream stream, SurfaceView sv) {
            List<Stream> streams = MediaManager.getInstance().getStreamList();
            // For each listed stream, content type 3 (marked in the code as screen sharing)
            // attaches sv at once and sets isSource, and any other type clears it, so after the
            // loop isSource reflects the last stream. Example: [3] attaches once inside the loop;
            // [3, 1] attaches inside the loop and again below; an empty list keeps the earlier
            // value.
            for (int i = 0; i < streams.size(); i++) {
                //判断播放流是否为屏幕共享
                if (stream != null && streams.get(i).getContentType() == 3) {
                    isSource = true;
                    //直播屏幕共享流
                    loading_layout.setVisibility(View.GONE); //加载界面去掉
                    liveView = sv;
                    // The frame size follows the orientation: portrait (fullScreen false) uses the
                    // stream's aspect height, landscape fills the screen.
                    if (!fullScreen) {
                        setRelativeLayoutLive(liveView, true);
                    } else {
                        setRelativeLayoutLive(liveView, false);
                    }
                    // The chat listener is added only once video is on screen, so no messages are
                    // listed before the stream plays.
                    ChatManager.getInstance().addListener(chatListener);//这里聊天界面才启动聊天监听

                } else {
                    isSource = false;
                }
            }
            // Path for an ordinary video stream, with the same steps as the screen-share branch.
            if (!isSource) {
                loading_layout.setVisibility(View.GONE); //加载界面去掉
                //直播视频流
                liveView = sv;
                if (!fullScreen) {
                    setRelativeLayoutLive(liveView, true);
                } else {
                    setRelativeLayoutLive(liveView, false);
                }
                ChatManager.getInstance().addListener(chatListener);//这里聊天界面才启动聊天监听
            }
        }

        @Override
        public void onStreamPlayError(SurfaceView sv) {
        }

    };

    /**
     * Each received message becomes one row of view type 1001, the only type the adapter can
     * inflate.
     */
    private ChatListener chatListener = new ChatListener() {
        @Override
        public void onChatRecv(Chat chat) {
            //接收聊天消息
            Log.e("LiveTag", "chat.nickname():" + chat.getUserNickname());
            ArrayList<ItemModel> chatList = new ArrayList<>();
            ItemModel chatItemModel = new ItemModel(1001, chat);
            chatList.add(chatItemModel);
            chatAdapter.addAll(chatList);
            // Scrolls to the end so the newest message shows, then a full refresh rebinds every
            // row.
            messageLayout.smoothScrollToPosition(chatAdapter.getItemCount());
            chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onChatChanged() {
        }
    };

    /**
     * Logs into the room with liveModel's credentials; only success adds mediaListener, and a
     * network error is ignored, so no stream events follow.
     */
    private void registerRoom() {
        LoginRoomUtil.loginRoomRoleWith3(this,
                liveModel.getRoomId(),
                liveModel.getLoginId(),
                liveModel.getUserName(),
                liveModel.getToken(),
                liveModel.getRole(), new LoginRoomUtil.LoginRoomCallBack() {
                    @Override
                    public void loginCallBack(String type) {
                        //注册房间监听
                        MediaManager.getInstance().addListener(mediaListener);
                    }

                    @Override
                    public void netError() {

                    }
                });
    }

    /**
     * Added in onCreate and removed through ContentUtil.distoryRegister in destroyAll.
     */
    private UserListener userListener = new UserListener() {
        @Override
        public void onUserNumChanged(int number) {
            // Fills the onlineNumbr format string with the count as text.
            onlineNO.setText(getResources().getString(R.string.onlineNumbr, "" + number).toString());
        }

        @Override
        public void onUserLoginError() {
            Toast.makeText(LiveActivity.this, "登录失败，请退出重新登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUserLoginSuccess() {
        }

        @Override
        public void onUserIn(User user) {
        }

        @Override
        public void onUserOut(User user) {
        }

        @Override
        public void onUserChanged() {
        }

        @Override
        public void onUserOff() {
            Toast.makeText(LiveActivity.this, "您的账号被其他人使用", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Resumes the player and starts rotation monitoring each time the activity becomes visible;
     * onStop ends the monitoring.
     */
    @Override
    protected void onStart() {
        /**
         * 播放器OnStart响应
         */
        ContentUtil.playVideoOnStart();
        instance.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        /**
         * 关闭旋转监听
         */
        instance.stop();
        super.onStop();
    }

    /**
     * Also calls playVideoOnStart, so a normal start runs it in both onStart and onResume;
     * playVideoOnResume is handed streamListener.
     */
    @Override
    protected void onResume() {
        /**
         * 播放器OnResume响应
         */
        ContentUtil.playVideoOnStart();
        ContentUtil.playVideoOnResume(streamListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyAll();
        super.onDestroy();
    }

    /**
     * 资源释放方法
     */
    private void destroyAll() {
        // destroyAll can run twice, from the back paths and again from onDestroy; the flag keeps
        // the receiver from being unregistered a second time, which would throw
        // IllegalArgumentException.
        if (mReceiverTag) {
            mReceiverTag = false;
            unregisterReceiver(headsetPlugReceiver);
        }
        // Playback and publishing are stopped before the listeners are unregistered; the third
        // listener slot is passed as null.
        ContentUtil.stopPlayStream();                            /**流的播放停止**/
        ContentUtil.stopPublishStream();                         /**流的发布停止**/
        ContentUtil.distoryRegister(mediaListener, userListener, null);            /**登录房间销毁**/
    }

    /**
     * Dispatches every button of the screen by view id; ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back in portrait leaves the room; in landscape it only rotates back to portrait.
                if (instance.isPortrait()) {
                    destroyAll();
                    finish();
                } else {
                    instance.toggleScreen();
                }
                break;
            case R.id.share:
                Map<String, String> parms = new HashMap<>();
                parms.put("type", "live");
                parms.put("text", "一大波神秘高手，尽在课堂云");
                parms.put("url", Constants.GXB_LIVE_URL);
                parms.put("title", "放学别走，来把直播！");
                Intent intent = new Intent(LiveActivity.this, ShareActivity.class);
                // The share page receives a JSON string with title, image url, text, type and
                // linkUrl; its result comes back through onActivityResult with request code 0.
                intent.putExtra("sharecontent",
                        "{\n    \"title\": \"放学别走，来把直播！\",\n    \"url\": \"https://files.example/jpg/app1202.jpg\",\n    \"text\": \"一大波神秘高手，尽在课堂云\",\n    \"type\": \"live\",\n    \"linkUrl\": \"https://www.portal.example/getmobile.html#/app\"\n}");
                startActivityForResult(intent, 0);
                break;
            case R.id.comment:
                // Re-enables and refocuses the message box and shows its bar, which landscape
                // keeps hidden.
                editMsg.clearFocus();
                editMsg.setFocusable(true);
                editMsg.setFocusableInTouchMode(true);
                editMsg.requestFocus();
                editLayout.setVisibility(View.VISIBLE);
                break;
            // Sends the praise string as an ordinary chat message; chat rows spot it by comparing
            // their text with the same string.
            case R.id.praise:
                //发送点赞消息
                ChatManager.getInstance().sendChatMsg(getString(R.string.live_praise));
                break;
            case R.id.message_send:
                // Only non-empty text is sent, trimmed, and the box is then cleared, which the
                // text watcher turns into the empty style.
                if (editMsg.getText() != null && editMsg.getText().toString().length() > 0) {
                    ChatManager.getInstance().sendChatMsg(editMsg.getText().toString().trim());
                    editMsg.setText("");
                }
                break;
            case R.id.iv_full:
                // In portrait it rotates to landscape, where onConfigurationChanged hides this
                // button.
                if (instance.isPortrait()) {
                    full.setVisibility(View.VISIBLE);
                    instance.toggleScreen();
                } else {
                    full.setVisibility(View.GONE);
                }
                break;
            case R.id.teacher_close:
                teacherLayout.setVisibility(View.GONE);
                break;
            case R.id.teacher_head:
                teacherLayout.setVisibility(View.VISIBLE);
                break;
            // Confirming the password panel hides it and shows the loading view; exit only
            // finishes, leaving cleanup to onDestroy.
            case R.id.go_live:
                loading_layout.setVisibility(View.VISIBLE);
                pwd_layout.setVisibility(View.GONE);
                break;
            case R.id.exit_live:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Detects the soft keyboard by how far the bottom edge moves: up by more than keyHeight means
     * shown, down by more means hidden, and a zero edge (first layout) is ignored. Example:
     * keyHeight 640, bottom from 1920 to 1100 is 820, so isKeyBoard becomes true.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            Log.e("LiveTag", "软键盘弹出");
            isKeyBoard = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            Log.e("LiveTag", "软键盘隐藏");
            isKeyBoard = false;
            // After the keyboard hides, the message bar stays visible only in portrait.
            if (instance.isPortrait()) {
                editLayout.setVisibility(View.VISIBLE);
            } else {
                editLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Places sv in the live frame at a size chosen by isFull: true gives full width and the
     * stream's aspect height, false the whole screen. Example: width 1080 gives 1080 × 480 / 848 =
     * 611 pixels tall by integer division. Callers pass true in portrait and false in landscape.
     */
    private void setRelativeLayoutLive(SurfaceView sv, boolean isFull) {
        if (sv != null) {
            // Taking the view out before re-adding it lets the same SurfaceView be placed again on
            // each rotation.
            liveframe.removeView(sv);
            RelativeLayout.LayoutParams rlLayout;
            if (isFull) {
                rlLayout = new RelativeLayout.LayoutParams(screenWidth, screenWidth * streamHeight / streamWidth);
            } else {
                rlLayout = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            }
            liveframe.setLayoutParams(rlLayout);
            // The view fills the resized frame; the frame's own params set the size.
            sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            sv.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            liveframe.addView(sv);
            // Every caller passes liveView itself, so the top z-order and translucent format apply
            // to the view just added.
            if (liveView != null && liveView.getHolder() != null) {
                //视频层置顶并设为半透明格式
                liveView.setZOrderOnTop(true);
                liveView.setZOrderMediaOverlay(true);
                liveView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
    }

    /**
     * The hardware back key mirrors the on-screen back button and is always consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (instance.isPortrait()) {
                    destroyAll();
                    finish();
                } else {
                    instance.toggleScreen();
                }
                return true;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Volume keys move the music stream one step and mirror it to the SDK speaker scaled to 0–255.
     * Example: maximum 15 and current 7 goes up to 8, giving 8 × 255 / 15 = 136; at 15 up stays 15
     * (255), at 0 down stays 0 (0).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // The current level is read each time, so changes made elsewhere are picked up;
                // the field only keeps the last value.
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (volume < maxvolume) {
                    volume++;
                }
                if (volume > maxvolume) volume = maxvolume;
                // FLAG_SHOW_UI shows the system volume panel and FLAG_PLAY_SOUND plays the tone,
                // since the key event is consumed here.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                int speakervolume = (int) (((double) volume) * 255 / maxvolume);
                SolvoNo.getInstance().AveSetSpeakerVolume(speakervolume);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxvolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e("LiveTag", "maxvolume:" + maxvolume);
                if (volume > 0) {
                    volume--;
                }
                if (volume < 0) volume = 0;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                int speakervolume = (int) (((double) volume) * 255 / maxvolume);
                SolvoNo.getInstance().AveSetSpeakerVolume(speakervolume);
                return true;
            }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles rotation in place: hides the keyboard, resumes playback, reads the new screen size,
     * then restyles for portrait or landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(editMsg.getWindowToken(), 0);
        }
        /**
         * 播放器OnResume响应
         */
        ContentUtil.playVideoOnStart();
        ContentUtil.playVideoOnResume(streamListener);

        //获取屏幕的宽度
        screenWidth = wm.getDefaultDisplay().getWidth();
        //获取屏幕的高度
        screenHeight = wm.getDefaultDisplay().getHeight();

        // Portrait if either the helper or the new configuration says so; any other case enters
        // the second branch, because failing here means instance.isPortrait() is false.
        if (instance.isPortrait() || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen = false;
            full.setVisibility(View.VISIBLE);
            share.setImageResource(R.drawable.live_share_portrait);
            comment.setImageResource(R.drawable.live_comment_portrait);
            praise.setImageResource(R.drawable.live_praise_portrait);
            setMargins(teacher_introduce, 150, 350, 150, 0);
            teacher_head_big.setVisibility(View.VISIBLE);
            live_introduce.setMaxLines(6);
            // Puts the chat list under the video: top margin is video height minus the title bar,
            // e.g. 480 × 1080 / 848 = 611 minus a 150 title gives 461, and the bottom margin
            // clears the bottom bar.
            setMargins(messageLayout, 0, (streamHeight * screenWidth / streamWidth - title_layout.getHeight()), 0, bottom_layout.getHeight());

            // In portrait the comment button is hidden and the message bar always shown; landscape
            // reverses both.
            comment.setVisibility(View.INVISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            setRelativeLayoutLive(liveView, true);
        } else if (!instance.isPortrait() || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen = true;
            full.setVisibility(View.GONE);
            share.setImageResource(R.drawable.live_share);
            comment.setImageResource(R.drawable.live_comment);
            praise.setImageResource(R.drawable.live_praise);

            setMargins(teacher_introduce, 150, 250, 150, 0);
            teacher_head_big.setVisibility(View.GONE);
            live_introduce.setMaxLines(2);
            setMargins(messageLayout, 0, 100, 200, bottom_layout.getHeight());

            comment.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.INVISIBLE);
            setRelativeLayoutLive(liveView, false);
        }
        // Rebinding every row lets ChatAViewHolder pick the colours for the new orientation.
        chatAdapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets all four margins, in pixels, only when the view's params support margins; other params
     * are left alone.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Back from the share page with RESULT_OK, the video layer gets its top z-order and
     * translucent format again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && liveView != null) {
            liveView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            liveView.setZOrderOnTop(true);
            liveView.setZOrderMediaOverlay(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Keeps chat rows in memory; chatListener appends them, and replaceAll can swap the whole
     * list.
     */
    public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.BaseAdapter> {

        private ArrayList<ItemModel> dataList = new ArrayList<>();

        /**
         * A null or empty list just clears it.
         */
        public void replaceAll(List<ItemModel> list) {
            dataList.clear();
            if (list != null && list.size() > 0) {
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends list to the rows; a null list is ignored.
         */
        public void addAll(List<ItemModel> list) {
            if (dataList != null && list != null) {
                dataList.addAll(list);
                notifyItemRangeChanged(dataList.size(), list.size());
            }
        }

        @Override
        public BaseAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1001 has a holder; any other type returns null.
            switch (viewType) {
                case 1001:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_chat_view, parent, false);
                    return new ChatAViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(BaseAdapter holder, int position) {
            // Hands the row's payload object to the holder, which casts it as it needs.
            holder.setData(dataList.get(position).object);
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).type;
        }

        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        /**
         * Base holder whose setData does nothing, so each row type overrides it.
         */
        public class BaseAdapter extends RecyclerView.ViewHolder {
            public BaseAdapter(View itemView) {
                super(itemView);
            }

            /**
             * Default for row types with nothing to show.
             */
            void setData(Object object) {
            }
        }

        private class ChatAViewHolder extends BaseAdapter {
            private ImageView ic_user;
            private TextView tv_chat;

            public ChatAViewHolder(View itemView) {
                super(itemView);
                ic_user = (ImageView) itemView.findViewById(R.id.chat_head);
                tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);
            }

            /**
             * Casts the payload to Chat, loads the head image with a placeholder, picks colour and
             * background from the sender's role, the praise text and the current orientation, then
             * shows "nickname: message".
             */
            @Override
            void setData(Object object) {
                super.setData(object);
                Chat chat = (Chat) object;

                Picasso.with(itemView.getContext()).load(chat.getUserId()).placeholder(R.drawable.live_uncheck_send).into(ic_user);
                // Roles 1 and 3 get one colour pair whatever the message says.
                if (chat.getRole() == 1 || chat.getRole() == 3) {
                    if (instance.isPortrait()) {
                        //竖屏
                        tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_F19600));
                        tv_chat.setBackgroundResource(R.drawable.live_teacher_chat_portrait_bg);
                    } else {
                        //横屏
                        tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_F8E71C));
                        tv_chat.setBackgroundResource(R.drawable.live_chat_landscape_bg);
                    }
                } else {
                    // For other roles a message equal to the praise string gets its own colours;
                    // anything else gets the plain pair.
                    if (chat.getMessage().equals(itemView.getContext().getString(R.string.live_praise))) {
                        //竖屏
                        if (instance.isPortrait()) {
                            tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_1FB6FF));
                            tv_chat.setBackgroundResource(R.drawable.live_student_chat_portrait_bg);
                        } else {
                            tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_00E1FF));
                            tv_chat.setBackgroundResource(R.drawable.live_chat_landscape_bg);
                        }
                    } else {
                        //竖屏
                        if (instance.isPortrait()) {
                            tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_2a2f33));
                            tv_chat.setBackgroundResource(R.drawable.live_student_chat_portrait_bg);
                        } else {
                            tv_chat.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_ffffff));
                            tv_chat.setBackgroundResource(R.drawable.live_chat_landscape_bg);
                        }
                    }
                }
                tv_chat.setText(chat.getUserNickname() + ": " + chat.getMessage());
            }
        }

    }

    /**
     * 拔出、插入耳机广播接收器
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Reads the HEADSET_PLUG state extra: 0 (unplugged) turns the SDK loudspeaker on, 1
         * (plugged) turns it off, and other values or no extra leave it as is.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    SolvoNo.getInstance().AveSetLoudspeakerStatus(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    SolvoNo.getInstance().AveSetLoudspeakerStatus(false);
                }
            }
        }
    }
}
