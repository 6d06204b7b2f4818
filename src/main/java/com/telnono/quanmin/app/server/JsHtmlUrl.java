package com.telnono.quanmin.app.server;

/**
 * 应用内 H5 页面地址
 */
public class JsHtmlUrl {

    /** 晒收入页，后接 "uid=…&token=…" */
    public static String SHAREMONEY_URL = TopAction.getTaskUrl() + "shareMoney.html?";
}
