/*
 * Shows the given text as a short system toast through one static helper.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class NToast {
    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
