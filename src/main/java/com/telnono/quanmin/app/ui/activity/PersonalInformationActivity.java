/*
 * Shows the signed-in user's avatar, nickname and phone from SetData, and lets the nickname row
 * open UpdateNameActivity. initView fills the views once. onActivityResult then refreshes only the
 * nickname, so mTvNickname is the one view kept as a field.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;

/**
 * 个人资料：头像、昵称（点击修改）、手机号
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Request code that ties the UpdateNameActivity result back to this screen.
     */
    private static final int REQUEST_NAME = 1;
    private TextView mTvNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_personal_information);
        setTitle("个人资料");
    }

    @Override
    public void initView() {
        CircleImageView ivHead = (CircleImageView) findViewById(R.id.s_iv_head);
        mTvNickname = (TextView) findViewById(R.id.s_tv_nickname);
        TextView tvPhone = (TextView) findViewById(R.id.s_tv_phone);
        if (!TextUtils.isEmpty(SetData.getHeadImg())) {
            // Only a non-empty URL is loaded, and the launcher icon shows while Glide fetches it.
            Glide.with(this).load(SetData.getHeadImg()).placeholder(R.drawable.ic_launcher).into(ivHead);
        }
        mTvNickname.setText(SetData.getUserName());
        // An empty or missing phone shows "未绑定" instead of a blank.
        tvPhone.setText(TextUtils.isEmpty(SetData.getUserPhone()) ? "未绑定" : SetData.getUserPhone());
    }

    @Override
    public void initClick() {
        findViewById(R.id.s_ll_nickname).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.s_ll_nickname) {
            Intent intent = new Intent(this, UpdateNameActivity.class);
            // The current name goes along as "nickName" so the edit screen can start from it.
            intent.putExtra("nickName", SetData.getUserName());
            startActivityForResult(intent, REQUEST_NAME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UpdateNameActivity sets 232 only after the server accepted the new name.
        if (requestCode == REQUEST_NAME && resultCode == 232) {
            // Reads the name back from SetData rather than from the result intent, so the stored
            // name must already hold the new value.
            mTvNickname.setText(SetData.getUserName());
        }
    }
}
