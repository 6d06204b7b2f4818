/*
 * Pairs an article id with a read time, both strings, set through setters or the two-argument
 * constructor.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 上传的阅读记录：文章 id 与阅读时间
 */
public class NewReadHistroy {

    private String newsId;
    private String time;

    public NewReadHistroy() {
    }

    /**
     * Id comes first, then time; both are Strings, so a swapped call still compiles.
     */
    public NewReadHistroy(String newsId, String time) {
        this.newsId = newsId;
        this.time = time;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
