/*
 * Validates mobile numbers by regex: a 1, then 3–9, then nine more digits; null is rejected.
 */
package com.telnono.quanmin.app.utils;

/**
 * 号码校验
 */
public class IDCard {

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
