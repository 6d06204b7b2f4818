/*
 * Shows a swipeable gallery of images for one item, whose id arrives as the "imgId" intent extra.
 * onCreate binds the views first, because the fetch callback and every listener write to them. It
 * then requests "view/info/id/<id>/" from the CDN URL. The response fills imgsrc/imgtext for the
 * pager, the author header and the comment fragment in article_bottom. A page change updates the
 * counter and caption and may open the read-award dialog. An RxBus subscription re-fetches the
 * item on "re_comment" and is released in onDestroy. A tap on any image flips barsHidden, which
 * all pages share.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.SwipeViewPager;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerActivity extends BaseActivity {


    private SwipeViewPager mImgVp;
    private TextView mTvImgContent;
    private LinearLayout mLlImgExplain;
    private List<String> imgsrc;
    private List<String> imgtext;
    private TextView mTvImgPagePos;
    private boolean barsHidden =false;
    private LinearLayout mLlUserInfo;
    private CircleImageView mIvHpHead;
    private TextView mTvHpAuthor;
    private ImageView mTitleLeft;
    private LinearLayout mLlTitle;
    private ImageView mTitleRight;
    private String imgId;
    private TitleBean mediaBean;
    private TitleBean imgBean;
    private FrameLayout mArticleBottom;
    private Subscription subscription;
    private ScrollView mSrNoEmptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // The edge size, swipe mode and edge-tracking values are passed to the swipe-back layout
        // unchanged.
        getSwipeBackLayout().setEdgeSize(300);
        getSwipeBackLayout().setSwipeMode(49);
        getSwipeBackLayout().setEdgeTrackingEnabled(9);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        initView();
        if (getIntent() != null) {
            imgId = getIntent().getStringExtra("imgId");
            getImgInfo();
        }
        initEvent();
        initSubsc();
    }

    /**
     * Listens to every String posted on the RxBus and acts only on "re_comment". It repeats the
     * info request, but refreshes only imgBean and the bottom comment fragment. The pager,
     * captions and author header keep the values from the first load.
     */
    private void initSubsc() {
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s.equals("re_comment")) {
                            ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + imgId + "/");
                            sc.serverListener = new ServerControl.ServerListener() {
                                @Override
                                public void serverFinish(ServerResult sr) {
                                    if (sr.isContinue) {
                                        try {
                                            // The item itself is the "newsinfo" object under
                                            // "data", parsed into a TitleBean.
                                            imgBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                                            // No fragment replacement is done once the activity is
                                            // finishing. A parse or view error is printed and sent
                                            // to analytics, and the old fragment stays.
                                            if (!((BaseActivity) mContext).isFinishing()) {
                                                showFragmentreplace(ButtonCommentFragment.getInstance(imgBean, "img"), R.id.article_bottom);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            MobclickAgent.reportError(mContext,e);
                                        }
                                    }
                                }
                            };
                            sc.startVolley();
                        }
                    }
                });
    }

    /**
     * Loads the item and its author. On success, "newsinfo" becomes imgBean and "userinfo" becomes
     * mediaBean. Any exception stops the remaining steps, so the header or comment bar may stay
     * unset, and the error is reported to analytics. When sr.isContinue is false, the empty view
     * is shown; tapping it hides the view and calls this method again.
     */
    private void getImgInfo() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + imgId + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        imgBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                        mediaBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("userinfo").toString(), TitleBean.class);
                        imgsrc = imgBean.getImgsrc();
                        imgtext = imgBean.getImgtext();
                        // The adapter is set only when there are images. With 4 images the
                        // counter starts at "1/4". The captions list may be shorter than the
                        // images list, or empty; onPageSelected checks for that.
                        if(imgsrc.size() > 0) {
                            mTvImgPagePos.setText("1/" + imgsrc.size());
                            mImgVp.setAdapter(new PageAdapter());
                            // A missing caption, or one made only of whitespace, hides the caption
                            // view instead of showing a blank line.
                            if (imgtext.size() > 0 && !TextUtils.isEmpty(imgtext.get(0).trim())) {
                                mTvImgContent.setVisibility(View.VISIBLE);
                                mTvImgContent.setText(imgtext.get(0));
                            }else {
                                mTvImgContent.setVisibility(View.GONE);
                            }
                        }
                        // Only the first head image URL is used, with the launcher icon shown
                        // until it loads.
                        if (mContext != null) {
                            Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(mIvHpHead);
                            mTvHpAuthor.setText(mediaBean.getAlias());
                        }
                        // The comment fragment is placed in article_bottom only while the activity
                        // is not finishing.
                        if (!((BaseActivity) Objects.requireNonNull(mContext)).isFinishing())
                            showFragmentreplace(ButtonCommentFragment.getInstance(imgBean, "img"), R.id.article_bottom);
                        // The author row becomes visible only after its image and name are set, so
                        // a failed parse leaves it hidden.
                        mLlUserInfo.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                } else {
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * The id is passed through the "imgId" extra, which onCreate reads before fetching.
     */
    public static void startImagePagerActivity(Context context, String imgId) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("imgId", imgId);
        context.startActivity(intent);
    }

    private void initEvent() {
        mImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The counter is one-based: position 2 of 4 images shows "3/4".
                mTvImgPagePos.setText((position + 1) + "/" + imgsrc.size());
                // Pages beyond the end of the captions list show no caption. A caption of only
                // whitespace also hides the view.
                if (position < imgtext.size()) {
                    if (!TextUtils.isEmpty(imgtext.get(position).trim())) {
                        mTvImgContent.setText(imgtext.get(position));
                        mTvImgContent.setVisibility(View.VISIBLE);
                    }else {
                        mTvImgContent.setVisibility(View.GONE);
                    }
                } else {
                    mTvImgContent.setText("");
                    mTvImgContent.setVisibility(View.GONE);
                }
                // Decides the page that triggers the read-award dialog. With more than 5 images it
                // is index 5, the sixth page; with 8 images, swiping to "6/8" fires it. Otherwise
                // it is the last page; with 3 images, index 2. It fires again each time that page
                // is selected.
                if(imgsrc.size()>5){
                    if (position == 5) {
                        getReadDialog();
                    }
                }else {
                    if (position == imgsrc.size() - 1) {
                        getReadDialog();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Passes the item's news id and the code "3" to the shared read-award helper. imgBean must
     * already be loaded.
     */
    private void getReadDialog() {
        FunctionManage.getReadAward(mContext,getFragmentManager(),imgBean.getNews_id(),"3");
    }

    @Override
    public void initView() {
        // The empty view doubles as a retry button (ll_no_emptyview) and a link to the wireless
        // settings (tv_no_net_work). It is painted black to match the gallery background.
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setBackgroundColor(Color.parseColor("#000000"));

        mLlUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mIvHpHead = (CircleImageView) findViewById(R.id.iv_hp_head);
        mTvHpAuthor = (TextView) findViewById(R.id.tv_hp_author);
        mTitleRight = (ImageView) findViewById(R.id.title_right);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mImgVp = (SwipeViewPager) findViewById(R.id.img_vp);
        mTvImgContent = (TextView)findViewById(R.id.tv_img_content);
        mLlImgExplain = (LinearLayout) findViewById(R.id.ll_img_explain);
        mTvImgPagePos = (TextView) findViewById(R.id.tv_img_pagePos);
        mArticleBottom = (FrameLayout) findViewById(R.id.article_bottom);

        // Every click is routed to onClick, which switches on the view id.
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
    }

    /**
     * Builds one zoomable PhotoView per URL in imgsrc. It is created only after imgsrc has been
     * filled with at least one URL.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list yields 0 pages.
            return imgsrc == null || imgsrc.size() == 0 ? 0 : imgsrc.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = imgsrc.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            // The Glide load and the addView call are both skipped once the activity is finishing.
            if (!((BaseActivity) mContext).isFinishing()) {
                Glide.with(mContext).load(url).asBitmap().into(photoView);
                container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT
                        , LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // A tap toggles the title, caption and comment bars. barsHidden is true while they
            // are hidden. INVISIBLE keeps their layout space, so the image does not shift.
            // PhotoView takes the touches itself and reports a tap to its view-tap listener.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (barsHidden) {
                        mLlTitle.setVisibility(View.VISIBLE);
                        mLlImgExplain.setVisibility(View.VISIBLE);
                        mArticleBottom.setVisibility(View.VISIBLE);
                        barsHidden = false;
                    } else {
                        mLlTitle.setVisibility(View.INVISIBLE);
                        mLlImgExplain.setVisibility(View.INVISIBLE);
                        mArticleBottom.setVisibility(View.INVISIBLE);
                        barsHidden = true;
                    }
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same PhotoView that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Handles the title buttons, the author row and the empty-view actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.ll_user_info:
                // The author's home page opens only once the info response has supplied a media
                // id.
                if (mediaBean != null && mediaBean.getMediaId() != null) {
                    MediaHomePageActivity.startHomePageActivity(mContext, mediaBean.getMediaId());
                }
                break;
            case R.id.title_right:
                // Sharing needs the loaded item; before it arrives, a short toast is shown
                // instead.
                if(imgBean != null){
                    FunctionManage.getShareDialog(mContext,getFragmentManager(),imgBean,"4","3");
                }else {
                    NToast.shortToast(mContext,"未获取分享链接,请稍后再试");
                }
                break;
            case R.id.ll_no_emptyview:
                // Hides the empty view before retrying; a failed retry shows it again.
                mSrNoEmptyView.setVisibility(View.GONE);
                getImgInfo();
                break;
            case R.id.tv_no_net_work:
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus from calling back into a destroyed activity. The share API is released as
        // well.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened by the share SDK are forwarded so it can complete the share
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("图片详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片详情");
    }
}
