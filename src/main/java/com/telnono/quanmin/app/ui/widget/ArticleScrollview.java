/*
 * ScrollView that passes every scroll-position change to one optional listener, sending itself
 * along with the new and old horizontal and vertical offsets.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class ArticleScrollview extends ScrollView {

    private OnScrollChangeListener mListener;

    public ArticleScrollview(Context context) {
        super(context);
    }

    public ArticleScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass handling runs first, and with no listener set the view scrolls like a
        // plain ScrollView.
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(ArticleScrollview scrollView, int l, int t, int oldl, int oldt);
    }
}
