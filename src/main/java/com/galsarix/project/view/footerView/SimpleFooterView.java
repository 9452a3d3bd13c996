/*
 * Fills the footer's text for the SwipeRecyclerView's loading, no-more and error states.
 */
package com.galsarix.project.view.footerView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line under a SwipeRecyclerView that tells how loading more goes.
 */
public class SimpleFooterView extends TextView implements FooterViewListener {

    public SimpleFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    @Override
    public void onNetChange(boolean net) {
        // A true value leaves the current text unchanged.
        if (!net) setText("网络连接失败，请重试");
    }

    @Override
    public void onError(CharSequence error) {
        setText(error);
    }

    @Override
    public void onNoMore(CharSequence msg) {
        setText(msg);
    }

    @Override
    public void onLoadingMore() {
        // Set each time a next page starts loading.
        setText("加载中...");
    }
}
