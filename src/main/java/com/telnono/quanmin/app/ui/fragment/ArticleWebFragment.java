/*
 * Shows one channel's web page inside the news pager. The URL comes from the "channelUrl" argument
 * and is loaded only in loadData, the LazyLoadFragment hook, while a loading indicator stands in
 * for the page. A failed page load swaps in a retry view, and any link the page follows opens in
 * ArticleWebActivity instead of this view.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.ArticleWebActivity;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;

/**
 * 资讯处理H5界面
 */

public class ArticleWebFragment extends LazyLoadFragment implements View.OnClickListener {

    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;
    private WebView mWebView;
    /**
     * Read from the arguments. It stays null when no arguments were passed, and then nothing
     * loads.
     */
    private String mChannelUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.article_web_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannelUrl = bundle.getString("channelUrl");
        }
        initView(v);
        initEvent();
        return v;
    }

    private void initEvent() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loader is swapped for the page only when progress reaches 100, and not
                // while the error view shows a failed load.
                if (newProgress == 100 && mSrNoEmptyView.getVisibility() != View.VISIBLE) {
                    mLoadTv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This form shows the error view for any error it receives.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing shows the error, not one of its images or scripts.
                if (request.isForMainFrame()) {
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation opens ArticleWebActivity with the URL. Returning true keeps
                // this WebView on the channel page.
                Intent intent = new Intent(getActivity(), ArticleWebActivity.class);
                intent.putExtra("webUrl", url);
                startActivity(intent);
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View v) {
        mSrNoEmptyView = (ScrollView) v.findViewById(R.id.sr_no_emptyview);
        v.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        mLoadTv = (LoadIngTextView) v.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        v.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mWebView = (WebView) v.findViewById(R.id.article_list_web);
        // JavaScript, the app cache and DOM storage are enabled. LOAD_DEFAULT lets the cache
        // answer according to normal HTTP rules.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The page starts hidden behind the loader until the progress callback reaches 100.
        mLoadTv.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed together with the view, and onCreateView inflates a new one.
        mWebView.destroy();
    }

    @Override
    protected void loadData() {
        if (mChannelUrl != null) {
            mWebView.loadUrl(mChannelUrl);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_emptyview:
                // Retry resets to the loader and reloads. The progress callback reveals the page
                // again at 100.
                mSrNoEmptyView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                if (mChannelUrl != null) {
                    mWebView.loadUrl(mChannelUrl);
                }
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }
}
