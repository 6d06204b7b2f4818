/*
 * Loads the video channel list from the server, then builds one ArticleListFragment per channel in
 * a ViewPager linked to a tab strip. The channel list is shared by the pager adapter, the refresh
 * handler and getCurrentChannelCode. An RxBus subscription made in onCreateView handles
 * tab-refresh events for the video tab: it retries the channel load if no channels have arrived,
 * or else re-posts the event as an article refresh. Changing pages releases all playing videos,
 * and the subscription is ended in onDestroy.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.others.rxbus.TabRefreshEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ChannelBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.SectionsPagerAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import me.weyye.library.colortrackview.ColorTrackTabLayout;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 视频首页：视频频道的标签栏，每个频道一页 ArticleListFragment
 */
public class VideoFragment extends BaseFragment {
    private ColorTrackTabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * This is the same list object handed to SectionsPagerAdapter. It is cleared and refilled in
     * place on each successful load and stays empty until the first load succeeds.
     */
    private final List<ChannelBean> mChannels = new ArrayList<>();
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.a_fragment_video, container, false);
        tabLayout = v.findViewById(R.id.tabs);
        mViewPager = v.findViewById(R.id.container);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Releasing all players on every page change stops a video playing on the page
                // just left.
                JZVideoPlayer.releaseAllVideos();
            }
        });
        // Re-tapping the video tab: reload the channels if they never arrived, otherwise refresh
        // the current list. The list pages only react to "article" events, so it is passed on as one
        // (a news-tab page with the same channel id refreshes too).
        subscription = RxBus.getDefault().toObservable(TabRefreshEvent.class).subscribe(new Action1<TabRefreshEvent>() {
            @Override
            public void call(TabRefreshEvent event) {
                // Events for other home tabs are ignored. equals is called on the event's tab
                // value, so that value must not be null.
                if (event.getHomeTab().equals("video")) {
                    if (mChannels.isEmpty()) {
                        initChannel();
                    } else {
                        RxBus.getDefault().post(new TabRefreshEvent(event.getChannelCode(), "article"));
                    }
                }
            }
        });
        // Channels are requested each time the view is created, and the pager is built only when
        // the response arrives.
        initChannel();
        return v;
    }

    /** GET channel/video/ → {data:[{id,name,weight,url}]} */
    private void initChannel() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "channel/video/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A failed or non-continuing result, or a body without a data array, leaves
                    // the current channels and pager unchanged.
                    JSONArray data = sr.isContinue ? sr.bodyData.optJSONArray("data") : null;
                    // The response can arrive after the fragment is detached, when
                    // getChildFragmentManager in initPager would throw, so such a result is
                    // dropped.
                    if (data != null && isAdded()) {
                        mChannels.clear();
                        mChannels.addAll(JSON.parseArray(data.toString(), ChannelBean.class));
                        initPager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and setup errors are printed and reported to Umeng analytics with the
                    // host activity as context.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    private void initPager() {
        List<LazyLoadFragment> fragments = new ArrayList<>();
        for (ChannelBean channel : mChannels) {
            ArticleListFragment articleListFragment = new ArticleListFragment();
            Bundle bundle = new Bundle();
            // Each page gets its channel id under the argument key channelType.
            bundle.putString("channelType", channel.getId());
            articleListFragment.setArguments(bundle);
            fragments.add(articleListFragment);
        }
        // A new adapter replaces any earlier one, so a reload rebuilds every page from the
        // refreshed list.
        mViewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager(), fragments, mChannels));
        // An offscreen limit equal to the channel count keeps every page's fragment once it is
        // created; for example, 5 channels keep all 5. Each page still fetches only when first
        // shown, through LazyLoadFragment.
        mViewPager.setOffscreenPageLimit(mChannels.size());
    }

    /** 当前频道 id，没有频道时为 "" */
    public String getCurrentChannelCode() {
        // The pager's current index picks the channel, which relies on the pages and mChannels
        // being in the same order.
        return mChannels.isEmpty() ? "" : mChannels.get(mViewPager.getCurrentItem()).getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops RxBus from delivering tab events to a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
