/*
 * A pinned group header for an expandable list. The header is inflated once, measured with the
 * list, recomputed from the first visible row on every layout and scroll, and drawn over the rows.
 * A release on the shown header toggles its group and reports 0 or 1 to the adapter, which must
 * implement XDHeaderAdapter for any header to show.
 */
package com.valrito.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valrito.common.R;

/**
 * An ExpandableListView whose top group stays pinned as a header (layout xd_list_header) while its
 * children scroll under it; the next group pushes it up. A tap on the header folds or unfolds that
 * group. The adapter says how the header shows and fills it.
 */
public class XDListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface XDHeaderAdapter {
        /** 0 header gone, 1 header shown, 2 header being pushed up by the next group. */
        int getXDHeaderState(int groupPosition, int childPosition);

        void configureXDHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private final View header;
    private XDHeaderAdapter headerAdapter;
    private boolean headerVisible;
    /**
     * Group of the first visible row as of the last update, or -1 before any update; a header tap
     * toggles this group.
     */
    private int headerGroup = -1;

    public XDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = LayoutInflater.from(context).inflate(R.layout.xd_list_header, this, false);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves headerAdapter null, which keeps the header hidden.
        headerAdapter = adapter instanceof XDHeaderAdapter ? (XDHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header is never added as a child, so it is measured here to give updateHeader its
        // measured sizes.
        measureChild(header, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so that it sits on top of them.
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The hit test uses the header's laid-out bounds; when updateHeader shifts the header up,
        // the touch band shrinks with it.
        if (headerVisible && ev.getY() >= header.getTop() && ev.getY() <= header.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP && headerGroup >= 0) {
                if (isGroupExpanded(headerGroup)) {
                    collapseGroup(headerGroup);
                    headerAdapter.setGroupClickStatus(headerGroup, 0);
                } else {
                    expandGroup(headerGroup);
                    headerAdapter.setGroupClickStatus(headerGroup, 1);
                }
                setSelectedGroup(headerGroup);
            }
            // Every event inside the header band is consumed, so the rows beneath it receive no
            // taps there.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
    }

    private void updateHeader() {
        if (headerAdapter == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        // Converts the first visible flat position to a packed group and child; the child is -1
        // when that row is a group row.
        long position = getExpandableListPosition(getFirstVisiblePosition());
        headerGroup = getPackedPositionGroup(position);
        int child = getPackedPositionChild(position);
        int state = headerAdapter.getXDHeaderState(headerGroup, child);
        headerVisible = state != 0;
        if (headerVisible) {
            headerAdapter.configureXDHeader(header, headerGroup, child, 255);
            int height = header.getMeasuredHeight();
            int bottom = getChildAt(0).getBottom();
            // In state 2 the header slides up by the height the first row has lost. For example, a
            // height of 60 and a first-row bottom of 20 give y=-40, so the header is laid out from
            // -40 to 20.
            int y = state == 2 && bottom < height ? bottom - height : 0;
            header.layout(0, y, header.getMeasuredWidth(), y + height);
        }
    }
}
