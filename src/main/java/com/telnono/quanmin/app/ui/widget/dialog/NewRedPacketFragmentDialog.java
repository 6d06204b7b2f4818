/*
 * A prompt dialog built with the base class's promptView(); its button sends guests to quick
 * login, and each click handled here closes it.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;

/**
 * 受邀新用户的红包：游客点"立即领取"去登录（登录时带上已保存的邀请码）
 */
public class NewRedPacketFragmentDialog extends BaseFragmentDialog {

    public static NewRedPacketFragmentDialog newInstance() {
        return new NewRedPacketFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return promptView("新人红包", "好友邀请你领取新人红包，登录即可到账", "立即领取");
    }

    @Override
    public void onClick(View v) {
        // A user ID that is null or empty marks a guest; a logged-in user tapping the button only
        // closes the dialog.
        if (v.getId() == R.id.w_prompt_go && TextUtils.isEmpty(SetData.getUserID())) {
            startActivity(LoginQuickActivity.class);
        }
        dismiss();
    }
}
