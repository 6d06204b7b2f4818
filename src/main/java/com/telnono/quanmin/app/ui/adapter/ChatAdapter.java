/*
 * Chat message list that draws the signed-in user's messages in a right-side bubble and everyone
 * else's in a left-side bubble. getItemViewType decides the side from the sender's uid. getView
 * inflates the matching layout only when there is no row to reuse.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ChatBean;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;

import java.util.List;

/**
 * 聊天气泡：自己发的在右，对方的在左
 */
public class ChatAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChatBean.DataBean> list;

    public ChatAdapter(Context context, List<ChatBean.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChatBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep separate recycle pools, so a reused row always has the layout for the
        // side being drawn.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means the message's uid equals the stored user ID.
        return SetData.getUserID().equals(getItem(position).getUid()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemViewType(position) == 1
                    ? R.layout.item_chat_right : R.layout.item_chat_left, parent, false);
        }
        ChatBean.DataBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_chat_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(DateUtil.DatetimeDisplay(bean.getTime()));
        return convertView;
    }
}
