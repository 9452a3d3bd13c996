/*
 * Binds the views of a landscape live-stream screen layout to fields of a
 * PcLiveLandscapeViewManager and routes their clicks back to it. The constructor looks up each
 * view by resource id under a root view and stores it on the target. Clickable views also get a
 * debouncing listener that forwards to the target's onClick, and the binding keeps its own
 * reference to each of those views. Calling unbind once, on the same thread, nulls the target's
 * view fields, detaches every listener and drops the target, after which the binding is spent.
 */
package com.galsarix.live.live.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrito.u.student.R;

/**
 * Generic over T so a subclass of PcLiveLandscapeViewManager can be bound with its declared fields
 * typed correctly; target is protected so a binding subclass can reach it and must chain through
 * unbind.
 */
public class PcLiveLandscapeViewManager_ViewBinding<T extends PcLiveLandscapeViewManager> implements Unbinder {
  protected T target;

  /**
   * Each private View field holds a view that received a click listener, kept only so unbind can
   * detach that listener later; views bound without a listener have no such field.
   */
  private View announceView;

  private View barrageView;

  private View closeView;

  private View emojiView;

  private View maskLayerView;

  private View changeSourceView;

  private View changeAudioVideoView;

  private View chatSendView;

  private View rtcButtonView;

  private View definitionView;

  @UiThread
  public PcLiveLandscapeViewManager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUserCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_user_count, "field 'mUserCount'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_land_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    // Clickable views are found as plain View first, then cast for the target field, so the same
    // instance can be both stored and given a listener; a layout view of the wrong type fails in
    // castView with the id and field named.
    view = Utils.findRequiredView(source, R.id.tv_phone_live_announce, "field 'mLiveAnnounce' and method 'onClick'");
    target.mLiveAnnounce = Utils.castView(view, R.id.tv_phone_live_announce, "field 'mLiveAnnounce'", TextView.class);
    announceView = view;
    // Every listener in this binding calls the same target.onClick(View), so that method has to
    // tell the views apart, for instance by id. The debouncing base class drops a further click
    // that arrives before the pending one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_barrage, "field 'mBarrageControl' and method 'onClick'");
    target.mBarrageControl = Utils.castView(view, R.id.iv_phone_live_barrage, "field 'mBarrageControl'", ImageView.class);
    barrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_live_close, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.iv_phone_live_close, "field 'mLiveClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one call and assigned straight to the
    // target; unbind only nulls these target fields.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer' and method 'onClick'");
    target.mMaskLayer = Utils.castView(view, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    maskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_source, "field 'mChangeSource' and method 'onClick'");
    target.mChangeSource = Utils.castView(view, R.id.iv_land_live_change_source, "field 'mChangeSource'", ImageView.class);
    changeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    changeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'idPushChatSend' and method 'onClick'");
    target.idPushChatSend = Utils.castView(view, R.id.id_push_chat_send, "field 'idPushChatSend'", Button.class);
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idPushBottom = Utils.findRequiredViewAsType(source, R.id.id_push_bottom, "field 'idPushBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_title, "field 'mTitle'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_pc_land_right_layout, "field 'mRightLayout'", LinearLayout.class);
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_video_rtc, "field 'rtcView' and method 'onClick'");
    target.rtcView = Utils.castView(view, R.id.iv_land_live_video_rtc, "field 'rtcView'", ImageView.class);
    rtcButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is wired for clicks only, with no target field, so its description names just the
    // method and unbind merely detaches its listener.
    view = Utils.findRequiredView(source, R.id.tv_phone_definition, "method 'onClick'");
    definitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserCount = null;
    target.mLeftLayout = null;
    target.mLiveAnnounce = null;
    target.mBarrageControl = null;
    target.mLiveClose = null;
    target.mEmoji = null;
    target.mInput = null;
    target.mChatLayout = null;
    target.mEmojiGrid = null;
    target.mMaskLayer = null;
    target.mTopLayout = null;
    target.mChangeSource = null;
    target.ivChangeAudioVideo = null;
    target.idPushChatSend = null;
    target.idPushBottom = null;
    target.mTitle = null;
    target.mRightLayout = null;
    target.ivAnnounceNew = null;
    target.rtcView = null;

    // Detaching listeners stops the views from holding listener objects that capture target, so a
    // manager whose views outlive it is not kept reachable through them.
    announceView.setOnClickListener(null);
    announceView = null;
    barrageView.setOnClickListener(null);
    barrageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    maskLayerView.setOnClickListener(null);
    maskLayerView = null;
    changeSourceView.setOnClickListener(null);
    changeSourceView = null;
    changeAudioVideoView.setOnClickListener(null);
    changeAudioVideoView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    rtcButtonView.setOnClickListener(null);
    rtcButtonView = null;
    definitionView.setOnClickListener(null);
    definitionView = null;
    this.target = null;
  }
}
