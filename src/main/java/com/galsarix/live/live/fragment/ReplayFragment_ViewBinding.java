/*
 * Connects a ReplayFragment's layout to its fields: the replay login button, six LoginLineLayout
 * rows and the root layout, with button clicks debounced and passed to target.onClick. The
 * constructor is marked to run on the UI thread and binds everything. unbind reverses it field by
 * field, then drops the listener and target so the fragment's views are no longer held here.
 */
package com.galsarix.live.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsarix.live.live.view.LoginLineLayout;
import com.valrito.u.student.R;

public class ReplayFragment_ViewBinding<T extends ReplayFragment> implements Unbinder {
  protected T target;

  private View btnView;

  @UiThread
  public ReplayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The message names both the field and the onClick method, so a missing btn_login_replay view
    // reports both users of that view.
    View btnLoginReplay = Utils.findRequiredView(source, R.id.btn_login_replay, "field 'btnLoginReplay' and method 'onClick'");
    target.btnLoginReplay = Utils.castView(btnLoginReplay, R.id.btn_login_replay, "field 'btnLoginReplay'", Button.class);
    btnView = btnLoginReplay;
    // A click that closely follows another is ignored by the debouncing listener, so
    // target.onClick does not run twice for one double tap.
    btnLoginReplay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.lllLoginReplayUid = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_uid, "field 'lllLoginReplayUid'", LoginLineLayout.class);
    target.lllLoginReplayRoomid = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_roomid, "field 'lllLoginReplayRoomid'", LoginLineLayout.class);
    target.lllLoginReplayLiveid = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_liveid, "field 'lllLoginReplayLiveid'", LoginLineLayout.class);
    target.lllLoginReplayRecordid = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_recordid, "field 'lllLoginReplayRecordid'", LoginLineLayout.class);
    target.lllLoginReplayName = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_name, "field 'lllLoginReplayName'", LoginLineLayout.class);
    target.lllLoginReplayPassword = Utils.findRequiredViewAsType(source, R.id.lll_login_replay_password, "field 'lllLoginReplayPassword'", LoginLineLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ll_replay_login_layout, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard makes a second call fail loudly
    // instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLoginReplay = null;
    target.lllLoginReplayUid = null;
    target.lllLoginReplayRoomid = null;
    target.lllLoginReplayLiveid = null;
    target.lllLoginReplayRecordid = null;
    target.lllLoginReplayName = null;
    target.lllLoginReplayPassword = null;
    target.mRoot = null;

    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
