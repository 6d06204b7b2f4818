/*
 * Binds image-gallery news rows: comment count, a title colored by read state, time, author, view
 * count, picture count, first image and author avatar. Tapping the row opens the image pager, logs
 * a click event and records the item in history through FunctionManage and the BrowsingHistory
 * table. It then grays the title and marks the bean read, so later binds keep the gray. Other taps
 * open a share dialog using the held FragmentManager, or the author's media home page. A row whose
 * bean or title is null is left unbound.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.BrowsingHistory;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.MediaHomePageActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 图片
 */
public class ImgAdapter extends CommonAdapter<TitleBean> {
    /**
     * Handed to the share dialog when the share button is tapped.
     */
    FragmentManager fragmentManager;
    public ImgAdapter(Context mContext, FragmentManager fragmentManager, ArrayList<TitleBean> data, int itemLayoutId) {
        super(mContext, data, itemLayoutId);
        this.fragmentManager = fragmentManager;

    }

    @Override
    public void convert(ViewHolder holder, final TitleBean imgBean, int position) {
        // The DAO is fetched on every bind and captured by the row click listener.
        final BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
        if (imgBean != null && imgBean.getTitle() != null) {
            // getComment() is a numeric string. A count of 0 shows empty text instead of "0", so
            // "0" gives "" and "15" gives "15". A non-numeric value throws and is not caught in
            // this method.
            if (Integer.parseInt(imgBean.getComment()) == 0) {
                holder.setText(R.id.tv_img_comment, "");
            } else {
                holder.setText(R.id.tv_img_comment, imgBean.getComment());
            }
            holder.setText(R.id.tv_img_title, imgBean.getTitle());
            final TextView tvImgTitle = holder.getView(R.id.tv_img_title);
            // The read flag on the bean decides the title color, so a row tapped earlier stays
            // gray when it is rebound.
            if (imgBean.isRead()) {
                tvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvGray));
            } else {
                tvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
            }
            holder.setText(R.id.tv_img_addtime, DateUtil.DatetimeDisplay(imgBean.getAddtime()));
            holder.setText(R.id.tv_img_author, imgBean.getAlias());
            holder.setText(R.id.tv_img_pageview, imgBean.getClick());
            if (imgBean.getImgsrc() != null && imgBean.getImgsrc().size() > 0) {
                // Three image URLs give "3图". With no images, this field is not touched.
                holder.setText(R.id.tv_img_number, imgBean.getImgsrc().size() + "图");
            }
            holder.getView(R.id.ll_img_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the pager first, then logs the analytics event with the news id
                    // and writes both history records.
                    ImagePagerActivity.startImagePagerActivity(mContext, imgBean.getNews_id());
                    MobclickAgent.onEvent(mContext, "news_click", imgBean.getNews_id());
                    FunctionManage.addHistory(imgBean, DateUtil.getNowTime());
                    // The local history table stores the tapped item's news id.
                    browsingHistoryDao.insertOrReplace(new BrowsingHistory(imgBean.getNews_id()));
                    // The captured title view turns gray at once, and setRead(true) makes later
                    // binds show the same color.
                    tvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                    imgBean.setRead(true);
                }
            });
            holder.getView(R.id.rl_video_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the whole bean with two fixed string arguments to the shared
                    // share-dialog builder.
                    FunctionManage.getShareDialog(mContext, fragmentManager, imgBean, "4", "3");
                }
            });
            // mContext must be a BaseActivity. The first image is not loaded once that activity is
            // finishing.
            if (!((BaseActivity) mContext).isFinishing()) {
                holder.setImageBitmap(R.id.iv_first_img, imgBean.getImgsrc().get(0));
            }
            // The avatar loads with Glide as a bitmap, showing the launcher icon until it arrives,
            // and only when headimg has an entry.
            if (imgBean.getHeadimg() != null && imgBean.getHeadimg().size() > 0) {
                Glide.with(mContext)
                        .load(imgBean.getHeadimg().get(0))
                        .asBitmap()
                        .placeholder(R.drawable.ic_launcher)
                        .into(((ImageView) holder.getView(R.id.iv_author_headImg)));
            }
            holder.getView(R.id.ll_video_media).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author's home page is opened by the item's userid.
                    MediaHomePageActivity.startHomePageActivity(mContext, imgBean.getUserid());
                }
            });
        }
    }


}
