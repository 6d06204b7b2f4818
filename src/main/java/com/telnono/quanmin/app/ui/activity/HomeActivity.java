/*
 * Main screen with four bottom tabs, each backed by a fragment that is shown or hidden inside one
 * container. onCreate asks for storage and location permissions, saves the push registration ID,
 * builds the fragment array and selects the first tab. It then subscribes to RxBus events and
 * starts a chain of startup prompts. That chain runs in order: a notification-permission prompt
 * (at most once every three days), then the update check, then the clipboard invite check. Each
 * step starts when the previous one finishes or is dismissed, and a "dismissCheckDialog" bus event
 * also starts the clipboard step. Both bus subscriptions live from onCreate until onDestroy, and
 * located-city events go through a Handler that stores the city.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.others.rxbus.TabRefreshEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AdvertisingRequest;
import com.telnono.quanmin.app.server.bean.AppUpdateBean;
import com.telnono.quanmin.app.server.bean.BindDataBean;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.ActivityManagers;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseActivityManager;
import com.telnono.quanmin.app.ui.fragment.ArticleFragment;
import com.telnono.quanmin.app.ui.fragment.FoundFragment;
import com.telnono.quanmin.app.ui.fragment.UserCenterNewFragment;
import com.telnono.quanmin.app.ui.fragment.VideoFragment;
import com.telnono.quanmin.app.ui.fragment.VideoWebFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.CheckVersionDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NewRedPacketFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NotificationDialog;
import com.telnono.quanmin.app.ui.widget.dialog.WelfareFragmentDialog;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.DeviceUtil;
import com.telnono.quanmin.app.utils.MapsApiUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTabImgPandect;//首页
    private TextView mTabTextPandect;//首页文字
    private ImageView mPandectRed;//首页小红点
    private RelativeLayout mSealPandect;
    private ImageView mTabImgFoundation;//视频
    private TextView mTabTextFoundation;//视频文字
    private ImageView mFoundationRed;//视频小红点
    private RelativeLayout mSealFoundation;
    private ImageView mTabImgInstitution;//发现
    private TextView mTabTextInstitution;//发现文字
    private ImageView mInstitutionRed;//发现小红点
    private RelativeLayout mSealInstitution;
    private ImageView mTabImgResident;//我的
    private TextView mTabTextResident;//我的文字
    private ImageView mIvRedMine;//我的小红点
    private RelativeLayout mSealResident;
    /**
     * Position (0–3) of the selected tab; showFragment's hide loop reads this field, so it must be
     * set before each showFragment call.
     */
    private int index = 0;
    private TextView mTitle;
    private LinearLayout home_new_dialog;
    private ImageView sure_finsh;
    private ImageView iv_home_go_login;
    private Subscription subscription;//RxBus需要的
    private Subscription citySubscription;//定位城市事件
    /**
     * Four fragments in tab order; slot 1 depends on SetData.getBaiduContent(), which decides the
     * cast allowed in onClick.
     */
    private Fragment[] fragments;

    public static void start(Context context) {
        // Delegates with no extras.
        start(context, null);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a running instance has the activities above it closed and
     * receives onNewIntent instead of being created again; that is how later launches reach the
     * clipboard check there. Extras are copied only when non-null.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ActivityManagers.getInstance().clean();
        //请求权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1001 is matched in onRequestPermissionsResult, and location is third in
            // this array, which is why that callback reads result index 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }

        String registrationID = JPushInterface.getRegistrationID(mContext);
        // Only a non-null ID is stored, so an earlier stored value is kept when the push SDK has
        // none yet.
        if (registrationID != null) {
            SetData.setRegistrationId(registrationID);
        }
        // arrayFragment ends in changeHome, which uses mTitle and the tab views, so initView must
        // have bound them before this call.
        arrayFragment();
        initEvent();
        initDialog();
        setSwipeBackEnable(false);
        // Reports active time once at startup; the "userLoginTime" bus event sends it again later.
        getUserLoginTime();
    }

    private void initDialog() {
        //检查相关权限
        boolean mPermission;
        // If any of the three permissions is still missing, onCreate has just raised the
        // permission request; the prompt chain is then started from onRequestPermissionsResult
        // instead of here, so it starts once, after the user answers.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPermission = true;
        } else {
            mPermission = false;
        }
        if (!mPermission) {
            //检测通知
            initNotification();
        }

        // Restores the newcomer banner when the "picketShow" event earlier stored "show".
        if (SetData.getNewPeople().equals("show")){
            home_new_dialog.setVisibility(View.VISIBLE);
        }
    }

    //在用户没有打开通知权限的情况下，添加此提示
    private void initNotification() {
        // The stored date is the day the prompt was last shown; it starts as an empty string
        // before the first prompt.
        SharedPreferences notificationEd = mContext.getSharedPreferences("notificationEd", MODE_PRIVATE);
        String startDate = notificationEd.getString("notification", "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String endDate = formatter.format(curDate);
        int intervalDays = DateUtil.getIntervalDays(startDate, endDate);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();

        //添加判断,检测通知权限是否打开
        if (!areNotificationsEnabled && intervalDays >= 3) {
            // The date is saved before the dialog opens, so the three-day limit counts even if the
            // user just dismisses it.
            notificationEd.edit().putString("notification", endDate).apply();
            final NotificationDialog notificationDialog = NotificationDialog.newInstance();
            notificationDialog.show(getFragmentManager(), "openNotification");
            // Dismissing the dialog continues the chain; the else branch continues it at once, so
            // versionUpdating runs once per call either way.
            notificationDialog.setOnNotificationDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    versionUpdating();
                }
            });
        } else {
            versionUpdating();
        }
    }


    //提前获取定位信息
    private void initLocation() {
        // An empty string means no coordinates are available yet, and the address lookup is
        // skipped.
        String latlng = MapsApiUtils.getInstance().getLatlng(mContext);
        if (!TextUtils.isEmpty(latlng)) {
            MapsApiUtils.getInstance().getAddress(mContext, latlng);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            // Index 2 is ACCESS_FINE_LOCATION because of the request order in onCreate; location
            // is fetched again only when that permission was granted, while the prompt chain
            // starts whatever the answer.
            if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            }
            initNotification();
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 获取剪贴板的信息
     */
    private void initPrimaryClip() {
        // Looks for an invite payload in the first clipboard item. Found and non-empty after
        // decoding: the clipboard is overwritten and the red-packet flow runs. Otherwise a welfare
        // dialog may appear. Any exception, such as invalid Base64, is printed and reported to
        // analytics.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        String text = item.getText()==null?null:item.getText().toString();
                        if (text != null && text.contains("dz:")) {
                            Log.e("DZAPP", "text" + text);
                            // Keeps everything after the first "dz:" marker; e.g. for "xx
                            // dz:PAYLOAD", indexOf gives 3, so the substring starts at 6 and
                            // yields "PAYLOAD".
                            text = text.substring(text.indexOf("dz:") + 3, text.length());
                            byte[] bytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
                            String appData = new String(bytes);
                            if (!TextUtils.isEmpty(appData)) {
                                Log.e("DZAPP", "appData  " + appData);
                                // Replacing the clip with spaces means the same payload is not
                                // processed again on the next call, for example from onNewIntent.
                                clipboard.setPrimaryClip(ClipData.newPlainText("easy_text", "   "));
                                //判断是否要展示
                                showApprentice(appData);
                                // Returning here skips the welfare dialog, so at most one of the
                                // two dialogs appears per call.
                                return;
                            }
                        }
                    }
                }
            }
            //当剪贴板信息无法获取的时候，做一个登陆时候的奖励提示
            if (!SetData.getAppChannel().equals("0")){
                WelfareFragmentDialog welfareFragmentDialog = WelfareFragmentDialog.newInstance();
                welfareFragmentDialog.show(getFragmentManager(),"NewRedDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }
    //获取通知消息的数目
    private void initNotificationRed() {
        // GET request with the user ID in the URL path; the reply's total sets the badge on the
        // "mine" tab.
        ServerControl serverControl = new ServerControl(Request.Method.GET, TopAction.getMessageUrl() + "Information/getList/uid/" + SetData.getUserID() + "/");
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                if (serverResult.isContinue) {
                    try {
                        MyNotificationBean myNotificationBean = JSON.parseObject(serverResult.bodyData.toString(), MyNotificationBean.class);
                        if (myNotificationBean != null) {
                            MyNotificationBean.DataBean data = myNotificationBean.getData();
                            if (data != null) {
                                // A total above zero shows the badge, and zero or less hides it; a
                                // failed request or a null data block leaves it as it was.
                                if (data.getTotal()>0){
                                    mIvRedMine.setVisibility(View.VISIBLE);
                                }else {
                                    mIvRedMine.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            }
        };
        serverControl.startVolley();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //表示与剪贴板无关
        try {
            // Intents carrying a "task" extra skip the clipboard check, and any other relaunch
            // runs it again.
            String task = intent.getStringExtra("task");
            if (task == null) {
                initPrimaryClip();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    //保存剪贴板中的邀请信息并展示红包弹框
    private void showApprentice(String s) {
        // Parses the decoded clipboard JSON and stores the keycode and platform only when each is
        // non-empty. The red-packet dialog is shown even if both were empty. Only
        // JsonSyntaxException is caught here; other exceptions reach the catch in initPrimaryClip,
        // the only caller.
        try {
            Gson gson = new Gson();
            BindDataBean bindDataBean = gson.fromJson(s, BindDataBean.class);
            if (!TextUtils.isEmpty(bindDataBean.getKeycode())) {
                SetData.setKeyCode(bindDataBean.getKeycode());
            }
            if (!TextUtils.isEmpty(bindDataBean.getPlat())) {
                SetData.setKeycodeSource(bindDataBean.getPlat());
            }
            NewRedPacketFragmentDialog newRedPacketFragmentDialog = NewRedPacketFragmentDialog.newInstance();
            newRedPacketFragmentDialog.show(getFragmentManager(), "NewRedDialog");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String address = (String) msg.obj;
                    // With no address, the fallback city 北京 and a fixed city code are stored and
                    // that city is looked up.
                    if (address == null || TextUtils.isEmpty(address)) {
                        SetData.setLocationCity("北京");
                        SetData.setLocationCityCode("101010100");
                        FunctionManage.getCity(mContext, "北京");
                    } else {
                        // Drops the last character of the address, e.g. "杭州市" becomes "杭州"; a
                        // one-character address becomes an empty string.
                        String city = address.substring(0, address.length() - 1);
                        SetData.setLocationCity(city);
                        // Only when no city code is stored yet, a "refreshChannelCity" bus event
                        // is posted after 1000 ms.
                        if (TextUtils.isEmpty(SetData.getLocationCityCode())) {
                            //通知频道刷新城市
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getDefault().post("refreshChannelCity");
                                }
                            }, 1000);
                        }
                        FunctionManage.getCity(mContext, city);
                    }
                    break;
            }
        }
    };

    /**
     * Starts a location lookup and a badge refresh, then subscribes to every String posted on
     * RxBus. Strings not in the switch, including the "refreshUserCenter" and "refreshChannelCity"
     * this class posts itself, are ignored here.
     */
    private void initEvent() {
        initLocation();
        //获取通知栏红点个数
        initNotificationRed();
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    case "changeFra":
                        changeHome();
                        break;
                    case "refreshNotification":
                        initNotificationRed();
                        break;
                    case "picketShow":
                        // The banner is shown only when the bottom red-packet flag isn't
                        // "VISIBLE"; storing "show" lets initDialog restore it on the next launch.
                        if (!SetData.getBottomRedPicket().equals("VISIBLE")){
                            home_new_dialog.setVisibility(View.VISIBLE);
                            SetData.setNewPeople("show");
                        }
                        break;
                    case "picketClose":
                        home_new_dialog.setVisibility(View.GONE);
                        // Storing "close" stops initDialog from bringing the banner back.
                        SetData.setNewPeople("close");
                        break;
                    case "dismissCheckDialog":
                        // Resumes the prompt chain after the update dialog is dismissed, because
                        // versionUpdating does not call initPrimaryClip when it shows that dialog.
                        initPrimaryClip();
                        break;
                    case "userLoginTime":
                        getUserLoginTime();
                        break;
                }
            }
        });
        citySubscription = RxBus.getDefault().toObservable(LocalCityEvent.class).subscribe(new Action1<LocalCityEvent>() {
            @Override
            public void call(LocalCityEvent event) {
                String adress = event.getCity();
                // Passing the city through the handler means the settings update runs on the main
                // looper, whatever thread the event arrives on.
                Message m = new Message();
                m.what = 0;
                m.obj = adress;
                handler.sendMessage(m);
            }
        });
    }

    //添加Fragment
    private void arrayFragment() {
        // A value of "1" puts VideoWebFragment in slot 1, and any other value puts VideoFragment
        // there; the other three slots are the same in both cases.
        if (SetData.getBaiduContent().equals("1")) {
            fragments = new Fragment[]{new ArticleFragment(), new VideoWebFragment(), new FoundFragment(), new UserCenterNewFragment()};
        } else {
            fragments = new Fragment[]{new ArticleFragment(), new VideoFragment(), new FoundFragment(), new UserCenterNewFragment()};
        }
        changeHome();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are ended here; otherwise the bus would keep calling into this
        // destroyed activity and holding it in memory.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (!citySubscription.isUnsubscribed()) {
            citySubscription.unsubscribe();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to UMShareAPI, which needs them for its share and login
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView() {
        //标题栏
        mTitle = (TextView) findViewById(R.id.title);
        //图标
        mTabImgPandect = (ImageView) findViewById(R.id.tab_img_pandect);
        mTabTextPandect = (TextView) findViewById(R.id.tab_text_pandect);
        mPandectRed = (ImageView) findViewById(R.id.pandect_red);
        mSealPandect = (RelativeLayout) findViewById(R.id.seal_pandect);
        mTabImgFoundation = (ImageView) findViewById(R.id.tab_img_foundation);
        mTabTextFoundation = (TextView) findViewById(R.id.tab_text_foundation);
        mFoundationRed = (ImageView) findViewById(R.id.foundation_red);
        mSealFoundation = (RelativeLayout) findViewById(R.id.seal_foundation);
        mTabImgInstitution = (ImageView) findViewById(R.id.tab_img_institution);
        mTabTextInstitution = (TextView) findViewById(R.id.tab_text_institution);
        mInstitutionRed = (ImageView) findViewById(R.id.institution_red);
        mSealInstitution = (RelativeLayout) findViewById(R.id.seal_institution);
        mTabImgResident = (ImageView) findViewById(R.id.tab_img_resident);
        mTabTextResident = (TextView) findViewById(R.id.tab_text_resident);
        mIvRedMine = (ImageView) findViewById(R.id.resident_red);
        mSealResident = (RelativeLayout) findViewById(R.id.seal_resident);
        home_new_dialog = (LinearLayout) findViewById(R.id.home_new_dialog);
        sure_finsh = (ImageView) findViewById(R.id.sure_finsh);
        iv_home_go_login = (ImageView) findViewById(R.id.iv_home_go_login);
        //设置点击事件
        mSealFoundation.setOnClickListener(this);
        mSealInstitution.setOnClickListener(this);
        mSealPandect.setOnClickListener(this);
        mSealResident.setOnClickListener(this);
        sure_finsh.setOnClickListener(this);
        iv_home_go_login.setOnClickListener(this);
    }

    /**
     * 改变底部导航
     */
    public void changeHome() {
        // Selects the first tab. index is set before showFragment because of its hide loop, and
        // the highlight is applied after it because showFragment first resets every tab to grey.
        mTitle.setVisibility(View.GONE);
        index = 0;
        showFragment(index);
        mTabImgPandect.setBackgroundResource(R.drawable.home_main_no);
        mTabTextPandect.setTextColor(getResources().getColor(R.color.tvRed));
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every video player is released before any click is handled, so playback stops when tabs
        // change or the banner is used.
        JZVideoPlayer.releaseAllVideos();
        switch (v.getId()) {
            case R.id.sure_finsh://去掉那个新人红包弹框
                home_new_dialog.setVisibility(View.GONE);
                break;
            case R.id.iv_home_go_login://弹窗去登陆页面登陆
                home_new_dialog.setVisibility(View.GONE);
                startActivity(LoginQuickActivity.class);
                break;
            case R.id.seal_pandect:
                // In the default mode, tapping the article tab while it is visible posts a refresh
                // event for its current channel and returns without switching tabs.
                if (!SetData.getBaiduContent().equals("1")) {
                    if (fragments[0].isVisible()) {
                        String currentChannelCode = ((ArticleFragment) fragments[0]).getCurrentChannelCode();
                        RxBus.getDefault().post(new TabRefreshEvent(currentChannelCode,"article"));
                        return;
                    }
                }
                index = 0;
                mTitle.setVisibility(View.GONE);
                showFragment(index);
                mTabTextPandect.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgPandect.setBackgroundResource(R.drawable.home_main_no);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.white)
                        .init();
                break;
            case R.id.seal_foundation:
                // This check is skipped in "1" mode, where slot 1 holds VideoWebFragment and the
                // cast to VideoFragment would fail.
                if (!SetData.getBaiduContent().equals("1")) {
                    if (fragments[1].isVisible()) {
                        String currentChannelCode = ((VideoFragment) fragments[1]).getCurrentChannelCode();
                        RxBus.getDefault().post(new TabRefreshEvent(currentChannelCode,"video"));
                        return;
                    }
                }
                index = 1;
                mTitle.setVisibility(View.GONE);
                showFragment(index);
                mTabTextFoundation.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgFoundation.setBackgroundResource(R.drawable.home_percer_select);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.white)
                        .init();
                break;
            case R.id.seal_institution:
                index = 2;
                mTitle.setText("发现");
                mTitle.setVisibility(View.VISIBLE);
                showFragment(index);
                mTabTextInstitution.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgInstitution.setBackgroundResource(R.drawable.home_message_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(R.color.white)
                        .init();
                break;
            case R.id.seal_resident:
                // Opening the "mine" tab refreshes its badge and posts a bus event asking the user
                // center to reload.
                initNotificationRed();
                //通知个人中心刷新
                RxBus.getDefault().post("refreshUserCenter");
                index = 3;
                mTitle.setVisibility(View.GONE);
                showFragment(index);
                mTabTextResident.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgResident.setBackgroundResource(R.drawable.home_user_yes);
                // Only this tab uses a red status bar with light text; the other tabs set white
                // with dark text.
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .statusBarColor(R.color.tvRed)
                        .init();
                break;
        }
    }


    /**
     * 切换到不同Fragment时调用
     *
     */
    private void showFragment(int currentId) {
        mTabTextResident.setTextColor(Color.parseColor("#676767"));
        mTabTextInstitution.setTextColor(Color.parseColor("#676767"));
        mTabTextFoundation.setTextColor(Color.parseColor("#676767"));
        mTabTextPandect.setTextColor(Color.parseColor("#676767"));

        mTabImgPandect.setBackgroundResource(R.drawable.home_main);
        mTabImgFoundation.setBackgroundResource(R.drawable.home_percer_unselect);
        mTabImgInstitution.setBackgroundResource(R.drawable.home_message);
        mTabImgResident.setBackgroundResource(R.drawable.home_user_no);
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!fragments[currentId].isAdded()) {
                transaction.add(R.id.contentFra, fragments[currentId]);
            }
            transaction.show(fragments[currentId]);
            fragments[currentId].setUserVisibleHint(true);
            //隐藏其他Fragment
            for (int i = 0; i < fragments.length; i++) {
                // Compares against the field index rather than currentId; each caller sets index
                // to the same value first.
                if (index != i) {
                    transaction.hide(fragments[i]);
                }
            }
            // commitAllowingStateLoss lets the commit go through after the activity state is
            // saved, without an IllegalStateException, but the change may be lost if the activity
            // is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }

    }

    /**
     * 版本更新
     */
    public void versionUpdating() {
        // POSTs to the update endpoint. An isUpdate of "1" shows the update dialog, and the chain
        // resumes via "dismissCheckDialog". Any other reply, or a failed request, moves straight
        // on to the clipboard check. A successful reply with a null body ends the chain.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/appUpdate/");
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                if (serverResult.isContinue) {
                    try {
                        if (serverResult.bodyData != null) {
                            AppUpdateBean versionBean = JSON.parseObject(serverResult.bodyData.toString(), AppUpdateBean.class);
                            if (versionBean != null && versionBean.getData() != null && versionBean.getData().getIsUpdate().equals("1")) {
                                CheckVersionDialog checkVersionDialog = CheckVersionDialog.newInstance(versionBean);
                                checkVersionDialog.show(getFragmentManager(), "CheckVersionDialog");
                            }else {
                                initPrimaryClip();//说明已经最新版本，可以去拿红包
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }else {
                    initPrimaryClip();//在网络原因获取失败的时候，需要此方法，否则无法获取
                }
            }
        };
        serverControl.startVolley();
    }

    //请求广告
    public void getAd() {
        // Builds an ad request and hands its Gson JSON to BeijTimeModel.loginAdPost. A WebView is
        // created only to read its default user-agent string, so this must run on the UI thread.
        Gson gson = new Gson();
        AdvertisingRequest adRequest = new AdvertisingRequest("1", "1003020", new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(mContext),new WebView(mContext).getSettings().getUserAgentString()), new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123"));
        String s = gson.toJson(adRequest);
        BeijTimeModel.getInstant().loginAdPost(s);
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, it is consumed and the exit logic is
        // skipped.
        if (!JZVideoPlayer.backPress()) {
            // Two presses within 2000 ms exit: a press at 10,000 ms shows the toast, and a press
            // at 11,500 ms gives 1,500, which is not over 2000, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                NToast.shortToast(this, "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                BaseActivityManager.getInstance().AppExit(this);
                // The bottom red-packet flag is cleared on exit, so the "picketShow" check starts
                // fresh on the next launch.
                SetData.setBottomRedPicket("");
                finish();
            }
        }
    }

    //获取登陆时长
    public void getUserLoginTime() {
        // POSTs the user ID and token to the active-time endpoint; the reply is not used.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Userinfo/activeTime/",
                "uid", SetData.getUserID(), "token", SetData.getToken());
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                if (serverResult.isContinue) {

                }
            }
        };
        serverControl.startVolley();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: the name here must match the one passed to onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主界面");
    }

}
