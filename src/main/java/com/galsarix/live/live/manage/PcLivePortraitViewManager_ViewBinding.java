/*
 * Binds the views of a portrait live-stream layout to fields of a PcLivePortraitViewManager and
 * wires its clickable views. The constructor resolves each required id under a root view and casts
 * it to the field's type. It also installs debouncing listeners that forward to the target, and
 * keeps each clicked view so unbind can later detach its listener. A single unbind call nulls the
 * target fields, removes those listeners and clears the target; a second call throws.
 */
package com.galsarix.live.live.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrito.u.student.R;

/**
 * T lets subclasses of PcLivePortraitViewManager reuse this binding; target is protected for
 * binding subclasses.
 */
public class PcLivePortraitViewManager_ViewBinding<T extends PcLivePortraitViewManager> implements Unbinder {
  protected T target;

  private View closeView;

  private View announceView;

  private View audioVideoView;

  private View barrageView;

  private View fullView;

  /**
   * Shares its name with target.rtcView but is the binding's own field: it holds the same view as
   * a plain View for listener removal, while the target gets the ImageView cast.
   */
  private View rtcView;

  private View changeLineView;

  @UiThread
  public PcLivePortraitViewManager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_portrait_live_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose' and method 'onClick'");
    target.ivPortraitLiveClose = Utils.castView(view, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce' and method 'onClick'");
    target.tvPortraitLiveAnnounce = Utils.castView(view, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce'", TextView.class);
    announceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_portrait_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_right_layout, "field 'mRightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    audioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage' and method 'onClick'");
    target.ivPortraitLiveBarrage = Utils.castView(view, R.id.iv_portrait_live_barrage, "field 'ivPortraitLiveBarrage'", ImageView.class);
    barrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The full-screen view is the one click here not routed to onClick: it calls
    // showLandscapeLayout(View) on the target, so that method must exist with that signature.
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_full, "field 'ivFullScreen' and method 'showLandscapeLayout'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_portrait_live_full, "field 'ivFullScreen'", ImageView.class);
    fullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLandscapeLayout(p0);
      }
    });
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_portrait_live_rtc, "field 'rtcView'", ImageView.class);
    rtcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine' and method 'onClick'");
    target.ivPortraitLiveChangeLine = Utils.castView(view, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine'", ImageView.class);
    changeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last two views are plain lookups with no listener, so they need no binding field for
    // unbind.
    target.tvPortraitLiveUserCount = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_user_count, "field 'tvPortraitLiveUserCount'", TextView.class);
    target.rlPcPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPcPortraitLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopLayout = null;
    target.ivPortraitLiveClose = null;
    target.mTitle = null;
    target.tvPortraitLiveAnnounce = null;
    target.ivAnnounceNew = null;
    target.mRightLayout = null;
    target.ivChangeAudioVideo = null;
    target.ivPortraitLiveBarrage = null;
    target.ivFullScreen = null;
    target.mLeftLayout = null;
    target.rtcView = null;
    target.ivPortraitLiveChangeLine = null;
    target.tvPortraitLiveUserCount = null;
    target.rlPcPortraitLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
    announceView.setOnClickListener(null);
    announceView = null;
    audioVideoView.setOnClickListener(null);
    audioVideoView = null;
    barrageView.setOnClickListener(null);
    barrageView = null;
    fullView.setOnClickListener(null);
    fullView = null;
    // An unqualified rtcView here resolves to the binding's field, not target.rtcView, which was
    // already nulled above.
    rtcView.setOnClickListener(null);
    rtcView = null;
    changeLineView.setOnClickListener(null);
    changeLineView = null;
    this.target = null;
  }
}
