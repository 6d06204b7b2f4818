/*
 * Coin detail rows for a RecyclerView quick adapter: each CoinBean entry shows its title,
 * formatted time and coin count.
 */
package com.telnono.quanmin.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CoinBean;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

/**
 * 金币明细：名目、时间、金币数
 */
public class PointRecyclerAdapter extends BaseQuickAdapter<CoinBean.DataBean, BaseViewHolder> {

    public PointRecyclerAdapter(int layoutResId, List<CoinBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinBean.DataBean item) {
        helper.setText(R.id.tv_income_title, item.getTitle());
        // The time goes through DateUtil.DatetimeDisplay before display.
        helper.setText(R.id.tv_income_time, DateUtil.DatetimeDisplay(item.getTime()));
        // The coin value is shown as the bean's string, with no formatting here.
        helper.setText(R.id.tv_income_money, item.getCoin());
    }
}
