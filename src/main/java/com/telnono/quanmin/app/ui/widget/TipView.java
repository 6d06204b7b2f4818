/*
 * A TextView used as a banner. show() sets the text, makes the view visible, slides it down from
 * above its own top over 300 ms, and schedules mHideRunnable two seconds later. mHideRunnable
 * clears the animation and removes the view from layout. The public isShowing flag follows that
 * state.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 列表顶部的提示条：从顶部滑出，约 2 秒后自动隐藏
 */
public class TipView extends TextView {

    /** 提示是否正在显示 */
    public boolean isShowing;

    /**
     * Posted through the view's own message queue, so removeCallbacks can cancel it.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            clearAnimation();
            setVisibility(View.GONE);
        }
    };

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在 anchor（列表）顶部显示 text */
    public void show(View anchor, String text) {
        // Cancels any pending hide first, so calling show() again restarts the two-second timer
        // instead of hiding the new text early.
        removeCallbacks(mHideRunnable);
        setText(text);
        setVisibility(View.VISIBLE);
        isShowing = true;
        // Y starts at -1 times the view's own height, fully above its slot, and ends at 0.
        TranslateAnimation slideIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(300);
        startAnimation(slideIn);
        postDelayed(mHideRunnable, 2000);
    }
}
