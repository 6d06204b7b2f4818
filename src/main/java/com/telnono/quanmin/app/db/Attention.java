/*
 * Entity for a followed author that greenDAO maps to one ATTENTION row. mediaId is the text
 * primary key and every other field is nullable text. AttentionDao reads and writes it through the
 * getters, setters and the five-argument constructor.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 关注的作者；字段名即服务器 JSON 的键
 */
@Entity
public class Attention {
    /**
     * Primary key column MEDIA_ID. Two Attention objects with the same mediaId map to the same
     * row, and a null mediaId cannot be inserted.
     */
    @Id
    private String mediaId;
    private String uid;
    private String headimg;
    private String alias;
    private String time;

    /**
     * The argument order matches the column order that AttentionDao.readEntity reads from the
     * cursor.
     */
    public Attention(String mediaId, String uid, String headimg, String alias, String time) {
        this.mediaId = mediaId;
        this.uid = uid;
        this.headimg = headimg;
        this.alias = alias;
        this.time = time;
    }

    public Attention() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
