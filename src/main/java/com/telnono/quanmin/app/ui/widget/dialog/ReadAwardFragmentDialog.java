/*
 * A login prompt for guests reading articles. The main button opens quick login; any other click
 * handled here writes false to a shared-preferences flag so the prompt stops appearing. Both paths
 * close the dialog.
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
 * 游客阅读时提示登录领取阅读奖励
 */
public class ReadAwardFragmentDialog extends BaseFragmentDialog {

    /** newsId、sort 为调用方传入的文章信息，提示本身不需要 */
    public static ReadAwardFragmentDialog newInstance(String newsId, String sort) {
        return new ReadAwardFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return promptView("阅读奖励", "登录后阅读文章即可领取金币奖励", "立即登录");
    }

    @Override
    public void onClick(View v) {
        // Only non-main clicks write the flag, so choosing to log in leaves the prompt enabled for
        // later.
        if (v.getId() == R.id.w_prompt_go) {
            startActivity(LoginQuickActivity.class);
        } else {
            // 关闭后不再提示（FunctionManage 读取此项）
            mContext.getSharedPreferences("showReadAward", Context.MODE_PRIVATE).edit().putBoolean("isShowAward", false).apply();
        }
        dismiss();
    }
}
