/*
 * Fakes a third level inside Android's two-level BaseExpandableListAdapter. Each child row is a
 * vertical LinearLayout that stacks the subclass's second-level view with every third-level view
 * under it. Subclasses supply the grandchild counts, both kinds of view and the grandchild data
 * through the four abstract methods, while groups and child counts still come from
 * BaseExpandableListAdapter's own methods. The click listener given to the constructor is attached
 * only to the second-level view.
 */
package com.galsarix.play.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * An expandable list adapter of three levels: groups, their children, and under each child its own
 * rows (grandchildren). A child is shown as its own row followed by all its grandchildren's rows.
 */
public abstract class ThreeLevelExpandableAdapter extends BaseExpandableListAdapter {

    protected Context mContext;
    private final ExpandableListView.OnChildClickListener listener;

    public ThreeLevelExpandableAdapter(Context context, ExpandableListView.OnChildClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public abstract int getThreeLevelCount(int firstLevelPosition, int secondLevelPosition);

    public abstract View getSecondLevleView(int firstLevelPosition, int secondLevelPosition, boolean isExpanded,
                                            View convertView, ViewGroup parent);

    public abstract View getThreeLevleView(int firstLevelPosition, int secondLevelPosition, int threeLevelPosition,
                                           View convertView, ViewGroup parent);

    public abstract Object getGrandChild(int firstLevelPosition, int secondLevelPosition, int threeLevelPosition);

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, final ViewGroup parent) {
        // A new layout is built on every call and convertView is ignored, so no row is recycled;
        // the nested views are also created with a null convertView.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        View child = getSecondLevleView(groupPosition, childPosition, true, null, layout);
        if (listener != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts parent to ExpandableListView, so this adapter must only be set on one.
                    listener.onChildClick((ExpandableListView) parent, v, groupPosition, childPosition,
                            getChildId(groupPosition, childPosition));
                }
            });
        }
        layout.addView(child);
        // The count is asked for again on each pass of the loop; a child with zero grandchildren
        // shows only its own row.
        for (int i = 0; i < getThreeLevelCount(groupPosition, childPosition); i++) {
            layout.addView(getThreeLevleView(groupPosition, childPosition, i, null, layout));
        }
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
