/*
 * Each getter appends a fixed path segment to the server address, which is read from resources
 * anew on every call. No separator is added, so the resource value needs its own trailing slash;
 * for example, a value ending in "/" gives getTaskUrl that value followed by "task/".
 */
package com.telnono.quanmin.app.server;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseApplication;

/**
 * 服务器各模块的基础地址，由字符串资源 server_url 设置
 */
public class TopAction {

    public static String getServerUrl() {
        return BaseApplication.mApplication.getString(R.string.server_url);
    }

    public static String getMemberUrl() {
        return getServerUrl() + "member/";
    }

    public static String getContentUrl() {
        return getServerUrl() + "content/";
    }

    public static String getCommentUrl() {
        return getServerUrl() + "comment/";
    }

    public static String getTaskUrl() {
        return getServerUrl() + "task/";
    }

    public static String getMessageUrl() {
        return getServerUrl() + "message/";
    }

    public static String getCdnUrl() {
        return getServerUrl() + "cdn/";
    }
}
