/*
 * Lets the user change their nickname. The screen prefills the "nickName" extra, and the title
 * bar's right-hand save text leads to fClick. fClick rejects an empty entry with a toast and
 * otherwise POSTs uid, token and alias. On success it stores the new name locally, asks RxBus
 * subscribers to reload user info, returns result code 232 and closes. On failure it shows a toast
 * and stays open.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.ClearWriteEditText;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改昵称
 */
public class UpdateNameActivity extends BaseActivity {
    private ClearWriteEditText mEtUpdateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        setTitle("更改昵称");
        mTitle.setRightText("保存");
        String nickName = getIntent().getStringExtra("nickName"); // 接收传递过来的昵称
        if (!TextUtils.isEmpty(nickName)) {
            mEtUpdateName.setText(nickName);
        }
        initView();
    }

    @Override
    public void initView() {
        mEtUpdateName = (ClearWriteEditText) findViewById(R.id.et_update_name);
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        switch (id) {
            case R.id.tv_right: // 修改昵称
                // The text is not trimmed, so a name made only of spaces passes the empty check
                // and is sent as it is.
                String etName = mEtUpdateName.getText().toString();
                if (TextUtils.isEmpty(etName)) {
                    NToast.shortToast(mContext, "昵称不能为空");
                } else {
                    initName(etName);
                }
                break;
        }
    }

    /**
     * 修改用户昵称
     * @param etName 新的昵称
     */
    private void initName(final String etName) {
        ServerControl sc = new ServerControl(
                Request.Method.POST,
                TopAction.getMemberUrl() + "userinfo/putAlias",
                "uid", SetData.getUserID(),
                "token", SetData.getToken(),
                "alias", etName
        );
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        // The name is saved to SetData before the "getUserInfo" broadcast, so
                        // subscribers that reread it see the new value. The caller can recognise
                        // the change by result code 232.
                        hideSoftInputFromWindow();
                        NToast.shortToast(mContext, "昵称修改成功");
                        SetData.setUserName(etName);
                        RxBus.getDefault().post("getUserInfo");
                        Intent intent = new Intent();
                        setResult(232, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    // The screen stays open with the entered text, so the user can try again.
                    NToast.shortToast(mContext, "修改用户昵称失败");
                }
            }
        };
        sc.startVolley();
    }
}
