/*
 * Stacks a SwipeRefreshLayout holding the RecyclerView above an optional footer. A pull calls
 * onRefresh, and scrolling down to the last row calls onLoadMore once. The caller then reports
 * back through complete, stopLoadingMore or onNoMore, which clear the loading flag so the next
 * load can fire.
 */
package com.galsarix.project.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galsarix.project.view.footerView.SimpleFooterView;

/**
 * A RecyclerView in a SwipeRefreshLayout that asks its OnLoadListener for the next page when the
 * last row scrolls into view, with a footer line telling loading, no more, or nothing.
 */
public class SwipeRecyclerView extends LinearLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private SimpleFooterView footer;
    private OnLoadListener listener;
    /**
     * loading stops onLoadMore repeating while one page is pending. noMore stops it until
     * complete() is called.
     */
    private boolean loading, noMore;
    /**
     * Remembered so a footer attached later still shows the no-more message.
     */
    private CharSequence noMoreText;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the list take all space the footer doesn't use.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
                // Any other layout manager throws here.
                LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
                // Only downward scrolls count. With 20 items, the load fires once the last visible
                // position reaches 19.
                if (dy > 0 && !loading && !noMore && listener != null
                        && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loading = true;
                    if (footer != null) {
                        footer.setVisibility(VISIBLE);
                        footer.onLoadingMore();
                    }
                    listener.onLoadMore();
                }
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setFooterView(SimpleFooterView footerView) {
        footer = footerView;
        footer.setVisibility(noMore ? VISIBLE : GONE);
        if (noMore) footer.onNoMore(noMoreText);
        // Added after the refresh layout, so the footer sits under the list.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        listener = onLoadListener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** A first page arrived: refreshing ends and more can be loaded again. */
    public void complete() {
        refreshLayout.setRefreshing(false);
        loading = false;
        // Resetting noMore lets a refreshed first page page onward again.
        noMore = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    public void stopLoadingMore() {
        // Leaves noMore as it is, so a failed or finished page can be retried by scrolling.
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    public void onNoMore(CharSequence message) {
        loading = false;
        noMore = true;
        noMoreText = message;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            footer.onNoMore(message);
        }
    }
}
