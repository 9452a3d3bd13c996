package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the Android-PullToRefresh library (in the fork the app used, with
 * setFooterProgressVisiable): a layout around a scrolling view; pulling it down at its start or up
 * at its end, past a threshold, and letting go calls the OnRefreshListener2 until
 * onRefreshComplete. Each end shows a label (pull / release / refreshing) and a progress bar.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        /**
         * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY. This stub has only these
         * three values, so a pull cannot be switched off through setMode.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label and progress bar shown at one end of the list. */
    static class LoadingLayout extends LinearLayout {
        final ProgressBar progress;
        final TextView label;
        CharSequence pull = "下拉刷新", release = "松开刷新", refreshing = "加载中...";

        LoadingLayout(Context context) {
            super(context);
            setGravity(android.view.Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            label = new TextView(context);
            addView(progress);
            addView(label);
            show(pull, false);
        }

        void show(CharSequence text, boolean busy) {
            label.setText(text);
            progress.setVisibility(busy ? VISIBLE : GONE);
        }
    }

    protected final T mRefreshableView;
    final LoadingLayout header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, footerProgress = true;
    private Mode pulling;
    private float downY;
    private final int slop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer built here are ordinary rows of the list (see
        // PullToRefreshListView), so they stay in view all the time. In the library they sit
        // hidden past the list's ends and only slide into view as the list is pulled or while it
        // refreshes.
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        footer.pull = "上拉加载更多";
        footer.release = "松开加载";
        footer.show(footer.pull, false);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Refreshes from the start as if pulled down: shows the header busy and tells the listener. */
    public void setRefreshing() {
        if (refreshing) return;
        refreshing = true;
        header.show(header.refreshing, true);
        if (listener != null) listener.onPullDownToRefresh(this);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.show(header.pull, false);
        footer.show(footer.pull, false);
    }

    public void setFooterProgressVisiable(boolean visible) {
        footerProgress = visible;
    }

    public void setPullLabel(CharSequence label, Mode which) {
        LoadingLayout l = layout(which);
        l.pull = label;
        if (!refreshing) l.show(label, false);
    }

    public void setReleaseLabel(CharSequence label, Mode which) {
        layout(which).release = label;
    }

    public void setRefreshingLabel(CharSequence label, Mode which) {
        layout(which).refreshing = label;
    }

    /** The end named; the app names one end at a time. */
    private LoadingLayout layout(Mode which) {
        return which == Mode.PULL_FROM_END ? footer : header;
    }

    /** Follows a gesture: where it went down, and whether it has become a pull from the start or the end. */
    private void track(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = ev.getY() - downY;
            if (dy > slop && mode.start() && isReadyForPullStart()) pulling = Mode.PULL_FROM_START;
            else if (-dy > slop && mode.end() && isReadyForPullEnd()) pulling = Mode.PULL_FROM_END;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        track(ev);
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        track(ev);
        if (pulling == null) return ev.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        LoadingLayout l = pulling == Mode.PULL_FROM_START ? header : footer;
        boolean past = Math.abs(ev.getY() - downY) > 4 * slop;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            l.show(past ? l.release : l.pull, false);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            Mode which = pulling;
            pulling = null;
            if (past && ev.getAction() == MotionEvent.ACTION_UP) {
                refreshing = true;
                l.show(l.refreshing, l == header || footerProgress);
                if (listener != null) {
                    if (which == Mode.PULL_FROM_START) listener.onPullDownToRefresh(this);
                    else listener.onPullUpToRefresh(this);
                }
            } else {
                l.show(l.pull, false);
            }
        }
        return true;
    }
}
