/*
 * Displays an HTML string in a plain WebView built in code. newInstance stores the string in the
 * fragment arguments, so it survives fragment recreation, and relative links and resources resolve
 * against the server URL.
 */
package com.telnono.quanmin.app.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnono.quanmin.app.server.TopAction;

/**
 * 显示一段完整 HTML 文档（文章正文），相对地址按服务器地址解析
 */
public class WebViewFragment extends Fragment {

    public static WebViewFragment newInstance(String html) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("html", html);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The arguments exist only when the fragment came from newInstance. Otherwise getArguments
        // returns null and this line throws.
        webView.loadDataWithBaseURL(TopAction.getServerUrl(), getArguments().getString("html"), "text/html", "utf-8", null);
        return webView;
    }
}
