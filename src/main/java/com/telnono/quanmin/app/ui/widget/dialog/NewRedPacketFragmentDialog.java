package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        View v = View.inflate(mContext, R.layout.w_dialog_prompt, null);
        ((TextView) v.findViewById(R.id.w_prompt_title)).setText("新人红包");
        ((TextView) v.findViewById(R.id.w_prompt_content)).setText("好友邀请你领取新人红包，登录即可到账");
        ((TextView) v.findViewById(R.id.w_prompt_go)).setText("立即领取");
        v.findViewById(R.id.w_prompt_go).setOnClickListener(this);
        v.findViewById(R.id.w_prompt_close).setOnClickListener(this);
        v.findViewById(R.id.w_prompt_root).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w_prompt_go && TextUtils.isEmpty(SetData.getUserID())) {
            startActivity(LoginQuickActivity.class);
        }
        dismiss();
    }
}
