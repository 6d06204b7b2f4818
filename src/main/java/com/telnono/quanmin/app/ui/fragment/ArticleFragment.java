/*
 * Builds the news home screen, with a tab strip over a ViewPager that holds one page per selected
 * channel, plus buttons for search, recommendations, the channel editor and a bottom invite
 * banner. initChannel asks the server for the channel lists, and its callback passes control to
 * getTitleData. getTitleData fills mSelectedDatas and mUnSelectedDatas from the response, or else
 * from the cached Channel row, and then initEvent and initVpAdapter rebuild the pages from
 * mSelectedDatas. The channel dialog edits both lists in place through the OnChannelListener
 * callbacks, and any change found on dismiss rebuilds the pager and saves the lists. RxBus strings
 * trigger a new request after login, rename or insert the channel with id "888" from the located
 * city, or show the banner.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Channel;
import com.telnono.quanmin.app.db.ChannelDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.ChannelEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ChannelBean;
import com.telnono.quanmin.app.server.bean.InfoEntity;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.activity.SearchActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsActivity;
import com.telnono.quanmin.app.ui.adapter.SectionsPagerAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.dialog.ChannelFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.listener.OnChannelListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 资讯首页
 */
public class ArticleFragment extends BaseFragment implements View.OnClickListener, OnChannelListener {
    private View line;
    private GifImageView mIvInappPic;
    private ImageView mIvInappClose;
    private LinearLayout mLlInappPic;
    public View rootView;
    private LinearLayout mLlHomeSearch;
    private LinearLayout mLlHomeRecommend;
    /**
     * Request object from the latest initChannel call; initPut builds its own local one instead.
     */
    private ServerControl sc;
    /**
     * Parsed response of the latest channel request, or null after a response that is not
     * isContinue. getTitleData uses it ahead of the database cache.
     */
    private InfoEntity infoEntity;
    /**
     * Channels shown as tabs, in tab order. Each index matches one page built by initVpAdapter.
     * getTitleData replaces this list, and the dialog callbacks edit it in place.
     */
    public List<ChannelBean> mSelectedDatas = new ArrayList<>();
    /**
     * Channels the user has not chosen. They are kept and saved together with mSelectedDatas.
     */
    public List<ChannelBean> mUnSelectedDatas = new ArrayList<>();
    private ColorTrackTabLayout tabLayout;
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private List<LazyLoadFragment> mFragments;
    private ImageView mIvAddChannel;
    private ScrollView mSrNoEmptyView;
    private ChannelFragmentDialog dialogFragment;
    private Subscription subscription;
    private Subscription channelSubscription;
    /**
     * Copy of mSelectedDatas taken when the channel dialog opens. It is compared with the live
     * list on dismiss to tell whether anything changed.
     */
    public List<ChannelBean> mOldSelectedDatas;
    /**
     * Copies of the two lists that initPut serialises into the upload body.
     */
    public List<ChannelBean> like;
    public List<ChannelBean> nolike;
    private ChannelDao channelDao;
    private Gson mGson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, but the lookups, the channel request and both
        // subscriptions below run again on every onCreateView; the earlier subscriptions end first.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_firstfragment, null);
        }
        // Channel rows are looked up by user id, and the empty string stands for no user.
        // getTitleData and the dismiss handler both read and write through this DAO.
        channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        // Runs before initChannel, so every view that the request callback and getTitleData touch
        // is assigned by then.
        initView();//初始化页面控件
        initChannel();//进入请求频道
        //监听登录和城市定位
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                // Each known string selects one action. Any other string is ignored.
                switch (str) {
                    case "edLogin":
                        initChannel();
                        break;
                    case "refreshCity":
                        // Renames the first tab with id "888" to the located city and moves the
                        // pager to it. Nothing happens when no such tab exists or the fragment is
                        // detached.
                        for (int i = 0; i < mSelectedDatas.size(); i++) {
                            if (mSelectedDatas.get(i).getId().equals("888") && isAdded()) {
                                mSelectedDatas.get(i).setName(SetData.getLocationCity());
                                mSectionsPagerAdapter.notifyDataSetChanged();
                                mViewPager.setCurrentItem(i);
                                break;
                            }
                        }
                        break;
                    case "refreshChannelCity":
                        // As in getTitleData, the city channel goes in at index 1 only when no
                        // "888" channel exists yet. There must be at least one channel.
                        if (mSelectedDatas.size() > 0 && TextUtils.isEmpty(mSelectedDatas.get(0).getUrl()) && !hasChannel(mSelectedDatas, "888") && !hasChannel(mUnSelectedDatas, "888")) {
                            // Example: tabs [A, B] become [A, city, B]. initVpAdapter then
                            // rebuilds every page.
                            mSelectedDatas.add(1, new ChannelBean("888", SetData.getLocationCity(), "1", ""));
                            initVpAdapter();
                        }
                        break;
                    case "showArticleBottom":
                        updateBottomPicture();
                        break;
                    default:
                        break;
                }
            }
        });
        //监听频道图标
        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
        }
        channelSubscription = RxBus.getDefault().toObservable(ChannelEvent.class).subscribe(new Action1<ChannelEvent>() {
            @Override
            public void call(ChannelEvent channelEvent) {
                // dialogFragment stays null until the add-channel icon has been tapped once, so
                // events before that are ignored. Otherwise the dialog closes and the pager moves
                // to the event position minus one.
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                    mViewPager.setCurrentItem(channelEvent.getPosition() - 1);
                }
            }
        });

        return rootView;
    }

    /**
     * 绑定tab与ViewPager
     */
    private void initEvent() {
        tabLayout.setupWithViewPager(mViewPager);//viewpager设置 tablayout
        // Posted so it runs after layout, when measured widths exist. The strip gains the add
        // icon's width so that the last tab can scroll clear of the icon.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {//设置滑动tab 和加号不覆盖
                ViewGroup mTabStrip = (ViewGroup) tabLayout.getChildAt(0);
                mTabStrip.setMinimumWidth(mTabStrip.getMeasuredWidth() + mIvAddChannel.getMeasuredWidth());
            }
        });

        initVpAdapter();
    }

    /**
     * Builds one page per selected channel and sets a fresh adapter. A channel with a URL gets a
     * web page that receives the URL, and any other channel gets a list page that receives its id.
     */
    private void initVpAdapter() {
        // The current channel id starts as the first tab's id, or "0" when there are no channels.
        if (mSelectedDatas != null && mSelectedDatas.size() > 0) {
            SetData.setNewsChannelId(mSelectedDatas.get(0).getId());
        } else {
            SetData.setNewsChannelId("0");
        }
        mFragments = new ArrayList<>();
        try {
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                if (!TextUtils.isEmpty(mSelectedDatas.get(i).getUrl())) {
                    ArticleWebFragment articleWebFragment = new ArticleWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelUrl", mSelectedDatas.get(i).getUrl());
                    articleWebFragment.setArguments(bundle);
                    mFragments.add(articleWebFragment);
                } else {
                    ArticleListFragment articleListFragment = new ArticleListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelType", mSelectedDatas.get(i).getId());
                    articleListFragment.setArguments(bundle);
                    mFragments.add(articleListFragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
        // The adapter needs the child fragment manager, so it is only replaced while the fragment
        // is attached.
        if (isAdded()) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), mFragments, mSelectedDatas);
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }

        // The limit equals the tab count, so every page stays alive offscreen and switching tabs
        // does not recreate pages.
        mViewPager.setOffscreenPageLimit(mSelectedDatas.size());
        // Each rebuild installs a new listener, which replaces the previous one.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, any playing video is released, the new tab's id is
                // recorded, and "refreshTime" is posted on the bus.
                JZVideoPlayer.releaseAllVideos();//是否播放中销毁
                SetData.setNewsChannelId(mSelectedDatas.get(position).getId());
                RxBus.getDefault().post("refreshTime");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // All lookups go through rootView, so this must run after the inflation in onCreateView.
        mIvAddChannel = (ImageView) rootView.findViewById(R.id.iv_add_channel);
        mLlHomeRecommend = (LinearLayout) rootView.findViewById(R.id.ll_home_recommend);
        mLlHomeSearch = (LinearLayout) rootView.findViewById(R.id.ll_home_search);
        tabLayout = (ColorTrackTabLayout) rootView.findViewById(R.id.tabs);
        mViewPager = (ViewPager) rootView.findViewById(R.id.container);
        mSrNoEmptyView = (ScrollView) rootView.findViewById(R.id.sr_no_emptyview);
        mLlInappPic = (LinearLayout) rootView.findViewById(R.id.ll_inapp_pic);
        mIvInappClose = (ImageView) rootView.findViewById(R.id.iv_inapp_close);
        mIvInappPic = (GifImageView) rootView.findViewById(R.id.iv_inapp_pic);
        rootView.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        rootView.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        line = rootView.findViewById(R.id.line_article);
        mLlHomeRecommend.setOnClickListener(this);
        mLlHomeSearch.setOnClickListener(this);
        mIvAddChannel.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mIvInappClose.setOnClickListener(this);
        mIvInappPic.setOnClickListener(this);
    }

    public void updateBottomPicture() {//是否显示底部
        // App channel "0" hides the banner. For any other channel the banner is shown unless the
        // new-people flag is "show", and in that case visibility is left as it was. Each change is
        // also stored through setBottomRedPicket.
        if (!SetData.getAppChannel().equals("0")) {//审核渠道不显示
            if (!SetData.getNewPeople().equals("show")) {
                mLlInappPic.setVisibility(View.VISIBLE);
                SetData.setBottomRedPicket("VISIBLE");
            }
        } else {
            mLlInappPic.setVisibility(View.GONE);
            SetData.setBottomRedPicket("GONE");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_emptyview:
                // Retry from the empty view hides it and requests the channels again.
                mSrNoEmptyView.setVisibility(View.GONE);
                initChannel();
                break;
            case R.id.tv_no_net_work:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.ll_home_recommend:
                ArticleDetailActivity.startWebActivity(mContext,"rand");
                break;
            case R.id.ll_home_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_add_channel:
                // The selected tab and a copy of mSelectedDatas are captured first. The dialog
                // changes the live lists through this fragment's callbacks, so the copy is the
                // only record of the earlier state.
                final int selectedTabPosition = tabLayout.getSelectedTabPosition();
                mOldSelectedDatas = new ArrayList<>();
                mOldSelectedDatas.addAll(mSelectedDatas);
                dialogFragment = ChannelFragmentDialog.newInstance(mSelectedDatas, mUnSelectedDatas);
                dialogFragment.setOnChannelListener(this);
                dialogFragment.show(getChildFragmentManager(), "CHANNEL");
                dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // compare sorts copies, so both lists keep their order. When it returns
                        // true, nothing is rebuilt or saved.
                        if (!compare(mOldSelectedDatas, mSelectedDatas)) {//先判断频道相同
                            initVpAdapter();
                            // Returns to the tab that was selected before editing.
                            tabLayout.setCurrentItem(selectedTabPosition);
                            ViewGroup mTabStrip = (ViewGroup) tabLayout.getChildAt(0);
                            // The old minimum is cleared and the strip is remeasured before the
                            // icon width is added. Without this, the width would be based on the
                            // old minimum and not the edited tabs.
                            mTabStrip.setMinimumWidth(0);
                            mTabStrip.measure(0, 0);
                            mTabStrip.setMinimumWidth(mTabStrip.getMeasuredWidth() + mIvAddChannel.getMeasuredWidth());
                            //网络请求上传频道集合数据,存入数据库
                            channelDao.deleteByKey(SetData.getUserID());
                            // With no user id, the lists are stored only locally under the empty
                            // key. Otherwise initPut stores them under the user id and uploads
                            // them.
                            if (TextUtils.isEmpty(SetData.getUserID())) {
                                channelDao.insertOrReplace(new Channel("",
                                        mGson.toJson(mSelectedDatas),
                                        mGson.toJson(mUnSelectedDatas)));
                            } else {
                                initPut();
                            }
                        }
                    }
                });
                break;
            case R.id.iv_inapp_close:
                mLlInappPic.setVisibility(View.GONE);
                SetData.setBottomRedPicket("GONE");
                break;
            case R.id.iv_inapp_pic:
                // Without a user id, the banner opens quick login with the exit-dialog extra.
                // Otherwise it opens the invite screen and logs an analytics event.
                if (TextUtils.isEmpty(SetData.getUserID())) {
                    Intent intent = new Intent(getActivity(), LoginQuickActivity.class);
                    intent.putExtra("isExitDialog", "yesDialog");
                    startActivity(intent);
                } else {
                    startActivity(InvitationFriendsActivity.class);
                    MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
                }
                break;
        }
    }

    //上传频道集合数据
    private void initPut() {
        // Saves the current lists locally under the user id first, then posts them to the server.
        // The response is not handled.
        like = new ArrayList<>();
        nolike = new ArrayList<>();
        //先放入本地
        channelDao.insertOrReplace(new Channel(SetData.getUserID(),
                mGson.toJson(mSelectedDatas),
                mGson.toJson(mUnSelectedDatas)));
        like.addAll(mSelectedDatas);
        nolike.addAll(mUnSelectedDatas);
        String likeJson = mGson.toJson(like);
        String nolikeJson = mGson.toJson(nolike);
        // Example: one selected channel and none unselected give {"like":[{...}],"nolike":[]}.
        String data = "{\"like\":" + likeJson + ",\"nolike\":" + nolikeJson + "}";
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "addchannel/add",
                new Object[]{"uid", SetData.getUserID(), "data", data});
        sc.startVolley();
    }

    /**
     * 两个集合排序后对比是否相同
     * 排序的是副本，原有数据 array,arrayTow 顺序不变
     */
    public static <T extends Comparable<T>> boolean compare(List<T> array, List<T> arrayTow) {
        // When the sizes differ, the method returns false before sorting. Copies are sorted, so
        // the callers' lists are left untouched.
        if (array.size() != arrayTow.size()) {
            return false;
        }
        array = new ArrayList<>(array);
        arrayTow = new ArrayList<>(arrayTow);
        // Elements are ordered by compareTo and then matched with equals. For example, [A, B] and
        // [B, A] sort the same way and compare as equal.
        Collections.sort(array);
        Collections.sort(arrayTow);
        for (int i = 0; i < array.size(); i++) {//对比
            if (!array.get(i).equals(arrayTow.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 导航栏数据重组
     */
    private void getTitleData() {
        // Cache row for the current user id, read before the branches below.
        Channel channel = channelDao.load(SetData.getUserID());
        // Both lists are replaced with new objects, not cleared. The sources are tried in order:
        // the server response, then the cached row, then the empty view.
        mUnSelectedDatas = new ArrayList<>();
        mSelectedDatas = new ArrayList<>();
        if (infoEntity != null) {
            List<InfoEntity.DataBean.LikeBean> like = infoEntity.getData().getLike();
            List<InfoEntity.DataBean.NolikeBean> nolike = infoEntity.getData().getNolike();
            for (int i = 0; i < like.size(); i++) {
                mSelectedDatas.add(new ChannelBean(like.get(i).getId(), like.get(i).getName(),
                        like.get(i).getWeight(), like.get(i).getUrl()));
            }
            if (nolike.size() > 0) {
                for (int i = 0; i < nolike.size(); i++) {
                    mUnSelectedDatas.add(new ChannelBean(nolike.get(i).getId(), nolike.get(i).getName(),
                            nolike.get(i).getWeight(), nolike.get(i).getUrl()));
                }
            }
            //有定位城市且未添加时插入城市频道
            if (!TextUtils.isEmpty(SetData.getLocationCity()) && !TextUtils.isEmpty(SetData.getLocationCityCode())){
                // The city channel is inserted only when there is at least one tab, the first tab
                // has no URL, and neither list holds "888". For example, [A, B] becomes [A, city,
                // B], while [web, B] stays unchanged.
                if (mSelectedDatas.size() > 0 && TextUtils.isEmpty(mSelectedDatas.get(0).getUrl()) && !hasChannel(mSelectedDatas,"888") && !hasChannel(mUnSelectedDatas,"888")) {
                    mSelectedDatas.add(1, new ChannelBean("888", SetData.getLocationCity(), "1",""));
                }
            }
            // deleteAll removes the cached rows of every user before the new lists are stored.
            channelDao.deleteAll();
            //判断是否有userID
            if (TextUtils.isEmpty(SetData.getUserID())) {
                channelDao.insertOrReplace(new Channel("", mGson.toJson(mSelectedDatas), mGson.toJson(mUnSelectedDatas)));
            } else {
                initPut();
            }
        } else if (channel != null) {
            String selectTitle = channel.getSelectJson();
            String unSelectTitle = channel.getUnSelectJson();
            // Gson restores the lists that were written as JSON by initPut, the dismiss handler or
            // the branch above.
            List<ChannelBean> selecteData = mGson.fromJson(selectTitle, new TypeToken<List<ChannelBean>>() {
            }.getType());
            List<ChannelBean> unselecteData = mGson.fromJson(unSelectTitle, new TypeToken<List<ChannelBean>>() {
            }.getType());
            mSelectedDatas.addAll(selecteData);
            mUnSelectedDatas.addAll(unselecteData);
        } else {
            // With no response and no cache, the empty view is shown. initEvent still runs with
            // two empty lists, so the pager gets no pages and the channel id becomes "0".
            mSrNoEmptyView.setVisibility(View.VISIBLE);
        }
        initEvent();
    }

    //遍历集合是否存在指定城市 id
    public static boolean hasChannel(List<ChannelBean> channels, String targetValue) {
        // Linear scan that compares ids. It returns false for an empty list.
        for(int i=0;i<channels.size();i++){
            if(channels.get(i).getId().equals(targetValue)){
                return true;
            }
        }
        return false;
    }

    private void initChannel() {
        // The URL is TopAction.getContentUrl() plus "channel/get/", or plus
        // "channel/get/uid/<id>/" when a user id is set.
        if (TextUtils.isEmpty(SetData.getUserID())) {
            sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "channel/get/", new Object[]{});
        } else {
            sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "channel/get/uid/" + SetData.getUserID() + "/",
                    new Object[]{});
        }
        //判断用户登录,请求接口
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Parse and rebuild errors are logged and reported to analytics, and do not
                // propagate out of the callback.
                try {
                    // When the response is not isContinue, infoEntity is cleared, so getTitleData
                    // rebuilds from the local cache and not from an earlier request's result.
                    if (sr.isContinue) {
                        infoEntity = JSON.parseObject(sr.bodyData.toString(), InfoEntity.class);
                    } else {
                        infoEntity = null;
                    }
                    // The divider and the add icon are shown on every response before the tabs are
                    // rebuilt.
                    line.setVisibility(View.VISIBLE);
                    mIvAddChannel.setVisibility(View.VISIBLE);
                    getTitleData();
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Reorders mSelectedDatas in place. Example: [A, B, C] moved from 0 to 2 gives [B, C, A].
        listMove(mSelectedDatas, starPos, endPos);
    }

    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        try {
            // Moves a channel from the unselected list to the selected list and sets its weight to
            // "1". Bad positions throw, and the exception is logged and reported.
            ChannelBean channel = mUnSelectedDatas.remove(starPos);
            channel.setWeight("1");
            mSelectedDatas.add(endPos, channel);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        try {
            // The reverse move: the channel goes to the unselected list with weight "0".
            ChannelBean channelBean = mSelectedDatas.remove(starPos);
            channelBean.setWeight("0");
            mUnSelectedDatas.add(endPos, channelBean);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    private void listMove(List dataList, int starPos, int endPos) {
        // The element is removed before it is reinserted, so endPos indexes the shortened list.
        Object tab = dataList.get(starPos);
        dataList.remove(starPos);
        dataList.add(endPos, tab);
    }

    public String getCurrentChannelCode() {//获取当前栏目id
        // Returns the id of the tab at the pager's current item, or an empty string when there are
        // no channels.
        String id = "";
        if (mSelectedDatas != null && mSelectedDatas.size() > 0) {
            int currentItem = mViewPager.getCurrentItem();
            id = mSelectedDatas.get(currentItem).getId();

        }
        return id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both bus subscriptions so that their callbacks no longer reach this fragment's
        // views after destruction.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (channelSubscription != null && !channelSubscription.isUnsubscribed()) {
            channelSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding posts "hideTipView". Showing the fragment again posts nothing.
        if (hidden) {
            RxBus.getDefault().post("hideTipView");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("头条");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("头条");
    }
}
