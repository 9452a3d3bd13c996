/*
 * Shows one class's course outline next to an embedded video player. The outline is read from the
 * local Realm store and shown in an expandable list, and its video chapters become the player's
 * playlist. onCreate reads classId, registers the Realm observers, builds the views and then loads
 * the data. A later network fetch of the outline re-runs that load through outLineObserver and
 * also builds the popup video list. List taps, popup taps and player watcher callbacks all set
 * currentIndex and the adapter's "group_child" selection key, so the list, popup and player stay
 * in step. Favorite state comes from a CollectEntity matched on class and user.
 */
package com.valrito.u.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.BaseClass.BaseFragmentActivity;
import com.valrito.common.Model.PlayRecordModel;
import com.valrito.common.Model.UserModel;
import com.valrito.common.ViewModel.VlcViewModel;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.CollectEntity;
import com.valrito.common.entity.student.CourseOutLineEntity;
import com.valrito.common.entity.student.OutLineChapterEntity;
import com.valrito.common.entity.student.ResponseOutLineEntity;
import com.valrito.common.entity.student.VideoItems;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.util.CommonUtils;
import com.valrito.common.util.Constants;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.NetUtil;
import com.valrito.common.util.PopupWindowUtil;
import com.valrito.common.watcher.Watcher;
import com.valrito.common.widget.MyToast;
import com.valrito.common.widget.XDListView;
import com.valrito.common.widget.outline.VideosCycleView;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MdbUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.CourseArrangeAdapter;
import com.valrito.u.student.bean.Course;
import com.valrito.u.student.model.CollectModel;
import com.valrito.u.student.model.CourseSummaryLearnModel;
import com.valrito.u.student.view.AppraisePopView;
import com.valrito.u.student.view.DownLoadPopView;

import io.realm.RealmList;

import java.util.ArrayList;

import org.videolan.vlc.VlcPlayerView;

/**
 * Registered with the player as a Watcher in dealVideoView, so update receives the item ids the
 * player reports.
 */
public class CourseSummaryLearnActivity extends BaseFragmentActivity implements View.OnClickListener, Watcher{
    private XDListView exList;
    private CourseArrangeAdapter adapter;
    private TextView className;
    private int classId;
    private ClassEntity classEntity;
    private VlcPlayerView video_palyer;
    private ImageView back;
    private VlcViewModel vlcViewModel;
    private RelativeLayout rel_collect_bottom, rel_appraise_bottom, rel_load_bottom;
    private CourseSummaryLearnModel courseSummaryLearnModel;
    private RelativeLayout ll_video_player;

    private int height; //小窗口视频的高度
    /**
     * Screen width captured once in dealVideoView; onConfigurationChanged later uses it as the
     * player container's height in landscape.
     */
    private int width;

    private LinearLayout ll_course_info_title, ll_bottom;
    private View top_line, bottom_line, video_line;

    private FlashReceiver receiver;
    private PopupWindowUtil popUtil;
    private View view,mlayout;
    private ImageView iv_collect_num;
    private CollectModel collectModel;
    private CollectEntity mCollectEntity;
    private RealmList<CourseOutLineEntity> courseOutLineEntities;
    private DownLoadPopView downLoadPopView;
    private AppraisePopView appraisePopView;
    private View shade_view;
    private TextView tv_appraise_count;

    /**
     * Set only when onPause actually paused an existing player, so onResume restarts playback only
     * in that case.
     */
    private boolean pause = false;
    /**
     * Set just before launching the exam or discussion screen, so the next onResume resumes the
     * player without calling playVideo.
     */
    private boolean isQuiz = false;
    private View video_view;
    /**
     * Reused for every quiz launch and cleared first, so the list passed to the exam screen never
     * carries entries from an earlier tap.
     */
    private ArrayList<Course> al = new ArrayList<>();
    private ArrayList<Integer> nextList;

    /**课程安排里的视频列表**/
    private ArrayList<VideoItems> videoItemses;
    private VideosCycleView guideVideoCycleView;
    
    private int mCurVideoPos;
    private PlayRecordModel playRecordModel;
    /**
     * Index into the popup video list; it is shared by list taps, popup taps, watcher updates and
     * the popup scroll position.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: classId must be read before the views that take it are built.
        // initView creates the list, the player and downLoadPopView before initData fills them.
        // operatCollection runs last because it sets iv_collect_num.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_course_learn);
        handleBundler();
        addObserver();
        initView();
        initData();
        operatCollection();
    }

    private void handleBundler() {
        // The launching intent must carry an extras bundle; if the key is missing, classId falls
        // back to 0.
        classId = getIntent().getExtras().getInt("classId",0);
    }

    private void initData() {
        courseSummaryLearnModel = new CourseSummaryLearnModel();
        // The class row may not be cached yet, in which case the title stays empty and the
        // download popup is not built here.
        classEntity = RealmService.configRealm().where(ClassEntity.class).equalTo("id",classId).findFirst();
        if (classEntity != null){
            className.setText(classEntity.getName());
        }

        adapter = new CourseArrangeAdapter(this);
        adapter.setXDListView(exList);
        exList.setAdapter(adapter);
        // Starts the network fetch; its result reaches the screen only through outLineObserver
        // once the response entity is created.
        courseSummaryLearnModel.getCourseArrangeFromNet(classId);

        //监听器
        receiver = new FlashReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("flash");
        // Listens for the app-wide "flash" broadcast; the receiver is unregistered in onDestroy.
        registerReceiver(receiver, filter);

        // Loads whatever outline is already cached so the list and playlist can appear before the
        // network reply.
        getOutlineData();
        prepareVideo();
        vlcViewModel = new VlcViewModel(video_palyer, MdbUtils.getInstance(getApplicationContext()), getApplicationContext());
        collectModel = new CollectModel();
        collectModel.addObserver();
        if (classEntity != null) {
            downLoadPopView.buildView(classId,classEntity.getId(),classEntity.getName(),classEntity.getCourse().getCover_image());
        }

    }

    private void prepareVideo() {
        // Nothing happens until an outline has been loaded; this method runs again from
        // outLineObserver when the fetch completes.
        if (courseOutLineEntities != null && courseOutLineEntities.size() > 0){
            videoItemses = courseSummaryLearnModel.getVideoItems(courseOutLineEntities);
            for(VideoItems v : videoItemses){
                MlogUtils.e(""+v.getLearn_status());
            }
            if (videoItemses != null && videoItemses.size() > 0){
                // Queues the playlist at index 0 with the collected flag false, but does not start
                // playback; playback starts only from toPlay or onResume.
                video_palyer.preparePlayData(videoItemses,0,classEntity.getCourse().getCover_image(),0,classId,"guidecourse",false);
            }
        }
    }

    private void initView() {
        tv_appraise_count = ((TextView)findViewById(R.id.tv_appraise_count));
        top_line = findViewById(R.id.top_bottom_line);
        ll_bottom = ((LinearLayout)findViewById(R.id.ll_bottom));
        video_line = findViewById(R.id.video_line);
        ll_course_info_title = ((LinearLayout)findViewById(R.id.ll_course_info_title));
        bottom_line = findViewById(R.id.bottom_line);
        shade_view = findViewById(R.id.shade_view);
        rel_collect_bottom = ((RelativeLayout) findViewById(R.id.rel_collect_bottom));
        rel_collect_bottom.setOnClickListener(this);
        iv_collect_num = ((ImageView)findViewById(R.id.iv_collect_num));

        back = ((ImageView) findViewById(R.id.iv_back));
        back.setOnClickListener(this);
        className = ((TextView) findViewById(R.id.tv_text));
        exList = ((XDListView) findViewById(R.id.expandableCourseInfo));
        exList.setOnChildClickListener(childClickListener);

        rel_appraise_bottom = ((RelativeLayout) findViewById(R.id.rel_appraise_bottom));
        rel_appraise_bottom.setOnClickListener(this);
        rel_load_bottom = ((RelativeLayout) findViewById(R.id.rel_load_bottom));
        rel_load_bottom.setOnClickListener(this);
        appraisePopView = new AppraisePopView(this, classId);
        // The appraisal popup reports its count through this listener, which writes it into the
        // bottom bar label.
        appraisePopView.setAppraiseNumListener(new AppraisePopView.AppraiseNumListener() {
            @Override
            public void count(int num) {
                tv_appraise_count.setText("评价（"+num+"）");
            }
        });
        appraisePopView.buildView();
        appraisePopView.setOnDismissListener(new AppraisePopView.OnDismissListener() {
            @Override
            public void dismiss() {
                // The shade is shown by onClick when a popup opens, and each popup's dismiss
                // listener hides it again.
                shade_view.setVisibility(View.GONE);
            }
        });
        downLoadPopView = new DownLoadPopView(this);
        downLoadPopView.setONDismissListener(new AppraisePopView.OnDismissListener() {
            @Override
            public void dismiss() {
                shade_view.setVisibility(View.GONE);
            }
        });

        // Must run before initData, because prepareVideo and the VlcViewModel constructor both use
        // the player created here.
        dealVideoView();
    }

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // The adapter item is looked up first so currentIndex and the popup list update before
            // any playback decision is made.
            final OutLineChapterEntity chapterEntity = adapter.getChild(groupPosition, childPosition);
            currentIndex = courseSummaryLearnModel.getVideoOutlinePositionByItemId(chapterEntity.getChapter_id());
            updateGuideVideoItem(currentIndex);
            // Builds the selection key as group and child joined by an underscore, e.g. group 2
            // child 3 gives "2_3". The tap counts as handled unless the chapter is the video
            // already selected.
            return childOnItemClick(chapterEntity, groupPosition + "_" + childPosition);
        }

    };

    /**
     * Routes a chapter by content type: videos play in place, quizzes open ExamActivity, topics
     * open DiscussionActivity, and any other type shows a dialog. Returns false only when the
     * tapped video already holds the selection, so replaying is skipped.
     */
    private boolean childOnItemClick(OutLineChapterEntity item, String position) {

        if (item.getContent_type()!=null && "Video".equals(item.getContent_type())){
            if (adapter.getSelectItem().equals(position)) {
                return false;
            }
            // Video chapters without a file are ignored but still count as handled.
            if (item.getFile()!=null) {
                int type = NetUtil.getNetType(this);
                // The selection only moves when playback actually starts.
                if (type != NetUtil.NONE) {
                    if (NetUtil.is3rd(this)) {
                        // On a mobile network, playback needs the stored permission flag. The
                        // global nowifi_doplay flag makes the reminder toast show once and then
                        // clears itself.
                        if (LocalStorage.getIsAllowed3G())  {
                            if (Constants.nowifi_doplay) {
                                Constants.nowifi_doplay = false;
                                MyToast.getInstance().showIsAllowed3GPlaying();
                            }
                            toPlay(item);
                            adapter.setSelectItem(position);
                            adapter.notifyDataSetChanged();
                        }else {
                            MyToast.getInstance().showNotAllowed3GPlay();
                        }
                    }else {
                        toPlay(item);
                        adapter.setSelectItem(position);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(this,"已断开网络，请检查您的网络连接状态",Toast.LENGTH_LONG).show();
                }
            }
        }else if ("Quiz".equals(item.getContent_type())){
            // Gathers every quiz in the whole outline, unit by unit in list order, as title and id
            // pairs, so the exam screen receives the full quiz sequence along with the chosen
            // quizId.
            al.clear();
            RealmList<CourseOutLineEntity> courseDate = adapter.getDate();
            for (int i = 0; i < courseDate.size(); i ++) {
                CourseOutLineEntity c = courseDate.get(i);
                for (int j = 0; j < c.getChapters().size(); j ++) {
                    OutLineChapterEntity outLin = c.getChapters().get(j);
                    if ("Quiz".equals(outLin.getContent_type())){
                        al.add(new Course(outLin.getTitle(), outLin.getChapter_id()));
                    }
                }
            }
            Intent intent = new Intent(getApplicationContext(), ExamActivity.class);
            intent.putExtra("quizId", item.getChapter_id());
            intent.putExtra("classId", classId);
            intent.putExtra("list", al);
            isQuiz = true;
            startActivity(intent);
        }else if ("Topic".equals(item.getContent_type())){
            // Same scan as for quizzes, but only topic chapter ids are collected, into a fresh
            // list on each tap.
            nextList = new ArrayList<Integer>();
            RealmList<CourseOutLineEntity> courseDate = adapter.getDate();
            for (int i = 0; i < courseDate.size(); i ++) {
                CourseOutLineEntity c = courseDate.get(i);
                for (int j = 0; j < c.getChapters().size(); j ++) {
                    OutLineChapterEntity outLin = c.getChapters().get(j);
                    if ("Topic".equals(outLin.getContent_type())){
                        nextList.add(outLin.getChapter_id());
                    }
                }
            }
            Intent intent = new Intent(getApplicationContext(), DiscussionActivity.class);
            isQuiz = true;
            intent.putExtra("topicId", item.getChapter_id());
            intent.putExtra("list", nextList);
            startActivity(intent);
        }else {
            KKDialog.getInstance().showGO3wDialg(CourseSummaryLearnActivity.this);
        }
        return true;
    }

    private void toPlay(OutLineChapterEntity item) {
        // The playlist index comes from the chapter id through the model. The current favorite
        // state is passed so the player's own collect button matches the bottom bar.
        video_palyer.preparePlayData(videoItemses, courseSummaryLearnModel.getPositionById(item.getChapter_id()),
                classEntity.getCourse().getCover_image(), 0, classId, "GuideCourseLearn", collectModel.isCollected(classId));
        video_palyer.playVideo();
    }


    /**
     * 初始化视频播放器视图
     */
    private void dealVideoView() {
        // Sizes the player container to a 16:9 frame; for example, a 1080-pixel-wide screen gives
        // 1080*9/16 = 607 with integer division.
        width = CommonUtils.getScreenWidth(this);
        height = CommonUtils.getScreenWidth(this) * 9/16;
        ll_video_player = ((RelativeLayout) findViewById(R.id.rl_video_player));
        ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));

        video_palyer = new VlcPlayerView(this);
        video_palyer.addWatcher(this);
        // Resets a global flag shared through Constants each time this player is built.
        Constants.FULL_SCREEN_NO_CLICK = false;
        video_palyer.setOnArrangeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPopup();
            }
        });

        // Resizes the container when the player reports a new height. In landscape, the container
        // fills the screen height. In portrait, if h exceeds the base height but is not the full
        // screen height, the container shrinks by the excess: with height 607 and h 700 it becomes
        // 607-93 = 514. A full-screen h restores 607, and a smaller h is used as is.
        video_palyer.setCallBackHeightListener(new VlcPlayerView.CallBackHeightListener() {
            @Override
            public void backHeight(int h) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.getScreenHeight(CourseSummaryLearnActivity.this)));
                    ll_video_player.invalidate();
                }else {
                    if (height == h) {
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
                            ll_video_player.invalidate();
                    }else {
                        int off;
                        if (h != CommonUtils.getScreenHeight(CourseSummaryLearnActivity.this) && h > height) {
                            off = h - height;
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height-off));
                        }else if (h == CommonUtils.getScreenHeight(CourseSummaryLearnActivity.this)){
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
                        }else {
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));
                        }
                        ll_video_player.invalidate();
                    }
                }
            }
        });

        video_palyer.setOnCollectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player's icon is set to the opposite of the current state before
                // clickFavorBtn flips the stored state, because isCollected must be read before it
                // changes.
                if (collectModel.isCollected(classId)) {
                    setCollectState(false);
                }else {
                    setCollectState(true);
                }
                clickFavorBtn();
            }
        });
        video_palyer.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_palyer.clickShareButton();
            }
        });
        // The controller view built for the guide-course source is what actually goes into the
        // layout.
        video_view = video_palyer.makeControllerView(Constants.FROM_GUIDECOURSE);
        ll_video_player.addView(video_view);
    }

    private void setCollectState(boolean isCollectflag) {
        if (null != video_palyer) {
            video_palyer.setCollectState(isCollectflag);
        }
    }


    //接收 flash 广播，标记对应视频并刷新列表
    public class FlashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only lastVideoId is used to mark the item; a missing extra yields 0.
            intent.getIntExtra("lms_courseId", 0);
            int lastVideoId = intent.getIntExtra("lastVideoId", 0);

            RealmList<CourseOutLineEntity> entity = adapter.getDate();
            //遍历
            for (CourseOutLineEntity childEntity : entity) {
                for (OutLineChapterEntity outEntity : childEntity.getChapters()) {
                    // The id is added to the adapter's temp list once for each matching chapter in
                    // any unit, and then the list redraws with that mark.
                    if (lastVideoId == outEntity.getChapter_id()) {
                        adapter.getTempList().add(lastVideoId);
                    }
                }
            }
            //刷新数据
            adapter.notifyDataSetChanged();
            // The popup list gets the same id, whether or not the outline contained it.
            guideVideoCycleView.tempList.add(lastVideoId);
            guideVideoCycleView.notification();
        }
    }


    /**
     * On first call, builds the popup video list, selects index 1 and wraps the list in a
     * PopupWindowUtil. Later calls only swap in new items and refresh them. Until the first call,
     * popUtil and guideVideoCycleView stay null, so initPopup, setVisible and updateGuideVideoItem
     * skip their work.
     */
    private void addVideoOutline(ArrayList<VideoItems> videoItemsOutline) {
        if(guideVideoCycleView == null){
            guideVideoCycleView = new VideosCycleView(this, videoItemsOutline);
            currentIndex = 1;
            guideVideoCycleView.setSelectItem(currentIndex);
            //弹出窗口实现
            view = guideVideoCycleView.buildOpenVideo();
            mlayout = view.findViewById(R.id.layout);
            popUtil = new PopupWindowUtil(this,view);
            popUtil.setPopWindowScrollListener(new PopupWindowUtil.PopWindowScrollListener() {
                @Override
                public void endDismiss() {
                    updateGuideVideoItem(currentIndex);
                    // After the popup closes, the selection is resynced and the player overlay
                    // hidden by initPopup is shown again after 500 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            video_palyer.showOverlay();
                        }
                    },500);

                }


            });


            guideVideoCycleView.setOnChildItemClickListener(new VideosCycleView.OnChildItemClickListener() {
                @Override
                public void onItemClick(VideoItems it) {
                    currentIndex = courseSummaryLearnModel.getVideoOutlinePositionByItemId(it.getId());
                    //关闭popupwindow
                    popUtil.dismissPopupWindow();
                    OutLineChapterEntity item = courseSummaryLearnModel.getChapterById(courseOutLineEntities, it.getId());
                    childOnItemClick(item,courseSummaryLearnModel.getPositionByItemId(courseOutLineEntities, it.getId()));
                    updateGuideVideoItem(currentIndex);
                }
            });
        }else {
            guideVideoCycleView.setVideoItemsOutLine(videoItemsOutline);
            guideVideoCycleView.notification();
        }
    }

    /**
     * Does nothing until the popup list exists. It scrolls the popup to currentIndex and marks
     * position as selected.
     */
    private void updateGuideVideoItem(int position) {
        if (guideVideoCycleView == null) {
            return;
        }
        guideVideoCycleView.setSelection(currentIndex);
        guideVideoCycleView.setSelectItem(position);
        guideVideoCycleView.notification();
    }

    private void initPopup() {
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeigh = this.getWindowManager().getDefaultDisplay().getHeight();
        //弹框实现
        int width =   screenWidth*915/1920;
        //初始化
        if (popUtil == null) {
            return;
        }
        popUtil.initPopup(width, screenHeigh,mlayout);
        // The popup opens scrolled to the current video, and the player's overlay is hidden while
        // it is shown.
        guideVideoCycleView.scrollItem(currentIndex);
        video_palyer.hideOverlay();

    }



    @Override
    protected void onPause() {
        super.onPause();
        if (video_palyer != null ) {
            video_palyer.onPause();
            pause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from a quiz or topic screen resumes the player without restarting playback
        // and clears the flag for the next resume.
        if (isQuiz){
            isQuiz = false;
            video_palyer.onResume(this);
            pause = false;
        }else {
            if (downLoadPopView != null){
                downLoadPopView.onResume();
            }
            // After an ordinary pause, the player is resumed and playback restarted. The download
            // popup is refreshed only on this path.
            if (pause && video_palyer != null) {
                video_palyer.onResume(this);
                video_palyer.playVideo();
                pause = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both Realm observers and the model's observer so no callbacks reach this
        // finished screen. The receiver field is nulled after unregistering so a second call skips
        // it.
        RealmUtil.removeObserver(outLineObserver);
        RealmUtil.removeObserver(collectObserver);
        collectModel.removeCollectObserver();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void addObserver() {
        // Observers are keyed by entity class name, action and source. The outline observer fires
        // when an outline response from the network is created, and the collect observer fires
        // when a favorite is updated from the network.
        RealmUtil.addObserverHashMap(ResponseOutLineEntity.class.getName(), "ACT_CREATE", "SOURCE_NET", outLineObserver);//监听拉取课程安排大纲成功
        RealmUtil.addObserverHashMap(CollectEntity.class.getName(), "ACT_UPDATE", "SOURCE_NET", collectObserver);//监听 拉取收藏成功
    }



    private RealmObserver outLineObserver = new RealmObserver() {

        @Override
        public void onChange() {
            // Reloads the cached outline into the list, rebuilds the playlist, passes the units to
            // the download popup, and creates or refreshes the popup video list, in that order,
            // since each step uses courseOutLineEntities.
            getOutlineData();
            prepareVideo();
            downLoadPopView.setDownLoadData(courseOutLineEntities);
            addVideoOutline(courseSummaryLearnModel.getOutLineVideoItems(courseOutLineEntities));
        }
    };

    private RealmObserver collectObserver = new RealmObserver() {
        @Override
        public void onChange() {
            operatCollection();
        }
    };

    private void operatCollection() {
        mCollectEntity = RealmService.configRealm().where(CollectEntity.class).equalTo("classId", classId).equalTo("userId",
                UserModel.getUserModel().getUserId()).findFirst();
        // Shows the filled icon only when an entity exists for this class and user, its status is
        // STATUS_SYNCED and it is collected. Otherwise the unfilled icon shows.
        if (mCollectEntity != null && mCollectEntity.getStatus().equals("STATUS_SYNCED") && mCollectEntity.isCollected()) {
            iv_collect_num.setImageResource(R.drawable.collection_xh);
        }else {
            iv_collect_num.setImageResource(R.drawable.collection_press_xh);
        }
    }

    private void getOutlineData(){
        // The cache key is the request URL, built from the host, class id and the user's access
        // token, so the outline is looked up per class and token. If no row matches, the previous
        // list data is kept.
        ResponseOutLineEntity responseOutLineEntity = RealmService.configRealm().where(ResponseOutLineEntity.class)
                .equalTo("primaryKey",
                        MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL+ classId + "/units?access_token=" + UserModel.getUserModel().getUserToken()).findFirst();
        if(responseOutLineEntity != null){
            courseOutLineEntities = responseOutLineEntity.getData();
            adapter.setData(responseOutLineEntity.getData());
        }
    }

    /**
     * Expects a "group_child" key such as "2_3": it expands group 2 and then marks that key as
     * selected in the adapter.
     */
    private void updateSelectItem(String selectedPosition) {
        String [] positions = selectedPosition.split("_");
        Log.d("alex","selectedPosition "+selectedPosition);

        if (positions.length > 0){
            exList.expandGroup(Integer.parseInt(positions[0]));
        }
        adapter.setSelectItem(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the favorite locally and updates the icon at once. Removing deletes the current
     * entity through the model. Adding reuses the entity if one was found, or creates one in
     * STATUS_POSTING for this class and user. The icon is later re-derived by operatCollection
     * when a sync update arrives.
     */
    public void clickFavorBtn(){

        if (collectModel.isCollected(classId)) {//如果是true,就进行取消收藏
            iv_collect_num.setImageResource(R.drawable.collection_press_xh);
            collectModel.deleteRealm(mCollectEntity);
            MyToast.getInstance().okToast("已取消收藏");
        }else {
            iv_collect_num.setImageResource(R.drawable.collection_xh);
            if (mCollectEntity == null) {
                mCollectEntity = new CollectEntity();
                mCollectEntity.setClassId(classId);
                mCollectEntity.setUserId(UserModel.getUserModel().getUserId());
                mCollectEntity.setStatus("STATUS_POSTING");
            }
            collectModel.createRealm(mCollectEntity);
            MyToast.getInstance().okToast("已收藏");
        }
    }

    @Override
    public void onClick(View v){
        if (v.equals(back)){
            finish();
        }else if (v.equals(rel_collect_bottom)) {
            clickFavorBtn();
        }else if (v.equals(rel_appraise_bottom)) {
            appraisePopView.showPopWindow();
            // The shade view appears behind either popup and is hidden again by that popup's
            // dismiss listener.
            shade_view.setVisibility(View.VISIBLE);
        }else if (v.equals(rel_load_bottom)) {
            downLoadPopView.showDownLoadView();
            shade_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape mode hides everything but the player: the list, title bar, bottom bar and divider
     * lines.
     */
    public void setGone(){
        exList.setVisibility(View.GONE);
        ll_course_info_title.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        top_line.setVisibility(View.GONE);
        bottom_line.setVisibility(View.GONE);
        video_line.setVisibility(View.GONE);
    }
    public void setVisible(){
        exList.setVisibility(View.VISIBLE);
        ll_course_info_title.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        top_line.setVisibility(View.VISIBLE);
        bottom_line.setVisibility(View.VISIBLE);
        video_line.setVisibility(View.VISIBLE);
        // Returning to portrait also closes the video popup, once popUtil has been created.
        if (popUtil != null) {
            popUtil.dismissPopupWindow();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The player is told about the change first, with the portrait height, before the
        // container is resized.
        if (video_palyer != null) {
            video_palyer.screenChange(newConfig,height);
        }

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 当前为横屏

            // In landscape, the container height is set to the screen width captured in
            // dealVideoView.
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width));
            ll_video_player.invalidate();
            setGone();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//当前为竖屏
            setVisible();
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
            ll_video_player.invalidate();
        }

        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void update(Object obj) {
        // The watcher payload is unboxed as an int item id. It is mapped to a "group_child" key
        // for the list and to an index for the popup, so both follow the item the player reports.
        int itemId = (int) obj;
        updateSelectItem(courseSummaryLearnModel.getPositionByItemId(courseOutLineEntities, itemId));
        currentIndex = courseSummaryLearnModel.getVideoOutlinePositionByItemId(itemId);
        updateGuideVideoItem(currentIndex);
    }

    @Override
    public void onBackPressed() {
        // While the player's isScaleTag is set, the back key is handed to the player; otherwise
        // the screen closes.
        if (!video_palyer.isScaleTag){
            finish();
        }else {
            video_palyer.onBackPressed();
        }
    }
}
