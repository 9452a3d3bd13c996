/*
 * A ViewPager whose swiping can be switched off at runtime through setScrollAble; swiping starts
 * enabled.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：可禁止滑动的ViewPager
 */

public class MviewPager extends ViewPager {
    private Boolean isScroll = true;   //viewpager是否可以自由滑动

    public MviewPager(Context context) {

        super(context);
    }

    public MviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 方法描述：设置 viewpager是否可以自由滑动
     *
     * @param scrollAble Boolean 值
     */
    public void setScrollAble(Boolean scrollAble) {
        isScroll = scrollAble;
    }


    /**
     * When scrolling is off, both touch handling and interception return false, so a swipe never
     * turns the page and the pager does not take touches away from its children.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // 禁止Viewpager滑动
        if (isScroll) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 禁止ViewPager滑动
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
