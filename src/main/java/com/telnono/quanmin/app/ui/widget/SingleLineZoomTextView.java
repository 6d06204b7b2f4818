/*
 * Keeps a TextView on one line and shrinks its pixel text size until the current text fits the
 * width inside the padding. The size set at construction is the ceiling, and every text or width
 * change recomputes from that ceiling, so shorter text grows back up to it.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行显示，文字放不下时缩小字号
 */
public class SingleLineZoomTextView extends TextView {

    /** 布局里设置的字号（最大字号），单位 px */
    private float mMaxSize;
    /**
     * Scratch paint for measuring trial sizes, so the view's own paint changes only once a size is
     * chosen.
     */
    private final Paint mPaint = new Paint();

    public SingleLineZoomTextView(Context context) {
        super(context);
        init();
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read after the superclass constructor has applied the XML attributes, so it holds the
        // layout's text size.
        mMaxSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can change the fit; changes to height alone are ignored.
        if (w != oldw) {
            refitText(w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    /** 从最大字号开始每次减 1px，直到一行放得下（最小 8px） */
    private void refitText(int viewWidth) {
        // Also covers calls made from inside the superclass constructor, which sets text before
        // this class's fields are initialised. At that point mMaxSize is still 0 and mPaint still
        // null, so returning here avoids measuring with a null paint.
        if (mMaxSize <= 0 || viewWidth <= 0) {
            return;
        }
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        float size = mMaxSize;
        // Copies the typeface and other settings, so measurements match what the view will draw.
        mPaint.set(getPaint());
        mPaint.setTextSize(size);
        // With a 40 px ceiling, each pass drops 1 px and measures again until the text fits; if it
        // still overflows at 8 px the loop stops and the text stays at 8 px.
        while (size > 8 && mPaint.measureText(text) > available) {
            size -= 1;
            mPaint.setTextSize(size);
        }
        // Setting the size only when it changes avoids a needless relayout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
