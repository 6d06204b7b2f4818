/*
 * Runs the task hall screen. onCreate binds the views, fills in the locally stored user name and
 * avatar, and starts two separate requests: the task list and the account balance. The task-list
 * callback fills the banner, the scrolling message flipper, the apprentice count and two
 * TaskAdapter lists, which share one response and differ by a type argument of 0 or 1. The load
 * fragment stays visible and the content hidden until that callback runs. A failed reply or a Gson
 * syntax error shows the empty view instead, and tapping it repeats the request. When the
 * launching intent's "isInvitation" extra equals "isInvitation", a third request claims the
 * newcomer gift and shows a dialog with the cash amount. Adapter buttons report back through
 * taskBtOnClick, and the id string they pass picks the next screen.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ContactVo;
import com.telnono.quanmin.app.server.bean.NewPeopleGiftBean;
import com.telnono.quanmin.app.server.bean.TaskBean;
import com.telnono.quanmin.app.server.bean.Useraccount;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.task.EveryDayLotteryActivity;
import com.telnono.quanmin.app.ui.activity.task.FoundSignActivity;
import com.telnono.quanmin.app.ui.activity.task.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.task.OpenTreasureBoxActivity;
import com.telnono.quanmin.app.ui.activity.task.ShareMoneyActivity;
import com.telnono.quanmin.app.ui.adapter.TaskAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.TaskInvitationFragmentDialog;
import com.telnono.quanmin.app.utils.ImageLoaderBanner;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 任务大厅
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, TaskAdapter.TaskBtOnClick {
    private Banner myBanner;
    private TextView tv_task_disciple;
    private TextView tv_user_name;
    private CircleImageView iv_user_photo;
    private MyListView lv_task_novice;
    private MyListView lv_task_daily;
    private LinearLayout task_invitation_friends;
    private LinearLayout task_day_sign;
    private LinearLayout what_money;
    private TaskAdapter noviceAdapter;
    private TaskAdapter dailyAdapter;
    private LinearLayout ll_disciple;
    private LinearLayout ll_money;
    private LinearLayout ll_point;
    private ScrollView scroll_view;
    private TextView tvCash;
    private TextView tvCoin;
    private TextView title_left;
    private List<String> bannerList;
    /**
     * Set from the task-list response and passed as the "content" extra to AddressBookActivity
     * when task id "13" is tapped. It is null until that response arrives.
     */
    private String smsInvitation;// 通迅录邀请语句
    /**
     * Taken from the launching intent. Only the exact value "isInvitation" makes onCreate request
     * the newcomer gift; null or any other text skips it.
     */
    private String isInvitation; // 是否弹出新人礼包的标识
    private ListLoadFragment mLoadLayout;
    private ScrollView mSrNoEmptyView;
    private LinearLayout layout_new_task;
    private LinearLayout layout_day_task;
    private View view_data_no_one;
    private View view_data_no_two;
    private LinearLayout bottom_more;
    private List<ContactVo> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_activity_task);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.tvRed).init();
        setTitle("任务大厅");
        isInvitation = getIntent().getStringExtra("isInvitation");
        initFindView();
        lv_task_novice.setFocusable(false);
        // The screen starts scrolled to the top, with the content hidden and the load fragment
        // showing. intGetData's callback later swaps them, either to the content or to the empty
        // view.
        scroll_view.smoothScrollTo(0, 0);
        scroll_view.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        // Uses only values already stored in SetData, so the name and avatar appear before any
        // network reply.
        initViewValue();
        intGetData();
        initUserData();
        // The listener ignores position, so every banner image opens the invite-friends screen and
        // logs both analytics events.
        myBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 跳转到邀请好友界面
                startActivity(new Intent(mContext, InvitationFriendsActivity.class));
                MobclickAgent.onEvent(mContext, "banner", SetData.getUserID());
                MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
            }
        });
        // TextUtils.isEmpty already covers null, and equals then requires the exact literal. For
        // example, "isInvitation" triggers the gift request, while "" or "yes" do not.
        if (isInvitation != null && !TextUtils.isEmpty(isInvitation) && isInvitation.equals("isInvitation")) {
            initTaskInvitationDialog();
        }
    }

    private Subscription subscription;

    /**
     * 新人任务领取红包请求
     */
    private void initTaskInvitationDialog() {
        // 新人礼包领取
        ServerControl sc = new ServerControl(
                Request.Method.POST,
                TopAction.getTaskUrl() + "Tasklist/newcomers/",
                "uid", SetData.getUserID(),
                "token", SetData.getToken()
        );
        // Acts only when sr.isContinue is true. A failed claim shows nothing to the user.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    // 领取成功
                    try {
                        // fastjson parses the body. Any exception in parsing, in a null data
                        // object or in showing the dialog is caught and sent to analytics, so no
                        // dialog appears.
                        NewPeopleGiftBean newPeopleGiftBean = JSON.parseObject(sr.bodyData.toString(), NewPeopleGiftBean.class);
                        NewPeopleGiftBean.DataBean data = newPeopleGiftBean.getData();
                        int cash = data.getCash();
                        TaskInvitationFragmentDialog dialog = TaskInvitationFragmentDialog.newInstance(cash);
                        dialog.show(getFragmentManager(), "TaskInvitationDialog");

                        // After the gift is granted, subscribers listening for "getUserInfo" on
                        // RxBus are told to reload the user info.
                        RxBus.getDefault().post("getUserInfo");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    private void initViewValue() {
        String userName = SetData.getUserName();
        String headImg = SetData.getHeadImg();
        // Shows ic_launcher while the avatar URL loads.
        Glide.with(mContext)
                .load(headImg)
                .placeholder(R.drawable.ic_launcher)
                .into(iv_user_photo);
        tv_user_name.setText(userName);
    }

    /**
     * Entry point for callers. Passing "isInvitation" makes the opened screen claim and show the
     * newcomer gift, and any other value opens it plainly.
     */
    public static void startTaskActivity(Context context, String isInvitation) {
        Intent in = new Intent(context, TaskActivity.class);
        in.putExtra("isInvitation", isInvitation);
        context.startActivity(in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 1. An empty results array, which is what a cancelled request
        // returns, counts as denied just like an explicit denial, and the toast says the contacts
        // permission was not obtained.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 提示一下玩家
                NToast.shortToast(mContext, "未获取到通讯录权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Holds the message lines from the latest task-list response. view keeps the last item
     * inflated into the flipper.
     */
    private List<String> message;
    private ViewFlipper viewFlipper;
    private View view;

    /**
     * 任务列表
     */
    private void intGetData() {
        ServerControl sc = new ServerControl(
                Request.Method.POST,
                TopAction.getTaskUrl() + "Tasklist/list",
                "uid", SetData.getUserID(),
                "token", SetData.getToken()
        );
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Only Gson syntax errors are caught here. On one, the error is reported and the
                // empty view replaces the content.
                try {
                    if (sr.isContinue) {
                        // 请求成功
                        scroll_view.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.GONE);

                        Gson gson = new Gson();

                        TaskBean taskBean = gson.fromJson(sr.bodyData.toString(), TaskBean.class);

                        final TaskBean.DataBean data = taskBean.getData();
                        if (data != null) {
                            // 数据为0时，标题不显示
                            if (data.getNovice().size() == 0) {
                                layout_new_task.setVisibility(View.GONE);
                            } else if (data.getNovice().size() > 0) {
                                layout_new_task.setVisibility(View.VISIBLE);
                            }

                            if (data.getDaily().size() == 0) {
                                layout_day_task.setVisibility(View.GONE);
                            } else if (data.getDaily().size() > 0) {
                                layout_day_task.setVisibility(View.VISIBLE);
                            }

                            //Banner
                            List<TaskBean.DataBean.ActivityBean> activity = data.getActivity();
                            // Rebuilt on every response, one image URL per activity entry in
                            // order. For example, 3 activities give 3 banner pages. start() begins
                            // autoplay, which onDestroy stops.
                            bannerList = new ArrayList<>();
                            for (int i = 0; i < activity.size(); i++) {
                                bannerList.add(activity.get(i).getSrc());
                            }
                            myBanner.setImages(bannerList);
                            myBanner.start();

                            // 弟子
                            tv_task_disciple.setText(data.getApprentice() + "");

                            smsInvitation = data.getSmsInvitation();
                            message = data.getMessage();
                            // Inflates one layout_custom item per message line and adds it to the
                            // flipper, which then cycles through the lines.
                            for (int i = 0; i < message.size(); i++) {
                                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_custom, null);
                                TextView textView = (TextView) view.findViewById(R.id.item_viewFlipper);
                                textView.setText(message.get(i));
                                viewFlipper.addView(view);
                            }

                            // Both adapters get the whole data object. Type 0 feeds the novice
                            // list and type 1 the daily list.
                            noviceAdapter = new TaskAdapter(mContext, data, 0);
                            dailyAdapter = new TaskAdapter(mContext, data, 1);
                            lv_task_novice.setAdapter(noviceAdapter);
                            lv_task_daily.setAdapter(dailyAdapter);
                            // Registers this activity as the button callback, so taps in either
                            // list arrive at taskBtOnClick.
                            noviceAdapter.setTaskBtOnClick(TaskActivity.this);
                            dailyAdapter.setTaskBtOnClick(TaskActivity.this);
                        }
                    } else {
                        // The server did not report success, so the load fragment and the content
                        // are hidden and the empty view is shown for a retry.
                        scroll_view.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadLayout.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    scroll_view.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadLayout.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 获取用户余额
     */
    private void initUserData() {
        // A GET request whose uid and token are placed in the URL path rather than sent as
        // parameters.
        ServerControl sc = new ServerControl(
                Request.Method.GET,
                TopAction.getMemberUrl() + "useraccount/get/uid/"
                        + SetData.getUserID()
                        + "/token/"
                        + SetData.getToken()
                        + "/"
        );
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // On failure or a parse exception the balance fields keep their layout text.
                if (sr.isContinue) {
                    try {
                        Useraccount useraccount = JSON.parseObject(sr.bodyData.toString(), Useraccount.class);
                        String coin = useraccount.getData().getCoin();
                        String cash = useraccount.getData().getCash();
                        // String concatenation means a null cash or coin value is shown as the
                        // text "null".
                        tvCash.setText(cash + "");
                        tvCoin.setText(coin + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Must run before every other method in onCreate that touches these fields. It also registers
     * this activity as the click listener that onClick dispatches on.
     */
    private void initFindView() {
        viewFlipper = (ViewFlipper) findViewById(R.id.task_view_flipper);
        lv_task_novice = (MyListView) findViewById(R.id.lv_task_novice);
        lv_task_daily = (MyListView) findViewById(R.id.lv_task_daily);
        title_left = (TextView) findViewById(R.id.title_left);
        iv_user_photo = (CircleImageView) findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_task_disciple = (TextView) findViewById(R.id.tv_task_disciple);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tvCash = (TextView) findViewById(R.id.tv_task_cash);
        tvCoin = (TextView) findViewById(R.id.tv_task_coin);
        myBanner = (Banner) findViewById(R.id.myBanner);
        task_invitation_friends = (LinearLayout) findViewById(R.id.task_invitation_friends);
        task_day_sign = (LinearLayout) findViewById(R.id.task_day_sign);
        layout_new_task = (LinearLayout) findViewById(R.id.layout_new_task);
        layout_day_task = (LinearLayout) findViewById(R.id.layout_day_task);
        view_data_no_one = findViewById(R.id.view_data_no_one);
        view_data_no_two = findViewById(R.id.view_data_no_two);
        bottom_more = (LinearLayout) findViewById(R.id.bottom_more);

        what_money = (LinearLayout) findViewById(R.id.what_money);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_disciple = (LinearLayout) findViewById(R.id.ll_disciple);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);

        // The two parts of the empty view either retry the task list or open the system network
        // settings.
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);

        findViewById(R.id.rl_title_left).setOnClickListener(this);

        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        // The image loader has to be set here, before the task-list callback calls setImages and
        // start.
        myBanner.setImageLoader(new ImageLoaderBanner());
        task_invitation_friends.setOnClickListener(this);
        task_day_sign.setOnClickListener(this);
        what_money.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_disciple.setOnClickListener(this);
        ll_point.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:  //返回
                finish();
                break;
            case R.id.task_invitation_friends: // 邀请好友
                startActivity(new Intent(this, InvitationFriendsActivity.class));

                MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
                break;
            case R.id.task_day_sign: // 发现签到
                startActivity(new Intent(this, FoundSignActivity.class));
                break;
            case R.id.what_money: // 什么是提现
                startActivity(new Intent(this, HelpFeedBackActivity.class));
                break;
            // Retries the task-list request. Its callback then decides again between the content
            // and the empty view.
            case R.id.ll_no_emptyview: // 空数据
                intGetData();
                break;
            case R.id.tv_no_net_work: // 去设置
                // Opens the system wireless settings screen so the user can fix the network.
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                break;
            // The cash and coin areas both open MyIncomeActivity.
            case R.id.ll_money:
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.ll_point:
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.ll_disciple:
                startActivity(new Intent(mContext, MyDiscipleActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the autoplay that start() began in the task-list callback. The null check covers a
        // banner that was never bound.
        if (myBanner != null) {
            myBanner.stopAutoPlay();
        }
    }

    @Override
    public void taskBtOnClick(String id) {
        // The adapters pass ids as strings. Ids "2", "4" and "5" all go to the home screen, and
        // any id not listed is ignored.
        switch (id) {
            case "12": // 邀请新人
                startActivity(new Intent(mContext, InvitationNumberActivity.class));
                break;
            case "13": //邀请通讯录
                Intent intent = new Intent(mContext, AddressBookActivity.class);
                // smsInvitation is assigned in the same callback that creates the adapters, before
                // they exist, so any tap already has the response's value.
                intent.putExtra("content", smsInvitation);
                startActivity(intent);
                break;
            case "9": //开箱
                startActivity(new Intent(mContext, OpenTreasureBoxActivity.class));
                break;
            case "8": //绑定手机号
                startActivity(new Intent(mContext, BindingPhoneNewActivity.class));
                break;
            case "11":  //转盘
                startActivity(new Intent(mContext, EveryDayLotteryActivity.class));
                break;
            case "3": //分享赚钱
                startActivity(new Intent(mContext, ShareMoneyActivity.class));
                break;
            case "14": //邀请好友
                startActivity(new Intent(mContext, InvitationFriendsActivity.class));
                MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
                break;
            case "2":
                startHome();
                break;
            case "4":
                startHome();
                break;
            case "5":
                startHome();
                break;
        }
    }

    /**
     * 赚钱任务，跳转到主页面的赚钱
     */
    private void startHome() {
        // Opens HomeActivity with a "task" extra, then posts "changeFra" on RxBus for its
        // subscribers to react to.
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("task", "task");
        startActivity(intent);
        RxBus.getDefault().post("changeFra");
    }
}
