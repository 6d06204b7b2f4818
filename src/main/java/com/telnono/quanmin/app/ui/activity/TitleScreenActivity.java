/*
 * Base for screens made of a title bar over a text view and a web view from one layout. Subclasses
 * supply the title and may reveal one of the two views through showText or loadUrl.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 只有标题栏的页面基类：可显示一段文字或加载一个网址
 */
@SuppressLint("Registered")
public abstract class TitleScreenActivity extends BaseActivity {

    /**
     * 页面标题
     */
    protected abstract String screenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_title);
        // screenTitle runs here, before a subclass's own onCreate body, so it can only use what
        // already exists, such as the intent.
        setTitle(screenTitle());
    }

    /**
     * 在标题栏下显示文字
     */
    protected void showText(String text) {
        TextView tvContent = (TextView) findViewById(R.id.s_tv_content);
        tvContent.setText(text);
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 在标题栏下的网页中打开 url
     */
    protected void loadUrl(String url) {
        WebView webView = (WebView) findViewById(R.id.s_web_view);
        // JavaScript and DOM storage are switched on before loading, so pages that need them work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
