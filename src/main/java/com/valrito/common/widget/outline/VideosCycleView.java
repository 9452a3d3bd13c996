/*
 * Builds a list view of an outline of VideoItems. Rows flagged as group titles are bold and can't
 * be tapped, and the other rows are videos coloured by their state. The caller constructs it with
 * the items and calls buildOpenVideo once to inflate the view and wire the adapter and click
 * handler. After that, setSelectItem, setSelection, scrollItem and notification drive it. The
 * adapter reads the item list and the selected position afresh on each redraw, so changes show
 * only after notification.
 */
package com.valrito.common.widget.outline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrito.common.R;
import com.valrito.common.entity.student.VideoItems;

import java.util.ArrayList;

/**
 * The video outline shown over the player: unit titles and their videos, the one playing marked;
 * videos already watched (tempList, or learn_status 2) are greyed. A tap on a video tells the
 * listener.
 */
public class VideosCycleView {

    /**
     * Receives only video rows, because taps on group title rows are dropped before they reach it.
     */
    public interface OnChildItemClickListener {
        void onItemClick(VideoItems item);
    }

    /** Ids of the videos watched in this visit. */
    public ArrayList<Integer> tempList = new ArrayList<>();

    private final Context context;
    private ArrayList<VideoItems> items;
    /**
     * Position of the playing row. It starts at 0, so the first row counts as playing until this
     * is set, unless that row is a group title.
     */
    private int selectItem;
    private ListView listView;
    private OnChildItemClickListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public VideoItems getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, and the root of videos_cycle_item must be a
            // TextView for this cast.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.videos_cycle_item, parent, false));
            VideoItems item = getItem(position);
            view.setText(item.getTitle());
            view.setTypeface(null, item.isGroupTitle() ? Typeface.BOLD : Typeface.NORMAL);
            // The colour rules are checked in order, so a group title is never marked. A playing
            // row that was also watched shows the selected colour, not the learned one.
            int color = R.color.white;
            if (item.isGroupTitle()) {
                color = R.color.video_item_group;
            } else if (position == selectItem) {
                color = R.color.video_item_selected;
            } else if (tempList.contains(item.getId()) || item.getLearn_status() == 2) {
                color = R.color.video_item_learned;
            }
            view.setTextColor(context.getResources().getColor(color));
            return view;
        }
    };

    public VideosCycleView(Context context, ArrayList<VideoItems> items) {
        this.context = context;
        this.items = items;
    }

    /** The view of the outline (its root has the id "layout"). */
    public View buildOpenVideo() {
        View view = LayoutInflater.from(context).inflate(R.layout.videos_cycle_view, null);
        listView = (ListView) view.findViewById(R.id.videos_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VideoItems item = items.get(position);
                if (!item.isGroupTitle() && listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return view;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list that the adapter and the click handler read, so call notification
     * afterwards to redraw the rows from it.
     */
    public void setVideoItemsOutLine(ArrayList<VideoItems> items) {
        this.items = items;
    }

    /** Marks the row of the video playing. */
    public void setSelectItem(int position) {
        selectItem = position;
    }

    /**
     * This and scrollItem do nothing until buildOpenVideo has created the list.
     */
    public void setSelection(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    public void scrollItem(int position) {
        if (listView != null) {
            listView.smoothScrollToPosition(position);
        }
    }

    public void notification() {
        adapter.notifyDataSetChanged();
    }
}
