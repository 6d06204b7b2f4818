/*
 * Adapter for the list of payout methods. Each row shows an icon and title chosen by the bean's
 * paymentMethod code, and only code "1" shows an extra amount line. A checkbox mirrors the bean's
 * selected flag, so selection state lives in the shared list, not in the views. Rows are recycled
 * through a ViewHolder cached in the view's tag.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ChangeMoneyBean;

import java.util.List;

public class ChangeMoneyListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChangeMoneyBean.DataBean.MethodBean> list;

    public ChangeMoneyListViewAdapter(Context context, List<ChangeMoneyBean.DataBean.MethodBean> methodBeanList) {
        this.context = context;
        this.list = methodBeanList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the grid adapter, this returns the real bean, and the position doubles as the row
        // id.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_change_money, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemIvChange = (ImageView) convertView.findViewById(R.id.iv_change);
            viewHolder.mItemTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mItemTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.mItemCbChange = (CheckBox) convertView.findViewById(R.id.cb_change);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches, so a recycled row that once showed an amount hides
        // it again for codes other than "1".
        if (list.get(i).getPaymentMethod().equals("1")) {
            viewHolder.mItemTvMoney.setVisibility(View.VISIBLE);
            viewHolder.mItemTvTitle.setText(list.get(i).getTitle());
            viewHolder.mItemTvMoney.setText(list.get(i).getDetail());
        } else {
            viewHolder.mItemTvMoney.setVisibility(View.GONE);
            viewHolder.mItemTvTitle.setText(list.get(i).getTitle());
        }
        // Codes "1", "2" and "3" map to the cash, WeChat and Alipay icons. Any other code leaves
        // the ImageView as it was, so a reused row keeps its previous icon.
        if (list.get(i).getPaymentMethod().equals("1")) {
            viewHolder.mItemIvChange.setImageResource(R.drawable.money_package_cash);
        } else if (list.get(i).getPaymentMethod().equals("2")) {
            viewHolder.mItemIvChange.setImageResource(R.drawable.iv_wechat);
        } else if (list.get(i).getPaymentMethod().equals("3")) {
            viewHolder.mItemIvChange.setImageResource(R.drawable.iv_alipay);
        }
        // The checkbox only reflects the model; a change to isSelected shows up after the adapter
        // is refreshed.
        viewHolder.mItemCbChange.setChecked(list.get(i).isSelected());
        // A focusable checkbox would take focus away from the row and stop the ListView from
        // receiving item clicks, so it is made non-focusable.
        viewHolder.mItemCbChange.setFocusable(false);

        return convertView;
    }

    class ViewHolder {
        ImageView mItemIvChange;
        CheckBox mItemCbChange;
        TextView mItemTvTitle;
        TextView mItemTvMoney;

    }
}
