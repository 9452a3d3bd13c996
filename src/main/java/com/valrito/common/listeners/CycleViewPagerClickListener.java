package com.valrito.common.listeners;

/**
 * Told which page of a CycleViewPager was tapped.
 */
public interface CycleViewPagerClickListener {

    /**
     * position is the index of the tapped page.
     */
    void onClick(int position);
}
