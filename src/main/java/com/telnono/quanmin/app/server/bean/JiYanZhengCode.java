package com.telnono.quanmin.app.server.bean;

/**
 * 发送绑定验证码应答（Shortcode/getReplaceBind）
 */
public class JiYanZhengCode {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
