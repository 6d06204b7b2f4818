/*
 * Shows one video's detail page: it fetches the video's info by id, fills the title and author
 * header, resolves a play URL and autoplays it, and mounts the comment, issuer and bottom-bar
 * fragments. onCreate starts getVideoInfo, whose success callback parses mBean from the news info
 * and mediaBean from the user info, then calls initVideoInfo and initBjGid, which reaches initData
 * either through a signed POST or straight from the bean. initData starts playback and schedules a
 * delayed handler message that requests a read award unless pause, destroy or a bus event removes
 * it first. String events on RxBus from other screens reload comments, open sharing, pause
 * playback or refresh the follow button, whose state lives in isAttention and the local Attention
 * table.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.VideoDetailStandard;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.fragment.CommentariesFragment;
import com.telnono.quanmin.app.ui.fragment.IssuerInfoFragment;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.ArticleScrollview;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.MdUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description：
 * <br/>视频播放界面
 */

public class VideoPlayerActivity extends BaseActivity {
    /**
     * Kept so the retry click in onClick can read the same videoId extra again.
     */
    private Intent intent;
    /**
     * Parsed from the response's newsinfo object; null until the first successful load, which is
     * why most actions test it first.
     */
    private TitleBean mBean;
    private ListLoadFragment mLoadLayout;
    private VideoDetailStandard videoDetailStandard;
    private String videoId;
    private LinearLayout mLlVideo;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlBack;
    private View mViewLine;
    private ImageView mIvBackLeft;

    private LinearLayout mLlVideoShare;
    private LinearLayout mLlVideoInfo;
    private View lineVideo;
    private ArticleScrollview mScVideo;
    private LinearLayout mLlHomePage;
    private TextView article_detail_title;
    private TextView article_detail_author;
    private TextView article_detail_attention;
    private CircleImageView article_detail_img;
    private String videoKey;
    private RelativeLayout mRlTitle;
    private LinearLayout mOnTriangle;
    private LinearLayout mUnderTriangle;
    private ViewTreeObserver titleObserver;
    /**
     * The author of the video, parsed from the response's userinfo object; it supplies the mediaId
     * that keys the local Attention rows.
     */
    private TitleBean mediaBean;
    private AttentionDao attentionDao;
    private Attention attentionDB;
    /**
     * Mirrors the follow button's look; onClick reads it to choose between following and
     * unfollowing.
     */
    private boolean isAttention;
    /**
     * Set on each follow click, before branching, so follow() and FunctionManage.addAttention
     * record that moment.
     */
    private String nowTime;

    /**
     * The extra key "videoId" must match the one onCreate and the retry click read back.
     */
    public static void startVideoActivity(Context context, String videoId) {
        Intent in = new Intent(context, VideoPlayerActivity.class);
        in.putExtra("videoId", videoId);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setTitle("视频详情");
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        // The loading fragment comes from the layout; it stays visible while a request is in
        // flight, and getVideoInfo's callback hides it whatever the result.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        intent = getIntent();
        // With no intent no request is made and the page keeps its layout defaults.
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            mLoadLayout.setVisibility(View.VISIBLE);
            // The request starts before initViewa binds the views its callback touches; this works
            // because the response is delivered later on the main thread, after onCreate has
            // returned.
            getVideoInfo(videoId);

        }
        // initEvent and the handlers use views found here, so this must come before them.
        initViewa();
        initEvent();
        initSubsc();
    }

    private void initEvent() {
        mScVideo.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ArticleScrollview scrollView, int l, int t, int oldl, int oldt) {
                // The divider shows only once the scroll view has left the top (t > 0) and hides
                // again at t = 0.
                lineVideo.setVisibility(t > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private Subscription subscription;


    /**
     * Listens on the default bus for the whole life of the activity; the subscription is released
     * in onDestroy.
     */
    private void initSubsc() {
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        switch (s) {
                            case "re_comment":
                                // Hits the same info endpoint as getVideoInfo but re-parses only
                                // mBean, then swaps in fresh bottom-bar and comment fragments so
                                // new comments show; a result not marked to continue changes
                                // nothing.
                                ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + videoId + "/", new Object[]{
                                });
                                sc.serverListener = new ServerControl.ServerListener() {
                                    @Override
                                    public void serverFinish(ServerResult sr) {
                                        if (sr.isContinue) {
                                            try {
                                                mBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                                                // Fragment transactions are skipped once the
                                                // activity is finishing, because the response can
                                                // arrive after the user has left.
                                                if (!((BaseActivity) mContext).isFinishing()) {
                                                    showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "video"), R.id.video_bottom);
                                                    showFragmentreplace(CommentariesFragment.getInstance(mBean.getNews_id()), R.id.commentaries);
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
                            case "video_share":
                                videoShareDialog();
                                break;
                            case "video_pause":
                                // Clicking the player's start button acts as a play/pause toggle;
                                // it is skipped until the info has loaded.
                                if (mBean != null) {
                                    videoDetailStandard.startButton.performClick();
                                }
                                break;
                            case "checkAttention":
                                // A pending or failed load has no author to check yet.
                                if (mediaBean != null) {
                                    checkAttention();
                                }
                                break;
                            case "hideReadAward":
                                // Drops any pending read-award message so the 12-second timer set
                                // in initData no longer fires.
                                handler.removeMessages(100);
                                break;
                        }
                    }
                });
    }

    /**
     * Binds every view the class uses and registers this activity as the click listener for each
     * id onClick handles; it also fetches the DAO used by all the follow logic.
     */
    public void initViewa() {
        mLlVideoShare = (LinearLayout) findViewById(R.id.ll_video_share);
        mLlVideoInfo = (LinearLayout) findViewById(R.id.ll_video_info);
        lineVideo = findViewById(R.id.line_video);
        mScVideo = (ArticleScrollview) findViewById(R.id.sc_video);
        mLlHomePage = (LinearLayout) findViewById(R.id.ll_homepage);
        article_detail_title = (TextView) findViewById(R.id.article_detail_title);
        article_detail_attention = (TextView) findViewById(R.id.article_detail_attention);
        article_detail_img = (CircleImageView) findViewById(R.id.article_detail_img);
        article_detail_author = (TextView) findViewById(R.id.article_detail_author);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mOnTriangle = (LinearLayout) findViewById(R.id.on_triangle);
        mUnderTriangle = (LinearLayout) findViewById(R.id.under_triangle);
        findViewById(R.id.video_share).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        mLlVideo = (LinearLayout) findViewById(R.id.ll_video);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mViewLine = findViewById(R.id.view_line);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mIvBackLeft = (ImageView) findViewById(R.id.iv_back_left);
        videoDetailStandard = (VideoDetailStandard) findViewById(R.id.detail_video);
        mSrNoEmptyView.setOnClickListener(this);
        mIvBackLeft.setOnClickListener(this);
        mLlHomePage.setOnClickListener(this);
        article_detail_attention.setOnClickListener(this);
        mRlTitle.setOnClickListener(this);
        findViewById(R.id.video_wx_share).setOnClickListener(this);
        findViewById(R.id.video_wxf_share).setOnClickListener(this);
        findViewById(R.id.video_wb_share).setOnClickListener(this);
        // This one DAO instance is shared by initVideoInfo, checkAttention, follow, cancelFollow
        // and the FunctionManage follow calls.
        attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
    }

    /**
     * Fills the header from mBean and mediaBean, then decides after layout whether the title can
     * be expanded.
     */
    private void initVideoInfo() {
        if (mBean != null) {
            if (!((BaseActivity) mContext).isFinishing()) {
                // Loads only the first head image, with the launcher icon shown until it arrives.
                Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(article_detail_img);
            }
            article_detail_title.setText(mBean.getTitle());
            article_detail_author.setText(mediaBean.getAlias());
            mLlHomePage.setVisibility(View.VISIBLE);
            mLlVideoInfo.setVisibility(View.VISIBLE);
            mLlVideoShare.setVisibility(View.VISIBLE);
            // This only switches the button to the followed state when a local row exists. It
            // never resets it to unfollowed, unlike checkAttention().
            attentionDB = attentionDao.load(mediaBean.getMediaId());
            if (attentionDB != null) {
                isAttention = true;
                article_detail_attention.setText("已关注");
                article_detail_attention.setTextColor(Color.parseColor("#676767"));
                article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
            }
        }
        // The listener waits for the next layout pass, since the title's width is zero before
        // then.
        titleObserver = article_detail_title.getViewTreeObserver();
        titleObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TextPaint mTextPaint = article_detail_title.getPaint();
                mTextPaint.setTextSize(article_detail_title.getTextSize());
                // Measures the whole trimmed title as one line: 540 px of text in a 400 px view
                // makes the header clickable with the triangles kept, while 300 px hides both
                // triangles and disables the click, so the rl_title case in onClick cannot fire.
                int mTextViewWidth = (int) mTextPaint.measureText(article_detail_title.getText().toString().trim());
                if (mTextViewWidth > article_detail_title.getWidth()) {
                    mRlTitle.setClickable(true);
                } else {
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.GONE);
                    mRlTitle.setClickable(false);
                }
                // Removed after its first run, so the check happens once per initVideoInfo call
                // instead of on every layout.
                article_detail_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Requests the info for the given id; success shows the content layout and builds the page,
     * failure shows the empty or no-network view with its back bar.
     */
    private void getVideoInfo(String id) {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + id + "/", new Object[]{
        });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(final ServerResult sr) {
                // Views are switched before parsing, so a parse error still leaves the content
                // layout shown, only partly filled.
                if (sr.isContinue) {
                    mLlVideo.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLlBack.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    try {
                        // If data or newsinfo is missing, optJSONObject returns null and toString
                        // throws; the catch below then skips every later step, playback and
                        // fragments included.
                        mBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                        // mediaBean is a second TitleBean read from userinfo; initVideoInfo and
                        // the follow logic read it without their own null test.
                        mediaBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("userinfo").toString(), TitleBean.class);
                        // Header first, then the play URL, then the fragments; an exception in any
                        // step skips the steps after it.
                        initVideoInfo();
                        initBjGid();
                        // The source id is reported only when present.
                        if (!TextUtils.isEmpty(mBean.getFromid())) {
                            BeijTimeModel.getInstant().loginByPost(mBean.getFromid(), "detail-view");
                        }
                        showFragmentreplace(CommentariesFragment.getInstance(mBean.getNews_id()), R.id.commentaries);
                        IssuerInfoFragment issuerInfoFragment = IssuerInfoFragment.getInstance(mBean);
                        // The issuer fragment is marked visible before it is attached.
                        issuerInfoFragment.setUserVisibleHint(true);
                        showFragmentreplace(issuerInfoFragment, R.id.fra_comment);
                        showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "video"), R.id.video_bottom);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                } else {
                    mLlVideo.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBack.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                }
                // Runs on both branches, so the loading overlay never outlives the request.
                mLoadLayout.setVisibility(View.GONE);
            }
        };
        sc.startVolley();
    }

    /**
     * Chooses where the play URL comes from: videos whose source matches this literal get a signed
     * POST for their URL, and all others play getVideosrc directly.
     */
    private void initBjGid() {
        // A null source throws here, and the try in getVideoInfo catches it, skipping the
        // fragments.
        if (mBean.getSource().equals("北京时间")) {
            // With empty content no request is sent, initData is never called and no toast is
            // shown, so the player stays unset.
            if (!TextUtils.isEmpty(mBean.getContent())) {
                // The stored key wins when non-empty; otherwise the literal below is used.
                if (!TextUtils.isEmpty(SetData.getBJVideoKey())) {
                    videoKey = SetData.getBJVideoKey();
                } else {
                    videoKey = "YOUR_BTIME_VIDEO_KEY";
                }
                // This local shadows the field; the same value goes into both the signature and
                // the timestamp parameter, so the two agree.
                String nowTime = DateUtil.getNowTime();
                String signText = "gid=" + mBean.getContent() + "&timestamp=" + nowTime + videoKey;
                // The signature is the MD5 of "gid=<content>&timestamp=<time>" with the key
                // appended directly, with no separator. Only the 7 characters at indexes 3 to 9
                // are sent.
                String sign = MdUtils.md5(signText).substring(3, 10);
                // Parameters are given as alternating name and value entries in the array.
                ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getServerUrl() + "Yuekan/videoPlay?", new Object[]{
                        "gid", mBean.getContent(), "timestamp", nowTime, "sign", sign
                });
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        try {
                            // A null body shows a toast, while a body without a data object does
                            // nothing at all.
                            if (sr.bodyData != null) {
                                JSONObject videoData = sr.bodyData.optJSONObject("data");
                                if (videoData != null) {
                                    // optString returns an empty string when playurl is absent,
                                    // and initData then shows its toast instead of playing.
                                    String playUrl = videoData.optString("playurl");
                                    initData(playUrl);
                                }
                            } else {
                                NToast.shortToast(mContext,"未获取到视频地址，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }
                    }
                };
                sc.startVolley();
            }
        } else {
            initData(mBean.getVideosrc());
        }
    }

    /**
     * Sets the player up with the URL and bean, loads its cover, then autoplays and starts the
     * read-award timer only for a non-empty URL.
     */
    private void initData(String videoSrc) {
        if (mBean != null) {
            videoDetailStandard.setUp(videoSrc
                    , JZVideoPlayer.SCREEN_WINDOW_NORMAL, "", mBean, mContext, getFragmentManager());
            if (!((BaseActivity) mContext).isFinishing()) {
                if (mBean.getImgsrc() != null) {
                    // Only the first cover image is used as the thumbnail.
                    Glide.with(mContext).load(mBean.getImgsrc().get(0)).into(videoDetailStandard.thumbImageView);
                }
            }
            // This display type is a static setting, so it applies to every player instance, not
            // just this one.
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            // An empty URL, such as "" from a missing playurl, shows the toast and schedules
            // nothing.
            if (videoSrc != null && !TextUtils.isEmpty(videoSrc)) {
                videoDetailStandard.startButton.performClick();
                // Message 100 fires after 12000 ms; onPause, onDestroy and the hideReadAward event
                // all remove it, and nothing sends it again on resume, so leaving the page before
                // then forfeits the award request.
                handler.sendEmptyMessageDelayed(100, 12000);
            } else {
                NToast.shortToast(mContext,"未获取到视频地址，请稍后重试");
            }
        } else {
            NToast.shortToast(mContext,"未获取到视频地址，请稍后重试");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (mBean != null) {
                        // The award request is skipped if the bean has gone, and otherwise carries
                        // the video's news id.
                        FunctionManage.getReadAward(mContext, getFragmentManager(), mBean.getNews_id(), "2");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the award timer before the player is released.
        handler.removeMessages(100);
        // Releases every player instance so playback does not continue while the page is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every pending message, the award timer included, before the handler reference
            // is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // subscription is assigned in onCreate, so it is set by the time this runs.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so share callbacks reach their listeners.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Whether the title currently shows all its lines; it starts collapsed at one line.
     */
    private boolean isExpandDescripe = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_homepage:
                MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                break;
            case R.id.article_detail_attention:
                // Clicks before the author has loaded are ignored.
                if (mediaBean != null) {
                    LoadDialog.show(mContext);
                    nowTime = DateUtil.getNowTime();
                    // Logged-in users (non-empty user id) go through FunctionManage, which is left
                    // to end the dialog; guests only change the local table and the dialog closes
                    // here. In both cases isAttention is flipped in this method.
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        if (isAttention) {
                            FunctionManage.cancelAttention(mContext, mediaBean, article_detail_attention, attentionDao);
                            isAttention = false;
                        } else {
                            FunctionManage.addAttention(mContext, mediaBean, nowTime, article_detail_attention, attentionDao);
                            isAttention = true;
                        }
                    } else {
                        if (isAttention) {
                            cancelFollow();
                        } else {
                            follow();
                        }
                        LoadDialog.dismiss(mContext);
                    }
                }
                break;
            case R.id.iv_back_left:
                finish();
                break;
            case R.id.video_back:
                finish();
                break;
            case R.id.rl_title:
                // Toggles between one line with the down triangle and unlimited lines with the up
                // triangle.
                if (isExpandDescripe) {
                    isExpandDescripe = false;
                    article_detail_title.setMaxLines(1);
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.VISIBLE);
                } else {
                    isExpandDescripe = true;
                    article_detail_title.setMaxLines(Integer.MAX_VALUE);
                    mOnTriangle.setVisibility(View.VISIBLE);
                    mUnderTriangle.setVisibility(View.GONE);
                }
                break;
            case R.id.video_wx_share:
                // The three share buttons differ only in platform and in the code argument passed.
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, getFragmentManager(), mBean, "article", "1", "2");
                break;
            case R.id.video_wxf_share:
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, getFragmentManager(), mBean, "article", "2", "2");
                break;
            case R.id.video_wb_share:
                FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, getFragmentManager(), mBean, "article", "5", "2");
                break;
            // Retry shows the loader again and repeats the first request with the id read from the
            // intent.
            case R.id.ll_no_emptyview:
                if (intent != null) {
                    videoId = intent.getStringExtra("videoId");
                    mLoadLayout.setVisibility(View.VISIBLE);
                    getVideoInfo(videoId);
                }
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings so the user can turn on a connection.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.video_share:
                videoShareDialog();
                break;
        }
    }

    /*查询是否是关注用户*/
    private void checkAttention() {
        // Runs on the checkAttention bus event, so a follow change made elsewhere shows here: a
        // row gives the grey followed look, and no row brings back the red follow button.
        attentionDB = attentionDao.load(mediaBean.getMediaId());
        if (attentionDB != null) {
            isAttention = true;
            article_detail_attention.setText("已关注");
            article_detail_attention.setTextColor(Color.parseColor("#676767"));
            article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        } else {
            isAttention = false;
            article_detail_attention.setText("关注");
            article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
            article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        }
    }

    private void follow() {
        // insertOrReplace keyed by mediaId, the same key load and deleteByKey use, so following
        // twice overwrites one row; guests store their user id as returned by SetData.
        attentionDao.insertOrReplace(
                new Attention(
                        mediaBean.getMediaId(),
                        SetData.getUserID(),
                        mediaBean.getHeadimg().get(0),
                        mediaBean.getAlias(),
                        nowTime
                )
        );
        article_detail_attention.setText("已关注");
        article_detail_attention.setTextColor(Color.parseColor("#676767"));
        article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        isAttention = true;
        NToast.shortToast(mContext,"关注成功");
    }

    private void cancelFollow() {
        // Removes the row by mediaId, then restores the red follow look and flag.
        attentionDao.deleteByKey(mediaBean.getMediaId());
        article_detail_attention.setText("关注");
        article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
        article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        isAttention = false;
        NToast.shortToast(mContext,"取消关注");
    }

    /*视频详情分享*/
    private void videoShareDialog() {
        // Sharing needs the loaded bean; before the first load, or after a failed one, only a
        // toast is shown.
        if (mBean != null) {
            FunctionManage.getShareDialog(mContext, getFragmentManager(), mBean, "4", "2");
        } else {
            NToast.shortToast(mContext,"未获取分享链接,请稍后再试");
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles Back itself, for example by leaving fullscreen, the activity is
        // not closed.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
