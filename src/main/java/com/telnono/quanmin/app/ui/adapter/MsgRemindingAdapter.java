/*
 * Lists reminder messages. Each row shows a title, content, relative time and a link label from
 * its DataBean, with a red marker while the status is 0. Tapping the row's go area opens the
 * screen that matches the message type. Row children are cached in a ViewHolder stored as the
 * view's tag, and every bind replaces the go area's click listener.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MsgRemindingBean;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeActivity;
import com.telnono.quanmin.app.ui.activity.ReplyDetailActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.task.HelpFeedBackActivity;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

public class MsgRemindingAdapter extends BaseAdapter {

    Context context;
    List<MsgRemindingBean.DataBean> msgList;


    public MsgRemindingAdapter(Context context, List<MsgRemindingBean.DataBean> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, which must not be null.
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and child lookup happen only for a new row; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_remingding, null);
            viewHolder = new ViewHolder();

            viewHolder.mItemNotif = (TextView) convertView.findViewById(R.id.item_tv_msg_notif);
            viewHolder.mItemContent = (TextView) convertView.findViewById(R.id.item_tv_msg_content);
            viewHolder.mItemTime = (TextView) convertView.findViewById(R.id.item_tv_msg_time);
            viewHolder.mItemLetter = convertView.findViewById(R.id.iv_red_letter);
            viewHolder.mItemType = convertView.findViewById(R.id.tv_type);
            viewHolder.mItemGo = convertView.findViewById(R.id.rl_go);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status 0 shows the marker and any other status hides it. Both cases are set so that a
        // recycled row is not left with the wrong marker.
        if (msgList.get(position).getStatus() == 0) {
            viewHolder.mItemLetter.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemLetter.setVisibility(View.GONE);
        }
        viewHolder.mItemNotif.setText(msgList.get(position).getTitle());

        viewHolder.mItemContent.setText(msgList.get(position).getContent());
        // getTime() is appended to "" to make the string DatetimeDisplay takes.
        viewHolder.mItemTime.setText(DateUtil.DatetimeDisplay(msgList.get(position).getTime() + ""));


        viewHolder.mItemType.setText(msgList.get(position).getUrlDes());
        // The listener captures the final position and reads msgList only when tapped, so the
        // route follows whatever the list holds at that index at tap time.
        viewHolder.mItemGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens income, 2 opens tasks, 3 and 4 open disciples, 5 (a reply to my
                // comment) opens the replies, and 6 opens help and feedback. Any other type does nothing.
                if (msgList.get(position).getType() == 1) {

                    context.startActivity(new Intent(context, MyIncomeActivity.class));
                } else if (msgList.get(position).getType() == 2) {
                    context.startActivity(new Intent(context, TaskActivity.class));
                } else if (msgList.get(position).getType() == 3 || msgList.get(position).getType() == 4) {
                    context.startActivity(new Intent(context, MyDiscipleActivity.class));
                } else if (msgList.get(position).getType() == 5) {
                    // The reply screen gets an empty first argument plus the message's articleId
                    // and commentId fields, read directly.
                    ReplyDetailActivity.startReplyDetailActivity(context, "", msgList.get(position).articleId, msgList.get(position).commentId);
                } else if (msgList.get(position).getType() == 6) {
                    context.startActivity(new Intent(context, HelpFeedBackActivity.class));

                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's text fields, the unread marker and the tappable go area for reuse.
     */
    class ViewHolder {
        TextView mItemNotif, mItemContent, mItemTime,mItemType;
        ImageView mItemLetter;
        RelativeLayout mItemGo;
    }

}
