/*
 * Immutable event carrying two strings, a channel code and the home tab, both set once in the
 * constructor and only read afterwards.
 */
package com.telnono.quanmin.app.others.rxbus;

/**
 * 再次点击底部标签时刷新当前频道；homeTab 为 "article" 或 "video"
 */
public class TabRefreshEvent {
    private final String channelCode;
    private final String homeTab;

    public TabRefreshEvent(String channelCode, String homeTab) {
        this.channelCode = channelCode;
        this.homeTab = homeTab;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getHomeTab() {
        return homeTab;
    }
}
