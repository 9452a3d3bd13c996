/*
 * Adapter for ITouchListener that leaves onLongPress abstract and gives empty bodies to the other
 * three callbacks, so subclasses implement only long presses.
 */
package com.galsarix.live.live.recycle;

import android.support.v7.widget.RecyclerView;

public abstract class OnLongClickListener implements ITouchListener {

    @Override
    public void onClick(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onTouchUp(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onTouchDown(RecyclerView.ViewHolder viewHolder) {

    }
}
