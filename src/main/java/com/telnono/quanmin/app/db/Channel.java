/*
 * Per-user channel cache row. userId is the primary key, and the selected and unselected channel
 * lists are kept as two JSON strings that ChannelDao stores as text without parsing them.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户的频道缓存（已选、未选频道列表的 JSON），未登录时 userId 为 ""
 */
@Entity
public class Channel {
    @Id
    private String userId;
    /**
     * Stored as-is in SELECT_JSON; nothing here checks that it is valid JSON.
     */
    private String selectJson;
    private String unSelectJson;

    public Channel(String userId, String selectJson, String unSelectJson) {
        this.userId = userId;
        this.selectJson = selectJson;
        this.unSelectJson = unSelectJson;
    }

    public Channel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSelectJson() {
        return selectJson;
    }

    public void setSelectJson(String selectJson) {
        this.selectJson = selectJson;
    }

    public String getUnSelectJson() {
        return unSelectJson;
    }

    public void setUnSelectJson(String unSelectJson) {
        this.unSelectJson = unSelectJson;
    }
}
