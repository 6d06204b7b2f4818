/*
 * Shows a centered short toast built from the gold-alert layout with the given text. It uses the
 * application object in BaseApplication.mApplication for both inflation and the toast, so that
 * field must be set before show().
 */
package com.telnono.quanmin.app.ui.widget.alert;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseApplication;

/**
 * 金币奖励提示：屏幕中间的金币图标和文字，短暂显示
 */
public class GoldAlert {

    public void show(String text) {
        View view = View.inflate(BaseApplication.mApplication, R.layout.w_alert_gold, null);
        ((TextView) view.findViewById(R.id.w_tv_gold_alert)).setText(text);
        Toast toast = new Toast(BaseApplication.mApplication);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
