/*
 * Holds one read-history row: newsId, the table's primary key, and a time kept as a plain string
 * whose format is never checked. The empty constructor lets an object be created first and filled
 * through the setters.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 阅读历史；字段名即服务器 JSON 的键
 */
@Entity
public class ReadHistory {
    @Id
    private String newsId;
    private String time;

    public ReadHistory(String newsId, String time) {
        this.newsId = newsId;
        this.time = time;
    }

    public ReadHistory() {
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
