package com.telnono.quanmin.app.others.rxbus;

/**
 * 再次点击底部标签时刷新当前频道；isHomeTab 为 "article" 或 "video"
 */
public class TabRefreshEvent {
    private final String channelCode;
    private final String isHomeTab;

    public TabRefreshEvent(String channelCode, String isHomeTab) {
        this.channelCode = channelCode;
        this.isHomeTab = isHomeTab;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getIsHomeTab() {
        return isHomeTab;
    }
}
