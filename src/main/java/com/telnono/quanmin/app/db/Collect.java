/*
 * Favourited article row. articleId is the primary key, and uid and time are plain text. The
 * TitleBean is turned into a single text column by TitleBeanConverter on write and rebuilt from it
 * on read, both inside CollectDao.
 */
package com.telnono.quanmin.app.db;

import com.telnono.quanmin.app.server.bean.TitleBean;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 收藏的文章；字段名即服务器 JSON 的键，文章本身以 JSON 文本存库
 */
@Entity
public class Collect {
    @Id
    private String articleId;
    private String uid;
    private String time;
    /**
     * With columnType String the database sees only text. The converter must turn a TitleBean into
     * that text and back, and CollectDao skips it entirely when bean or the column is null.
     */
    @Convert(converter = TitleBeanConverter.class, columnType = String.class)
    private TitleBean bean;

    public Collect(String articleId, String uid, String time, TitleBean bean) {
        this.articleId = articleId;
        this.uid = uid;
        this.time = time;
        this.bean = bean;
    }

    public Collect() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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
