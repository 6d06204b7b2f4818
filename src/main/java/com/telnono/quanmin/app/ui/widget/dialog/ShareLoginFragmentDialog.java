/*
 * A login prompt shown to guests before sharing. The main button opens quick login; any other
 * click handled here writes false to a shared-preferences flag so the prompt stops appearing. Both
 * paths close the dialog.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

/**
 * 游客分享前提示登录领取分享奖励
 */
public class ShareLoginFragmentDialog extends BaseFragmentDialog {

    public static ShareLoginFragmentDialog newInstance() {
        return new ShareLoginFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return promptView("分享赚金币", "登录后分享文章即可领取金币奖励", "立即登录");
    }

    @Override
    public void onClick(View v) {
        // Only non-main clicks write the flag, so choosing to log in keeps the prompt for next
        // time.
        if (v.getId() == R.id.w_prompt_go) {
            startActivity(LoginQuickActivity.class);
        } else {
            // 关闭后不再提示（FunctionManage 读取此项）
            mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE).edit().putBoolean("isShowShare", false).apply();
        }
        dismiss();
    }
}
