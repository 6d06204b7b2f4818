/*
 * Shows the server's video.html page in a WebView from the com.tencent.smtt.sdk package, with
 * JavaScript and DOM storage turned on.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telnono.quanmin.app.server.TopAction;

/**
 * 网页版视频标签页：加载服务器的 video.html，页内链接留在本页打开
 */
public class VideoWebFragment extends Fragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage gives the page working localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // With a default WebViewClient set, links tapped in the page open in this WebView instead
        // of being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TopAction.getServerUrl() + "video.html");
        return webView;
    }
}
