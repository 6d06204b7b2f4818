/*
 * Generic single-layout list adapter. getView takes a new ViewHolder for a fresh row, or the
 * holder in a reused row's tag, and passes it with the item to the subclass's convert. The data
 * list is the caller's own instance, so add, addAll and clear change it directly and then redraw.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的通用列表适配器，持有传入的列表本身
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = data;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(mContext, parent, mItemLayoutId) : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** 插入到列表头部（下拉刷新） */
    public void add(List<T> list) {
        // For example, [c, d] plus [a, b] gives [a, b, c, d], with the new items keeping their
        // order.
        mDatas.addAll(0, list);
        notifyDataSetChanged();
    }

    /** 追加到列表尾部（加载更多） */
    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
