/*
 * Holds shared string keys, among them a channel source key and a media id key, so all callers use
 * one spelling.
 */
package com.telnono.quanmin.app.utils;

/**
 * description: 使用常量类，相当于常量池
 */
public class ConstantValue {
    public static final String SHOW_TITLE_KEY = "show_title";
    public static final String HOME_TYPE_KEY = "channelType";
    public static final String WE_CHAT_INFO_KEY = "we_chat_info";
    // 频道来源
    public static final String CHANNEL_URL = "channelUrl";
    // 媒体id
    public static final String MEDIA_ID = "mediaId";
}
