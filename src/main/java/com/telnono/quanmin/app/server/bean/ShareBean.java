/*
 * Holds the share content a web page passes in: title, description, image URL and page URL, each a
 * plain string with a getter and setter and no checks, so any of them may be null until set.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 网页传来的分享内容
 */
public class ShareBean {

    private String title;
    private String description;
    private String imgUrl;
    private String wwwUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public void setWwwUrl(String wwwUrl) {
        this.wwwUrl = wwwUrl;
    }
}
