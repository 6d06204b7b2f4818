/*
 * Stand-in for BRVAH's BaseQuickAdapter (not served by a registry here): a small working
 * replacement, a RecyclerView adapter over one row layout and a list, with a load-more callback
 * fired when the last row is bound.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private final List<T> data;
    private RequestLoadMoreListener loadMoreListener;
    /** true from a load-more request until loadMoreComplete */
    private boolean loading;
    /** true after loadMoreEnd: no more requests */
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row. */
    protected abstract void convert(K helper, T item);

    /** The list the adapter shows (the one handed to the constructor). */
    public List<T> getData() {
        return data;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The requested page has arrived; the next bind of the last row may ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
        if (position == data.size() - 1 && loadMoreListener != null && !loading && !loadMoreEnd) {
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            // Posted: the listener may change the data, which is not allowed during a layout pass.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
