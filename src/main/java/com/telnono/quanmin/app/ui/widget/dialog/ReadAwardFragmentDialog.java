package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        View v = View.inflate(mContext, R.layout.w_dialog_prompt, null);
        ((TextView) v.findViewById(R.id.w_prompt_title)).setText("阅读奖励");
        ((TextView) v.findViewById(R.id.w_prompt_content)).setText("登录后阅读文章即可领取金币奖励");
        ((TextView) v.findViewById(R.id.w_prompt_go)).setText("立即登录");
        v.findViewById(R.id.w_prompt_go).setOnClickListener(this);
        v.findViewById(R.id.w_prompt_close).setOnClickListener(this);
        v.findViewById(R.id.w_prompt_root).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.w_prompt_go) {
            startActivity(LoginQuickActivity.class);
        }
        dismiss();
    }
}
