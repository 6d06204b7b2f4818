/*
 * Binds a list of TitleBean news items to five row layouts and wires each row's clicks.
 * getItemViewType maps each item's i_show template to a type from 0 to 4: small image, big image,
 * three images, video and image gallery. getView inflates or recycles that layout through a
 * matching view holder, fills titles (with the search keyword highlighted), counts and tags, and
 * loads images with Glide while the hosting activity is not finishing. Row clicks toggle a bean's
 * selection while editMode is on, and otherwise open an ad, article, video or gallery, record
 * browsing history and mark the bean read. The not-interested area opens a FitPopupUtil popup, and
 * a non-empty choice goes to OnDeleteCallBack; editMode, gone, searchStr and the shared item list
 * are read on every bind.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.BrowsingHistory;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoListStandard;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.fitpop.FitPopupUtil;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Passes resource id 0 to ArrayAdapter because getView never calls the superclass view code; every
 * row comes from one of the five layouts inflated below, so the superclass only supplies the item
 * list, getCount and getItem.
 */
public class NewsListAdapter extends ArrayAdapter<TitleBean> {
    /**
     * Used as a plain Context and also cast to BaseActivity and to Activity in getView and in the
     * popup listeners, so the adapter must be built with a BaseActivity that is also an Activity,
     * or those casts throw ClassCastException.
     */
    private Context mContext;
    //加载订阅
    private Subscription subscription;

    /**
     * Created once from the constructor's context and reused on every bind that has no recycled
     * view to fill.
     */
    private LayoutInflater mInflater;
    //被点击的选择框是否显示
    public boolean editMode = false;
    //判断是否显示不看了按钮
    private String gone;
    /**
     * The same list object handed to the ArrayAdapter constructor, so getCount and getItem from
     * the superclass see every change made through add or through the list returned by getData.
     */
    private List<TitleBean> jsonList;
    /**
     * Read through the adapter each time a row is clicked in edit mode, so it must be set before
     * the user can toggle a selection; the listeners call it without a null check.
     */
    OnClickCallBack onClickCallBack;
    /**
     * Read when a not-interested popup commits a non-empty list, so it must be set before any
     * popup can be confirmed; the listeners call it without a null check.
     */
    OnDeleteCallBack onDeleteCallBack;

    /**
     * Stays empty for the three-argument constructor. An empty keyword matches at index 0 with
     * length 0, so highlightKeyword adds a zero-length span and colors no characters.
     */
    private String searchStr = "";//判断搜索进来的，搜索关键字


    /**
     * Leaves searchStr at its empty default. gone must not be null, since every bind calls
     * gone.equals before anything else in the row.
     */
    public NewsListAdapter(Context context, List<TitleBean> objects, String gone) {
        super(context, 0, objects);
        this.jsonList = objects;
        this.mContext = context;
        this.gone = gone;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * searchStr must not be null, because highlightKeyword calls indexOf with it on every bind.
     */
    public NewsListAdapter(Context context, List<TitleBean> objects, String gone, String searchStr) {
        super(context, 0, objects);
        this.jsonList = objects;
        this.mContext = context;
        this.gone = gone;
        mInflater = LayoutInflater.from(context);
        // Replaces the empty default; the keyword is applied on each bind, so it only affects rows
        // drawn after construction.
        this.searchStr = searchStr;
    }


    /**
     * The listeners read this field at click time rather than at bind time, so a new callback
     * takes effect for every row at once, without a redraw.
     */
    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * Like the click callback, this is read when a popup commits, so replacing it applies to
     * popups opened before the change as well.
     */
    public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }


    /**
     * Inserts the new items ahead of the current ones in their given order: a list holding A and
     * B, after add of C and D, becomes C, D, A, B. notifyDataSetChanged then makes the ListView
     * rebind every visible row, which is what shifts existing rows down.
     */
    public void add(List<TitleBean> datas) {
        //最新消息显示到顶部
        jsonList.addAll(0, datas);
        //刷新ListView数据
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. A caller that changes it must call notifyDataSetChanged
     * itself before the ListView shows the change.
     */
    public List<TitleBean> getData() {
        return jsonList;
    }

    @Override
    public TitleBean getItem(int position) {
        // Delegates to ArrayAdapter, which reads the same list as jsonList, so position means the
        // same thing here as in getView.
        return super.getItem(position);
    }

    /**
     * Picks the row layout from each item's i_show. The switch needs a non-null i_show, because
     * switching on a null String throws NullPointerException. Any value not listed, including a
     * new template name, keeps type at 0 and is drawn with the small-image layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // For example, an item whose i_show is "video_tpl" yields 3 and is drawn with the video
        // layout and ViewHolder3, while "three_tpl" yields 2 and uses the three-image layout.
        switch (jsonList.get(position).getI_show()) {
            case "kuaixun_tpl":
                type = 0;
                break;
            case "datu_tpl":
                type = 1;
                break;
            case "three_tpl":
                type = 2;
                break;
            case "video_tpl":
                type = 3;
                break;
            case "img_tpl":
                type = 4;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, 0 to 4. The
        // ListView keeps a recycle pool per type, so each convertView handed back carries the
        // holder class that matches the type chosen below.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //得到数据库实例
        final BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
        // Captured by every listener created in this bind. Because those listeners are replaced on
        // each bind, a recycled view always acts on the bean it is currently showing, not the one
        // it showed before.
        final TitleBean bean = jsonList.get(position);
        // Recomputes the same type the ListView used to pick convertView, so the cast of
        // convertView.getTag to the holder class in each case matches the tag set when that view
        // was inflated.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder2 holder2;
                if (convertView == null) {
                    // Inflates with no parent, so the root layout parameters of the row XML are
                    // not resolved against the ListView.
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_small, null);
                    holder2 = new ViewHolder2();
                    holder2.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder2.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder2.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder2.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder2.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder2.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder2.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder2.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder2.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    holder2.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    // Storing the holder in the tag lets later binds of this recycled view skip
                    // the findViewById lookups above.
                    convertView.setTag(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
                // gone must not be null. This step hides the not-interested area for "gone" and
                // shows it otherwise; the tuijian block further down keeps a hidden one hidden.
                if (gone.equals("gone")) {
                    holder2.rl_lost_interest.setVisibility(View.GONE);
                } else {
                    holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                }


                // Only Resources.NotFoundException and NumberFormatException are caught. A
                // non-numeric comment is not parsed, so it skips none of the steps that follow.
                // The error is printed and reported to MobclickAgent.
                try {
                    if (bean != null && bean.getTitle() != null) {
                        // Set from the model on every bind so a recycled row never shows the
                        // checked state of the item it displayed before.
                        holder2.cb_select.setChecked(bean.isCheck);//设置每行是否是选中状态，默认是不选中
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            // Colors the first occurrence of searchStr in the title; the gray or
                            // black title color below is set after the text and colors every
                            // character outside that red span.
                            holder2.tv_home_list_title.setText(highlightKeyword(bean.getTitle(), searchStr));
                            if (bean.isRead()) {//点击的新闻标题变灰

                                holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {//没有点击的为正常状态
                                holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }
                        }
                        // i_type must not be null here. "4" marks an ad, which shows 广告 as its
                        // source and hides the page view count; time and comment are hidden in
                        // both branches of this layout.
                        if (bean.getI_type().equals("4")) {
                            holder2.text_source.setText("广告");//来源
                            holder2.text_pageview.setVisibility(View.GONE);//浏览量
                            holder2.text_time.setVisibility(View.GONE);//时间
                            holder2.text_comment.setVisibility(View.GONE);//评论
                        } else {
                            holder2.text_source.setText(bean.getAlias());//来源
                            holder2.text_pageview.setVisibility(View.VISIBLE);//浏览量
                            holder2.text_time.setVisibility(View.GONE);//时间
                            holder2.text_comment.setVisibility(View.GONE);//评论
                        }
                        // An empty click count leaves the text from the recycled row in place;
                        // only the visibility set above changes.
                        if (!TextUtils.isEmpty(bean.getClick())) {
                            holder2.text_pageview.setText(bean.getClick());//浏览量
                        }
                        //评论数为0时不显示
                        if (!TextUtils.isEmpty(bean.getComment()) && TextUtils.isDigitsOnly(bean.getComment())) {
                            // "12" shows "12评论" and "0" shows empty text. "abc" is not parsed and
                            // leaves the text as it was.
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                // A digit-only string beyond the int range, such as "99999999999",
                                // passes isDigitsOnly but makes parseInt throw
                                // NumberFormatException, which jumps to the catch and skips the
                                // time and tuijian steps.
                                holder2.text_comment.setText("");
                            } else {
                                holder2.text_comment.setText(bean.getComment() + "评论");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getAddtime())) {
                            holder2.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));//时间转换
                        }
                        //置顶
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            // "1" tags the row 置顶 and hides the not-interested area as INVISIBLE,
                            // which keeps its space, whatever gone holds; "2" tags 热点 and any
                            // other non-empty value hides the tag, both re-applying the gone flag.
                            // An empty tuijian leaves the tag as the recycled row had it.
                            if (bean.getTuijian().equals("1")) {
                                holder2.text_top_news.setText("置顶");
                                holder2.text_top_news.setVisibility(View.VISIBLE);
                                holder2.text_time.setVisibility(View.GONE);
                                holder2.rl_lost_interest.setVisibility(View.INVISIBLE);
                            } else if (bean.getTuijian().equals("2")) {
                                holder2.text_top_news.setText("热点");
                                holder2.text_top_news.setVisibility(View.VISIBLE);
                                holder2.text_time.setVisibility(View.GONE);
                                holder2.rl_lost_interest.setVisibility(gone.equals("gone") ? View.GONE : View.VISIBLE);
                            } else {
                                holder2.text_top_news.setVisibility(View.GONE);
                                holder2.text_time.setVisibility(View.GONE);
                                holder2.rl_lost_interest.setVisibility(gone.equals("gone") ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }


                // editMode is the selection mode. It is applied on each bind, so a change shows only
                // after the list redraws, for example through notifyDataSetChanged.
                if (editMode) {
                    holder2.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder2.cb_select.setVisibility(View.GONE);
                }


                // A final copy of the holder so the anonymous click listener can capture it.
                final ViewHolder2 finalHolder2 = holder2;
                // Set on every bind, replacing the listener from the view's previous item, so the
                // click uses this bind's bean and position.
                holder2.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // editMode is read at click time, not bind time. A click follows the
                            // current mode even if the row has not been redrawn yet.
                            if (editMode) {
                                // Flips bean.isCheck, which later binds read back, and updates the
                                // checkbox directly so the change shows without a redraw.
                                if (bean.isCheck) {
                                    bean.isCheck = false;
                                    finalHolder2.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    finalHolder2.cb_select.setChecked(true);
                                }
                                // Called after each toggle with true; its boolean result is not
                                // used here.
                                onClickCallBack.OnClickCallBack(true);

                            } else {

                                if (bean.getI_type().equals("4")) {
                                    // An ad with ldp set is opened through startAd with ldp and
                                    // apid, and a ServerControl is built with GET and the first
                                    // curl entry, so curl must hold at least one entry for such
                                    // ads. Without ldp the ad goes through startAd with url and
                                    // news_id.
                                    if (bean.getLdp() != null) {//旧版广告
                                        ((BaseActivity) mContext).startAd(bean.getLdp(), bean.getApid());
                                        //记录点击记录
                                        new ServerControl(Request.Method.GET, bean.getCurl().get(0));
                                    } else {
                                        ((BaseActivity) mContext).startAd(bean.getUrl(), bean.getNews_id());  //兼容新闻跳转
                                    }
                                } else {
                                    //跳转文章
                                    ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
                                    //记录当前新闻点击
                                    MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
                                    //添加阅读记录
                                    FunctionManage.addHistory(bean, DateUtil.getNowTime());
                                    // Adds the item to browsing history through the DAO, after
                                    // FunctionManage.addHistory has stored the bean with the
                                    // current time.
                                    browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getNews_id()));
                                    // Grays the title at once, and setRead on the next line keeps
                                    // it gray on later binds, since each bind picks tvGray or
                                    // tvBlack from isRead.
                                    finalHolder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    bean.setRead(true);

                                    // A null fromid is reported as an empty string, so loginByPost
                                    // always receives a non-null first argument.
                                    if (bean.getFromid() == null) {
                                        BeijTimeModel.getInstant().loginByPost("", "click");//上报点击用户行为
                                    } else {
                                        BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");//上报点击用户行为
                                    }
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }


                    }
                });
                // Each tap builds a new FitPopupUtil on mContext cast to Activity and anchors it
                // to the tapped view.
                holder2.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener set on the next lines refers to this local instance, so
                        // each popup dismisses only itself.
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> list) {
                                // An empty selection only dismisses the popup. A non-empty one
                                // goes to onDeleteCallBack with true, this bean and the chosen
                                // list, and the popup is left to the callback.
                                if (list.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, list);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });


                //判断是否 是广告， 对应显示图片
                if (!((BaseActivity) mContext).isFinishing()) {
                    // This step runs only while the activity is not finishing, and mContext must
                    // be a BaseActivity for that check. An ad takes its image from the first
                    // sourceurl entry. When sourceurl is null or empty, nothing is loaded and the
                    // view keeps its earlier image.
                    if (null != bean.getI_type() && bean.getI_type().equals("4")) {
                        if (null != bean.getSourceurl() && bean.getSourceurl().size() > 0) {
                            // Glide shows kh_img_default until the first sourceurl entry has
                            // loaded as a bitmap.
                            Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                        }
                    } else {//正常添加的
                        if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                        }
                    }
                }
                break;
            // The big-image layout fills the same kinds of fields as the small one but in a
            // different order: counts and time first, then the ad check, then tuijian.
            case 1://大图列表
                ViewHolder1 holder1 = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_big, null);
                    holder1 = new ViewHolder1();
                    holder1.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder1.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder1.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder1.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    holder1.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder1.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder1.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder1.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder1.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder1.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }
                if (gone.equals("gone")) {
                    holder1.rl_lost_interest.setVisibility(View.GONE);
                } else {
                    holder1.rl_lost_interest.setVisibility(View.VISIBLE);
                }


                try {
                    // Unlike the small and video layouts, only the bean itself is checked here; a
                    // null title is skipped by the isEmpty test below, leaving the recycled title.
                    if (bean != null) {
                        holder1.cb_select.setChecked(bean.isCheck);//设置每行是否是选中状态，默认是不选中
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            holder1.tv_home_list_title.setText(highlightKeyword(bean.getTitle(), searchStr));
                            if (bean.isRead()) {//点击的新闻标题变灰
                                holder1.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {//没有点击的为正常状态
                                holder1.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }
                        }


                        if (!TextUtils.isEmpty(bean.getAddtime())) {
                            holder1.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));//时间
                        }

                        if (!TextUtils.isEmpty(bean.getClick())) {
                            holder1.text_pageview.setText(bean.getClick());//浏览量
                        }

                        //评论数为0时不显示
                        if (!TextUtils.isEmpty(bean.getComment()) && TextUtils.isDigitsOnly(bean.getComment())) {
                            // For a comment of "12" the row shows 12评论 and for "0" it shows empty
                            // text; the ad or normal branch after this block then hides the
                            // comment view in both cases.
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder1.text_comment.setText("");
                            } else {
                                holder1.text_comment.setText(bean.getComment() + "评论");
                            }
                        }
                        // This runs after the comment parse, which a non-numeric comment skips.
                        if (bean.getI_type().equals("4")) {
                            holder1.text_source.setText("广告");//来源
                            holder1.text_pageview.setVisibility(View.GONE);//浏览量
                            holder1.text_time.setVisibility(View.GONE);//时间
                            holder1.text_comment.setVisibility(View.GONE);//评论
                        } else {
                            holder1.text_source.setText(bean.getAlias());//来源
                            holder1.text_pageview.setVisibility(View.VISIBLE);//浏览量
                            holder1.text_time.setVisibility(View.GONE);//时间
                            holder1.text_comment.setVisibility(View.GONE);//评论
                        }


                        //置顶
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            // "1" hides the not-interested area with GONE, overriding the gone
                            // flag set above; "2" and other values keep whatever the gone flag
                            // gave.
                            if (bean.getTuijian().equals("1")) {
                                holder1.text_top_news.setText("置顶");
                                holder1.text_top_news.setVisibility(View.VISIBLE);
                                holder1.text_time.setVisibility(View.GONE);
                                holder1.rl_lost_interest.setVisibility(View.GONE);
                            } else if (bean.getTuijian().equals("2")) {
                                holder1.text_top_news.setText("热点");
                                holder1.text_top_news.setVisibility(View.VISIBLE);
                                holder1.text_time.setVisibility(View.GONE);
                            } else {
                                holder1.text_top_news.setVisibility(View.GONE);
                                holder1.text_time.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }


                if (editMode) {
                    holder1.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder1.cb_select.setVisibility(View.GONE);
                }
                final ViewHolder1 finalHolder1 = holder1;
                holder1.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            if (editMode) {
                                if (bean.isCheck) {
                                    bean.isCheck = false;
                                    finalHolder1.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    finalHolder1.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);

                            } else {
                                if (bean.getI_type().equals("4")) {

                                    if (bean.getLdp() != null) {//旧版广告
                                        ((BaseActivity) mContext).startAd(bean.getLdp(), bean.getApid());
                                        //记录点击记录
                                        new ServerControl(Request.Method.GET, bean.getCurl().get(0));
                                    } else {
                                        ((BaseActivity) mContext).startAd(bean.getUrl(), bean.getNews_id());  //兼容新闻跳转
                                    }

                                } else {
                                    // A non-ad row with a null news_id does nothing on click; with
                                    // an id it opens the article, logs news_click, stores history
                                    // and grays the title.
                                    if (bean.getNews_id() != null) {
                                        ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
                                        //记录当前新闻点击
                                        MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
                                        //添加阅读记录
                                        browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getNews_id()));

                                        FunctionManage.addHistory(bean, DateUtil.getNowTime());
                                        finalHolder1.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                        bean.setRead(true);


                                        if (bean.getFromid() == null) {
                                            BeijTimeModel.getInstant().loginByPost("", "click");//上报点击用户行为
                                        } else {
                                            BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");//上报点击用户行为
                                        }
                                    }
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });


                //判断是否 是广告， 对应显示图片
                if (!((BaseActivity) mContext).isFinishing()) {
                    // i_type must not be null here. An ad tries the first sourceurl entry, then
                    // the first imgsrc entry; a row with neither keeps the image of the recycled
                    // view.
                    if (bean.getI_type().equals("4")) {
                        if (null != bean.getSourceurl() && bean.getSourceurl().size() > 0) {
                            Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                        } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            // In the big-image layout, an ad without sourceurl falls back to the
                            // first imgsrc entry, when there is one.
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                        }
                    } else {//正常添加的
                        if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder1.tv_home_list_img);
                        }
                    }

                }


                holder1.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> list) {
                                if (list.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, list);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });
                break;

            // The three-image layout binds text inside the try, then loads images, then sets edit
            // mode and the listeners.
            case 2:
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_home_list_item_three, null);
                    holder = new ViewHolder();
                    holder.layout_album_list = convertView.findViewById(R.id.layout_album_list);
                    holder.tv_home_list_title = (TextView) convertView.findViewById(R.id.tv_home_list_title);
                    holder.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                    holder.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder.text_source = (TextView) convertView.findViewById(R.id.text_source);
                    holder.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);
                    holder.text_pageview = (TextView) convertView.findViewById(R.id.text_pageview);
                    holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder.tv_home_list_img1 = (ImageView) convertView.findViewById(R.id.tv_home_list_img1);
                    holder.tv_home_list_img = (ImageView) convertView.findViewById(R.id.tv_home_list_img);
                    holder.tv_home_list_img2 = (ImageView) convertView.findViewById(R.id.tv_home_list_img2);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (gone.equals("gone")) {
                    holder.rl_lost_interest.setVisibility(View.GONE);
                } else {
                    holder.rl_lost_interest.setVisibility(View.VISIBLE);
                }


                try {
                    if (bean != null) {
                        holder.cb_select.setChecked(bean.isCheck);//设置每行是否是选中状态，默认是不选中
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            holder.tv_home_list_title.setText(highlightKeyword(bean.getTitle(), searchStr));
                            //点击的新闻标题变灰
                            if (bean.isRead()) {
                                holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {//没有点击的为正常状态
                                holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }
                        }

                        // The source text and the visibility of count, time and comment are set
                        // only when alias is non-empty. An item with an empty alias, ad or not,
                        // keeps the source and visibilities of the recycled row.
                        if (!TextUtils.isEmpty(bean.getAlias())) {
                            if (bean.getI_type().equals("4")) {
                                holder.text_source.setText("广告");//来源
                                holder.text_pageview.setVisibility(View.GONE);//浏览量
                                holder.text_time.setVisibility(View.GONE);//时间
                                holder.text_comment.setVisibility(View.GONE);//评论
                            } else {
                                holder.text_source.setText(bean.getAlias());//来源
                                holder.text_pageview.setVisibility(View.VISIBLE);//浏览量
                                holder.text_time.setVisibility(View.GONE);//时间
                                holder.text_comment.setVisibility(View.GONE);//评论
                            }
                        }


                        if (!TextUtils.isEmpty(bean.getAddtime())) {
                            holder.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));//时间
                        }

                        if (!TextUtils.isEmpty(bean.getClick())) {
                            holder.text_pageview.setText(bean.getClick());//浏览量
                        }

                        //评论数为0时不显示
                        if (!TextUtils.isEmpty(bean.getComment()) && TextUtils.isDigitsOnly(bean.getComment())) {
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder.text_comment.setText("");
                            } else {
                                holder.text_comment.setText(bean.getComment() + "评论");
                            }
                        }

                        //置顶
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            // Here "1" hides the not-interested area with GONE, "2" shows 热点, and
                            // any other non-empty value hides only the tag without touching the
                            // time view.
                            if (bean.getTuijian().equals("1")) {
                                holder.text_top_news.setText("置顶");
                                holder.text_top_news.setVisibility(View.VISIBLE);
                                holder.text_time.setVisibility(View.GONE);
                                holder.rl_lost_interest.setVisibility(View.GONE);
                            } else if (bean.getTuijian().equals("2")) {
                                holder.text_top_news.setText("热点");
                                holder.text_top_news.setVisibility(View.VISIBLE);
                                holder.text_time.setVisibility(View.GONE);
                            } else {
                                holder.text_top_news.setVisibility(View.GONE);
                            }
                        }

                    }
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }


                //至少三张图时才显示
                if (!((BaseActivity) mContext).isFinishing()) {

                    // At least three images are needed. With two, none of the three views is
                    // loaded and the images of a recycled row are cleared.
                    if (bean.getImgsrc() != null && bean.getImgsrc().size() > 2) {
                        // The first three imgsrc entries go to tv_home_list_img, tv_home_list_img1
                        // and tv_home_list_img2 in that order; entries past the third are not
                        // shown.
                        Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                        Glide.with(mContext).load(bean.getImgsrc().get(1)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img1);
                        Glide.with(mContext).load(bean.getImgsrc().get(2)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img2);
                    } else {
                        Glide.clear(holder.tv_home_list_img);
                        Glide.clear(holder.tv_home_list_img1);
                        Glide.clear(holder.tv_home_list_img2);
                    }

                }


                if (editMode) {
                    holder.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder.cb_select.setVisibility(View.GONE);
                }

                final ViewHolder finalHolder = holder;
                // As in the other layouts, the listener is replaced on each bind so a recycled row
                // acts on its current bean.
                holder.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (editMode) {
                                if (bean.isCheck) {
                                    bean.isCheck = false;


                                    finalHolder.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    finalHolder.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);

                            } else {

                                if (bean.getI_type().equals("4")) {

                                    if (bean.getLdp() != null) {//旧版广告
                                        ((BaseActivity) mContext).startAd(bean.getLdp(), bean.getApid());
                                        //记录点击记录
                                        new ServerControl(Request.Method.GET, bean.getCurl().get(0));
                                    } else {
                                        ((BaseActivity) mContext).startAd(bean.getUrl(), bean.getNews_id());  //兼容新闻跳转
                                    }

                                } else {
                                    if (bean.getNews_id() != null) {
                                        ArticleDetailActivity.startWebActivity(mContext, bean.getNews_id());
                                        //记录当前新闻点击
                                        MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
                                        //添加阅读记录
                                        browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getNews_id()));

                                        FunctionManage.addHistory(bean, DateUtil.getNowTime());
                                        finalHolder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                        bean.setRead(true);


                                        if (bean.getFromid() == null) {
                                            BeijTimeModel.getInstant().loginByPost("", "click");//上报点击用户行为
                                        } else {
                                            BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");//上报点击用户行为
                                        }
                                    }
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }


                    }
                });

                holder.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> list) {
                                if (list.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, list);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });
                break;


            // The video layout adds a player view, a duration strip that reacts to RxBus messages,
            // and an author head image.
            case 3:
                ViewHolder3 holder3 = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_video_list_item, null);
                    holder3 = new ViewHolder3();
                    holder3.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder3.iv_author_headImg = (CircleImageView) convertView.findViewById(R.id.iv_author_headImg);
                    holder3.ll_video_item = convertView.findViewById(R.id.ll_video_item);

                    holder3.ll_video_second = (LinearLayout) convertView.findViewById(R.id.ll_video_second);
                    holder3.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                    holder3.tv_video_second = (TextView) convertView.findViewById(R.id.tv_video_second);
                    holder3.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder3.text_comment = (TextView) convertView.findViewById(R.id.text_comment);
                    holder3.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);

                    holder3.iv_video_img = (ImageView) convertView.findViewById(R.id.iv_video_img);
                    holder3.tv_video_author = (TextView) convertView.findViewById(R.id.tv_video_author);
                    holder3.tv_video_addtime = (TextView) convertView.findViewById(R.id.tv_video_addtime);
                    holder3.tv_video_pageview = (TextView) convertView.findViewById(R.id.tv_video_pageview);
                    // VideoListStandard is the player this row configures through setUp further
                    // down.
                    holder3.jzVideoPlayerStandard = (VideoListStandard) convertView.findViewById(R.id.item_videoPlayer);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }
                if (gone.equals("gone")) {
                    holder3.rl_lost_interest.setVisibility(View.GONE);
                } else {
                    holder3.rl_lost_interest.setVisibility(View.VISIBLE);
                }


                try {
                    // Rows with a null bean or title skip the whole text step and keep the
                    // recycled content.
                    if (bean != null && bean.getTitle() != null) {
                        holder3.cb_select.setChecked(bean.isCheck);//设置每行是否是选中状态，默认是不选中
                        holder3.tv_video_title.setText(highlightKeyword(bean.getTitle(), searchStr));
                        //点击的新闻标题变灰
                        if (bean.isRead()) {
                            holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                        } else {//没有点击的为正常状态
                            holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                        }

                        // addtime, alias and click are written with no empty check, so an empty
                        // value clears the recycled text instead of keeping it.
                        holder3.tv_video_addtime.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));//时间
                        holder3.tv_video_author.setText(bean.getAlias());
                        holder3.tv_video_pageview.setText(bean.getClick());//浏览量
                        // An empty, null or non-numeric comment shows empty text. The duration is
                        // parsed with no empty check; an empty or null value throws
                        // NumberFormatException here, which skips the tuijian step.
                        if (TextUtils.isEmpty(bean.getComment()) || !TextUtils.isDigitsOnly(bean.getComment()) || Integer.parseInt(bean.getComment()) == 0) {
                            holder3.text_comment.setText("");
                        } else {
                            holder3.text_comment.setText(bean.getComment() + "评论");
                        }

                        //时长
                        holder3.tv_video_second.setText(DateUtil.getTime(Integer.parseInt(bean.getDuration())));

                        //置顶
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            // "1" shows 置顶 and hides the not-interested area; "2" shows 热点; both,
                            // and any other non-empty value, hide the add time.
                            if (bean.getTuijian().equals("1")) {
                                holder3.text_top_news.setText("置顶");
                                holder3.text_top_news.setVisibility(View.VISIBLE);
                                holder3.tv_video_addtime.setVisibility(View.GONE);
                                holder3.rl_lost_interest.setVisibility(View.GONE);
                            } else if (bean.getTuijian().equals("2")) {
                                holder3.text_top_news.setText("热点");
                                holder3.text_top_news.setVisibility(View.VISIBLE);
                                holder3.tv_video_addtime.setVisibility(View.GONE);
                            } else {
                                holder3.text_top_news.setVisibility(View.GONE);
                                holder3.tv_video_addtime.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Resources.NotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }


                if (editMode) {
                    holder3.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder3.cb_select.setVisibility(View.GONE);
                }

                final ViewHolder3 finalHolder3 = holder3;
                holder3.ll_video_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (editMode) {
                                if (bean.isCheck) {
                                    bean.isCheck = false;


                                    finalHolder3.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    finalHolder3.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);

                            } else {
                                if (bean.getI_type().equals("4")) {

                                    if (bean.getLdp() != null) {//旧版广告
                                        ((BaseActivity) mContext).startAd(bean.getLdp(), bean.getApid());
                                        //记录点击记录
                                        new ServerControl(Request.Method.GET, bean.getCurl().get(0));
                                    } else {
                                        ((BaseActivity) mContext).startAd(bean.getUrl(), bean.getNews_id());  //兼容新闻跳转
                                    }

                                } else {


                                    if (bean.getNews_id() != null) {
                                        // Video rows open VideoPlayerActivity with the news id
                                        // instead of ArticleDetailActivity.
                                        VideoPlayerActivity.startVideoActivity(mContext, bean.getNews_id());

                                        //记录当前新闻点击
                                        MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
                                        //添加阅读记录

                                        FunctionManage.addHistory(bean, DateUtil.getNowTime());
                                        browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getNews_id()));

                                        finalHolder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                        bean.setRead(true);


                                        if (bean.getFromid() == null) {
                                            BeijTimeModel.getInstant().loginByPost("", "click");//上报点击用户行为
                                        } else {
                                            BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");//上报点击用户行为
                                        }
                                    }
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }

                    }
                });


                //判断是否 是广告， 对应显示图片
                if (!((BaseActivity) mContext).isFinishing()) {
                    // i_type must not be null here. Non-ad videos load the first imgsrc entry and
                    // the author head image only when their lists have entries.
                    if (bean.getI_type().equals("4")) {
                        if (null != bean.getSourceurl() && bean.getSourceurl().size() > 0) {  //有值去显示sourceurl
                            Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                        } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {  //没有值去取取Imgsrc
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                        }
                    } else {//正常添加的
                        if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                        }

                        //判断头像是否是null
                        if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0) {
                            Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap().placeholder(R.drawable.ic_launcher).into(holder3.iv_author_headImg);
                        }
                    }
                }
                holder3.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> list) {
                                if (list.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, list);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });
                // requireNonNull throws if the bean is null. An ad hides time, comment, page view
                // and the player and writes 广告 in the author field; a normal row shows the page
                // view and hides time, comment and the player.
                if (Objects.requireNonNull(bean).getI_type().equals("4")) {//广告
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.GONE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    holder3.tv_video_author.setText("广告");
                } else {//正常条目
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.VISIBLE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    if (bean.getVideosrc() != null) {
                        //将视频地址刷新到jzVideoPlayerStandard
                        holder3.jzVideoPlayerStandard.setUp(bean.getVideosrc(), JZVideoPlayer.SCREEN_WINDOW_LIST, ""
                                , position, bean, mContext, ((BaseActivity) mContext).getFragmentManager());
                    }
                    // A static setting on JZVideoPlayer, so it applies to every player, not only
                    // this row's.
                    JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                    //正在播放的 position
                    holder3.jzVideoPlayerStandard.positionInList = position;

                }


                // Each bind of a video row subscribes to RxBus again and ends the subscription of
                // the holder's previous bind. Messages carry the row position: for
                // position 3, "secGone3" hides the duration strip and "secVisible3" shows it.
                // Strings for other positions are ignored.
                if (finalHolder3.subscription != null) {
                    finalHolder3.subscription.unsubscribe();
                }
                // Reads finalHolder3, the holder of this bind, so the previous subscription ended
                // above belongs to this same recycled view and each holder has at most one live
                // subscription.
                finalHolder3.subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // s must not be null, since equals is called on it. The compared strings
                        // are built from the bind-time position, so a holder recycled to another
                        // row answers only to its new position.
                        if (s.equals("secGone" + position)) {
                            finalHolder3.ll_video_second.setVisibility(View.GONE);
                        } else if (s.equals("secVisible" + position)) {
                            finalHolder3.ll_video_second.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;


            // The gallery layout runs its whole bind, including the listeners and image loads,
            // only for a bean with a title, inside a single try.
            case 4:
                ViewHolder4 holder4 = null;

                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.kh_img_list_item, null);
                    holder4 = new ViewHolder4();
                    holder4.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                    holder4.iv_author_headImg = (CircleImageView) convertView.findViewById(R.id.iv_author_headImg);
                    holder4.ll_img_item = (LinearLayout) convertView.findViewById(R.id.ll_img_item);

                    holder4.ll_img_number = (LinearLayout) convertView.findViewById(R.id.ll_img_number);
                    holder4.tv_img_number = (TextView) convertView.findViewById(R.id.tv_img_number);
                    holder4.iv_first_img = (ImageView) convertView.findViewById(R.id.iv_first_img);
                    holder4.tv_img_author = (TextView) convertView.findViewById(R.id.tv_img_author);
                    holder4.tv_img_pageview = (TextView) convertView.findViewById(R.id.tv_img_pageview);
                    holder4.tv_img_title = (TextView) convertView.findViewById(R.id.tv_img_title);
                    holder4.tv_img_comment = (TextView) convertView.findViewById(R.id.tv_img_comment);
                    holder4.tv_img_addtime = (TextView) convertView.findViewById(R.id.tv_img_addtime);
                    holder4.rl_lost_interest = (RelativeLayout) convertView.findViewById(R.id.rl_lost_interest);
                    holder4.text_top_news = (TextView) convertView.findViewById(R.id.text_top_news);

                    convertView.setTag(holder4);
                } else {
                    holder4 = (ViewHolder4) convertView.getTag();
                }
                if (gone.equals("gone")) {
                    holder4.rl_lost_interest.setVisibility(View.GONE);
                } else {
                    holder4.rl_lost_interest.setVisibility(View.VISIBLE);
                }

                // Rows with a null bean or title keep all recycled content. This try also wraps
                // the click listener, popup listener and image loads.
                if (bean != null && bean.getTitle() != null) {
                    try {
                        //置顶
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            // Same mapping as the video layout: "1" shows 置顶 and hides the
                            // not-interested area, "2" shows 热点, and every non-empty value hides
                            // the add time.
                            if (bean.getTuijian().equals("1")) {
                                holder4.text_top_news.setText("置顶");
                                holder4.text_top_news.setVisibility(View.VISIBLE);
                                holder4.tv_img_addtime.setVisibility(View.GONE);
                                holder4.rl_lost_interest.setVisibility(View.GONE);
                            } else if (bean.getTuijian().equals("2")) {
                                holder4.text_top_news.setText("热点");
                                holder4.text_top_news.setVisibility(View.VISIBLE);
                                holder4.tv_img_addtime.setVisibility(View.GONE);
                            } else {
                                holder4.text_top_news.setVisibility(View.GONE);
                                holder4.tv_img_addtime.setVisibility(View.GONE);
                            }
                        }

                        // A NumberFormatException from the comment parse just below, for a digit
                        // string beyond the int range, skips every later step of this try,
                        // including edit mode and both listeners.
                        holder4.cb_select.setChecked(bean.isCheck);//设置每行是否是选中状态，默认是不选中

                        // An empty, null or non-numeric comment shows empty text.
                        if (TextUtils.isEmpty(bean.getComment()) || !TextUtils.isDigitsOnly(bean.getComment()) || Integer.parseInt(bean.getComment()) == 0) {
                            holder4.tv_img_comment.setText("");
                        } else {
                            holder4.tv_img_comment.setText(bean.getComment() + "评论");
                        }


                        holder4.tv_img_title.setText(highlightKeyword(bean.getTitle(), searchStr));

                        if (bean.isRead()) {
                            holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                        } else {//没有点击的为正常状态
                            holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                        }


                        // The add time is written here even when the tuijian step above has hidden
                        // its view, so its text is current if the view is shown again.
                        holder4.tv_img_addtime.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));//时间
                        holder4.tv_img_author.setText(bean.getAlias());

                        holder4.tv_img_pageview.setText(bean.getClick());//浏览量

                        //图片数量
                        if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            // The count is the size of imgsrc plus 图, so five images show 5图; an
                            // empty or null list leaves the recycled count.
                            holder4.tv_img_number.setText(bean.getImgsrc().size() + "图");
                        }


                        // Unlike the other layouts, edit mode is applied inside the try, so it is
                        // skipped when the block stops on an exception.
                        if (editMode) {
                            holder4.cb_select.setVisibility(View.VISIBLE);
                        } else {
                            holder4.cb_select.setVisibility(View.GONE);
                        }


                        final ViewHolder4 finalHolder4 = holder4;
                        holder4.ll_img_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Outside edit mode a gallery row has no ad branch: it opens
                                    // ImagePagerActivity and logs news_click for any news_id, and
                                    // history and the gray title are applied only when news_id is
                                    // not null.
                                    if (editMode) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            finalHolder4.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            finalHolder4.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);

                                    } else {
                                        //跳转图集
                                        ImagePagerActivity.startImagePagerActivity(mContext, bean.getNews_id());

                                        //记录当前新闻点击
                                        MobclickAgent.onEvent(mContext, "news_click", bean.getNews_id());
                                        //添加阅读记录

                                        if (bean.getNews_id() != null) {
                                            FunctionManage.addHistory(bean, DateUtil.getNowTime());
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getNews_id()));
                                            finalHolder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                        }

                                    }
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                    MobclickAgent.reportError(mContext, e);
                                }
                            }
                        });

                        if (!((BaseActivity) mContext).isFinishing()) {
                            // Loads the first imgsrc entry when there is one. The head image load
                            // below does not check isFinishing.
                            if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap().placeholder(R.drawable.kh_img_default).into(holder4.iv_first_img);
                            }
                        }

                        //判断头像是否是null
                        if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0) {
                            // Head images use ic_launcher as placeholder, and an empty or null
                            // headimg leaves the recycled head image.
                            Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap().placeholder(R.drawable.ic_launcher).into(holder4.iv_author_headImg);
                        }


                        holder4.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                    @Override
                                    public void onClick(List<String> list) {
                                        // As in the other layouts, an empty selection dismisses
                                        // the popup and a non-empty one goes to onDeleteCallBack
                                        // with this bean.
                                        if (list.size() == 0) {
                                            fitPopupUtil.mPopupWindow.dismiss();
                                        } else {

                                            onDeleteCallBack.OnDeleteCallBack(true, bean, list);
                                        }
                                    }
                                });
                                fitPopupUtil.showPopup(v);
                            }
                        });
                    } catch (NumberFormatException | Resources.NotFoundException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }

                break;
        }
        // Returns the inflated or recycled view; a type outside 0 to 4 would return convertView
        // unchanged, but getItemViewType only yields 0 to 4.
        return convertView;
    }

    /**
     * 关键字颜色高亮
     *
     * @param text   原文
     * @param target 需要高亮的关键字
     * @return spannable 处理结果
     */
    private SpannableStringBuilder highlightKeyword(String text, String target) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Finds only the first match and compares case-sensitively; text must not be null, as its
        // indexOf is called.
        int start = text.indexOf(target);
        if (start >= 0) {
            // For text "abcab" and target "ab", start is 0 and the red span covers indexes 0 to 2,
            // so only the first "ab" is colored. The exclusive flags stop the span from growing if
            // text is inserted at its edges.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, start + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    /**
     * 三图
     */
    static
    class ViewHolder {
        /**
         * The three image views of the three-image layout, filled from imgsrc entries 0, 1 and 2
         * or cleared together.
         */
        ImageView tv_home_list_img, tv_home_list_img1, tv_home_list_img2;
        View layout_album_list;
        TextView tv_home_list_title;
        RelativeLayout rl_lost_interest;
        /**
         * The three-image holder keeps the same text fields as the small and big holders, so the
         * three cases bind them with matching code.
         */
        TextView text_time, text_source, text_top_news, text_pageview, text_comment;
        CheckBox cb_select;
    }

    /**
     * 大图
     */
    static
    class ViewHolder1 {
        View layout_album_list;
        TextView tv_home_list_title;
        TextView text_source, text_time, text_top_news, text_pageview, text_comment;
        ImageView tv_home_list_img;
        CheckBox cb_select;
        RelativeLayout rl_lost_interest;
    }

    /**
     * 小图
     */
    static
    class ViewHolder2 {
        CheckBox cb_select;
        TextView tv_home_list_title;
        TextView text_source, text_time, text_top_news, text_pageview, text_comment;
        View layout_album_list;
        ImageView tv_home_list_img;
        RelativeLayout rl_lost_interest;
    }


    /**
     * 视频
     */
    static
    class ViewHolder3 {
        CheckBox cb_select;
        TextView tv_video_title;
        TextView tv_video_second;
        /**
         * ll_video_item is the click target of a video row, while ll_video_second is the duration
         * strip driven by RxBus messages.
         */
        View ll_video_item;
        LinearLayout ll_video_second;
        RelativeLayout rl_lost_interest;
        TextView text_top_news;
        ImageView iv_video_img;
        CircleImageView iv_author_headImg;
        TextView tv_video_author;
        TextView tv_video_addtime;
        TextView tv_video_pageview;
        TextView text_comment;
        VideoListStandard jzVideoPlayerStandard;
        /**
         * The RxBus subscription from this holder's last bind; getView ends it before subscribing
         * again, so it always belongs to the row currently shown.
         */
        Subscription subscription;
    }


    /**
     * 图册
     */
    static
    class ViewHolder4 {
        CheckBox cb_select;
        TextView tv_img_title;
        TextView tv_img_number;
        LinearLayout ll_img_item;
        LinearLayout ll_img_number;
        RelativeLayout rl_lost_interest;
        TextView text_top_news;
        ImageView iv_first_img;
        CircleImageView iv_author_headImg;
        TextView tv_img_author;
        TextView tv_img_addtime;
        TextView tv_img_pageview;
        TextView tv_img_comment;
    }


    /**
     * 把是否可以点击 返回
     */
    public interface OnClickCallBack {
        /**
         * Called with true after a row's selection is toggled in edit mode; the adapter ignores
         * the returned value.
         */
        boolean OnClickCallBack(boolean b);
    }


    public interface OnDeleteCallBack {
        /**
         * Receives true, the bean of the row whose popup was confirmed and the non-empty list
         * chosen in the popup; the adapter ignores the returned value and does not remove the item
         * itself.
         */
        boolean OnDeleteCallBack(boolean b, TitleBean newsBean, List<String> list);
    }

}
