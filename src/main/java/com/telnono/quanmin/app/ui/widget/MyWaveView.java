/*
 * Draws two filled sine waves across the view and, once startMove() runs, shifts them sideways by
 * animating a shared phase. The animator writes each frame's value into mPhase and invalidates the
 * view, and onDraw paints both waves from that phase, with the second wave a quarter turn ahead.
 * Detaching from the window cancels the animator and drops it, so a later startMove() builds a
 * fresh one.
 */
package com.telnono.quanmin.app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 头部底边的水波纹，startMove() 后水平移动
 */
public class MyWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** 相位，0 到 2π */
    private float mPhase;
    /**
     * Null until startMove() runs, and null again after detach; while it is set, startMove() does
     * nothing.
     */
    private ValueAnimator mAnimator;

    public MyWaveView(Context context) {
        super(context);
    }

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始移动 */
    public void startMove() {
        // Repeated calls keep the one running animator instead of stacking several that would each
        // invalidate the view.
        if (mAnimator != null) {
            return;
        }
        // One full sine period every 2000 ms, repeated forever with a linear interpolator, so the
        // waves drift at a steady speed and the jump from 2π back to 0 does not show.
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until layout has given a size; a zero width would also divide by zero in
        // the sine argument.
        if (w == 0 || h == 0) {
            return;
        }
        drawWave(canvas, w, h, mPhase, 0x66FFFFFF);
        // The π/2 offset keeps the two crests apart, and the second wave's higher alpha makes the
        // overlap show two shades.
        drawWave(canvas, w, h, mPhase + (float) Math.PI / 2, 0xAAFFFFFF);
    }

    /** 一条正弦曲线，下方填充到底边 */
    private void drawWave(Canvas canvas, int w, int h, float phase, int color) {
        // The curve swings a quarter of the height around the middle, so it stays between h/4 and
        // 3h/4; with h = 80 it runs from y = 20 to y = 60.
        float amplitude = h / 4f;
        float middle = h / 2f;
        mPath.reset();
        // Starting at the bottom-left corner and ending at the bottom-right lets close() fill
        // everything under the curve.
        mPath.moveTo(0, h);
        // Samples every 4 px, and one period spans the full width; at x = w/4 with phase 0 the
        // sine is 1, so y = 3h/4, the lowest point on screen.
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (middle + amplitude * Math.sin(2 * Math.PI * x / w + phase));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(w, h);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
