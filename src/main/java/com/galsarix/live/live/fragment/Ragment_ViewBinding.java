/*
 * Binds a Ragment's login button, four LoginLineLayout rows and root LinearLayout from the source
 * view into the target's fields, and sends debounced button clicks to target.onClick. Binding
 * happens only in the constructor. unbind clears the same fields and the listener, and it may run
 * only once, since it nulls target and a repeat call throws IllegalStateException.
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

public class Ragment_ViewBinding<T extends Ragment> implements Unbinder {
  protected T target;

  private View btnView;

  @UiThread
  public Ragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Looked up once as a plain View so that the same reference can be cast into the field and
    // also kept in btnView for listener removal.
    View btnLoginLive = Utils.findRequiredView(source, R.id.btn_login_live, "field 'btnLoginLive' and method 'onClick'");
    target.btnLoginLive = Utils.castView(btnLoginLive, R.id.btn_login_live, "field 'btnLoginLive'", Button.class);
    btnView = btnLoginLive;
    btnLoginLive.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.lllLoginLiveUid = Utils.findRequiredViewAsType(source, R.id.lll_login_live_uid, "field 'lllLoginLiveUid'", LoginLineLayout.class);
    target.lllLoginLiveRoomid = Utils.findRequiredViewAsType(source, R.id.lll_login_live_roomid, "field 'lllLoginLiveRoomid'", LoginLineLayout.class);
    target.lllLoginLiveName = Utils.findRequiredViewAsType(source, R.id.lll_login_live_name, "field 'lllLoginLiveName'", LoginLineLayout.class);
    target.lllLoginLivePassword = Utils.findRequiredViewAsType(source, R.id.lll_login_live_password, "field 'lllLoginLivePassword'", LoginLineLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ll_login_live_root, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLoginLive = null;
    target.lllLoginLiveUid = null;
    target.lllLoginLiveRoomid = null;
    target.lllLoginLiveName = null;
    target.lllLoginLivePassword = null;
    target.mRoot = null;

    // Detaching the listener drops its hold on target, which the anonymous listener captures.
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
