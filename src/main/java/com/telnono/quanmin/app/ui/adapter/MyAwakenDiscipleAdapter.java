/*
 * Rows for apprentices waiting to be woken show avatar, alias, total tribute and a wake button on
 * every row. A button tap reports only the row position to the optional AwakeGo listener, which
 * must look up the apprentice itself.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MyAwakenDiscipleBean;

import java.util.List;

/**
 * 待唤醒徒弟：头像、昵称、累计进贡和唤醒按钮
 */
public class MyAwakenDiscipleAdapter extends CommonAdapter<MyAwakenDiscipleBean.DataBean.ApprenticeBean> {
    private AwakeGo awakeGo;

    public MyAwakenDiscipleAdapter(Context context, List<MyAwakenDiscipleBean.DataBean.ApprenticeBean> data) {
        super(context, data, R.layout.a_item_disciple);
    }

    public void setAwakeGoButton(AwakeGo awakeGo) {
        this.awakeGo = awakeGo;
    }

    @Override
    public void convert(ViewHolder holder, MyAwakenDiscipleBean.DataBean.ApprenticeBean bean, final int position) {
        holder.setImageBitmap(R.id.a_iv_disciple_head, R.drawable.ic_launcher, bean.getHeadPortrait());
        holder.setText(R.id.a_tv_disciple_name, bean.getAlias());
        // Always shows the accumulated total with a "+" prefix, e.g. "+20" for "20".
        holder.setText(R.id.a_tv_disciple_tribute, "+" + bean.getTributeAccumulative());
        holder.getView(R.id.a_tv_disciple_awake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (awakeGo != null) {
                    awakeGo.setAwakeGo(position);
                }
            }
        });
    }

    public interface AwakeGo {
        void setAwakeGo(int position);
    }
}
