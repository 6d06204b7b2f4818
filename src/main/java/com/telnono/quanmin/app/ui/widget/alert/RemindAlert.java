/*
 * Shows a centered short toast built from the remind-alert layout with the given text.
 */
package com.telnono.quanmin.app.ui.widget.alert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnono.quanmin.app.R;

/**
 * 屏幕中间的简短提示（如"收藏成功"）
 */
public class RemindAlert {

    public static void show(Context context, String text) {
        // Only the caller's application context is used, so neither the inflated view nor the
        // toast refers to the context passed in.
        Context app = context.getApplicationContext();
        View view = View.inflate(app, R.layout.w_alert_remind, null);
        ((TextView) view.findViewById(R.id.w_tv_remind_alert)).setText(text);
        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
