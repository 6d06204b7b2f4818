/*
 * Apprentice rows show the tribute for the period chosen by the flag given at construction, and a
 * wake button only on rows marked for waking. The static tribute helper is shared with
 * MyDiscipleSonAdapter. Wake taps reach the optional AwakeGo listener as a row position.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MyDiscipleBean;

import java.util.List;

/**
 * 我的徒弟：头像、昵称、所选时段的进贡；待唤醒（awake 1）的徒弟显示唤醒按钮
 */
public class MyDiscipleAdapter extends CommonAdapter<MyDiscipleBean.DataBean.ApprenticeBean> {
    /**
     * Fixed for the adapter's lifetime, so showing another period needs a new adapter.
     */
    private final int flag;
    private AwakeGo awakeGo;

    public MyDiscipleAdapter(Context context, List<MyDiscipleBean.DataBean.ApprenticeBean> data, int flag) {
        super(context, data, R.layout.a_item_disciple);
        this.flag = flag;
    }

    public void setAwakeGoButton(AwakeGo awakeGo) {
        this.awakeGo = awakeGo;
    }

    @Override
    public void convert(ViewHolder holder, MyDiscipleBean.DataBean.ApprenticeBean bean, final int position) {
        holder.setImageBitmap(R.id.a_iv_disciple_head, R.drawable.ic_launcher, bean.getHeadPortrait());
        holder.setText(R.id.a_tv_disciple_name, bean.getAlias());
        holder.setText(R.id.a_tv_disciple_tribute, tribute(flag, bean.getTributeToday(), bean.getTributeYesterday(), bean.getTributeAccumulative()));
        View awake = holder.getView(R.id.a_tv_disciple_awake);
        // Visibility is set on every bind, so a recycled row never keeps the previous row's
        // button.
        awake.setVisibility(bean.getAwake() == 1 ? View.VISIBLE : View.GONE);
        awake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awakeGo != null) {
                    awakeGo.setAwakeGo(position);
                }
            }
        });
    }

    /** flag 1 今日、2 昨日、3 累计的进贡，如 "+12" */
    static String tribute(int flag, String today, String yesterday, String total) {
        // Any flag other than 1 or 2 gives the total; for example, flag 2 with yesterday "5" gives
        // "+5".
        return "+" + (flag == 1 ? today : flag == 2 ? yesterday : total);
    }

    public interface AwakeGo {
        void setAwakeGo(int position);
    }
}
