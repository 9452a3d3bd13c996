/*
 * Binds the DocView with id live_doc under a source view to a DocLayoutController's mDocView, and
 * unbind nulls it so the controller no longer holds the view.
 */
package com.galsarix.live.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.valrito.u.student.R;

public class ReplayActivity$DocLayoutController_ViewBinding<T extends ReplayActivity.DocLayoutController> implements Unbinder {
  protected T target;

  @UiThread
  public ReplayActivity$DocLayoutController_ViewBinding(T target, View source) {
    this.target = target;

    target.mDocView = Utils.findRequiredViewAsType(source, R.id.live_doc, "field 'mDocView'", DocView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDocView = null;

    // Clearing target marks the binding as spent, so a repeat unbind hits the null check and
    // throws.
    this.target = null;
  }
}
