/*
 * ListView that asks its listener for more data when the user scrolls to the last row, with a text
 * footer showing loading or end status. onScroll sets the loading flag and fires once. The owner
 * must then call showLoadMore to allow another request, or noMoreData to stop requests until
 * showLoadMore is called.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的 ListView，底部有一行提示文字
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private TextView mFooter;
    private OnLoadMoreListViewListener mListener;
    /** 正在加载：等待 showLoadMore / noMoreData */
    private boolean mLoading;
    /** 没有更多数据 */
    private boolean mEnd;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooter = new TextView(context);
        // Converts 12 dp of padding to pixels; for example, density 3 gives 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooter.setTextColor(0xFF999999);
        mFooter.setText("正在加载...");
        // The footer is added as not selectable, so it cannot be clicked as a row, and it counts
        // in getFooterViewsCount.
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListViewListener(OnLoadMoreListViewListener listener) {
        mListener = listener;
    }

    /** 没有更多内容，底部显示"暂无更多内容" */
    public void noMoreData() {
        noMoreData("暂无更多内容");
    }

    /** 没有更多内容，底部显示给定文字 */
    public void noMoreData(String text) {
        // Clearing the loading flag along with setting the end flag puts the end text in the
        // footer, and no further request fires.
        mLoading = false;
        mEnd = true;
        mFooter.setText(text);
    }

    /** 本次加载结束，可以继续加载 */
    public void showLoadMore() {
        mLoading = false;
        mEnd = false;
        mFooter.setText("正在加载...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只有真正的条目（不算头尾）存在且最后一项可见时才触发
        if (mListener == null || mLoading || mEnd) {
            return;
        }
        // With no adapter rows, the total equals the header and footer count (here 1), so nothing
        // fires. With 10 rows and the footer, the total is 11, and loading fires once first plus
        // visible reaches 11.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before calling the listener, so scroll callbacks during the request
            // return early instead of firing again.
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListViewListener {
        void onLoadMore();
    }
}
