/*
 * Pulls the first signed integer out of free text by regex.
 */
package com.telnono.quanmin.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字工具
 */
public class NumberUtil {

    /**
     * 文本中的第一个整数（保留负号），如 "低温 -3℃" 得 "-3"；没有时返回 ""
     */
    public static String getNumbers(String text) {
        if (text == null) {
            return "";
        }
        // Only whole digit runs match, so "3.5" gives "3".
        Matcher m = Pattern.compile("-?\\d+").matcher(text);
        return m.find() ? m.group() : "";
    }
}
