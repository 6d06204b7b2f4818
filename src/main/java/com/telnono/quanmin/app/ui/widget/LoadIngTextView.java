/*
 * Draws a bitmap centered in the view, with a translucent white band one sixth of the bitmap's
 * width sweeping from left to right. Once start is called, each draw moves the band forward and
 * schedules the next frame while the view is visible.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中标签：图片上有一道高光从左向右循环扫过
 */
public class LoadIngTextView extends View {

    private Bitmap bitmap;
    private final Paint paint = new Paint();
    private float progress;
    private boolean running;

    public LoadIngTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    public void setBitmap(int drawableRes) {
        bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        requestLayout();
        invalidate();
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With a bitmap set, the view asks for the bitmap's size, limited by the parent's
            // measure specs.
            setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec), resolveSize(bitmap.getHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Centering uses half of the spare space, which is negative when the view is smaller than
        // the bitmap.
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, null);
        float x = left + bitmap.getWidth() * progress;
        // The band starts at the progress fraction of the bitmap's width. Near the end of a sweep
        // it reaches past the bitmap's right edge.
        canvas.drawRect(x, top, x + bitmap.getWidth() / 6f, top + bitmap.getHeight(), paint);
        // A hidden view stops scheduling frames, but running stays true, so any later draw while
        // visible restarts the loop.
        if (running && getVisibility() == VISIBLE) {
            // Steps of 0.02 make one sweep take 50 frames before the modulo wraps progress back
            // toward 0.
            progress = (progress + 0.02f) % 1f;
            postInvalidateOnAnimation();
        }
    }
}
