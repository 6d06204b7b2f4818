/*
 * Shows the signed-in user's apprentice list, master card and tribute totals, and lets the user
 * send a wake-up invitation to one apprentice by WeChat, QQ or SMS. Each load posts to the
 * ApprenticeUP endpoint, and its callback rebuilds the adapter with the chosen tab flag and
 * switches between the content scroll view, the empty view and the loading fragment. Loads are
 * started by loadData, by the three tribute tabs, by the empty view, and by an RxBus "awaken"
 * event. A wake button opens showAwakenDialog, which records discipleUid; a finished share or a
 * started SMS then calls awakenData, which posts "awaken" so the list reloads on the daily tab.
 * The static ProgressDialog is opened when a share starts and closed by the share callbacks or by
 * a delayed handler message.
 */
package com.telnono.quanmin.app.ui.fragment.disciple;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.Constant;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyDiscipleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.task.TributeRulesActivity;
import com.telnono.quanmin.app.ui.adapter.MyDiscipleAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.ShareFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CropCircleTransformation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the click listener for the tab rows, the empty view, the network-settings link and the
 * tribute banner; the wake dialog rows use their own listener inside showAwakenDialog.
 */
public class MyDiscipleFragment extends LazyLoadFragment implements Constant, View.OnClickListener {

    private View view;
    private MyListView listView;
    /**
     * Apprentices from the latest successful load, replaced on every reload; showAwakenDialog
     * reads the tapped uid from it by adapter position.
     */
    private List<MyDiscipleBean.DataBean.ApprenticeBean> apprentice;
    private MyDiscipleAdapter myDiscipleAdapter;
    private ImageView iv_user_photo;
    private TextView tv_user_title;
    private TextView tv_allMoney, my_disciple_num;
    private TextView tv_task_view;
    private TextView tv_today_money, tv_yesterday_money, tv_all_money;
    private LinearLayout ll_my_master, mDxShare;
    private View view_my_master;
    /**
     * Tribute block from the last successful load; tapping tv_task_view reads its rules URL and
     * title. It stays null until a response has been parsed.
     */
    private MyDiscipleBean.DataBean.TributeBean tribute;
    /**
     * Spinner shown while a share is starting; it is static so the static handler can close it
     * after message 100.
     */
    private static ProgressDialog pd;
    private ListLoadFragment mLoadLayout;
    private ScrollView mScrollViewview, mSrNoEmptyView;
    /**
     * Uid of the apprentice whose wake dialog was opened last; the share result and the SMS branch
     * pass it to awakenData.
     */
    private String discipleUid;
    /**
     * RxBus subscription, made again on each onResume and released in onDestroy.
     */
    private Subscription awaken;
    /**
     * Tab flags given to the adapter and to modifyTvColor; their values 1, 2 and 3 must match the
     * case labels in modifyTvColor.
     */
    int FLAG_dailyPay = 1, FLAG_yesterdayPay = 2, FLAG_totolPay = 3;
    private LinearLayout mLlDailyPay, mLlYesterDayPay, mLlTotolPay;
    private TextView mTvDailyPay, mTvYesterDayPay, mTvTotolPay, mTvDes;
    /**
     * Dialog opened last by showAwakenDialog, kept in a field so the row listener can dismiss it.
     */
    private AlertDialog alertDialog;
    //声明微信分享布局
    private LinearLayout mWxShare;
    //声明QQ分享布局
    private LinearLayout mQqShare;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment's root is not attached to container here; the
        // fragment manager attaches the returned view.
        view = View.inflate(getActivity(), R.layout.fragment__my_disciple, null);
        // Must run before the next lines, because listView and mScrollViewview are only assigned
        // inside initFindView.
        initFindView();
        //设置listview 不获取焦点，防止在最上面
        listView.setFocusable(false);
        //让ScrollView滚动到顶部
        mScrollViewview.smoothScrollTo(0, 0);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initFindView() {
        listView = view.findViewById(R.id.listview);
        iv_user_photo = view.findViewById(R.id.iv_user_photo);
        tv_user_title = view.findViewById(R.id.tv_user_title);
        tv_allMoney = view.findViewById(R.id.tv_allMoney);
        my_disciple_num = view.findViewById(R.id.my_disciple_num);
        ll_my_master = view.findViewById(R.id.ll_my_master);
        view_my_master = view.findViewById(R.id.view_my_master);
        tv_task_view = view.findViewById(R.id.tv_task_view);
        tv_today_money = view.findViewById(R.id.tv_today_money);
        tv_yesterday_money = view.findViewById(R.id.tv_yesterday_money);
        tv_all_money = view.findViewById(R.id.tv_all_money);
        mScrollViewview = view.findViewById(R.id.scroll_view);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        mLlDailyPay = view.findViewById(R.id.ll_dailyPay);
        mLlYesterDayPay = view.findViewById(R.id.ll_yesterdayPay);
        mLlTotolPay = view.findViewById(R.id.ll_totolPay);
        mTvDailyPay = view.findViewById(R.id.tv_dailyPay);
        mTvYesterDayPay = view.findViewById(R.id.tv_yesterdayPay);
        mTvTotolPay = view.findViewById(R.id.tv_totolPay);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        // The loading fragment is looked up in the hosting activity's support fragment manager, so
        // fra_list_load must exist in the activity layout, not in this fragment's layout.
        mLoadLayout = (ListLoadFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        // Starting state: content hidden and loader visible until the first response picks either
        // the content or the empty view.
        mScrollViewview.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mSrNoEmptyView.setOnClickListener(this);
        // The no-network text opens system wireless settings instead of retrying.
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        tv_task_view.setOnClickListener(this);
        mLlDailyPay.setOnClickListener(this);
        mLlYesterDayPay.setOnClickListener(this);
        mLlTotolPay.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //避免重复注册
        if (awaken != null && !awaken.isUnsubscribed()) {
            awaken.unsubscribe();
        }
        //注册被动监听
        awaken = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Only the exact string "awaken" triggers a reload, always with the daily
                        // flag; other String events on the bus are ignored.
                        if (s.equals("awaken")) {
                            initData(FLAG_dailyPay);
                        }
                    }
                });
        hideSoftInputFromWindow();
        // Paired with onPageEnd in onPause so Umeng counts the time this page is visible.
        MobclickAgent.onPageStart("我的徒弟");//统计页面
    }

    /**
     * 网络请求 我的徒弟数据
     */
    private void initData(int flag) {
        // The flag is not part of the request; every tab fetches the same data, and the flag only
        // reaches the MyDiscipleAdapter constructor.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Apprentice/ApprenticeUP/", new Object[]{
                "uid", SetData.getUserID(),
                "tid", "15",
                "token", SetData.getToken(),
        });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // isContinue false leaves the list unfilled and shows the empty view; true
                    // reveals the content before parsing.
                    if (sr.isContinue) {
                        mScrollViewview.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.GONE);
                        // bodyData is turned to a string and mapped by fastjson onto
                        // MyDiscipleBean.
                        MyDiscipleBean myDiscipleBean = JSON.parseObject(sr.bodyData.toString(), MyDiscipleBean.class);
                        if (myDiscipleBean != null && !myDiscipleBean.equals("")) {
                            final MyDiscipleBean.DataBean data = myDiscipleBean.getData();
                            if (data != null && !data.equals("")) {
                                MyDiscipleBean.DataBean.OwnBean own = data.getOwn();
                                // A present own block means the user has a master: the master row
                                // and its divider are shown with a circular avatar and the
                                // master's total as "+amount"; otherwise both are hidden.
                                if (own != null && !own.equals("")) {
                                    ll_my_master.setVisibility(View.VISIBLE);
                                    view_my_master.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity()).load(own.getHeadPortraitress3()).bitmapTransform(new CropCircleTransformation(getActivity()))
                                            .placeholder(R.drawable.ic_launcher).into(iv_user_photo);
                                    tv_user_title.setText(own.getAliasress3());
                                    tv_allMoney.setText("+" + own.getMoneyTotal());
                                } else {
                                    ll_my_master.setVisibility(View.GONE);
                                    view_my_master.setVisibility(View.GONE);
                                }
                                //获取列表数据
                                apprentice = data.getApprentice();
                                if (apprentice != null) {
                                    // A new adapter is built on every load so that a new tab flag
                                    // takes effect for all rows.
                                    myDiscipleAdapter = new MyDiscipleAdapter(getContext(), apprentice, flag);
                                    listView.setAdapter(myDiscipleAdapter);
                                    my_disciple_num.setText("我的徒儿（" + apprentice.size() + "）");
                                    // The wake button reports only a position; the dialog resolves
                                    // it against the apprentice list from this same response.
                                    myDiscipleAdapter.setAwakeGoButton(new MyDiscipleAdapter.AwakeGo() {
                                        @Override
                                        public void setAwakeGo(int position) {
                                            showAwakenDialog(getContext(), data, position);
                                        }
                                    });
                                } else {
                                    my_disciple_num.setText("我的徒儿（" + 0 + "）");
                                }

                                // Tribute fields are read without a null check; any exception here
                                // is caught below, which shows the empty view.
                                tribute = data.getTribute();
                                tv_today_money.setText("" + tribute.getTributeToday());
                                tv_yesterday_money.setText("" + tribute.getTributeYesterday());
                                tv_all_money.setText("" + tribute.getTributeAccumulative());
                                SpannableStringBuilder spannable = new SpannableStringBuilder(tribute.getTributeNews());
                                //查找tv_task_view里面的某一个字符串
                                int startIndex = tribute.getTributeNews().indexOf(tribute.getTributeRedNews());
                                if (startIndex != -1) {
                                    spannable.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + tribute.getTributeRedNews().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_task_view.setText(spannable);
                                } else {
                                    tv_task_view.setText(tribute.getTributeNews());
                                }
                            }
                        }
                    } else {
                        mScrollViewview.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(),e);
                    mScrollViewview.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadLayout.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 网络请求 唤醒
     */
    private void awakenData(String uid) {
        // Same credentials as initData plus uidApprentice, the apprentice being woken.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Apprentice/Awaken/", new Object[]{
                "uid", SetData.getUserID(),
                "tid", "15",
                "token", SetData.getToken(),
                "uidApprentice", uid,
        });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // On success the "awaken" event makes the RxBus subscriber reload with the daily
                // flag, so the tab highlight is reset to daily to match; a failed response does
                // nothing.
                if (sr.isContinue) {
                    RxBus.getDefault().post("awaken");
                    modifyTvColor(FLAG_dailyPay);
                }
            }
        };
        sc.startVolley();
    }


    @Override
    protected void loadData() {
        // First load uses the daily tab, and its labels are highlighted to match the flag given to
        // the adapter.
        initData(FLAG_dailyPay);
        modifyTvColor(FLAG_dailyPay);
    }

    @Override
    public void onClick(View view) {
        // Each tab row reloads with its own flag and then recolours the labels; the empty view
        // retries with the daily tab.
        switch (view.getId()) {
            case R.id.ll_dailyPay:
                initData(FLAG_dailyPay);
                modifyTvColor(FLAG_dailyPay);
                break;
            case R.id.ll_yesterdayPay:
                initData(FLAG_yesterdayPay);
                modifyTvColor(FLAG_yesterdayPay);
                break;
            case R.id.ll_totolPay:
                initData(FLAG_totolPay);
                modifyTvColor(FLAG_totolPay);
                break;
            case R.id.tv_task_view:
                //任务说明 跳转
                Intent intent = new Intent(MyApplication.mApplication, TributeRulesActivity.class);
                // Uses the tribute block stored by the last successful initData.
                intent.putExtra("url", tribute.getTributeUrl());
                intent.putExtra("title", tribute.getTributeTitle());
                startActivity(intent);
                break;
            case R.id.ll_no_emptyview:
                initData(FLAG_dailyPay);
                modifyTvColor(FLAG_dailyPay);
                break;
            case R.id.tv_no_net_work:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    private void showAwakenDialog(final Context context, final MyDiscipleBean.DataBean dataBean, final int position) {

        // Taken from the apprentice field, which initData set from dataBean.getApprentice() in the
        // same response.
        discipleUid = apprentice.get(position).getUid();
        // Its length is used below to move the red span back over the coin number.
        final String coin = dataBean.getWakeCoin() + "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Built before the custom view is set; the field keeps it so the row listener can dismiss
        // it.
        alertDialog = builder.create();
        View dialogView = View.inflate(context, R.layout.disciple_invitation_dialog, null);
        mWxShare = dialogView.findViewById(R.id.wx_share);
        mQqShare = dialogView.findViewById(R.id.qq_share);
        mDxShare = dialogView.findViewById(R.id.dx_share);
        mTvDes = dialogView.findViewById(R.id.tv_des);
        // The coin amount is placed right before "金币奖励"; the span code below relies on that order.
        mTvDes.setText("只要徒儿在" + dataBean.getWakeTime() + "小时内登录并认真阅读新闻，你和徒儿都可以获得" + dataBean.getWakeCoin() + "金币奖励，同时徒儿也继续向你进贡金币");
        alertDialog.setView(dialogView);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // One listener serves the three share rows, switching on the tapped view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.wx_share:
                        // For WeChat the dialog closes first; the awaken request is sent only from
                        // umShareListener.onResult, not here.
                        alertDialog.dismiss();
                        ShareFragmentDialog.shareWeb(SHARE_MEDIA.WEIXIN, getActivity(), dataBean.getWakeTitle(), dataBean.getWakeDescribe(), "", dataBean.getWakeUrl(), umShareListener);
                        Map<String, String> mapWx = new HashMap<>();
                        mapWx.put("plat", "微信唤醒");
                        mapWx.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapWx);
                        break;
                    case R.id.qq_share:
                        // QQ sharing needs READ_EXTERNAL_STORAGE; when not granted, permission is
                        // requested with code 1 and no share starts on this tap, while the dialog
                        // still closes.
                        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            ShareFragmentDialog.shareWeb(SHARE_MEDIA.QQ, getActivity(), dataBean.getWakeTitle(), dataBean.getWakeDescribe(), "", dataBean.getWakeUrl(), umShareListener);
                        }
                        alertDialog.dismiss();
                        // The analytics event is sent on every QQ tap, including those that only
                        // asked for permission.
                        Map<String, String> mapQQ = new HashMap<>();
                        mapQQ.put("plat", "QQ唤醒");
                        mapQQ.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapQQ);
                        break;
                    case R.id.dx_share:
                        // A wakePhone of 0 means no bound phone: a toast is shown and the dialog
                        // stays open.
                        if (dataBean.getApprentice().get(position).getWakePhone() == 0) {
                            NToast.shortToast(context, "TA还未绑定手机号呦！");
                        } else {
                            // smsto: plus the number opens the SMS app addressed to the
                            // apprentice, with the title and wake URL as the body.
                            Uri smsToUri = Uri.parse("smsto:" + dataBean.getApprentice().get(position).getWakePhone()); //前缀是固定的，后面写上目标电话
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", dataBean.getWakeTitle() + dataBean.getWakeUrl());
                            startActivity(intent);
                            // The awaken request goes out as soon as the SMS app is started,
                            // without waiting for the message to be sent.
                            if (discipleUid != null) {
                                awakenData(discipleUid);
                            }
                            alertDialog.dismiss();
                        }
                        // The SMS event is logged even when there is no phone number.
                        Map<String, String> mapDx = new HashMap<>();
                        mapDx.put("plat", "短信唤醒");
                        mapDx.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapDx);
                        break;
                    default:
                        break;
                }
            }
        };
        mWxShare.setOnClickListener(onClickListener);
        mQqShare.setOnClickListener(onClickListener);
        mDxShare.setOnClickListener(onClickListener);
        SpannableStringBuilder spannable = new SpannableStringBuilder(mTvDes.getText().toString());
        //查找mTvDes里面的某一个字符串
        String rewardText = "金币奖励";
        int rewardStart = mTvDes.getText().toString().indexOf(rewardText);
        String tributeText = "继续向你进贡金币";
        int tributeStart = mTvDes.getText().toString().indexOf(tributeText);
        if (rewardStart != -1 && tributeStart != -1) {
            // Worked example: wakeCoin 50 gives coin "50"; if "金币奖励" starts at index 30, the span
            // runs from 28 to 30 + 4 = 34 and colours "50金币奖励". The tribute phrase is coloured on
            // its own.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), rewardStart - coin.length(), rewardText.length() + coin.length() + (rewardStart - coin.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), tributeStart, tributeText.length() + tributeStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDes.setText(spannable);
        } else {
            mTvDes.setText(mTvDes.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus subscriber so a later "awaken" event cannot call initData on destroyed
        // views.
        if (awaken != null && !awaken.isUnsubscribed()) {
            awaken.unsubscribe();
        }
        // pd is static, so the dialog and its pending dismiss are let go here, or they would keep
        // the destroyed activity.
        handler.removeMessages(100);
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    pd.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to the WeChat and QQ shares; onResult is the only share path that sends the awaken
     * request.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // A new dialog replaces the static pd on each share start.
            pd = new ProgressDialog(getContext());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备唤醒");
            pd.show();
            // Caps the spinner at three seconds even if the share library never calls back.
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            pd.dismiss();
            // The success toast is shown as soon as the request is sent, before the server
            // replies.
            if (discipleUid != null) {//点击分享后，做操作
                awakenData(discipleUid);
                NToast.shortToast(getContext(), "唤醒成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (pd != null) {
                pd.dismiss();
            }
            // Only WeChat and QQ platforms get a failure toast; other platforms close the spinner
            // silently.
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(getActivity(), "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(getActivity(), "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            pd.dismiss();
            NToast.shortToast(getContext(), "取消唤醒");
        }
    };

    /**
     * 修改tv的颜色
     */
    public void modifyTvColor(int flag) {
        // The selected tab's label and amount use disciple_tv_color and the other two turn white,
        // e.g. flag 2 highlights the yesterday pair; any other value changes nothing.
        switch (flag) {
            case 1:
                mTvDailyPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                mTvYesterDayPay.setTextColor(Color.WHITE);
                mTvTotolPay.setTextColor(Color.WHITE);
                tv_today_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_yesterday_money.setTextColor(Color.WHITE);
                tv_all_money.setTextColor(Color.WHITE);
                break;
            case 2:
                mTvDailyPay.setTextColor(Color.WHITE);
                mTvYesterDayPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                mTvTotolPay.setTextColor(Color.WHITE);
                tv_today_money.setTextColor(Color.WHITE);
                tv_yesterday_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_all_money.setTextColor(Color.WHITE);
                break;
            case 3:
                mTvDailyPay.setTextColor(Color.WHITE);
                mTvYesterDayPay.setTextColor(Color.WHITE);
                mTvTotolPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_today_money.setTextColor(Color.WHITE);
                tv_yesterday_money.setTextColor(Color.WHITE);
                tv_all_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInputFromWindow() {
        // Hides the keyboard using the window token of the focused view; nothing happens if no
        // view has focus.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            View currentView = getActivity().getCurrentFocus();
            if (currentView != null) {
                IBinder iBinder = getActivity().getCurrentFocus().getApplicationWindowToken();
                im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd("我的徒弟");//统计页面
    }
}
