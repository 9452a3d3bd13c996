/*
 * Wires a PushFragment's views from the inflated source view into its fields, sends push button
 * clicks to target.onClick through a ButterKnife debouncing listener, and fills four string fields
 * from resources. The constructor does all the binding at once. unbind must then be called once to
 * null the view fields and detach the listener, and a second call throws.
 */
package com.galsarix.live.live.fragment;

import android.content.res.Resources;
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

public class PushFragment_ViewBinding<T extends PushFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener; it is nulled there.
   */
  private View btnView;

  @UiThread
  public PushFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the message names the field.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.id_login_push_root, "field 'mRoot'", LinearLayout.class);
    View btnLoginPush = Utils.findRequiredView(source, R.id.btn_login_push, "field 'btnLoginPush' and method 'onClick'");
    target.btnLoginPush = Utils.castView(btnLoginPush, R.id.btn_login_push, "field 'btnLoginPush'", Button.class);
    btnView = btnLoginPush;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap calls target.onClick once.
    btnLoginPush.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.pushUidLayout = Utils.findRequiredViewAsType(source, R.id.lll_login_push_uid, "field 'pushUidLayout'", LoginLineLayout.class);
    target.pushRoomidLayout = Utils.findRequiredViewAsType(source, R.id.lll_login_push_roomid, "field 'pushRoomidLayout'", LoginLineLayout.class);
    target.pushNameLayout = Utils.findRequiredViewAsType(source, R.id.lll_login_push_name, "field 'pushNameLayout'", LoginLineLayout.class);
    target.pushPasswordLayout = Utils.findRequiredViewAsType(source, R.id.lll_login_push_password, "field 'pushPasswordLayout'", LoginLineLayout.class);

    // These strings are only read here; unbind leaves the four string fields in place.
    Resources res = source.getResources();
    target.mUserId = res.getString(R.string.test_userid);
    target.mUserName = res.getString(R.string.test_username);
    target.mRoomId = res.getString(R.string.test_roomid);
    target.mPasswd = res.getString(R.string.test_passwd);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoot = null;
    target.btnLoginPush = null;
    target.pushUidLayout = null;
    target.pushRoomidLayout = null;
    target.pushNameLayout = null;
    target.pushPasswordLayout = null;

    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
