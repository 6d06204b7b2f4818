/*
 * Money detail rows for a RecyclerView quick adapter: each CashBean entry shows its title,
 * formatted time and amount.
 */
package com.telnono.quanmin.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CashBean;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

/**
 * 零钱明细：名目、时间、金额
 */
public class MyAdapterRecycler extends BaseQuickAdapter<CashBean.DataBean, BaseViewHolder> {

    public MyAdapterRecycler(int layoutResId, List<CashBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashBean.DataBean item) {
        helper.setText(R.id.tv_income_title, item.getTitle());
        // The time goes through DateUtil.DatetimeDisplay before display.
        helper.setText(R.id.tv_income_time, DateUtil.DatetimeDisplay(item.getTime()));
        // The amount is shown as the bean's string, with no formatting here.
        helper.setText(R.id.tv_income_money, item.getAmount());
    }
}
