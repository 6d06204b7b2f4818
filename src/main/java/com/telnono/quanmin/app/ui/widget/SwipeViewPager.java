/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the superclass and
 * answers false instead.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：缩放图片的多指手势不会让它抛出异常
 */
public class SwipeViewPager extends ViewPager {

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false when the superclass throws leaves the event with the child, so the
            // pager does not start a swipe from it.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // PhotoView 缩放时 ViewPager 可能收到越界的 pointerIndex
            return false;
        }
    }
}
