/*
 * A prompt dialog whose main button opens this app's notification settings. Each click handled
 * here closes it, and every dismissal is passed on to the optional listener.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

/**
 * 提示打开通知权限，"去开启"进入本应用的通知设置
 */
public class NotificationDialog extends BaseFragmentDialog {

    /**
     * Optional; null means dismissals are not reported.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    public static NotificationDialog newInstance() {
        return new NotificationDialog();
    }

    /** 对话框关闭（任何方式）时回调 */
    public void setOnNotificationDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return promptView("开启通知", "开启通知，金币到账和热点资讯不错过", "去开启");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w_prompt_go) {
            Intent intent;
            // From API level O there is a page for one app's notification settings, named by
            // package in EXTRA_APP_PACKAGE; earlier levels fall back to the app's details page,
            // addressed by a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mContext.getPackageName(), null));
            }
            startActivity(intent);
        }
        // Also runs after startActivity, so the dialog is already gone when the user comes back.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passing the event on from onDismiss means the listener runs however the dialog ends, not
        // only after a button tap.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }
}
