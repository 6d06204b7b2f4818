/*
 * Generic detail web screen that loads the webUrl extra once the base screen is created. If the
 * extra is missing, null is passed to loadUrl.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

/**
 * 站内网页：打开 extra "webUrl"
 */
public class ArticleWebActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
