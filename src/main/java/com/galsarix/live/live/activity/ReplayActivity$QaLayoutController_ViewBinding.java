/*
 * Binds the question list and its input layout from a source view onto a QaLayoutController, then
 * releases both on unbind. The target reference kept here guards against unbinding twice.
 */
package com.galsarix.live.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrito.u.student.R;

public class ReplayActivity$QaLayoutController_ViewBinding<T extends ReplayActivity.QaLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public ReplayActivity$QaLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    // The target is stored before the lookups, and each lookup throws if its id is absent or the
    // view is not of the stated class.
    target.mQaList = Utils.findRequiredViewAsType(source, R.id.rv_qa_container, "field 'mQaList'", RecyclerView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_qa_input_layout, "field 'mInputLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQaList = null;
    target.mInputLayout = null;

    this.target = null;
  }
}
