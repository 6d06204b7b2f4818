/*
 * Shows one article and the screens around it. onCreate reads the article id, starts the loading
 * spinner and calls getArticleDetail, which requests the article (or a random one when the id is
 * "rand"), the recommendation list and the comment fragment. On success, articleInfo fills the
 * header, ad row, bottom fragments and the WebView body, then checkAttention styles both follow
 * buttons from the local attention table. getMediaInfo later replaces mediaBean with fuller author
 * data. An event-bus subscription reloads fragments on comment events, rechecks following and can
 * cancel the reading reward, and a 15-second handler message together with the scroll listener
 * decides when getCoin grants a reading award.
 */
package com.telnono.quanmin.app.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.BrowsingHistory;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AdvertisingReponse;
import com.telnono.quanmin.app.server.bean.AdvertisingRequest;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.adapter.RecommendArticleAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.WebViewFragment;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.fragment.CommentariesFragment;
import com.telnono.quanmin.app.ui.fragment.GeneralFunctionFragment;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.ArticleScrollview;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.DeviceUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.StringReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "newsId" extra and is never null-checked. getArticleDetail and initSvTouch
     * call equals on it, so it must be set. The value "rand" switches on random mode in
     * getArticleDetail, articleInfo, onItemClick's caller and initSvTouch.
     */
    private String articleId;
    private TextView mArticleDetailTitle;
    private TextView mArticleDetailAuthor;
    private CircleImageView mHeadImg;

    private TextView mArticleDetailTime;
    private TextView mArticleDetailCount;
    private TextView mArticleDetailAttention;

    private LinearLayout mLlHomePage;
    private LinearLayout mLlRefresh;
    private ImageView mIvRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("newsId");//文章ID
        }
        // objectAnimator and mLoadLayout are assigned in initView, so they must exist by this
        // point. The spinner and loading overlay stay up until a request callback or articleInfo
        // hides them.
        objectAnimator.start();
        mLoadLayout.setVisibility(View.VISIBLE);
        getArticleDetail();
        // The subscription must be created here because onDestroy unsubscribes it without a null
        // check.
        initSubsc();
        // Reads the screen height that getCoin compares against. The 15-second message posted next
        // sets time to 1, which getCoin also needs.
        initSvTouch();
        //定时阅读奖励
        handler.sendEmptyMessageDelayed(100, 15000);
    }

    /**
     * 初始化订阅事件
     */
    private void initSubsc() {
        // Receives every String posted on the bus. Only the four cases below act, and any other
        // value is ignored. "commentList" has no break, so it runs the same code as "re_comment".
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    //评论列表
                    case "commentList":
                        //回复评论
                    case "re_comment":
                        // Fetches the article info again and replaces the bottom comment bar,
                        // reward area and comment list with instances built from the fresh bean.
                        // The comment list gets the real news id here, even when the page was
                        // opened in random mode.
                        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + articleId + "/");
                        sc.serverListener = new ServerControl.ServerListener() {
                            @Override
                            public void serverFinish(ServerResult sr) {
                                if (sr.isContinue) {
                                    try {
                                        JSONObject js = sr.bodyData.optJSONObject("data");
                                        // Overwrites mBean, which sharing, the ad click and
                                        // getCoin read later. If "newsinfo" is missing, toString
                                        // throws and the catch below reports the error to
                                        // analytics.
                                        mBean = JSON.parseObject(js.optJSONObject("newsinfo").toString(), TitleBean.class);
                                        // The network reply can arrive after onDestroy has set
                                        // isDestroy, so fragment replacement is skipped then.
                                        if (!isDestroy) {
                                            showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "article"), R.id.article_bottom);//底部评论栏
                                            showFragmentreplace(GeneralFunctionFragment.getInstance(mBean), R.id.fra_gf);//继续阅读奖励
                                            showFragmentreplace(CommentariesFragment.getInstance(mBean.getNews_id()), R.id.commentaries);//评论列表
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MobclickAgent.reportError(mContext,e);
                                    }
                                }
                            }
                        };
                        sc.startVolley();
                        break;
                    //检测关注
                    case "checkAttention":
                        // A pending or failed load has no author to check yet.
                        if (mediaBean != null) {
                            checkAttention();
                        }
                        break;
                    //取消阅读奖励
                    case "hideReadAward":
                        // Removing message 100 means time stays 0, so getCoin can no longer pass
                        // its time check for this screen, even after a long read.
                        handler.removeMessages(100);
                        break;
                }
            }
        });
    }

    /**
     * Spins the refresh icon while a load runs. It is set up in initView and ended in articleInfo.
     */
    private ObjectAnimator objectAnimator;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        // The loading overlay is a fragment declared in the layout, so it is looked up through the
        // fragment manager rather than findViewById.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        listView_article = (ListView) findViewById(R.id.listView_article);
        // The ad row is inflated on its own, not found in the activity layout. Its views are
        // therefore looked up on v, and v becomes the list header below.
        View v = View.inflate(mContext, R.layout.find_noation_include, null);
        mTvAdverTitle = (TextView) v.findViewById(R.id.tv_adver_title);//广告标题
        mIvAdverImg = (ImageView) v.findViewById(R.id.iv_adver_img);//广告图
        mLlAdver = (LinearLayout) v.findViewById(R.id.ll_adver);//广告
        /*=======================广告结束======================*/
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        mTvNoNetWork = (TextView) findViewById(R.id.tv_no_net_work);
        mScArticle = (ArticleScrollview) findViewById(R.id.sc_article);
        mArticleDetailTitle = (TextView) findViewById(R.id.article_detail_title);
        mArticleDetailAuthor = (TextView) findViewById(R.id.article_detail_author);
        mHeadImg = (CircleImageView) findViewById(R.id.article_detail_img);

        mArticleDetailTime = (TextView) findViewById(R.id.article_detail_time);
        mArticleDetailCount = (TextView) findViewById(R.id.article_detail_count);
        mArticleDetailAttention = (TextView) findViewById(R.id.article_detail_attention);
        mLlHomePage = (LinearLayout) findViewById(R.id.ll_homepage);//文章头像（关注）悬浮
        mLlRefresh = (LinearLayout) findViewById(R.id.ll_refresh_article);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mLlTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);//返回
        mTitleHeadImg = (CircleImageView) findViewById(R.id.title_head_img);
        mTvTitleAuthor = (TextView) findViewById(R.id.tv_title_author);
        mTvTitleAttention1 = (TextView) findViewById(R.id.tv_title_attention1);//title关注
        mLlTitleTop = (LinearLayout) findViewById(R.id.ll_title_top);//标题头像
        mLlTitleShare = (LinearLayout) findViewById(R.id.ll_title_share);
        mLlMediaInfo = (LinearLayout) findViewById(R.id.ll_media_info);//头像标题
        mTvTitLeCenter = (TextView) findViewById(R.id.tv_title_center);//头部标题


        commentaries = (FrameLayout) findViewById(R.id.commentaries);//评论列表
        fraGf = (FrameLayout) findViewById(R.id.fra_gf);//功能区
        mLlTitleBack.setOnClickListener(this);
        mLlTitleShare.setOnClickListener(this);
        mLlRefresh.setOnClickListener(this);
        mLlHomePage.setOnClickListener(this);
        mLlTitleTop.setOnClickListener(this);
        mArticleDetailAttention.setOnClickListener(this);
        mTvTitleAttention1.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mTvNoNetWork.setOnClickListener(this);
        // The list, comment area and reward area start hidden. The timer in articleInfo reveals
        // all three 1.5 s after a body with content is shown.
        if (listView_article != null) {
            commentaries.setVisibility(View.GONE);
            fraGf.setVisibility(View.GONE);
            listView_article.setVisibility(View.GONE);
            // Adding the ad view as header makes it list position 0, which is why onItemClick
            // skips i == 0 and subtracts one.
            listView_article.addHeaderView(v);
        }
        mLlAdver.setOnClickListener(this);
        // The same attention table is read by checkAttention and written by follow, cancelFollow
        // and the FunctionManage calls in onClick.
        attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();

        // One full turn (0 to 359 degrees) takes 1000 ms. Ten repeats give 11 passes, so the spin
        // lasts up to about 11 s unless articleInfo ends it sooner.
        objectAnimator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0.0F, 359.0F);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(10);
        browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();

        listView_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the ad header added in initView, so recommendation i maps to
                // listLike.get(i - 1).
                if (i != 0) {
                    // Opens the chosen article as a new screen, records it in the local browsing
                    // history and through FunctionManage, then finishes this screen. As a result,
                    // back does not return to the previous article.
                    startWebActivity(mContext, listLike.get(i - 1).getNews_id());
                    MobclickAgent.onEvent(mContext, "news_click", listLike.get(i - 1).getNews_id());
                    browsingHistoryDao.insertOrReplace(new BrowsingHistory(listLike.get(i - 1).getNews_id()));
                    FunctionManage.addHistory(listLike.get(i - 1), DateUtil.getNowTime());
                    finish();
                }
            }
        });
    }

    // 标题头像
    private CircleImageView mTitleHeadImg;
    private TextView mTvTitleAuthor;
    private TextView mTvTitleAttention1;
    private LinearLayout mLlTitleTop, mLlTitleBack, mLlTitleShare;
    // 广告
    private TextView mTvAdverTitle;//广告标题
    private ImageView mIvAdverImg;//广告图
    private LinearLayout mLlAdver;
    private FrameLayout commentaries;
    private FrameLayout fraGf;//功能区
    private ArticleScrollview mScArticle;
    /**
     * Stays 0 until the 15-second handler message sets it to 1. getCoin only grants the reward
     * when it is 1.
     */
    private int time;
    private ScrollView mSrNoEmptyView;
    private TextView mTvNoNetWork;
    private LinearLayout mLlMediaInfo;
    private TextView mTvTitLeCenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ll_title_back:
                finish();
                break;
            //媒体主页
            case R.id.ll_title_top:
                // Dereferences mediaBean, which is only set once articleInfo has parsed the
                // "userinfo" object.
                MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                break;
            //title 关注
            case R.id.tv_title_attention1:
            case R.id.article_detail_attention:
                LoadDialog.show(mContext);
                // The timestamp is taken once per tap and stored with the follow record, both by
                // follow() and by FunctionManage.addAttention.
                nowTime = DateUtil.getNowTime();
                // A non-empty user id means a logged-in user, and FunctionManage then handles both
                // buttons and the table. Otherwise follow and cancelFollow write the local table
                // directly, and the dialog is dismissed here.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    // isAttention is flipped right after the call, without waiting for any result.
                    // The next tap therefore takes the opposite branch.
                    if (isAttention) {//取消订阅
                        FunctionManage.cancelAttention(mContext, mediaBean, mArticleDetailAttention, mTvTitleAttention1, attentionDao);
                        isAttention = false;
                    } else {//订阅
                        FunctionManage.addAttention(mContext, mediaBean, nowTime, mArticleDetailAttention,
                                mTvTitleAttention1, attentionDao);
                        isAttention = true;
                    }
                } else {
                    if (isAttention) {//取消关注
                        cancelFollow();
                    } else {//关注
                        follow();
                    }
                    LoadDialog.dismiss(mContext);
                }
                break;
            // 分享
            case R.id.ll_title_share:
                if (mBean != null) {
                    // Needs mBean from a finished article load. Before that, a toast asks the user
                    // to try again.
                    FunctionManage.getShareDialog(mContext, getFragmentManager(), mBean, "4", "1");
                } else {
                    NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                }
                break;
            //媒体主页
            case R.id.ll_homepage:
                MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                break;
            //刷新
            case R.id.ll_refresh_article:
                // Repeats the onCreate load sequence, including the comment fragment replacement
                // inside getArticleDetail.
                objectAnimator.start();
                mLoadLayout.setVisibility(View.VISIBLE);
                getArticleDetail();
                break;
            //广告
            case R.id.ll_adver:
                //话术接口广告
                if (advertisingReponse != null && !TextUtils.isEmpty(advertisingReponse.getLdp())) {
                    ((BaseActivity) mContext).startAd(advertisingReponse.getLdp(), advertisingReponse.getApid());
                    // After opening the landing page, the first click-tracking URL is requested
                    // with no listener, so its reply is ignored. getCurl() must hold at least one
                    // entry.
                    ServerControl sc = new ServerControl(Request.Method.GET, advertisingReponse.getCurl().get(0));
                    sc.startVolley();
                } else if (mBean != null && !TextUtils.isEmpty(mBean.getAdurl())) {
                    ((BaseActivity) mContext).startAd(mBean.getAdurl(), mBean.getNews_id());
                } else {
                    NToast.shortToast(mContext, "未获取到广告链接");
                }
                break;
            //无网络布局
            case R.id.ll_no_emptyview:
                // Retries from the no-network view. Hiding it first lets a new failure in
                // getArticleDetail show it again.
                mLoadLayout.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                getArticleDetail();
                break;
            case R.id.tv_no_net_work:
                // Sends the user to the system wireless settings screen instead of retrying.
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shared by onClick and follow(). It holds the moment of the last follow tap.
     */
    private String nowTime;

    //关注
    private void follow() {
        // Stores the record keyed by media id, the same key that checkAttention loads by and
        // cancelFollow deletes by. It uses the first head image, so getHeadimg() must not be
        // empty.
        attentionDao.insertOrReplace(new Attention(mediaBean.getMediaId(), SetData.getUserID(), mediaBean.getHeadimg().get(0), mediaBean.getAlias(), nowTime));
        // Applies the grey "followed" style to both buttons, matching the followed branch of
        // checkAttention.
        mArticleDetailAttention.setText("已关注");
        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
        mTvTitleAttention1.setText("已关注");
        mTvTitleAttention1.setTextColor(Color.parseColor("#676767"));
        mTvTitleAttention1.setBackgroundResource(R.drawable.stroke_gray);
        isAttention = true;
        NToast.shortToast(mContext, "关注成功");
    }

    //取消关注
    private void cancelFollow() {
        // Removes the local record by media id. This is the same key that checkAttention() loads by.
        attentionDao.deleteByKey(mediaBean.getMediaId());
        // Applies the red "follow" style to both buttons, matching the not-followed branch of
        // checkAttention.
        mArticleDetailAttention.setText("关注");
        mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
        mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
        mTvTitleAttention1.setText("关注");
        mTvTitleAttention1.setTextColor(Color.parseColor("#ffffff"));
        mTvTitleAttention1.setBackgroundResource(R.drawable.roll_wd_red);
        isAttention = false;
        NToast.shortToast(mContext, "取消关注");
    }

    /**
     * 获取文章
     */
    private void getArticleDetail() {
        //随机
        if (articleId.equals("rand")) {
            // In random mode the content server picks the article. Its reply also carries the
            // recommendation list under "newslist", which articleInfo reads.
            ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/rand/");
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    // The overlay is hidden before the result is checked. Either the content or
                    // the no-network view ends up showing.
                    mLoadLayout.setVisibility(View.GONE);
                    if (sr.isContinue) {
                        mLlTitleShare.setVisibility(View.VISIBLE);
                        // The centered title is set only in random mode. initSvTouch hides it once
                        // the header has scrolled away.
                        mTvTitLeCenter.setText("砰！");
                        try {
                            articleInfo(sr, "rand");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }
                    } else {
                        // A failed request shows the retry view and hides the share button, since
                        // there is no article to share.
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLlTitleShare.setVisibility(View.GONE);
                    }
                }
            };
            sc.startVolley();
        } else {
            // The normal path reads the article from the CDN address. This is the same URL the
            // comment events reload.
            ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + articleId + "/");
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    mLoadLayout.setVisibility(View.GONE);
                    if (sr.isContinue) {
                        mLlTitleShare.setVisibility(View.VISIBLE);
                        try {
                            articleInfo(sr, "normal");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLlTitleShare.setVisibility(View.GONE);
                    }
                }
            };
            sc.startVolley();
        }

        //推荐列表
        if (!articleId.equals("rand")) {
            // Recommendations are fetched separately only for a real id. The three requests run
            // side by side, so their replies can arrive in any order.
            ServerControl sc1 = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "view/like/id/" + articleId + "/");
            sc1.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            JSONArray js = sr.bodyData.optJSONArray("data");
                            if (js != null) {
                                setRecommend(js);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }

                    }
                }
            };
            sc1.startVolley();
        }
        //评论
        if (!isDestroy) {
            // In random mode this receives the literal id "rand". The real id only reaches
            // CommentariesFragment through the commentList or re_comment event.
            showFragmentreplace(CommentariesFragment.getInstance(articleId), R.id.commentaries);
        }
    }

    /**
     * 获取数据成功
     */
    private void articleInfo(ServerResult sr, String type) {
        // When "data" is absent, mBean keeps whatever an earlier load left in it, and the rest of
        // the method renders that bean.
        JSONObject js = sr.bodyData.optJSONObject("data");
        if (js != null) {
            mBean = JSON.parseObject(js.optJSONObject("newsinfo").toString(), TitleBean.class);
        }
        if (mBean != null) {
            String data = mBean.getContent();
            if (type.equals("rand")) {
                FunctionManage.addHistory(mBean, DateUtil.getNowTime());
                mLlRefresh.setVisibility(View.VISIBLE);
            }
            // A non-empty apid fetches the ad through setAdInfo. Otherwise the ad title and image
            // come straight from the article bean.
            if (!TextUtils.isEmpty(mBean.getApid())) {
                setAdInfo(mBean.getApid());
            } else {
                mTvAdverTitle.setText(mBean.getAdtitle());
                // Glide is not started for a finishing activity.
                if (!((BaseActivity) mContext).isFinishing()) {
                    Glide.with(mContext).load(mBean.getAdimg()).into(mIvAdverImg);
                }
            }
            //推荐列表
            if (js != null && articleId.equals("rand")) {
                JSONArray jsList = js.optJSONArray("newslist");
                if (jsList != null) {
                    setRecommend(jsList);
                }
            }
            if (js != null) {
                // This first author bean comes from the article reply. getMediaInfo later replaces
                // it with the reply from the media endpoint.
                mediaBean = JSON.parseObject(js.optJSONObject("userinfo").toString(), TitleBean.class);
            }
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getMediaId())) {
                getMediaInfo(mediaBean.getMediaId());
            }
            mArticleDetailTitle.setText(mBean.getTitle());
            // DateUtil.DatetimeDisplay formats the add time for display.
            mArticleDetailTime.setText(DateUtil.DatetimeDisplay(mBean.getAddtime()));
            mArticleDetailCount.setText("查看次数：" + mBean.getClick());
            if (!isDestroy) {
                showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "article"), R.id.article_bottom);
                showFragmentreplace(GeneralFunctionFragment.getInstance(mBean), R.id.fra_gf);//继续阅读组件
            }
            if (!TextUtils.isEmpty(mBean.getFromid())) {
                // The article's fromid is reported with the label "detail-view" only when the
                // article carries one.
                BeijTimeModel.getInstant().loginByPost(mBean.getFromid(), "detail-view");
            }
            if (!TextUtils.isEmpty(data)) {
                // A style stored through SetData overrides the built-in CSS. The built-in CSS sets
                // margins, a 100%-wide image rule and paragraph type.
                if (!TextUtils.isEmpty(SetData.getNewsStyle())) {
                    headStr = SetData.getNewsStyle();
                } else {
                    headStr = "<style type=\"text/css\">body{background-color: white;word-wrap: break-word;margin-right:15px;margin-left:15px; font-size: 62.5%} img{width:100% ;height:auto;} p{ color:#272727;  sans-serif; font-size:1.7em; line-height:160%; text-align:justify; letter-spacing:0.06em; } </style>";
                }

                // Wraps the article HTML in a full page so the style block applies to the body.
                String webStr = "<html><head>" + headStr + "</head><body>" + data + "</body></html>";
                if (!isDestroy) {
                    showFragment(WebViewFragment.newInstance(webStr), R.id.fra_article_detail);//正文
                }

                // Ticks every 100 ms and ignores them. Only onFinish matters: 1500 ms after the
                // body fragment is shown, it reveals the list, comments and reward area hidden in
                // initView.
                CountDownTimer ct = new CountDownTimer(1500, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        listView_article.setVisibility(View.VISIBLE);
                        commentaries.setVisibility(View.VISIBLE);
                        fraGf.setVisibility(View.VISIBLE);
                    }
                };
                ct.start();
            }
            // Runs for every successful parse, so mediaBean must be non-null by now. In practice
            // it was set from "userinfo" above, which throws first if that object is missing.
            checkAttention();
            // Ending the animator cuts its remaining repeats short, so the refresh icon stops
            // spinning as soon as the article is shown.
            objectAnimator.end();
            mLoadLayout.setVisibility(View.GONE);
        }
    }

    private void checkAttention() {
        // Loads by media id, the same key follow() writes and cancelFollow() deletes. Any stored
        // record counts as followed, and isAttention is updated to match.
        attentionDB = attentionDao.load(mediaBean.getMediaId());
        //检测是否订阅
        if (attentionDB != null) {
            isAttention = true;
            mArticleDetailAttention.setText("已关注");
            mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
            mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
            mTvTitleAttention1.setText("已关注");
            mTvTitleAttention1.setTextColor(Color.parseColor("#676767"));
            mTvTitleAttention1.setBackgroundResource(R.drawable.stroke_gray);
        } else {
            isAttention = false;
            mArticleDetailAttention.setText("关注");
            mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
            mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
            mTvTitleAttention1.setText("关注");
            mTvTitleAttention1.setTextColor(Color.parseColor("#ffffff"));
            mTvTitleAttention1.setBackgroundResource(R.drawable.roll_wd_red);
        }
    }

    //推荐列表
    private void setRecommend(JSONArray jsList) {
        // Replaces listLike, which onItemClick indexes with i - 1. A new adapter is set each time
        // rather than the old one being updated.
        listLike = JSON.parseArray(jsList.toString(), TitleBean.class);
        listView_article.setAdapter(new RecommendArticleAdapter(mContext, listLike, R.layout.kh_home_list_item_small));
    }

    //获取媒体信息
    private void getMediaInfo(String mediaId) {
        // Asks for page 1 of the media's info and reads only its "userinfo" object.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "media/info/mediaId/" + mediaId + "/page/1/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        JSONObject js = sr.bodyData.optJSONObject("data");
                        // Replaces mediaBean, so later follow actions and home-page taps use this
                        // fuller bean.
                        mediaBean = JSON.parseObject(js.optJSONObject("userinfo").toString(), TitleBean.class);
                        // Both avatars are loaded only when the activity is not finishing and at
                        // least one head image exists. The launcher icon is the placeholder.
                        if (!((BaseActivity) mContext).isFinishing() && mediaBean.getHeadimg().size() > 0) {
                            Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(mHeadImg);
                            Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(mTitleHeadImg);
                        }
                        mArticleDetailAuthor.setText(mediaBean.getAlias());
                        mTvTitleAuthor.setText(mediaBean.getAlias());
                        // The floating author row becomes visible only after this reply succeeds.
                        mLlHomePage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Set only by setAdInfo. The ad click prefers it over the article's own ad URL.
     */
    private AdvertisingReponse advertisingReponse;

    //获取广告内容
    private void setAdInfo(String apid) {
        //获取广告信息
        Gson gson = new Gson();
        // Builds the ad request from position "1", the article's apid, a device bean with the
        // local IP and the WebView user agent, and a site bean starting with the app's ad string.
        AdvertisingRequest advertisingRequest = new AdvertisingRequest("1", apid,
                new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(mContext), new WebView(mContext).getSettings().getUserAgentString()),
                new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123"));
        String json = gson.toJson(advertisingRequest);
        // The reply string is used right away, so loginAdPost finishes its request before this
        // method goes on. An empty reply leaves advertisingReponse unchanged and the ad row as it
        // was.
        String adstr = BeijTimeModel.getInstant().loginAdPost(json);
        if (!TextUtils.isEmpty(adstr)) {
            JsonReader readers = new JsonReader(new StringReader(adstr));
            // Lenient mode lets Gson accept a reply that is not strictly valid JSON.
            readers.setLenient(true);
            advertisingReponse = gson.fromJson(readers, AdvertisingReponse.class);
            mTvAdverTitle.setText(advertisingReponse.getTitle());
            if (!((BaseActivity) mContext).isFinishing()) {
                // Shows the first source image, so getSourceurl() must not be empty.
                Glide.with(mContext).load(advertisingReponse.getSourceurl().get(0)).into(mIvAdverImg);
            }
            //监控地址
            ServerControl sc = new ServerControl(Request.Method.GET, advertisingReponse.getIurl().get(0));
            // Requests the first impression-tracking URL with no listener, so its reply is
            // ignored.
            sc.startVolley();
        }
    }

    /**
     * Walks a news list and rewrites it in place. Items whose type is "4" and that carry an apid
     * are replaced by beans built from an ad reply. Items of any other type report a "page-view"
     * with their fromid, or an empty string when it is null. It returns the same list object it
     * was given.
     */
    private List<TitleBean> getAdList(List<TitleBean> listNews) {
        // 搜索url是否是广告
        for (int i = 0; i < listNews.size(); i++) {
            // getI_type() must be non-null for every item, because equals is called on it.
            if (listNews.get(i).getI_type().equals("4") && listNews.get(i).getApid() != null) {
                //获取广告信息
                Gson gson = new Gson();
                // The list index is sent as the ad position, so each ad slot is requested with its
                // own place in the list.
                AdvertisingRequest advertisingRequest = new AdvertisingRequest(i + "", listNews.get(i).getApid(),
                        new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(mContext), new WebView(mContext).getSettings().getUserAgentString()),
                        new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123"));
                String json = gson.toJson(advertisingRequest);
                String adstr = BeijTimeModel.getInstant().loginAdPost(json);
                if (!TextUtils.isEmpty(adstr)) {
                    JsonReader readers = new JsonReader(new StringReader(adstr));
                    readers.setLenient(true);
                    AdvertisingReponse advertisingReponse = gson.fromJson(readers, AdvertisingReponse.class);
                    // The replacement bean keeps the original item's show flag and type, and takes
                    // its title, link, apid, action and URL lists from the ad reply.
                    listNews.set(i, new TitleBean(advertisingReponse.getTitle(), advertisingReponse.getLdp(), advertisingReponse.getApid(), listNews.get(i).getI_show(), listNews.get(i).getI_type(), advertisingReponse.getAction(), advertisingReponse.getSourceurl(), advertisingReponse.getIurl(), advertisingReponse.getCurl()));
                    //监控地址
                    ServerControl sc = new ServerControl(Request.Method.GET, advertisingReponse.getIurl().get(0));
                }
                // 搜索fromid
            } else if (!listNews.get(i).getI_type().equals("4")) {
                // A missing fromid is reported as an empty string, so every non-ad item still
                // produces one page-view call.
                if (listNews.get(i).getFromid() == null) {
                    BeijTimeModel.getInstant().loginByPost("", "page-view");
                } else {
                    BeijTimeModel.getInstant().loginByPost(listNews.get(i).getFromid(), "page-view");
                }
            }
        }
        return listNews;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //阅读满15s奖励金币
                case 100:
                    time = 1;
                    coin = getCoin(scrollY, height, time);
                    break;
            }
        }
    };
    private AttentionDao attentionDao;//关注数据库
    private Attention attentionDB;//关注
    private boolean isAttention;//是否关注
    private List<TitleBean> listLike;//猜你喜欢
    private TitleBean mBean;//文章详情
    private TitleBean mediaBean;//文章头像内容
    private String headStr;//正文样式
    private ListView listView_article;//猜你喜欢列表
    /**
     * The loading overlay. It is made visible before each load and hidden by the request
     * callbacks.
     */
    private ListLoadFragment mLoadLayout;
    /**
     * Used by the recommendation click to store the opened article id.
     */
    private BrowsingHistoryDao browsingHistoryDao;

    /**
     * @param newsId  新闻ID
     */
    public static void startWebActivity(Context context, String newsId) {
        // Builds the intent with the "newsId" extra that onCreate reads. Passing "rand" opens the
        // screen in random mode.
        Intent in = new Intent(context, ArticleDetailActivity.class);
        in.putExtra("newsId", newsId);
        context.startActivity(in);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending 15-second reward message. onResume does not post it again.
        handler.removeMessages(100);
        // Closes the analytics page span opened in onResume.
        MobclickAgent.onPageEnd("文章详情");
    }

    private Subscription subscription;
    private boolean isDestroy;
    /**
     * Becomes true once getCoin grants the reward, which stops the scroll listener from calling it
     * again.
     */
    private boolean coin;
    /**
     * The last vertical scroll offset from the scroll listener. The handler's reward check reads
     * it.
     */
    private int scrollY;
    /**
     * The screen height in pixels, read in initSvTouch. getCoin compares the scroll offset against
     * half of it.
     */
    private int height;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before anything else is released, so request callbacks that arrive late skip their
        // fragment transactions.
        isDestroy = true;
        if (handler != null) {
            // Clears every pending message, including the reward timer, before dropping the
            // handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stops bus events from reaching this finished screen.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Releases the share SDK held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish a share that was started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 滑过屏幕一半且阅读计时已到时领取阅读奖励
     */
    private boolean getCoin(int scrollY, int height, int time) {
        // The reward needs both conditions: the 15-second message has set time to 1, and the
        // scroll offset is past half the screen height.
        if (scrollY > height / 2 && time == 1) {
            // Example: with height 1920 the threshold is 960. scrollY 1000 with time 1 requests
            // the award and returns true, which both callers store in coin. The parameters shadow
            // the fields of the same names.
            FunctionManage.getReadAward(mContext, getFragmentManager(), mBean.getNews_id(), "1");
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSvTouch() {
        // An UNSPECIFIED spec measures the author row at its natural height before layout has run.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLlMediaInfo.measure(h, 0);
        final int measuredHeight = mLlMediaInfo.getMeasuredHeight();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Uses the full display height in pixels as the base for the reward threshold.
        height = wm.getDefaultDisplay().getHeight();
        mScArticle.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ArticleScrollview scrollView, int l, int t, int oldl, int oldt) {
                scrollY = t;
                // Example: a measured row height of 150 makes the title-bar author row appear once
                // t passes 350, and hides it again above that.
                mLlTitleTop.setVisibility(t > (measuredHeight + 200) ? View.VISIBLE : View.GONE);
                if (articleId.equals("rand")) {
                    // In random mode the centered title gives way to the author row at the same
                    // 350-style threshold.
                    mTvTitLeCenter.setVisibility(t > (measuredHeight + 200) ? View.INVISIBLE : View.VISIBLE);
                }
                // Once the reward is granted, coin stays true and the check is skipped on later
                // scrolls.
                if (!coin) {
                    coin = getCoin(t, height, time);
                }
            }
        });
        // Only random mode shows the floating refresh button, which appears when scrolling settles
        // after a touch ends.
        if (articleId.equals("rand")) {
            mScArticle.setOnTouchListener(new View.OnTouchListener() {
                private int lastY = 0;
                // An arbitrary message code for the "has scrolling stopped" check. Code 123456
                // marks touch-down or move events, and the else branch handles it.
                private int touchEventId = -9983761;
                @SuppressLint("HandlerLeak")
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        View scroller = (View) msg.obj;
                        if (msg.what == touchEventId) {
                            // An unchanged offset 300 ms after the last check means the fling has
                            // ended, so the refresh button fades in.
                            if (lastY == scroller.getScrollY()) {
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_visibility);
                                mLlRefresh.startAnimation(animation);
                                mLlRefresh.setVisibility(View.VISIBLE);
                            } else {
                                // The scroll is still moving, so the position is recorded and
                                // checked again 300 ms later.
                                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 300);
                                lastY = scroller.getScrollY();
                                mLlRefresh.setVisibility(View.GONE);
                            }
                        } else {
                            // Handles the down and move messages by hiding the refresh button with
                            // its fade-out animation.
                            mLlRefresh.setVisibility(View.GONE);
                            mLlRefresh.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.refresh_gone));
                        }
                    }
                };

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Waits 300 ms after the finger lifts before the first check, because a
                        // fling can keep scrolling after the touch ends.
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 300);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        handler.sendMessage(handler.obtainMessage(123456, view));
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        handler.sendMessage(handler.obtainMessage(123456, view));
                    }
                    // Returning false leaves the event to the ScrollView, so scrolling itself
                    // still works.
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page span that onPause closes.
        MobclickAgent.onPageStart("文章详情");
    }
}
