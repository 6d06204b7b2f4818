/*
 * Keeps at most one cancelable progress dialog in a static field. Showing closes any current
 * dialog before opening a new one, and dismiss closes it and forgets it.
 */
package com.telnono.quanmin.app.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载进度框
 */
public class LoadDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        // For a finishing activity, the call is skipped and any current dialog is left as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
