/*
 * Binds related-video rows from a list of TitleBean into the CommonAdapter item layout. Each row
 * gets a title, view count, relative time and a duration badge, then a source label, image and
 * view-count visibility chosen by item type. A "lost interest" button opens a popup whose commit
 * shows a toast. Binding runs inside a try that catches NumberFormatException from parsing the
 * duration, prints it and reports it to the analytics agent, so the steps after the failing parse
 * are skipped for that row.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 相关视频
 */
public class CorrelationAdapter extends CommonAdapter<TitleBean> {

    public CorrelationAdapter(Context mContext, List<TitleBean> data, int itemLayoutId) {
        super(mContext, data, itemLayoutId);
    }

    /**
     * CommonAdapter calls this for each row. The view-count visibility is set in both type
     * branches, so a recycled row does not keep the GONE state left by an ad row.
     */
    @Override
    public void convert(ViewHolder holder, final TitleBean videoBean, int position) {
        try {
            holder.setText(R.id.tv_home_list_title, videoBean.getTitle());
            holder.setText(R.id.text_pageview, videoBean.getClick());
            holder.setText(R.id.text_time, DateUtil.DatetimeDisplay(videoBean.getAddtime()));
            holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
            // getDuration() is a numeric string turned into an int for DateUtil.getTime. A
            // non-numeric value throws here, which stops binding before the click listener and the
            // type-specific fields are set.
            holder.setText(R.id.tv_video_second, DateUtil.getTime(Integer.parseInt(videoBean.getDuration())));
            holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup needs an Activity, so the adapter must be built with an Activity
                    // context. The cast runs only on tap, inside the click handler and outside the
                    // surrounding try.
                    FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(List<String> list) {
                            // The list passed to the commit callback is not read here; committing
                            // only shows the toast.
                            NToast.shortToast(mContext, "将为你减少此类内容");
                        }


                    });
                    // The tapped button is the popup's anchor.
                    fitPopupUtil.showPopup(view);
                }
            });
            // Type "4" is an ad row. The label becomes "广告", the page-view count is hidden, and
            // sourceurl is preferred over imgsrc whenever it has an entry. Other rows show the
            // count again.
            if (videoBean.getI_type().equals("4")) {
                holder.setText(R.id.text_source, "广告");
                if (videoBean.getSourceurl() != null && videoBean.getSourceurl().size() > 0) {
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getSourceurl().get(0));
                } else if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getImgsrc().get(0));
                }
                holder.getView(R.id.text_pageview).setVisibility(View.GONE);

            } else {
                // Non-ad rows show the author alias as the source label.
                holder.setText(R.id.text_source, videoBean.getAlias());
                holder.getView(R.id.text_pageview).setVisibility(View.VISIBLE);
                if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getImgsrc().get(0));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The exception goes to the analytics agent with the adapter's context so parse
            // failures are visible outside the device log.
            MobclickAgent.reportError(mContext, e);
        }
    }

}
