/*
 * Marks one article as read locally. Its only column, articleId, is the primary key, so an article
 * is either present in the table or absent.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地已读标记
 */
@Entity
public class BrowsingHistory {
    @Id
    private String articleId;

    public BrowsingHistory(String articleId) {
        this.articleId = articleId;
    }

    public BrowsingHistory() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
