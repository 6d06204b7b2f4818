/*
 * Adapter for a grid of recharge amount options. Each cell shows the option's title and its detail
 * with "元" appended, in red on white when the bean's selected flag is false and white on red when
 * it is true. The list is held by reference, so a caller that changes selection flags must call
 * notifyDataSetChanged for the cells to restyle.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ChangeMoneyBean;

import java.util.List;

public class ChangeMoneyGvWdListAdapter extends BaseAdapter {
    private List<ChangeMoneyBean.DataBean.RechargeBean> quotaBeanList;
    private Context mContext;

    public ChangeMoneyGvWdListAdapter(Context mContext, List<ChangeMoneyBean.DataBean.RechargeBean> quotaBeanList) {
        this.mContext = mContext;
        this.quotaBeanList = quotaBeanList;
    }

    @Override
    public int getCount() {
        return quotaBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and a fixed id of 0, so click handlers have to look up the option by
        // position in their own copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell is inflated only when there is no recycled view; its child views are cached
        // in a ViewHolder tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kh_item_withdrawal, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvWdNum = (TextView) convertView.findViewById(R.id.tv_wd_num);
            viewHolder.mTvWdMoney = (TextView) convertView.findViewById(R.id.tv_wd_money);
            viewHolder.mLlWdBg = (LinearLayout) convertView.findViewById(R.id.ll_wd_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, a detail of "10" is shown as "10元".
        viewHolder.mTvWdMoney.setText(quotaBeanList.get(position).getDetail() + "元");
        viewHolder.mTvWdNum.setText(quotaBeanList.get(position).getTitle());
        // Both branches set the background and both text colors, so a recycled cell never keeps
        // the previous option's selection style.
        if (!quotaBeanList.get(position).isSelected()) {
            viewHolder.mLlWdBg.setBackgroundResource(R.drawable.roll_wd_white);
            viewHolder.mTvWdNum.setTextColor(mContext.getResources().getColor(R.color.tvRed));
            viewHolder.mTvWdMoney.setTextColor(mContext.getResources().getColor(R.color.tvRed));

        } else {
            viewHolder.mLlWdBg.setBackgroundResource(R.drawable.roll_wd_red);
            viewHolder.mTvWdMoney.setTextColor(Color.WHITE);
            viewHolder.mTvWdNum.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvWdNum;
        TextView mTvWdMoney;
        LinearLayout mLlWdBg;
    }
}
