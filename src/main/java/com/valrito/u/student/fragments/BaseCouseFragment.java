/*
 * Shows a course's details and, when the course has an .mp4 promotional URL, plays it in an
 * embedded VLC-based player. Otherwise the course's cover image is shown in the player area.
 * onActivityCreated reads a class id and a resume position from the fragment arguments, loads the
 * ClassEntity from Realm and fills the teacher list and text fields. It also decides whether a
 * player exists, and every later callback checks video_palyer for null because of that. Rotating
 * to landscape hides the course info views in both this fragment and the host activity. The
 * collect button and the back key are routed to the static CourseSummaryDisplayActivity instance.
 */
package com.valrito.u.student.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.common.Model.PlayRecordModel;
import com.valrito.common.ViewModel.VlcViewModel;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.util.CommonUtils;
import com.valrito.common.util.Constants;
import com.valrito.common.widget.CollapsibleTextView;
import com.valrito.common.widget.MyScrollView;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MdbUtils;
import com.valrito.u.student.activity.CourseSummaryDisplayActivity;
import com.valrito.u.student.adapter.TeacherAdapter;
import com.valrito.u.student.model.CollectModel;

import org.videolan.vlc.VlcPlayerView;

public class BaseCouseFragment extends Fragment {
    //记录播放时长
    private int mCurVideoPos;
    private String tag = "BaseCouseFragment";
    private VlcPlayerView video_palyer;
    private RelativeLayout ll_video_player;
    private ClassEntity classEntity;
    private CollapsibleTextView tv_course_introduce;
    private TextView tv_course_circle, tv_course_time, course_name;
    private ListView teacherListView;
    private TeacherAdapter adapter;
    private int classId;
    private View video_view;
    private VlcViewModel vlcViewModel;
    private PlayRecordModel playRecordModel;
    /**
     * 视屏宽高，宽占满屏幕,高为宽的9/16
     */
    private int width, height;
    private CollectModel collectModel ;
    private LinearLayout ll_guide_content;
    private RelativeLayout rel_guide_time;
    private MyScrollView base_scroll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        width = CommonUtils.getScreenWidth(getActivity());
        View view = inflater.inflate(R.layout.base_course_info, container, false);
        // Same 16:9 rule as the width, e.g. a 1080 px wide screen gives 607.
        height = (CommonUtils.getScreenWidth(getActivity()) * 9) / 16;
        ll_video_player = (RelativeLayout) view.findViewById(R.id.rl_video_player);
        ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        base_scroll = (MyScrollView) view.findViewById(R.id.base_scroll);
        tv_course_circle = (TextView) view.findViewById(R.id.tv_coure_circle);
        tv_course_time = (TextView) view.findViewById(R.id.tv_course_time);
        course_name = (TextView) view.findViewById(R.id.course_name);
        tv_course_introduce = (CollapsibleTextView) view.findViewById(R.id.collapsible_textview);
        teacherListView = (ListView) view.findViewById(R.id.teacher_listview);
        rel_guide_time = (RelativeLayout) view.findViewById(R.id.rel_guide_time);
        ll_guide_content = (LinearLayout) view.findViewById(R.id.ll_guide_content);
        return view;
    }

    /**
     * Assumes a player exists, which is only the case when the course has an .mp4 promotional URL.
     */
    public void pauseVideoPlayer() {
        video_palyer.pauseMediaPlayer();
    }

    //收藏状态更改
    public void setCollectState(boolean isCollected) {
        if(video_palyer!=null){
            video_palyer.setCollectState(isCollected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        //激活播放器
        if (video_palyer != null) {
            video_palyer.onResume(getActivity());
        }
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        collectModel = new CollectModel();
        //已经与Activity建立关联，或者说Activity已经创建完成
        mCurVideoPos = getArguments().getInt("duation", 0);
        classId = getArguments().getInt("classId", 0);
        // findFirst returns null when no ClassEntity has this id, and then every field below is
        // left unfilled.
        classEntity = RealmService.configRealm().where(ClassEntity.class).equalTo("id", classId).findFirst();
        if (classEntity != null) {
            //授课老师
            if (classEntity.getCourse() != null) {
                adapter = new TeacherAdapter(getActivity(), classEntity.getCourse().getInstructorList());
                teacherListView.setAdapter(adapter);
                String url = classEntity.getCourse().getPromotional_video_url();
               // Any URL containing ".mp4" anywhere, not only at the end, is treated as playable.
               if(url != null && url.indexOf(".mp4")!=-1){
                   //宣传视频
                   video_palyer = new VlcPlayerView(getActivity());
                   Constants.FULL_SCREEN_NO_CLICK = false;
                   //收藏事件监听
                   video_palyer.setOnCollectListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           Log.e(tag, "执行监听");
                           if (collectModel.isCollected(classId)) {
                               setCollectState(false);
                           } else {
                               setCollectState(true);
                           }
                           CourseSummaryDisplayActivity.courseSummaryDisplayActivity.clickFavorBtn();

                       }
                   });
                   video_view = video_palyer.makeControllerView(Constants.FROM_GUIDECOURSE);
                   ll_video_player.addView(video_view);
                   // The player is prepared with the cover image, the saved position, the class
                   // name and the current collected state, so its collect icon starts out correct.
                   video_palyer.preparePlayData(url, classEntity.getCourse().getCover_image(), mCurVideoPos, 0, 0, "GuideCourse", classEntity.getName(),collectModel.isCollected(classId));
                   vlcViewModel = new VlcViewModel(video_palyer, MdbUtils.getInstance(getActivity().getApplicationContext()), getActivity().getApplicationContext());
                   playRecordModel = vlcViewModel.getPlayRecordModel();
                   // Gives the player the fragment's scroll view.
                   video_palyer.setMyScrollView(base_scroll);
                   // A non-zero saved position starts playback at once; zeroing it afterwards
                   // means a later pass through this method does not auto-play again unless the
                   // argument is read anew.
                   if (mCurVideoPos != 0) {
                       video_palyer.playVideo();
                       mCurVideoPos =0;
                   }

               }else {
                   // Cleared so that onStart, onResume, onPause, onDestroy and onBackPressed all
                   // take their no-player paths.
                   video_palyer =null;
                   ll_video_player.removeAllViews();
                   classEntity.getCourse().getCover_image();
                   ImageView imageView = new ImageView(getActivity());
                   imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                   imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                   // The cover image fills the whole player container and is cropped to fit.
                   ContextUtil.imageLoader.displayImage(classEntity.getCourse().getCover_image(), imageView);
                   ll_video_player.addView(imageView);
               }
            }
            course_name.setText(classEntity.getName());
            tv_course_introduce.setDesc(classEntity.getDesc(), TextView.BufferType.NORMAL);
            // Week count plus a unit suffix; the duration text joins min and max hours with a
            // dash.
            tv_course_circle.setText(classEntity.getWeeks() + "周");
            tv_course_time.setText(classEntity.getMin_duration() + "-" + classEntity.getMax_duration() + "小时");
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated, so video_palyer already reflects the .mp4 decision
        // here.
        if (video_palyer != null) {
            // Example with 16:9 height 607: a reported 607 restores 607, 700 shrinks the container
            // to 607 - 93 = 514, 500 is used directly, and the full screen height falls back to
            // 607; in landscape the screen height is always used.
            video_palyer.setCallBackHeightListener(new VlcPlayerView.CallBackHeightListener() {


                @Override
                public void backHeight(int height) {

                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight(getActivity())));
                        ll_video_player.invalidate();
                    } else {
                        if (BaseCouseFragment.this.height == height) {
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCouseFragment.this.height));
                            ll_video_player.invalidate();
                        } else {
                            if (height != CommonUtils.getScreenHeight(getActivity())) {
                                if (height > BaseCouseFragment.this.height) {
                                    int off = height - BaseCouseFragment.this.height;
                                    ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCouseFragment.this.height - off));
                                } else {
                                    ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                                }
                            } else {
                                ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCouseFragment.this.height));
                            }
                            ll_video_player.invalidate();
                        }
                    }


                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (video_palyer != null) {
            // The player gets the 16:9 height for its own resizing before the container is resized
            // below.
            video_palyer.screenChange(newConfig, height);
        }
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the course info so the player can fill the screen, and the container
            // height becomes the width captured in onCreateView.
            setGuideVisiable(false);
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            setGuideVisiable(true);
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        super.onConfigurationChanged(newConfig);
    }

    //设置导课程信息布局显示或隐藏
    public void setGuideVisiable(boolean isVisiable) {
        if (isVisiable) {
            getActivity().findViewById(R.id.ll_course_guide_info).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.ll_course_info_title).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.study_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.top_bottom_line).setVisibility(View.VISIBLE);
            ll_guide_content.setVisibility(View.VISIBLE);
            rel_guide_time.setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.ll_course_guide_info).setVisibility(View.GONE);
            getActivity().findViewById(R.id.ll_course_info_title).setVisibility(View.GONE);
            getActivity().findViewById(R.id.top_line).setVisibility(View.GONE);
            getActivity().findViewById(R.id.study_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.top_bottom_line).setVisibility(View.GONE);
            ll_guide_content.setVisibility(View.GONE);
            rel_guide_time.setVisibility(View.GONE);

        }
    }
    //Fragment中处理返回键事件
    public void onBackPressed(){
        if(video_palyer!=null) {
            // When the player is not in its scaled state, back closes the static
            // CourseSummaryDisplayActivity instance; otherwise the player handles back itself.
            if (!video_palyer.isScaleTag) {
                CourseSummaryDisplayActivity.courseSummaryDisplayActivity.finish();
            } else {
                video_palyer.onBackPressed();
            }
        }else {
            // With no player, the host activity is finished directly.
            getActivity().finish();
        }
    }

    private String TAG = "BaseCouseFragment";

    @Override
    public void onPause() {
        super.onPause();

        //停止时调用 VlcPlayerView 请注意
        if (video_palyer != null) {
            // Player pause and destroy are only forwarded when a player was created.
            video_palyer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //activity销毁时调用 VlcPlayerView 请注意
        if (video_palyer != null) {
            video_palyer.onDestroy();
        }
    }
}
