/*
 * Settings screen that, for a signed-in user, shows "退出登录" as its text and signs out when it is
 * tapped.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;

/**
 * 设置：登录后可退出登录
 */
public class SetActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored user ID, the text stays hidden and nothing is clickable.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            showText("退出登录");
            findViewById(R.id.s_tv_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserLoginOut.getInstance().loginOut(mContext);
                    // Closes settings right after signing out.
                    finish();
                }
            });
        }
    }
}
