/*
 * Hosts a Tencent X5 web page where the user shows off their income, and bridges the page's share
 * requests back into native sharing. onCreate sets up the views, configures the WebView, loads a
 * URL carrying the user id, token and app identifiers, then registers a share callback on
 * JsInterface. A "sharePass" request from the page is parsed into the shareBean field. If storage
 * permission is missing, onRequestPermissionsResult later finishes the same image share from that
 * field. onDestroy tears down the WebView, clears the callback and releases the Umeng share API.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.JsHtmlUrl;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class ShareMoneyActivity extends BaseActivity {
    WebView mWebView;
    private ProgressBar mProgressBar;
    private ShareBean shareBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        setTitle("晒收入");
        initFindView();
        initData();
        new JsInterface(MyApplication.mApplication);
        // The callback is registered through a static setter, so it keeps a reference to this
        // activity until onDestroy sets it back to null.
        JsInterface.setSignShare(new JsInterface.SignShareOnClient() {
            @Override
            public void shareData(String content, String type) {
                // The bean is saved to the field before any permission check, because the
                // permission-result path has no other way to get the share content. Any type other
                // than "sharePass" is parsed but triggers nothing.
                shareBean = JSON.parseObject(content, ShareBean.class);
                if (type.equals("sharePass")) {
                    if (ContextCompat.checkSelfPermission(ShareMoneyActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 must match the check in onRequestPermissionsResult, or
                        // the pending share is never completed.
                        ActivityCompat.requestPermissions(ShareMoneyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // The "img" mode shares the content as an image, which is why write access
                        // to external storage is checked first.
                        FunctionManage.getShareUrl(mContext,getFragmentManager(), shareBean, "img");
                        MobclickAgent.onEvent(mContext,"Sun_income",SetData.getUserID());
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FunctionManage.getShareUrl(mContext,getFragmentManager(), shareBean, "img");
            } else {
                NToast.shortToast(mContext,"未获取存储权限,不能分享图片");
                // On denial the loading dialog is dismissed, so no spinner is left on screen
                // without a share to end it.
                LoadDialog.dismiss(mContext);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void initFindView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        // Scripts in the page reach the JsInterface methods through the global name
        // "AndroidWebView".
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView"); //调用addJavascriptInterface方法传一个实现JavascriptInterface接口的类的实例和一个名称
        //使用单例模式获取SystemConfig的对象实例
        SystemConfig sc = SystemConfig.getInstance();

        // Parameters are appended with no separator, so SHAREMONEY_URL must already end where the
        // query begins, and the values are inserted without URL encoding. For example, uid 42
        // gives "...uid=42&token=...&type=android&appId=...".
        mWebView.loadUrl(JsHtmlUrl.SHAREMONEY_URL + "uid=" + SetData.getUserID() + "&token=" + SetData.getToken() + "&device_id="+sc.getAppID()+"&type=android&appId=" + sc.appId);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden for good; it is never made visible again, even if the
                // page reloads.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);

                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.postInvalidate();
                }
                super.onProgressChanged(webView, newProgress);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's children are removed before destroy() so the native view is released once
        // the activity is gone.
        if (mWebView != null) {
            //移除WebView中所有子视图
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Clearing the static callback stops later page events from calling into this destroyed
        // activity.
        JsInterface.setSignShare(null);
        UMShareAPI.get(this).release();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the activity result forwarded so that the share flow it started can deliver
        // its completion callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
