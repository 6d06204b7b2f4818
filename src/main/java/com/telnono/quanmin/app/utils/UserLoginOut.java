package com.telnono.quanmin.app.utils;

import org.json.JSONObject;

/**
 * 登录状态：保存登录应答中的用户数据
 */
public class UserLoginOut {

    private static final UserLoginOut instance = new UserLoginOut();

    public static UserLoginOut getInstance() {
        return instance;
    }

    /**
     * 登录应答的 data：uid、token、alias、headPortrait、mobile
     */
    public void SaveData(JSONObject data) {
        if (data == null) {
            return;
        }
        SetData.setUserID(data.optString("uid"));
        SetData.setToken(data.optString("token"));
        SetData.setUserName(data.optString("alias"));
        SetData.setHeadImg(data.optString("headPortrait"));
        SetData.setUserPhone(data.optString("mobile"));
    }
}
