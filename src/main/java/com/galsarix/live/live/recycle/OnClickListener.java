/*
 * Adapter for ITouchListener that leaves onClick abstract and gives empty bodies to the other
 * three callbacks, so subclasses implement only clicks.
 */
package com.galsarix.live.live.recycle;

import android.support.v7.widget.RecyclerView;

public abstract class OnClickListener implements ITouchListener {

    @Override
    public void onLongPress(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onTouchUp(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onTouchDown(RecyclerView.ViewHolder viewHolder) {

    }
}
