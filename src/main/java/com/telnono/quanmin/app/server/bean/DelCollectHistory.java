/*
 * Pairs a time kept as text with a TitleBean, both null until their setters run.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 待删除的收藏：收藏时间与文章
 */
public class DelCollectHistory {

    private String time;
    private TitleBean bean;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public TitleBean getBean() {
        return bean;
    }

    public void setBean(TitleBean bean) {
        this.bean = bean;
    }
}
