/*
 * Read-only pair of strings, keycode and plat, filled reflectively because the class has no
 * setters and no constructor arguments.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 剪贴板中的邀请绑定信息
 */
public class BindDataBean {

    private String keycode;
    private String plat;

    public String getKeycode() {
        return keycode;
    }

    public String getPlat() {
        return plat;
    }
}
