/*
 * Screen titled for address-book invites that shows the text from the content extra. If the extra
 * is missing, null is passed to showText.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

/**
 * 通讯录邀请：显示传入的邀请短信内容（extra "content"）
 */
public class AddressBookActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "通讯录邀请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getIntent().getStringExtra("content"));
    }
}
