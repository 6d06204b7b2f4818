/*
 * Keeps login state in SetData. SaveData copies five fields of the login answer, and when a
 * non-empty user id results it posts "userLoginTime" and forwards the stored push registration id.
 * loginOut reuses SaveData with an empty object, which stores empty strings, then clears the local
 * user data and posts two bus events.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;

import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.FunctionManage;

import org.json.JSONObject;

/**
 * 登录状态：保存登录应答中的用户数据，退出时清空
 */
public class UserLoginOut {

    /**
     * Created eagerly when the class loads; the object holds no fields.
     */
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
        // Checked after saving, so the empty object passed by loginOut leaves blanks and skips
        // both side effects.
        if (!SetData.getUserID().isEmpty()) {
            // 登录已保存：上报活跃时长与推送标识
            RxBus.getDefault().post("userLoginTime");
            FunctionManage.putJPushRegistrationId(SetData.getRegistrationId());
        }
    }

    /**
     * 退出登录：清空用户数据与本地用户表，"我的"页回到未登录，首页重新显示新人红包
     */
    public void loginOut(Context context) {
        SaveData(new JSONObject());
        FunctionManage.deleteDb(context);
        RxBus.getDefault().post("edLogin");
        RxBus.getDefault().post("picketShow");
    }
}
