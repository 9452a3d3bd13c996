/*
 * Copies four views, found by id under a source view, into fields of a
 * ReplayActivity.ChatLayoutController, and clears them again on unbind. The constructor does every
 * lookup at once. Unbind must run at most once after it, because a second call finds target null
 * and throws.
 */
package com.galsarix.live.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrito.u.student.R;

public class ReplayActivity$ChatLayoutController_ViewBinding<T extends ReplayActivity.ChatLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public ReplayActivity$ChatLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the source hierarchy or the view is
    // not of the given class. The quoted string names the field in that error.
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mChatList'", RecyclerView.class);
    target.mPrivateChatIcon = Utils.findRequiredViewAsType(source, R.id.iv_live_pc_private_chat, "field 'mPrivateChatIcon'", ImageView.class);
    target.mPrivateChatUserLayout = Utils.findRequiredViewAsType(source, R.id.id_private_chat_user_layout, "field 'mPrivateChatUserLayout'", LinearLayout.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatList = null;
    target.mPrivateChatIcon = null;
    target.mPrivateChatUserLayout = null;
    target.mChatLayout = null;

    this.target = null;
  }
}
