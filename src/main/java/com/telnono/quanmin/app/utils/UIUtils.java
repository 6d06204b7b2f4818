/*
 * Converts dp to pixels; adding 0.5 before truncating rounds, so 3 dp at density 1.5 gives 5, not
 * 4.
 */
package com.telnono.quanmin.app.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UIUtils {

    public static int dip2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
