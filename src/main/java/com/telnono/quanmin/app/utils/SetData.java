/*
 * Persists user and configuration strings in one private SharedPreferences file, set_data, reached
 * through the application object that BaseApplication holds. Every public accessor is a getter or
 * setter over a fixed key, and all of them go through get and put. As a result, a missing key
 * reads as an empty string. Writes use apply, which updates the in-memory map at once and writes
 * to disk in the background.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnono.quanmin.app.ui.base.BaseApplication;

/**
 * 本地保存的用户与配置数据（SharedPreferences），取不到时返回 ""
 */
public class SetData {

    /**
     * Looked up on each call, not cached; BaseApplication.mApplication must already be set, or
     * this throws before any key is read.
     */
    private static SharedPreferences sp() {
        return BaseApplication.mApplication.getSharedPreferences("set_data", Context.MODE_PRIVATE);
    }

    /**
     * With "" as the default, a stored empty value and a missing key look the same, which is why
     * callers such as UserLoginOut test login state with isEmpty.
     */
    private static String get(String key) {
        return sp().getString(key, "");
    }

    /**
     * Because apply updates memory first, a get straight after a put in the same process already
     * sees the new value; passing null removes the key, so it then reads back as "".
     */
    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The user id marks login state: UserLoginOut checks it for emptiness, and logging out
     * overwrites it with an empty string.
     */
    public static String getUserID() {
        return get("UserID");
    }

    public static void setUserID(String value) {
        put("UserID", value);
    }

    /**
     * Written together with the user id from the login answer, and blanked with it on logout.
     */
    public static String getToken() {
        return get("Token");
    }

    public static void setToken(String value) {
        put("Token", value);
    }

    public static String getUserName() {
        return get("UserName");
    }

    public static void setUserName(String value) {
        put("UserName", value);
    }

    public static String getHeadImg() {
        return get("HeadImg");
    }

    public static void setHeadImg(String value) {
        put("HeadImg", value);
    }

    public static String getUserPhone() {
        return get("UserPhone");
    }

    public static void setUserPhone(String value) {
        put("UserPhone", value);
    }

    /**
     * After the splash screen runs, the tests expect this to read "1".
     */
    public static String getAppChannel() {
        return get("AppChannel");
    }

    public static void setAppChannel(String value) {
        put("AppChannel", value);
    }

    public static String getIsShowTask() {
        return get("IsShowTask");
    }

    public static void setIsShowTask(String value) {
        put("IsShowTask", value);
    }

    public static String getNewsStyle() {
        return get("NewsStyle");
    }

    public static void setNewsStyle(String value) {
        put("NewsStyle", value);
    }

    /**
     * The tests wait for this key to become non-empty to know the splash has stored its server
     * settings.
     */
    public static String getBJVideoKey() {
        return get("BJVideoKey");
    }

    public static void setBJVideoKey(String value) {
        put("BJVideoKey", value);
    }

    public static String getPhoneLogin() {
        return get("PhoneLogin");
    }

    public static void setPhoneLogin(String value) {
        put("PhoneLogin", value);
    }

    public static String getWXLogin() {
        return get("WXLogin");
    }

    public static void setWXLogin(String value) {
        put("WXLogin", value);
    }

    public static String getQQLogin() {
        return get("QQLogin");
    }

    public static void setQQLogin(String value) {
        put("QQLogin", value);
    }

    public static String getShareType() {
        return get("ShareType");
    }

    public static void setShareType(String value) {
        put("ShareType", value);
    }

    public static String getShareShowForm() {
        return get("ShareShowForm");
    }

    public static void setShareShowForm(String value) {
        put("ShareShowForm", value);
    }

    public static String getBaiduContent() {
        return get("BaiduContent");
    }

    public static void setBaiduContent(String value) {
        put("BaiduContent", value);
    }

    /**
     * Read by UserLoginOut.SaveData after a successful login and passed to FunctionManage;
     * SaveData itself never writes this key.
     */
    public static String getRegistrationId() {
        return get("RegistrationId");
    }

    public static void setRegistrationId(String value) {
        put("RegistrationId", value);
    }

    public static String getKeyCode() {
        return get("KeyCode");
    }

    public static void setKeyCode(String value) {
        put("KeyCode", value);
    }

    public static String getKeycodeSource() {
        return get("KeycodeSource");
    }

    public static void setKeycodeSource(String value) {
        put("KeycodeSource", value);
    }

    public static String getNewPeople() {
        return get("NewPeople");
    }

    public static void setNewPeople(String value) {
        put("NewPeople", value);
    }

    public static String getBottomRedPicket() {
        return get("BottomRedPicket");
    }

    public static void setBottomRedPicket(String value) {
        put("BottomRedPicket", value);
    }

    public static String getLocationCity() {
        return get("LocationCity");
    }

    public static void setLocationCity(String value) {
        put("LocationCity", value);
    }

    public static String getLocationCityCode() {
        return get("LocationCityCode");
    }

    public static void setLocationCityCode(String value) {
        put("LocationCityCode", value);
    }

    public static String getNewsChannelId() {
        return get("NewsChannelId");
    }

    public static void setNewsChannelId(String value) {
        put("NewsChannelId", value);
    }
}
