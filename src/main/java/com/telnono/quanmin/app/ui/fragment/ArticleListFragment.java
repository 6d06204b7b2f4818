/*
 * Drives one news channel's list screen. This lazily loaded fragment fetches article pages from
 * the content server, marks items found in recent browsing history as read, and feeds them to one
 * of three adapters chosen by the channel code. Paging state lives in mPage, where a positive
 * value allows load-more and -1 stops it. Two time cursors go with it: loadTime for the first and
 * older pages, and refreshTime for pulling newer items. The swipe gesture, RxBus events and the
 * empty-view click all end in getNewsData, whose callback fills the adapter and then calls
 * resetRefresh to settle the spinner and the list footer. The local channel also shows a weather
 * header and lets the user pick another city, which reloads both the list and the weather.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.BrowsingHistory;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.others.rxbus.TabRefreshEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AdvertisingReponse;
import com.telnono.quanmin.app.server.bean.AdvertisingRequest;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.bean.WeathersBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.ImgAdapter;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;
import com.telnono.quanmin.app.ui.adapter.VideoAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadMoreListView;
import com.telnono.quanmin.app.ui.widget.MySwipeRefreshLayout;
import com.telnono.quanmin.app.ui.widget.TipView;
import com.telnono.quanmin.app.ui.widget.city.CityPicker;
import com.telnono.quanmin.app.ui.widget.city.adapter.OnPickListener;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.DeviceUtil;
import com.telnono.quanmin.app.utils.MapsApiUtils;
import com.telnono.quanmin.app.utils.NetWorkUtils;
import com.telnono.quanmin.app.utils.NumberUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import rx.Subscription;
import rx.functions.Action1;

public class ArticleListFragment extends LazyLoadFragment implements LoadMoreListView.OnLoadMoreListViewListener, View.OnClickListener, NewsListAdapter.OnDeleteCallBack {
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mLoadMoreListView;
    private TipView mTipView;
    /**
     * Child fragment used as a loading overlay; it is made visible before the first request and
     * every response callback hides it, directly or through resetRefresh.
     */
    private ListLoadFragment mLoadLayout;
    private ScrollView mSrNoEmptyView;
    /**
     * Request most recently built by getNewsData or OnDeleteCallBack, replaced on each call;
     * getWeather uses its own local instance so it never overwrites this one.
     */
    private ServerControl sc;
    /**
     * Only one of the three adapters is created per fragment, picked by mTagType in initView; the
     * other two stay null, so code touching an adapter must follow the same channel switch.
     */
    private NewsListAdapter mAdapter;
    private VideoAdapter mVideoAdapter;
    private ImgAdapter mImgAdapter;
    /**
     * Channel code, replaced by the "channelType" argument whenever an arguments bundle exists;
     * "888" also selects the local-news URLs and the weather header.
     */
    private String mTagType = "1";
    /**
     * Paging state: 1 on a fresh or refreshed load, raised by onLoadMore, and -1 once the server
     * returns too little, which blocks onLoadMore and makes resetRefresh show the no-more footer.
     */
    private int mPage;
    /**
     * Time cursor for list requests: set to the current time for the first load or a city change,
     * otherwise to the addtime of the last item of the latest non-empty batch.
     */
    private String loadTime;
    /**
     * Time value sent on pull-to-refresh. The URL carries the previous value and this field is
     * updated only after the URL is built.
     */
    private String refreshTime;
    private Subscription subscription;
    private Subscription tabSubscription;
    /**
     * Up to 20 newest browsing-history rows, reread on every non-empty response to flag items as
     * read.
     */
    private List<BrowsingHistory> browsingHistories;
    private List<TitleBean> listNews = new ArrayList<>();
    /**
     * Holds the last non-empty batch only, because an empty response leaves it untouched;
     * onLoadMore takes its last item as the next cursor.
     */
    private List<TitleBean> lisRefreshNews = new ArrayList<>();
    /**
     * Same list instance as lisRefreshNews once getReadList has run, with read flags set in place.
     */
    private List readList;
    /**
     * Last "data" array received, null until a successful response; a failed request shows the
     * empty view only while it is still null.
     */
    private JSONArray newsData;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment; used
     * for the delayed tip-view hiding.
     */
    Handler handler = new Handler();
    //天气
    private LinearLayout mLlWeather;
    private TextView mTvTemperature;
    private TextView mTvWeatherType;
    private TextView mTvTemperChanger;
    private TextView mTvChangeCity;
    private TextView mTvWeatherWind;
    private TextView mTvWeathersSries;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paging restarts at page one each time the view is created.
        mPage = 1;
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTagType = bundle.getString("channelType");
        }
        initView(v);
        initRxBus();
        // Overlay stays up until the first response arrives through getNewsData.
        mLoadLayout.setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * Subscribes to two RxBus streams and keeps both subscriptions so onDestroy can release them;
     * every refresh path resets mPage to 1 before calling getNewsData.
     */
    private void initRxBus() {
        tabSubscription = RxBus.getDefault().toObservable(TabRefreshEvent.class).subscribe(new Action1<TabRefreshEvent>() {
            @Override
            public void call(TabRefreshEvent tabRefreshEvent) {
                // Acts only for this fragment's channel on the article tab, and not while a
                // refresh is already running, so repeated tab taps do not stack requests.
                if (tabRefreshEvent.getChannelCode().equals(mTagType) && tabRefreshEvent.getHomeTab().equals("article") && !mSwipeRefreshLayout.isRefreshing()) {
                    if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                        mTipView.show(mLoadMoreListView, "网络不可用");
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mPage = 1;
                        getNewsData(true, false);
                        // Scrolls back to the first row below any header so the refreshed items
                        // are in view.
                        mLoadMoreListView.setSelectionAfterHeaderView();
                    }
                }
            }
        });

        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String tag) {
                // Passing isFirst=true with isRefresh=true makes the default adapter clear and
                // replace its content rather than merge new items.
                if (tag.equals("BackTaskRefreshArticle") && SetData.getNewsChannelId().equals(mTagType)) {
                    if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                        mTipView.show(mLoadMoreListView, "网络不可用");
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mPage = 1;
                        getNewsData(true, true);
                        mLoadMoreListView.setSelectionAfterHeaderView();
                    }
                } else if (tag.equals("refreshTime") && SetData.getNewsChannelId().equals(mTagType)) {
                    // Auto-refresh fires only if a previous refreshTime exists and the current
                    // time, in DateUtil.getNowTime's numeric form, exceeds it by more than 60;
                    // both values must parse as longs.
                    if (refreshTime != null && Long.parseLong(DateUtil.getNowTime()) - Long.parseLong(refreshTime) > 60) {
                        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                            mTipView.show(mLoadMoreListView, "网络不可用");
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(true);
                            mPage = 1;
                            getNewsData(true, false);
                            mLoadMoreListView.setSelectionAfterHeaderView();
                        }
                    }
                } else if (tag.equals("hideTipView")) {
                    if (mTipView.isShowing) {
                        mTipView.clearAnimation();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTipView.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Binds views, builds the weather header and installs the adapter that matches mTagType; it
     * must run before initRxBus and loadData, which use these fields.
     */
    public void initView(View v) {
        mLoadLayout = (ListLoadFragment) getChildFragmentManager().findFragmentById(R.id.fra_list_load);
        mTipView = v.findViewById(R.id.tip_view);
        mSrNoEmptyView = v.findViewById(R.id.sr_no_emptyview);
        v.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        v.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        // Inflated for every channel, but attached as a list header only for "888"; its city
        // button listener is set either way.
        View view = View.inflate(getActivity(), R.layout.weather_chart_layout, null);
        mLlWeather = view.findViewById(R.id.ll_weather);/** 天气*/
        mTvTemperature = view.findViewById(R.id.tv_temperature);
        mTvWeatherType = view.findViewById(R.id.tv_weather_type);
        mTvTemperChanger = view.findViewById(R.id.tv_temperature_change);
        mTvChangeCity = view.findViewById(R.id.tv_change_city);
        mTvWeatherWind = view.findViewById(R.id.tv_weather_wind);
        mTvWeathersSries = view.findViewById(R.id.tv_weather_series);
        view.findViewById(R.id.tv_change_city).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mLlWeather.setEnabled(false);
        mLlWeather.setClickable(false);
        mLlWeather.setEnabled(false);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        // Pull-to-refresh is only wired after 500 ms, so a pull during the first half second does
        // nothing.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout
                        .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                                    mTipView.show(mLoadMoreListView, "网络不可用");
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    mPage = 1;
                                    getNewsData(true, false);
                                }
                            }
                        });
            }
        }, 500);
        // Must be assigned before the delayed listener above can run, because that listener passes
        // it to mTipView.show.
        mLoadMoreListView = v.findViewById(R.id.listView);
        mLoadMoreListView.setOnLoadMoreListViewListener(this);
        switch (mTagType) {
            case "33"://视频
                mVideoAdapter = new VideoAdapter(getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager(), new ArrayList(), R.layout.kh_video_listtab_item);
                mLoadMoreListView.setAdapter(mVideoAdapter);
                break;
            case "6"://图片
                mImgAdapter = new ImgAdapter(getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager(), new ArrayList(), R.layout.kh_img_item);
                mLoadMoreListView.setAdapter(mImgAdapter);
                break;
            case "888"://本地，带天气头部
                // Falls through on purpose so the local channel also gets the default
                // NewsListAdapter.
                mLoadMoreListView.addHeaderView(view);
            default:
                mAdapter = new NewsListAdapter(getActivity(), new ArrayList(), "");
                mAdapter.setOnDeleteCallBack(this);
                mLoadMoreListView.setAdapter(mAdapter);
                break;
        }
    }

    /**
     * Fetches weather for the stored city code and fills the header views; parse errors and
     * missing fields are caught and reported to analytics instead of crashing.
     */
    private void getWeather() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "channel/weather/code/" + SetData.getLocationCityCode() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A result without isContinue leaves the previous header text as it is.
                    if (sr.isContinue) {
                        WeathersBean weatherBean = JSON.parseObject(sr.bodyData.toString(), WeathersBean.class);
                        WeathersBean.DataBean.WeatherBean weatherBeanData = weatherBean.getData().getWeather();
                        mTvTemperature.setText(weatherBeanData.getWendu());
                        mTvWeatherType.setText(weatherBeanData.getType());
                        // The low and high values go through NumberUtil.getNumbers and are shown
                        // as "low/high°".
                        mTvTemperChanger.setText(NumberUtil.getNumbers(weatherBeanData.getLow()) + "/" + NumberUtil.getNumbers(weatherBeanData.getHigh()) + "°");
                        mTvChangeCity.setText(weatherBeanData.getCity());
                        mTvWeatherWind.setText(weatherBeanData.getFengxiang());
                        mTvWeathersSries.setText(weatherBeanData.getFengli());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * First load of the channel: the local channel also loads weather, and loadTime is set to now
     * so the first-page URL starts from the current time.
     */
    @Override
    protected void loadData() {
        if (mTagType.equals("888")) {
            getWeather();
        }
        loadTime = DateUtil.getNowTime();
        getNewsData(false, true);
    }

    /**
     * Load-more is ignored once mPage is -1; otherwise the cursor moves to the addtime of the last
     * item of the previous batch.
     */
    @Override
    public void onLoadMore() {
        if (mPage > 0) {
            mPage++;
            if (lisRefreshNews.size() > 0) {
                loadTime = lisRefreshNews.get(lisRefreshNews.size() - 1).getAddtime();
                getNewsData(false, false);
            }
        }
    }

    /**
     * Builds one of six URLs from the refresh/first flags and the local-versus-class channel, then
     * handles the response asynchronously in serverFinish. isRefresh asks for items newer than
     * refreshTime, isFirst asks for the first page from loadTime, and neither flag asks for older
     * items before loadTime.
     */
    public void getNewsData(boolean isRefresh, boolean isFirst) {
        if (isRefresh) {
            if (mTagType.equals("888")) {
                sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/Newest/local/" + SetData.getLocationCityCode() + "/time/" + refreshTime + "/");
            } else {
                sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/Newest/class/" + mTagType + "/time/" + refreshTime + "/");
            }
            // Cursor moves to now only after the URL is built, so the next refresh asks for items
            // newer than this request.
            refreshTime = DateUtil.getNowTime();
        } else {
            if (isFirst) {
                if (mTagType.equals("888")) {
                    sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/list/local/" + SetData.getLocationCityCode() + "/time/" + loadTime + "/first/1/");
                } else {
                    sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/list/class/" + mTagType + "/time/" + loadTime + "/first/1/");
                }
                // After the first page, refreshTime starts at the same moment, so the first
                // pull-to-refresh asks for items newer than the initial load.
                refreshTime = loadTime;
            } else {
                if (mTagType.equals("888")) {
                    sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/list/local/" + SetData.getLocationCityCode() + "/time/" + loadTime + "/");
                } else {
                    sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/list/class/" + mTagType + "/time/" + loadTime + "/");
                }
            }
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        // optJSONArray yields null when "data" is missing or not an array, which
                        // goes to the no-more-content branch below.
                        newsData = sr.bodyData.optJSONArray("data");
                        if (newsData != null) {
                            listNews = JSON.parseArray(newsData.toString(), TitleBean.class);
                            // An empty batch keeps the previous lisRefreshNews, so the emptiness
                            // check below is true only if no batch has ever arrived.
                            if (listNews.size() > 0) {
                                lisRefreshNews.clear();
                                lisRefreshNews.addAll(listNews);
                            }
                            // Refresh or page-one responses decide here whether the list is empty;
                            // a non-empty list shows the server's "msg" text in the tip view.
                            if (isRefresh || mPage == 1) {
                                if (lisRefreshNews.size() == 0) {
                                    // With nothing ever loaded, a first load or a page-one refresh
                                    // sets mPage to -1 and stops; other page-one cases show the
                                    // server message and keep mPage at 1.
                                    if (!isRefresh && isFirst) {
                                        mPage = -1;
                                        resetRefresh();
                                        return;
                                    } else if (isRefresh && mPage == 1) {
                                        mPage = -1;
                                        resetRefresh();
                                        return;
                                    }
                                    mLoadLayout.setVisibility(View.GONE);
                                    mTipView.show(mLoadMoreListView, sr.bodyData.optString("msg"));
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mPage = 1;
                                    resetRefresh();
                                    return;
                                } else {
                                    mTipView.show(mLoadMoreListView, sr.bodyData.optString("msg"));
                                }
                            }
                            // Merging uses listNews, the fresh batch, so an empty refresh adds
                            // nothing even though lisRefreshNews still holds older items.
                            if (listNews != null && listNews.size() > 0) {
                                // Reads the 20 most recently inserted history rows by ROWID,
                                // newest first.
                                browsingHistories = DBManager.getInstance(getActivity()).getDaoSession().getBrowsingHistoryDao()
                                        .queryBuilder().orderRaw("ROWID DESC").limit(20).list();
                                readList = getReadList(lisRefreshNews, browsingHistories);
                                switch (mTagType) {
                                    case "33":
                                        // Refresh results on page one go through add, while first
                                        // and older pages go through addAll.
                                        if (isRefresh && mPage == 1) {
                                            mVideoAdapter.add(readList);
                                        } else {
                                            mVideoAdapter.addAll(readList);
                                        }
                                        break;
                                    case "6":
                                        if (isRefresh && mPage == 1) {
                                            mImgAdapter.add(readList);
                                        } else {
                                            mImgAdapter.addAll(readList);
                                        }
                                        break;
                                    default:
                                        if (isRefresh && mPage == 1) {
                                            // isFirst together with isRefresh comes only from the
                                            // BackTaskRefreshArticle event, which replaces the
                                            // whole list.
                                            if (isFirst) {
                                                mAdapter.clear();
                                                mAdapter.addAll(readList);
                                            } else {
                                                //移除已有的推荐数据
                                                List<TitleBean> recommendedItems = new ArrayList<>();
                                                List<TitleBean> data = mAdapter.getData();
                                                for (int j = 0; j < data.size(); j++) {
                                                    if (data.get(j).getTuijian().equals("1")) {
                                                        recommendedItems.add(data.get(j));
                                                    }
                                                }
                                                for (int j = 0; j < recommendedItems.size(); j++) {
                                                    mAdapter.remove(recommendedItems.get(j));
                                                }
                                                mAdapter.add(readList);
                                            }
                                        } else {
                                            mAdapter.addAll(readList);
                                        }
                                        break;
                                }
                                if (!isRefresh && isFirst) {
                                    // A first page shorter than 5 items counts as the whole
                                    // channel, e.g. 3 items set mPage to -1 and the footer shows
                                    // no more content.
                                    if (readList.size() < 5) {
                                        mPage = -1;
                                    }
                                }
                            } else if (!isRefresh) {
                                if (listNews.size() == 0) {
                                    mPage = -1;
                                }
                            }
                        } else {
                            mLoadLayout.setVisibility(View.GONE);
                            mPage = -1;
                            mTipView.show(mLoadMoreListView, "暂无更多内容");
                        }
                        // Always runs after a parsed response so the spinner stops and the footer
                        // matches the new mPage.
                        resetRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getActivity(), e);
                        resetRefresh();
                    }
                } else {
                    mLoadLayout.setVisibility(View.GONE);
                    mTipView.show(mLoadMoreListView, "网络不可用");
                    mPage = -1;
                    resetRefresh();
                    if (newsData == null) {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                mLoadLayout.setVisibility(View.GONE);
            }
        };
        sc.startVolley();
    }

    /**
     * Sets each item's read flag by matching news_id against history article ids and returns the
     * same list. For histories [A, B], item B is first set false at A, then true at B and the loop
     * breaks, while item C ends false. With no history rows the inner loop never runs and existing
     * flags stay as they were.
     */
    private List getReadList(List<TitleBean> lisRefreshNews, List<BrowsingHistory> browsingHistories) {
        try {
            int refreshSize = lisRefreshNews.size();
            int historiesSize = browsingHistories.size();
            for (int n = 0; n < refreshSize; n++) {
                for (int m = 0; m < historiesSize; m++) {
                    if (browsingHistories.get(m).getArticleId().equals(lisRefreshNews.get(n).getNews_id())) {
                        lisRefreshNews.get(n).setRead(true);
                        break;
                    } else {
                        lisRefreshNews.get(n).setRead(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getActivity(), e);
        }
        return lisRefreshNews;
    }

    /**
     * For each item of type "4" with an apid, sends an ad request through
     * BeijTimeModel.loginAdPost and replaces that item with a TitleBean built from the ad
     * response. Every other type posts a "page-view" with its fromid, or an empty string when
     * fromid is null. Type "4" items without an apid are left unchanged, as are ads whose response
     * is empty.
     */
    private List<TitleBean> getAdList(final List<TitleBean> listNews) {
        for (int i = 0; i < listNews.size(); i++) {
            if (listNews.get(i).getI_type().equals("4") && listNews.get(i).getApid() != null) {
                Gson gson = new Gson();
                String json = gson.toJson(new AdvertisingRequest("" + i, listNews.get(i).getApid(), new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(getActivity()), new WebView(getActivity()).getSettings().getUserAgentString()), new AdvertisingRequest.SiteBean(getString(R.string.app_name), "111", "123")));
                String adstr = BeijTimeModel.getInstant().loginAdPost(json);
                if (!TextUtils.isEmpty(adstr)) {
                    JsonReader readers = new JsonReader(new StringReader(adstr));
                    readers.setLenient(true);//解决gson解析报错
                    AdvertisingReponse advertisingReponse = gson.fromJson(readers, AdvertisingReponse.class);
                    listNews.set(i, new TitleBean(advertisingReponse.getTitle(), advertisingReponse.getLdp(), advertisingReponse.getApid(), listNews.get(i).getI_show(), listNews.get(i).getI_type(), advertisingReponse.getAction(), advertisingReponse.getSourceurl(), advertisingReponse.getIurl(), advertisingReponse.getCurl()));
                    new ServerControl(Request.Method.GET, advertisingReponse.getIurl().get(0));
                }
            } else if (!listNews.get(i).getI_type().equals("4")) {
                if (listNews.get(i).getFromid() == null) {
                    BeijTimeModel.getInstant().loginByPost("", "page-view");
                } else {
                    BeijTimeModel.getInstant().loginByPost(listNews.get(i).getFromid(), "page-view");
                }
            }
        }
        return listNews;
    }

    /**
     * Ends both the swipe spinner and the overlay, then sets the footer from the sign of mPage:
     * negative shows no more content, anything else re-enables load-more.
     */
    public void resetRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadLayout.setVisibility(View.GONE);
        if (mPage < 0) {
            mLoadMoreListView.noMoreData("暂无更多内容");
        } else {
            mLoadMoreListView.showLoadMore();
        }
    }

    /**
     * Handles the retry view, the network settings link and the city switch in the weather header.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_emptyview:
                mLoadLayout.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                // Retry reloads the first page from the existing loadTime without resetting mPage.
                getNewsData(false, true);
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings screen so the user can restore connectivity.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.tv_change_city:
                // Opens the city picker without a preset located city; picking and locating are
                // handled in the listener below.
                CityPicker.getInstance()
                        .setFragmentManager(Objects.requireNonNull(getActivity()).getSupportFragmentManager())
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, CityLocation data) {
                                try {
                                    if (data != null && !TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getCode())) {
                                        // Both the name and the code must differ from the stored
                                        // city; a pick matching either one changes nothing.
                                        if(!data.getName().equals(SetData.getLocationCity()) && !data.getCode().equals(SetData.getLocationCityCode())){
                                            SetData.setLocationCity(data.getName());
                                            SetData.setLocationCityCode(data.getCode());
                                            // Other subscribers learn of the city change, then
                                            // this list is cleared and reloaded from now together
                                            // with the weather.
                                            RxBus.getDefault().post("refreshCity");
                                            if (mAdapter != null)
                                                mAdapter.clear();
                                            loadTime = DateUtil.getNowTime();
                                            getNewsData(false, true);
                                            getWeather();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MobclickAgent.reportError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onLocate() {
                                // After 600 ms, looks up the device's coordinates and, if any are
                                // found, resolves them to a city through MapsApiUtils.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String latLng = MapsApiUtils.getInstance().getLatlng(getActivity());
                                        if (!TextUtils.isEmpty(latLng)) {
                                            MapsApiUtils.getInstance().getLocationCity(getActivity(), latLng);
                                        }
                                    }
                                }, 600);
                            }
                        })
                        .show();
        }
    }

    /**
     * Horizontal shake: the CycleInterpolator turns the 0 to 30 px move into a sine wave, so the
     * view swings between -30 and +30 px. For counts = 3 there are three full swings in 1500 ms,
     * 500 ms each.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 30, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1500);
        return translateAnimation;
    }

    /**
     * Releases both RxBus subscriptions so events no longer reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTipView.setVisibility(View.GONE);
        mTipView.clearAnimation();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();//取消订阅
        }
        tabSubscription.unsubscribe();
    }

    /**
     * Stops the tip animation and hides it after 500 ms, then closes the analytics page session
     * opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mTipView.clearAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTipView.setVisibility(View.GONE);
            }
        }, 500);
        MobclickAgent.onPageEnd("文章列表");
    }

    /**
     * Always returns false. The item leaves the list locally even for a signed-out user, and only
     * a signed-in user's choice is sent to the server, whose result is ignored.
     */
    @Override
    public boolean OnDeleteCallBack(boolean isDelete, TitleBean titleBean, List<String> delStr) {
        if (isDelete) {
            if (!TextUtils.isEmpty(SetData.getUserID())) {
                //过滤新闻接口
                sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "news/closenews/uid/" + SetData.getUserID() + "/newsid/" + titleBean.getNews_id() + "/");
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                    }
                };
                sc.startVolley();
            }
            mTipView.show(mLoadMoreListView, "将为你减少此类内容");
            mAdapter.remove(titleBean);
            mAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Starts the analytics page session under the same name that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章列表");
    }
}
