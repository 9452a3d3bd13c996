/*
 * Wires a TitleActivity's toolbar, back icon, title text, right-hand text and content frame from a
 * source view into the target's fields, and routes clicks on the back and right views to
 * onLeftClick and onRightClick. The constructor fills the fields and keeps the two clickable
 * views. unbind is called later, once, to clear them.
 */
package com.galsarix.live.live.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrito.u.student.R;

public class TitleActivity_ViewBinding<T extends TitleActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the right-hand view so unbind can detach its click listener.
     */
    private View view2131165444;

    /**
     * Holds the back view so unbind can detach its click listener.
     */
    private View view2131165442;

    @UiThread
    public TitleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.id_title_tool_bar, "field 'mTitleBar'", Toolbar.class);
        View view;
        // Looked up as a plain View so the same reference can be cast into mLeft and also carry
        // the click listener.
        view = Utils.findRequiredView(source, R.id.id_list_back, "field 'mLeft' and method 'onLeftClick'");
        target.mLeft = Utils.castView(view, R.id.id_list_back, "field 'mLeft'", ImageView.class);
        view2131165442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftClick();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_list_title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_list_right, "field 'mRight' and method 'onRightClick'");
        target.mRight = Utils.castView(view, R.id.id_list_right, "field 'mRight'", TextView.class);
        view2131165444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightClick();
            }
        });
        target.mContent = Utils.findRequiredViewAsType(source, R.id.id_title_content_layout, "field 'mContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mContent = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the target.
        view2131165442.setOnClickListener(null);
        view2131165442 = null;
        view2131165444.setOnClickListener(null);
        view2131165444 = null;

        this.target = null;
    }
}
