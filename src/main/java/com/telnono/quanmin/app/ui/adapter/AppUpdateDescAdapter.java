/*
 * Lists update notes one string per row, using the a_item_update_desc layout.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;

import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * 版本更新说明：一行一条
 */
public class AppUpdateDescAdapter extends CommonAdapter<String> {

    public AppUpdateDescAdapter(Context context, List<String> desc) {
        super(context, desc, R.layout.a_item_update_desc);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        // Each string is shown exactly as given.
        holder.setText(R.id.a_tv_update_desc, item);
    }
}
