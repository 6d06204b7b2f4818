/*
 * Holds one inflated list row and tags the row view with itself, so the holder can be recovered
 * from the view. Child views are found by id on first lookup and cached after that, and helpers
 * set text or load URLs into image views with Glide through that cache.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import rx.Subscription;

/**
 * CommonAdapter 的行持有者：缓存行内控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    /** 行上的事件订阅（VideoAdapter：重新绑定时先退订上一次的） */
    Subscription subscription;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the row's tag lets code that has only the row view get back this
        // holder and its cached children.
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null, so findViewById runs again next time. A found
        // view stays cached for the holder's lifetime.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Glide 加载网络图片 */
    public void setImageBitmap(int viewId, String url) {
        Glide.with(mContext).load(url).into((ImageView) getView(viewId));
    }

    /** Glide 加载网络图片，加载中显示占位图 */
    public void setImageBitmap(int viewId, int placeholderRes, String url) {
        // Glide shows the placeholder resource in the ImageView until the URL's image is loaded.
        Glide.with(mContext).load(url).placeholder(placeholderRes).into((ImageView) getView(viewId));
    }
}
