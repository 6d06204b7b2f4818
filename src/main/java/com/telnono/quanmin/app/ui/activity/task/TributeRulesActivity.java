/*
 * Web page screen whose title and address both come from the starting intent's "title" and "url"
 * extras.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.os.Bundle;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 进贡规则网页：extras "url"、"title"
 */
public class TributeRulesActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the layout that holds the web view.
        loadUrl(getIntent().getStringExtra("url"));
    }
}
