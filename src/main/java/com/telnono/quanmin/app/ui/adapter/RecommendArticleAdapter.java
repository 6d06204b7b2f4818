/*
 * Binds recommended-article rows into the CommonAdapter layout: title, source alias, view count,
 * relative time and first image. The "lost interest" control is hidden. Any exception thrown while
 * binding is caught, printed and reported to analytics, leaving the remaining fields of that row
 * unset.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 推荐文章
 * (使用自定义的基类)
 */
public class RecommendArticleAdapter extends CommonAdapter<TitleBean> {


    public RecommendArticleAdapter(Context mContext, List<TitleBean> data, int itemLayoutId) {
        super(mContext, data, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, TitleBean articleBean, int position) {
        try {
            holder.setText(R.id.tv_home_list_title, articleBean.getTitle());
            holder.setText(R.id.text_source, articleBean.getAlias());
            holder.setText(R.id.text_pageview, articleBean.getClick());
            holder.setText(R.id.text_time, DateUtil.DatetimeDisplay(articleBean.getAddtime()));
            // The image loads only when imgsrc has an entry.
            if (articleBean.getImgsrc() != null && articleBean.getImgsrc().size() > 0) {
                holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getImgsrc().get(0));
            }
            // This layout shares the "lost interest" control with the related-video rows, but here
            // it is always hidden, and no popup is wired.
            holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);

        }
    }
}
