package com.telnono.quanmin.app.server.bean;

/**
 * 发送绑定验证码应答（Shortcode/getReplaceBind），与换绑应答同形
 */
public class JiYanZhengCode extends BindingPhoneBean {
}
