/*
 * Grid adapter for withdrawal quota options. Each ConfigListBean cell shows its money amount and
 * its price. An unselected cell is white with red text, a selected one is red with white text, and
 * a zero-amount cell is gray whatever its selection. Cell children are found once and cached in a
 * ViewHolder stored as the view's tag. Selection lives on the beans: the adapter only reads
 * isSelected, so whoever changes the flag must make the grid redraw.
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
import com.telnono.quanmin.app.server.bean.UserCash;
import com.telnono.quanmin.app.ui.widget.SingleLineZoomTextView;

import java.util.List;

public class GvWdListAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserCash.DataBean.ConfigListBean> quotaBeanList;

    public GvWdListAdapter(Context context, List<UserCash.DataBean.ConfigListBean> configList) {
        mContext = context;
        quotaBeanList = configList;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in, which must not be null.
        return quotaBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no recycled view to reuse; its child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kh_item_withdrawal, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvWdNum = convertView.findViewById(R.id.tv_wd_num);
            viewHolder.mTvWdMoney = convertView.findViewById(R.id.tv_wd_money);
            viewHolder.mLlWdBg = convertView.findViewById(R.id.ll_wd_bg);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int amount = quotaBeanList.get(position).getMoney();
        int price = quotaBeanList.get(position).getPrice();
        // For money 10 and price 12 the cell reads "10元" over "售价12元零钱".
        viewHolder.mTvWdNum.setText(amount + "元");
        viewHolder.mTvWdMoney.setText("售价" + price + "元零钱");
        // Both branches set the background and both text colors, so a recycled cell never keeps
        // the previous cell's selection style.
        if (!quotaBeanList.get(position).isSelected()) {
            viewHolder.mLlWdBg.setBackgroundResource(R.drawable.roll_wd_white);
            viewHolder.mTvWdNum.setTextColor(mContext.getResources().getColor(R.color.tvRed));
            viewHolder.mTvWdMoney.setTextColor(mContext.getResources().getColor(R.color.tvRed));
        } else {
            viewHolder.mLlWdBg.setBackgroundResource(R.drawable.roll_wd_red);
            viewHolder.mTvWdMoney.setTextColor(Color.WHITE);
            viewHolder.mTvWdNum.setTextColor(Color.WHITE);
        }

        // This check comes after the selection styling and overrides it. A selected cell with
        // money 0 still turns gray.
        if (amount == 0) {
            viewHolder.mLlWdBg.setBackgroundResource(R.drawable.roll_wd_gray);
            viewHolder.mTvWdNum.setTextColor(Color.WHITE);
            viewHolder.mTvWdMoney.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * Caches the cell's three child views so that getView does not look them up again on reuse.
     */
    class ViewHolder {
        TextView mTvWdNum;

        SingleLineZoomTextView mTvWdMoney;

        LinearLayout mLlWdBg;
    }
}
