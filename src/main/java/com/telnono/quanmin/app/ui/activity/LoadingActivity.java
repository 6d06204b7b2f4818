/*
 * Runs the splash screen. It goes fullscreen, turns off swipe-back and logs manifest metadata and
 * any deep-link URI parts. It starts the app-configuration request and, 2000 ms after onCreate,
 * opens HomeActivity and finishes. The timer does not wait for the configuration request, whose
 * callback stores values through the static SetData setters. mHandler holds the pending start, and
 * onDestroy clears it so HomeActivity is not opened after the splash is gone.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AppChannelBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends BaseActivity {

    /**
     * The Handler is created with the activity, on the main thread, so the posted runnables run
     * there.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag,flag);
        setContentView(R.layout.activity_loading);
        setSwipeBackEnable(false);
        // Reads the application's manifest meta-data and logs the three keys next to a fixed
        // package string. It is for the log only; nothing is stored.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String msg = "";
            String umengKey = appInfo.metaData.getString("UMENG_APPKEY");
            String umengChannel =appInfo.metaData.getString("UMENG_CHANNEL");
            String jPushKey = appInfo.metaData.getString("JPUSH_APPKEY");
            String packageName = "com.douzhuan.liren";
            msg = msg + " app key : " + umengKey + "\n" + umengChannel+ "\n" + jPushKey + "\n" + packageName ;
            Log.e("APP_INFO",msg);
        } catch (PackageManager
                .NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only logs the URI parts; the splash does not route anywhere based on them.
        showFromMessage();


        getAppChannel();

        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        // The key defaults to true when it has never been saved.
        boolean isShowGuid = sp.getBoolean("isShowGuide", true);
        if (isShowGuid) {
            // HomeActivity is opened with a null intent 2000 ms after onCreate, unless the splash
            // is destroyed first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainActivity();
                }
            }, 2000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainActivity();
                }
            }, 2000);
        }
    }

    /**
     * Opens HomeActivity with no extra intent. finish keeps the splash out of the back stack.
     */
    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        HomeActivity.start(this,intent);
        finish();
    }

    /**
     * Only ACTION_VIEW intents that carry a URI are inspected, and the scheme, host, path, query
     * and "newsId" parameter are logged under "DeepLink".
     */
    private void showFromMessage(){
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String strUri = intent.getDataString();
                String newsId = uri.getQueryParameter("newsId");
                String path = uri.getPath();
                String encodedPath = uri.getEncodedPath();
                String query = uri.getQuery();

                Log.d("DeepLink", "scheme:" + scheme);
                Log.d("DeepLink", "host:" + host);
                Log.d("DeepLink", "dataString:" + strUri);
                Log.d("DeepLink", "newsId:" + newsId);
                Log.d("DeepLink","path:"+path);
                Log.d("DeepLink","path1:"+encodedPath);
                Log.d("DeepLink","queryString:"+query);
            }
        }
    }

    /**
     * Posts to "Policy/show" on the member URL and copies the returned flags into SetData. A
     * failed request changes nothing. Numeric flags are stored as strings by appending "": an
     * isShow of 1 is saved as "1".
     */
    public void getAppChannel(){
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl()+ "Policy/show");

        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {

                    try {
                        // Both share settings start at "1", so they keep that value when "data" is
                        // missing or parsing fails. They are overwritten further down once data is
                        // present.
                        SetData.setShareType("1");
                        SetData.setShareShowForm("1");
                        AppChannelBean appChannelBean = JSON.parseObject(sr.bodyData.toString(), AppChannelBean.class);
                        AppChannelBean.DataBean dataBean = appChannelBean.getData();
                        if(dataBean!=null){
                            SetData.setAppChannel(dataBean.getIsShow()+"");
                            SetData.setIsShowTask(dataBean.getIsShowTask()+"");
                            SetData.setNewsStyle(dataBean.getNewsStyle());
                            // Setters run in order, so an exception part way through keeps the
                            // values already saved. The rest are skipped and the error is reported
                            // to analytics.
                            SetData.setBJVideoKey(dataBean.getBjTimeVideo().getKey());
                            SetData.setPhoneLogin(dataBean.getShowLoginType().getPhone()+"");
                            SetData.setWXLogin(dataBean.getShowLoginType().getWechat()+"");
                            SetData.setQQLogin(dataBean.getShowLoginType().getQq()+"");

                            SetData.setShareType(dataBean.getShareType()+"");
                            SetData.setShareShowForm(dataBean.getShareShowForm()+"");

                            SetData.setBaiduContent(dataBean.getBaiduContent()+"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("欢迎页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("欢迎页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, including the delayed HomeActivity start.
        mHandler.removeCallbacksAndMessages(null);
    }
}
