/*
 * Binds one TitleBean to a list row and wires that row's clicks. Rows with i_type "4" are ads:
 * they show a static image and the 广告 label, and a click opens the ad link. Every other row is a
 * video: it gets a cover image, author alias and a configured VideoListStandard, and a click opens
 * VideoPlayerActivity and records history and a click event. Each bind also replaces the row's
 * RxBus subscription, so only the latest position shown in that row reacts to visibility strings
 * for ll_video_second. The context passed in must be a BaseActivity, because ad clicks and the
 * thumbnail check cast it to one.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoListStandard;
import com.telnono.quanmin.app.ui.activity.MediaHomePageActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoAdapter extends CommonAdapter<TitleBean> {
    /**
     * Passed to the player setup and the share dialog; the adapter only holds it.
     */
    private FragmentManager fragmentManager;

    public VideoAdapter(final Context mContext, FragmentManager fragmentManager, ArrayList<TitleBean> data, int itemLayoutId) {
        super(mContext, data, itemLayoutId);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void convert(final ViewHolder holder, final TitleBean videoBean, final int position) {
        holder.setText(R.id.tv_video_title, videoBean.getTitle());
        // A null, empty, non-numeric or zero comment count shows an empty label.
        if (!TextUtils.isEmpty(videoBean.getComment()) && TextUtils.isDigitsOnly(videoBean.getComment()) && Integer.parseInt(videoBean.getComment()) > 0) {
            holder.setText(R.id.tv_video_comment,  videoBean.getComment());
        } else {
            holder.setText(R.id.tv_video_comment,  "");
        }
        holder.setText(R.id.tv_video_pageview, videoBean.getClick());
        holder.setText(R.id.tv_video_addtime, DateUtil.DatetimeDisplay(videoBean.getAddtime()));
        // Duration is parsed as a decimal int and then formatted by DateUtil.getTime; this runs
        // outside the try block below.
        holder.setText(R.id.tv_video_second, DateUtil.getTime(Integer.parseInt(videoBean.getDuration())));
        // The head image loads only when the headimg list has an entry.
        if (videoBean.getHeadimg() != null && videoBean.getHeadimg().size() > 0) {
            holder.setImageBitmap(R.id.iv_author_headImg, R.drawable.ic_launcher, videoBean.getHeadimg().get(0));
        }
        // Ad and video rows both hide this player and show iv_video_img instead.
        VideoListStandard jzVideoPlayerStandard = holder.getView(R.id.item_videoPlayer);
        holder.getView(R.id.text_comment).setVisibility(View.GONE);
        if (videoBean.getI_type().equals("4")) {
            //广告
            holder.getView(R.id.tv_video_pageview).setVisibility(View.GONE);
            holder.getView(R.id.iv_video_img).setVisibility(View.VISIBLE);
            jzVideoPlayerStandard.setVisibility(View.GONE);
            holder.setText(R.id.tv_video_author, "广告");
            // Ads prefer the first sourceurl image and fall back to the first imgsrc. With both
            // lists empty, no image is loaded.
            if (videoBean.getSourceurl() != null && videoBean.getSourceurl().size() > 0) {
                //pic
                holder.setImageBitmap(R.id.iv_video_img, videoBean.getSourceurl().get(0));
            } else if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                //ADMod则展示imgsrc。
                holder.setImageBitmap(R.id.iv_video_img, videoBean.getImgsrc().get(0));
            }
        } else {
            //视频
            try{
                // The cover image loads only when imgsrc has an entry.
                if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getImgsrc().get(0));
                }
                holder.getView(R.id.tv_video_pageview).setVisibility(View.GONE);
                holder.getView(R.id.iv_video_img).setVisibility(View.VISIBLE);
                jzVideoPlayerStandard.setVisibility(View.GONE);
                if (videoBean.getVideosrc() != null && videoBean.getTitle() != null) {
                    // The player gets the bean, position, context and fragment manager, so its own
                    // handlers can act on this row; it is set up only when both videosrc and title
                    // are non-null.
                    jzVideoPlayerStandard.setUp(videoBean.getVideosrc(), JZVideoPlayer.SCREEN_WINDOW_LIST, videoBean.getTitle(), position,videoBean,mContext,fragmentManager);
                }
                holder.setText(R.id.tv_video_author, videoBean.getAlias());
                // Glide is skipped while the activity is finishing. If imgsrc is null or empty,
                // get(0) throws, and the catch below logs the error and reports it to Umeng.
                if(!((BaseActivity) mContext).isFinishing()) {
                    Glide.with(mContext).load(videoBean.getImgsrc().get(0)).into(jzVideoPlayerStandard.thumbImageView);
                }
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(mContext,e);
            }

        }
        // This is a static setting, so each bind applies fill-parent image scaling to every
        // JZVideoPlayer.
        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        // Keeps the player tied to the row position it was most recently bound to.
        jzVideoPlayerStandard.positionInList = position;
        holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The popup collects reasons, but the commit handler only shows a toast and does
                // not use the list.
                FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(List<String> reason) {
                        NToast.shortToast(mContext, "将为你减少此类内容");
                    }
                });
                fitPopupUtil.showPopup(view);
            }
        });

        holder.getView(R.id.rl_video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionManage.getShareDialog(mContext, fragmentManager, videoBean,
                        "4", "2");
            }
        });

        holder.getView(R.id.ll_video_media).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHomePageActivity.startHomePageActivity(mContext,videoBean.getUserid());
            }
        });

        holder.getView(R.id.ll_video_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad rows that have a curl list open ldp and count a click under apid. Ad rows
                // with a null curl open url under news_id instead.
                if (videoBean.getI_type().equals("4")) {
                    //ADMode
                    if (videoBean.getCurl() != null) {
                        //点击需要跳转到ldp地址，同时发送curl地址；
                        ((BaseActivity)mContext).startAd(videoBean.getLdp(), videoBean.getApid());
                        // A request object is built for the first curl entry only.
                        new ServerControl(Request.Method.GET, videoBean.getCurl().get(0));
                    } else {
                        ((BaseActivity)mContext).startAd(videoBean.getUrl(), videoBean.getNews_id());
                        //简易Mode视频点击需要跳转至url的地址。
                    }
                } else {
                    // Video rows open the player, log a "news_click" event and add a history entry
                    // stamped with the current time.
                    VideoPlayerActivity.startVideoActivity(mContext, videoBean.getNews_id());
                    MobclickAgent.onEvent(mContext, "news_click", videoBean.getNews_id());
                    FunctionManage.addHistory(videoBean, DateUtil.getNowTime());

                    // A null fromid is sent as an empty string.
                    if (videoBean.getFromid() == null) {
                        BeijTimeModel.getInstant().loginByPost("","click");
                    } else {
                        BeijTimeModel.getInstant().loginByPost(videoBean.getFromid(), "click");
                    }

                }
            }
        });

        // Each bind adds a new subscription tied to this position and ends the one of the row's
        // previous bind. For example, row 3 reacts only to "secGone3" or "secVisible3", and
        // other strings are ignored.
        if (holder.subscription != null) {
            // Without this step, an old subscription would keep changing this recycled row for its
            // earlier position.
            holder.subscription.unsubscribe();
        }
        holder.subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The position is captured when the subscription is created. For example, a row
                // bound at position 3 hides on "secGone3" and ignores "secGone4".
                if (s.equals("secGone" + position)) {
                    holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                } else if (s.equals("secVisible" + position)) {
                    holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
