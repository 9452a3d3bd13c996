/*
 * Callback contract for click, long-press, touch-down and touch-up events, each handed the
 * RecyclerView ViewHolder involved.
 */
package com.galsarix.live.live.recycle;

import android.support.v7.widget.RecyclerView;

public interface ITouchListener {
    public void onClick(RecyclerView.ViewHolder viewHolder);
    public void onLongPress(RecyclerView.ViewHolder viewHolder);
    public void onTouchUp(RecyclerView.ViewHolder viewHolder);
    public void onTouchDown(RecyclerView.ViewHolder viewHolder);

}
