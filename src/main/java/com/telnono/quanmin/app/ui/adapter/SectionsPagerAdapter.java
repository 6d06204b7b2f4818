/*
 * Supplies a ViewPager with one prebuilt fragment per page and uses the channel at the same index
 * as that page's tab title. The two lists are paired only by position, so they must be the same
 * length and in the same order.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telnono.quanmin.app.server.bean.ChannelBean;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;

import java.util.List;

/**
 * 频道页适配器：一页一个频道，标题为频道名
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<LazyLoadFragment> mFragments;
    private final List<ChannelBean> mChannels;

    public SectionsPagerAdapter(FragmentManager fm, List<LazyLoadFragment> fragments, List<ChannelBean> channels) {
        super(fm);
        this.mFragments = fragments;
        this.mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the channel at the fragment's position, so a page index with no matching channel
        // throws here.
        return mChannels.get(position).getName();
    }
}
