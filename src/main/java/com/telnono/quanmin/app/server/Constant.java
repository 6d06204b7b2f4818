package com.telnono.quanmin.app.server;

/**
 * 常量
 */
public interface Constant {
    /**
     * 广告点击统计（内容服务）
     */
    String AD_ADD_CLICK = "Advert/addClick/";
}
