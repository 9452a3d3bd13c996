/*
 * Binds PushActivity's view fields and click handlers against a root view in the Butter Knife
 * style, and undoes both in unbind. The constructor looks up each id under source; a missing view
 * or wrong type aborts with an exception naming the field or method. Nineteen fields are assigned,
 * and twelve views get a debouncing click listener that calls one no-argument method on the
 * activity. Five of those clickable views are also fields, and seven are bound only for their
 * click. Each view with a listener is remembered privately so unbind can detach it.
 */
package com.galsarix.live.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import com.bokecc.sdk.mobile.push.view.DWTextureView;
import com.valrito.u.student.R;

public class PushActivity_ViewBinding<T extends PushActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * This field and the eleven that follow hold the clicked views only for unbind. Nothing else in
   * this class reads them.
   */
  private View beautyView;

  private View voiceView;

  private View emojiView;

  private View privateIconView;

  private View maskLayerView;

  private View closeView;

  private View cameraView;

  private View privateChatUserCloseView;

  private View chatView;

  private View privateChatCloseView;

  private View chatSendView;

  private View privateChatBackView;

  @UiThread
  public PushActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The push SDK's texture view is bound like any other view and is not configured here.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.id_push_gl_surface, "field 'mTextureView'", DWTextureView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.id_push_pusher_name, "field 'mUserName'", TextView.class);
    target.mRoomCount = Utils.findRequiredViewAsType(source, R.id.id_push_online_count, "field 'mRoomCount'", TextView.class);
    // For a view that is both a field and a click target, one untyped lookup feeds both castView
    // and the listener, so the two refer to the same instance.
    view = Utils.findRequiredView(source, R.id.id_push_beauty, "field 'mBeauty' and method 'toggleBeauty'");
    target.mBeauty = Utils.castView(view, R.id.id_push_beauty, "field 'mBeauty'", ImageView.class);
    beautyView = view;
    // Debouncing means a second tap arriving before the earlier click's re-enable has run on the
    // main thread is not delivered to toggleBeauty.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBeauty();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_voice, "field 'mVoice' and method 'toggleVoice'");
    target.mVoice = Utils.castView(view, R.id.id_push_voice, "field 'mVoice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVoice();
      }
    });
    target.mOperLayout = Utils.findRequiredViewAsType(source, R.id.id_push_oper_layout, "field 'mOperLayout'", RelativeLayout.class);
    target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'emoji'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emoji();
      }
    });
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_push_chat_list, "field 'mChatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_push_private_chat, "field 'mPrivateIcon' and method 'openPrivateChatUserList'");
    target.mPrivateIcon = Utils.castView(view, R.id.id_push_private_chat, "field 'mPrivateIcon'", ImageView.class);
    privateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivateChatUserList();
      }
    });
    target.mPrivateChatMsgLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_layout, "field 'mPrivateChatMsgLayout'", LinearLayout.class);
    target.mPrivateChatUserList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_list, "field 'mPrivateChatUserList'", RecyclerView.class);
    target.mPrivateChatMsgMask = Utils.findRequiredViewAsType(source, R.id.id_private_chat_msg_mask, "field 'mPrivateChatMsgMask'", FrameLayout.class);
    target.mPrivateChatUserName = Utils.findRequiredViewAsType(source, R.id.id_private_chat_title, "field 'mPrivateChatUserName'", TextView.class);
    target.mPrivateChatMsgList = Utils.findRequiredViewAsType(source, R.id.id_private_chat_list, "field 'mPrivateChatMsgList'", RecyclerView.class);
    // castView requires this view to be a FrameLayout; any other type in the layout fails binding
    // here.
    view = Utils.findRequiredView(source, R.id.id_push_mask_layer, "field 'mMaskLayer' and method 'dismissAll'");
    target.mMaskLayer = Utils.castView(view, R.id.id_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    maskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissAll();
      }
    });
    // From here on, views are bound only for their click. There is no activity field, so the
    // message names just the method, and unbind has nothing to null on the target for them.
    view = Utils.findRequiredView(source, R.id.id_push_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_camera, "method 'swapCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_user_close, "method 'closePrivateChatUserList'");
    privateChatUserCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrivateChatUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat, "method 'chat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    // This id is distinct from the user-list close above: closePrivateChatUserList and
    // closePrivate are separate handlers on separate views.
    view = Utils.findRequiredView(source, R.id.id_private_chat_close, "method 'closePrivate'");
    privateChatCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "method 'sendMsg'");
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_private_chat_back, "method 'backChatUser'");
    privateChatBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backChatUser();
      }
    });
  }

  /**
   * The order is activity fields, then the twelve listeners, then target. Clearing target last is
   * what makes the guard reject a later call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextureView = null;
    target.mUserName = null;
    target.mRoomCount = null;
    target.mBeauty = null;
    target.mVoice = null;
    target.mOperLayout = null;
    target.mPrivateChatUserLayout = null;
    target.mChatLayout = null;
    target.mInput = null;
    target.mEmoji = null;
    target.mEmojiGrid = null;
    target.mChatList = null;
    target.mPrivateIcon = null;
    target.mPrivateChatMsgLayout = null;
    target.mPrivateChatUserList = null;
    target.mPrivateChatMsgMask = null;
    target.mPrivateChatUserName = null;
    target.mPrivateChatMsgList = null;
    target.mMaskLayer = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so one left attached would keep the activity reachable through its view.
    beautyView.setOnClickListener(null);
    beautyView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    privateIconView.setOnClickListener(null);
    privateIconView = null;
    maskLayerView.setOnClickListener(null);
    maskLayerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    privateChatUserCloseView.setOnClickListener(null);
    privateChatUserCloseView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    privateChatCloseView.setOnClickListener(null);
    privateChatCloseView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    privateChatBackView.setOnClickListener(null);
    privateChatBackView = null;

    this.target = null;
  }
}
