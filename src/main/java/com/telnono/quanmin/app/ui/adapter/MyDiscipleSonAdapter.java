/*
 * Second-level apprentice rows on the shared apprentice layout, using MyDiscipleAdapter.tribute
 * for the chosen period and never offering a wake action.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MyDiscipleSonBean;

import java.util.List;

/**
 * 我的徒孙：头像、昵称、所选时段（flag 1 今日、2 昨日、3 累计）的进贡
 */
public class MyDiscipleSonAdapter extends CommonAdapter<MyDiscipleSonBean.DataBean.DiscipleBean> {
    private final int flag;

    public MyDiscipleSonAdapter(Context context, List<MyDiscipleSonBean.DataBean.DiscipleBean> data, int flag) {
        super(context, data, R.layout.a_item_disciple);
        this.flag = flag;
    }

    @Override
    public void convert(ViewHolder holder, MyDiscipleSonBean.DataBean.DiscipleBean bean, int position) {
        holder.setImageBitmap(R.id.a_iv_disciple_head, R.drawable.ic_launcher, bean.getHeadPortrait());
        holder.setText(R.id.a_tv_disciple_name, bean.getAlias());
        // Follows the same flag rule as MyDiscipleAdapter, e.g. flag 1 with today "3" gives "+3".
        holder.setText(R.id.a_tv_disciple_tribute, MyDiscipleAdapter.tribute(flag, bean.getTributeToday(), bean.getTributeYesterday(), bean.getTributeAccumulative()));
        // The shared layout contains a wake button, so it is hidden on every bind.
        holder.getView(R.id.a_tv_disciple_awake).setVisibility(View.GONE);
    }
}
