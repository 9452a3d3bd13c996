/*
 * Embeds a VLC-based video player at the top of the fragment's layout and plays one fixed sample
 * video with a fixed cover image and title. The player is built in onCreateView, given its data
 * and a VlcViewModel in onActivityCreated, and given a height callback in onStart, so these steps
 * depend on the fragment lifecycle order. The container's height starts at 16:9 of the screen
 * width. It is then adjusted by the player's height callback and by orientation changes. The
 * player's resume, pause and destroy calls follow the fragment's own.
 */
package com.valrito.u.student.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrito.common.Model.PlayRecordModel;
import com.valrito.common.ViewModel.VlcViewModel;
import com.valrito.common.util.CommonUtils;
import com.valrito.common.util.Constants;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MdbUtils;

import org.videolan.vlc.VlcPlayerView;

public class BaseCourseInfoFragment extends Fragment {
    private VlcPlayerView vlcPlayerView;
    private RelativeLayout ll_video_player;
    private View video_view;
    /**
     * 视屏宽高，宽占满屏幕,高为宽的9/16
     */
    private int width, height;
    private VlcViewModel vlcViewModel;
    private PlayRecordModel playRecordModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen width in pixels at creation time; it is reused later as the container height in
        // landscape.
        width = CommonUtils.getScreenWidth(getActivity());
        View view = inflater.inflate(R.layout.fragment_base_info, container, false);
        // Integer division truncates, e.g. a 1080 px wide screen gives 1080 * 9 / 16 = 607 (607.5
        // dropped).
        height = (CommonUtils.getScreenWidth(getActivity()) * 9) / 16;
        ll_video_player = (RelativeLayout) view.findViewById(R.id.rl_video_player);
        ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        vlcPlayerView = new VlcPlayerView(getActivity());
        // Resets a static flag in Constants, so its value is shared with every other user of
        // Constants, before this player's controller is built.
        Constants.FULL_SCREEN_NO_CLICK = false;
        vlcPlayerView.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vlcPlayerView.clickShareButton();
            }
        });
        // Only the controller view returned here is added to the container; the VlcPlayerView
        // object itself is never attached as a child.
        video_view = vlcPlayerView.makeControllerView(Constants.FROM_GUIDECOURSE);
        ll_video_player.addView(video_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //激活播放器
        if (vlcPlayerView != null) {
            vlcPlayerView.onResume(getActivity());
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //已经与Activity建立关联，或者说Activity已经创建完成
        vlcPlayerView.preparePlayData("http://cdn.example/lcms/video/file/af89a9b8-8689-11e4-acdf-5254005b49e4.mp4", "http://www.courses.example/uploads/course_image/link/471546/normal__移动生产力概论-移动互联网思维_-_1_.png", 0, 0, 0, "GuideCourse", "移动生产力概论",false);
        // Built after preparePlayData and given the application context rather than the activity,
        // together with the MdbUtils singleton.
        vlcViewModel = new VlcViewModel(vlcPlayerView, MdbUtils.getInstance(getActivity().getApplicationContext()), getActivity().getApplicationContext());
        playRecordModel = vlcViewModel.getPlayRecordModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every onStart; the player calls backHeight with a height, and the branches
        // below turn that into the container's height.
        vlcPlayerView.setCallBackHeightListener(new VlcPlayerView.CallBackHeightListener() {


            @Override
            public void backHeight(int height) {

                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape ignores the reported value and fills the full screen height.
                    ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight(getActivity())));
                    ll_video_player.invalidate();
                } else {
                    if (BaseCourseInfoFragment.this.height == height) {
                        ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCourseInfoFragment.this.height));
                        ll_video_player.invalidate();
                    } else {
                        // Example with 16:9 height 607: a report of 700 gives off = 93 and a
                        // container of 514; a report of 500 is used as is; a report equal to the
                        // screen height falls back to 607.
                        if (height != CommonUtils.getScreenHeight(getActivity())) {
                            if (height > BaseCourseInfoFragment.this.height) {
                                int off = height - BaseCourseInfoFragment.this.height;
                                ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCourseInfoFragment.this.height - off));
                            } else {
                                ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            }
                        } else {
                            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseCourseInfoFragment.this.height));
                        }
                        ll_video_player.invalidate();
                    }
                }


            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (vlcPlayerView != null) {
            // The player receives the 16:9 portrait height so it can size itself for the new
            // orientation.
            vlcPlayerView.screenChange(newConfig, height);
        }
        // Orientation is read from the fragment's resources, not from newConfig; landscape uses
        // the captured width as height, portrait restores the 16:9 height.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ll_video_player.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止时调用 VlcPlayerView 请注意
        if (vlcPlayerView != null) {
            // Null checks here and in onDestroy keep these callbacks harmless if onCreateView
            // never ran.
            vlcPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //activity销毁时调用 VlcPlayerView 请注意
        if (vlcPlayerView != null) {
            vlcPlayerView.onDestroy();
        }
    }
}
