/*
 * Rate-limits taps with a one-second window held in one static timestamp shared by all callers.
 */
package com.telnono.quanmin.app.utils;

/**
 * 系统工具
 */
public class SystemUtils {

    private static long lastClickTime;

    /**
     * 防连点：距上一次放行不足 1 秒时返回 false，否则放行并返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The timestamp starts at zero, so the first call passes.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
