/*
 * Builds the user-centre screen as a fragment. It inflates one layout, sends every tap to a single
 * click handler, and fills the screen from three ServerControl requests: an unread-message count,
 * the user's profile (name, avatar, coin and cash), and a server-driven list that sets each row's
 * tip text, visibility and tip colour. What shows depends on whether SetData holds a user ID and
 * on whether the app channel is "0". String events on RxBus re-run these loads, and one event
 * makes onResume show an exit dialog at most once per calendar day. WeChat and QQ login go through
 * UMShareAPI, whose callback posts tokens to the member server and then broadcasts "edLogin".
 */
package com.telnono.quanmin.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.bean.PersonBean;
import com.telnono.quanmin.app.server.bean.UserCenterBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.BindingPhoneNewActivity;
import com.telnono.quanmin.app.ui.activity.LoginActivity;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.activity.MyCollectActivity;
import com.telnono.quanmin.app.ui.activity.MyDetailAttentionActivity;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeActivity;
import com.telnono.quanmin.app.ui.activity.MyNotificationActivity;
import com.telnono.quanmin.app.ui.activity.PersonalInformationActivity;
import com.telnono.quanmin.app.ui.activity.ReadHistoryActivity;
import com.telnono.quanmin.app.ui.activity.SetActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.task.FoundSignActivity;
import com.telnono.quanmin.app.ui.activity.task.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.ExitShowFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements View.OnClickListener so that initFindView can pass this fragment to every clickable
 * view; onClick then chooses the action from the view id.
 */
public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout mDetailAttention;

    /**
     * Holds the RxBus subscription made in onCreateView, so the next onCreateView and onDestroy
     * can end it.
     */
    private Subscription subscription;
    private CircleImageView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvLoginInfo;
    private TextView mTvUserGold;
    private LinearLayout mLlUserGold;
    private TextView mTvUserMoney;
    private LinearLayout mLlUserMoney;
    private LinearLayout mMyNotification;

    private View view;

    /**
     * The root every findViewById in initFindView reads from, so initFindView can only run after
     * this is set.
     */
    private View mRootView;
    private LinearLayout mLlSetting;
    private LinearLayout mMyTaskSystem;
    private RelativeLayout mTopLayout;
    private LinearLayout mMyInviteFriends;
    private LinearLayout mMyInvitationCode;
    private LinearLayout mReadHistory;
    private LinearLayout mLlPrentice;

    private ImageView mIvPhoneLogin, mIvWxLogin, mIvQqLogin, mIvUserClose;

    private GifImageView mIvUserPic;
    /**
     * Copied from the most recent profile response in initGetData and also written to SetData, so
     * other screens can read the same values.
     */
    private String headImg;
    private String userName;
    private LinearLayout mMyDetailIncome;
    private LinearLayout mMyFeedBack;
    private TextView mTvUserHint;

    private ImageView mIvMessageRemind;

    /**
     * Third-party login values set by authListener.onComplete just before postLogin reads them.
     * refresh_token is only assigned on the WeChat path; the QQ request does not send it.
     */
    private String openId;
    private String refresh_token;
    private String access_token;
    /**
     * Replaced with a new request object on each postLogin call.
     */
    private ServerControl sc;
    /**
     * Replaced on every getUserList call, so it refers only to the latest list request.
     */
    private ServerControl serverControl;
    private LinearLayout mLlMyDetailCollect;
    private LinearLayout mLlMyBindingPhone;
    /**
     * Set only by the "exitDialog" event and read then cleared in onResume, so the dialog appears
     * on the resume that follows the event, not when the event arrives.
     */
    private boolean exitDialogRequested;
    private LinearLayout mLlUserPic;
    private LinearLayout mLlMyMoney;
    private LinearLayout mLlMyLogin;
    /**
     * Last parsed profile response; null until initGetData first succeeds. The phone-binding click
     * reads the mobile number from it and does nothing while it is null or has no data.
     */
    private PersonBean personBean;
    private AlertDialog alertDialog;

    private View mLineInvitation;
    private View mLinePhone;
    private View mLineMessage;
    private View mLineIncome;
    private View mLinePrentice;
    private View mLineInvite;
    private View mLineTask;
    private View mLineFeed;


    private TextView mTvInvitionTip, mTvMessageTip, mTvWalletTip, mTvPrenticeTip, mTvInviteTip, mTvTaskTip, mTvBindingTip, mTvCollectTip, mTvHistoryTip, mTvAttentionTip, mTvFeedTip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the fragment creates its view again. The
        // view lookups, the data requests and a new RxBus subscription still run on every call;
        // the earlier subscription ends first.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        }
        // Must run first: the calls after it write to the view fields it assigns, and they run
        // against the reused root on every view creation.
        initFindView();
        // Decides once per view creation whether the bottom banner shows. A later tap on its close
        // button hides it again.
        updateBottomPicture();
        // Chooses the signed-in or signed-out layout and starts the profile and list requests.
        initChannel();
        //消息红点
        initNotificationRed();
        //接收刷新消息并发起请求获取数据
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Receives every String posted on RxBus. Strings not listed in the switch are ignored.
        // "getUserInfo", "edLogin" and "refreshUserCenter" all redo the full layout and both
        // requests. "refreshView" only reloads the profile, and "refreshNotification" only
        // re-checks the red dot.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        switch (s) {
                            case "getUserInfo":
                                initChannel();
                                break;
                            case "edLogin":
                                initChannel();
                                break;
                            case "refreshNotification":
                                initNotificationRed();
                                break;
                            case "refreshView":
                                initGetData();
                                break;
                            case "refreshUserCenter":
                                initChannel();
                                break;
                            case "exitDialog":
                                // Only records the request. The dialog itself is shown from
                                // onResume, where the channel and date checks run.
                                exitDialogRequested = true;
                                break;
                        }
                    }
                });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On channel "0" the whole block is skipped, yet the flag is still cleared below. A
        // request that arrives while the channel is "0" is therefore dropped rather than kept for
        // later.
        if (exitDialogRequested && !SetData.getAppChannel().equals("0")) {
            // The "config" preferences key "isnoToday" holds the day string of the last time the
            // dialog was shown. It defaults to an empty string, which never equals a formatted
            // day, so the first request always shows the dialog.
            SharedPreferences config = Objects.requireNonNull(getActivity()).getSharedPreferences("config", Context.MODE_PRIVATE);
            String isnoToday = config.getString("isnoToday", "");
            Date now = new Date();
            // The pattern gives a four-digit year, then month, then day, in the default time zone.
            // Two resumes compare equal exactly when they fall on the same local calendar day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = simpleDateFormat.format(now);
            if (!today.equals(isnoToday)) {
                ExitShowFragmentDialog.newInstance().show(getActivity().getFragmentManager(), "ExitShowDialog");
                // The day is saved only after the dialog is shown, so later requests on the same
                // day find a match and skip it.
                config.edit().putString("isnoToday", today).apply();
            }
        }
        exitDialogRequested = false;
        // Starts page tracking under the page name. onPause ends it with the same name, so the two
        // calls stay paired.
        MobclickAgent.onPageStart("我的");
    }

    /**
     * 根据渠道，判断是否隐藏广告
     */
    public void updateBottomPicture() {
        // When the channel is not "0", the banner is shown only if getNewPeople is not "show"; if
        // it is "show", the visibility is left as it was. Channel "0" always hides it. The state
        // is also written to SetData so code outside this fragment can read it.
        if (!SetData.getAppChannel().equals("0")) {
            if (!SetData.getNewPeople().equals("show")) {
                mLlUserPic.setVisibility(View.VISIBLE);
                SetData.setBottomRedPicket("VISIBLE");
            }
        } else {
            mLlUserPic.setVisibility(View.GONE);
            SetData.setBottomRedPicket("GONE");
        }
    }


    /**
     * 根据渠道，判断是否隐藏某些控件
     */
    private void initChannel() {
        // A non-empty user ID in SetData is the only test for being signed in, here and in
        // onClick.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            mLlMyLogin.setVisibility(View.GONE);
            mTvLoginInfo.setVisibility(View.GONE);
            // Placeholder values are set before initGetData runs, so the previous user's name,
            // coins, cash and avatar are not shown while the request is pending.
            mIvUserIcon.setImageResource(R.drawable.ic_launcher);
            mTvUserName.setText("");
            mTvUserGold.setText("");
            mTvUserMoney.setText("");
            mIvUserIcon.setVisibility(View.VISIBLE);
            mTvUserHint.setVisibility(View.VISIBLE);
            mTvUserName.setVisibility(View.VISIBLE);
            mLlMyMoney.setVisibility(View.VISIBLE);
            initGetData();
        } else {
            // The invitation row hidden here can be shown again when the getUserList response
            // arrives, because that response sets the row's visibility from the server's display
            // flag.
            mMyInvitationCode.setVisibility(View.GONE);
            mLineInvitation.setVisibility(View.GONE);
            mLlMyLogin.setVisibility(View.VISIBLE);
            mTvLoginInfo.setVisibility(View.VISIBLE);
            mIvUserIcon.setVisibility(View.GONE);
            mTvUserHint.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.GONE);
            mLlMyMoney.setVisibility(View.GONE);
        }
        // Channel "0" applies after either branch and hides the balance area and hint even for a
        // signed-in user.
        if (SetData.getAppChannel().equals("0")) {
            mLlMyMoney.setVisibility(View.GONE);
            mTvUserHint.setVisibility(View.GONE);
        }
        //获取个人中心列表数据接口
        getUserList();
    }


    //消息提示红点
    private void initNotificationRed() {

        // The user ID is put into the URL path, and the request is sent whether or not a user is
        // signed in.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMessageUrl() + "Information/getList/uid/" + SetData.getUserID() + "/", new Object[]{});

        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // When the result does not continue, the red dot keeps whatever visibility it had.
                if (sr.isContinue) {
                    try {
                        MyNotificationBean myNotificationBean = JSON.parseObject(sr.bodyData.toString(), MyNotificationBean.class);
                        if (myNotificationBean != null) {
                            MyNotificationBean.DataBean data = myNotificationBean.getData();
                            if (data != null) {
                                // Any positive total shows the dot, and zero or less hides it. A
                                // response with no data object leaves the dot unchanged.
                                if (data.getTotal() > 0) {
                                    mIvMessageRemind.setVisibility(View.VISIBLE);
                                } else {
                                    mIvMessageRemind.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(), e);
                    }
                }
            }
        };
        sc.startVolley();
    }


    /**
     * 获取并刷新用户信息
     */
    private void initGetData() {
        // The user ID and token are both sent as URL path segments rather than as body parameters.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "userinfo/get/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() + "/", new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The field is replaced before the nested data is read. A response with no
                        // data object makes the next line throw into the catch, leaving personBean
                        // set but the views and SetData unchanged.
                        personBean = JSON.parseObject(sr.bodyData.toString(), PersonBean.class);
                        headImg = personBean.getData().getHeadPortrait();
                        userName = personBean.getData().getAlias();
                        String point = personBean.getData().getCoin();
                        String money = personBean.getData().getCash();
                        // Avatar, alias and mobile are stored in SetData so other screens can read
                        // them without a new request.
                        SetData.setHeadImg(headImg);
                        SetData.setUserName(userName);
                        SetData.setUserPhone(personBean.getData().getMobile());

                        mTvUserName.setText(userName);
                        // String.valueOf on a null String gives the text "null", so a missing coin
                        // or cash value appears as that word.
                        mTvUserGold.setText(String.valueOf(point));
                        mTvUserMoney.setText(String.valueOf(money));
                        // The avatar load is skipped once the host reports it is finishing.
                        // Otherwise the launcher icon stays as placeholder until the image
                        // arrives.
                        if (!mContext.isFinishing()) {
                            Glide.with(mContext).load(headImg).placeholder(R.drawable.ic_launcher).into(mIvUserIcon);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }

        };
        sc.startVolley();
    }

    /**
     * 个人中心列表
     */

    private void getUserList() {
        // Signed-out users get the list without parameters; signed-in users send uid and token as
        // name, value pairs. Both use the same POST endpoint.
        if (TextUtils.isEmpty(SetData.getUserID())) {
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/Pcenter/", new Object[]{});
        } else {
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/Pcenter/",
                    new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken()});
        }
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        Gson gson = new Gson();
                        UserCenterBean userCenterBean = gson.fromJson(sr.bodyData.toString(), UserCenterBean.class);
                        // Without a data object nothing on the screen changes.
                        if (userCenterBean.getData() != null) {
                            UserCenterBean.DataBean dataBean = userCenterBean.getData();
                            String sign = dataBean.getSign();
                            // The server's sign text fills the hint view that onClick uses as the
                            // sign-in shortcut.
                            mTvUserHint.setText(sign);
                            List<UserCenterBean.DataBean.PcenterBean> pcenter = dataBean.getPcenter();

                            // Entries are read by fixed position and the list must hold at least
                            // 11 of them. 0 is the invitation code, then 1 messages, 2
                            // wallet/income, 3 disciples, 4 invite friends, 5 tasks, 6 phone
                            // binding, 7 collection, 8 history, 9 attention and 10 feedback. The
                            // same order is used for the visibility and colour steps below. With
                            // fewer entries, or one without import, the steps after it are skipped.
                            mTvInvitionTip.setText(pcenter.get(0).getTip());
                            mTvMessageTip.setText(pcenter.get(1).getTip());
                            mTvWalletTip.setText(pcenter.get(2).getTip());
                            mTvPrenticeTip.setText(pcenter.get(3).getTip());
                            mTvInviteTip.setText(pcenter.get(4).getTip());
                            mTvTaskTip.setText(pcenter.get(5).getTip());
                            mTvBindingTip.setText(pcenter.get(6).getTip());
                            mTvCollectTip.setText(pcenter.get(7).getTip());
                            mTvHistoryTip.setText(pcenter.get(8).getTip());
                            mTvAttentionTip.setText(pcenter.get(9).getTip());
                            mTvFeedTip.setText(pcenter.get(10).getTip());


                            //设置是否显示控件
                            mMyInvitationCode.setVisibility(pcenter.get(0).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineInvitation.setVisibility(pcenter.get(0).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mMyNotification.setVisibility(pcenter.get(1).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineMessage.setVisibility(pcenter.get(1).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mMyDetailIncome.setVisibility(pcenter.get(2).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineIncome.setVisibility(pcenter.get(2).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLlPrentice.setVisibility(pcenter.get(3).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLinePrentice.setVisibility(pcenter.get(3).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mMyInviteFriends.setVisibility(pcenter.get(4).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineInvite.setVisibility(pcenter.get(4).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mMyTaskSystem.setVisibility(pcenter.get(5).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineTask.setVisibility(pcenter.get(5).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLlMyBindingPhone.setVisibility(pcenter.get(6).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLinePhone.setVisibility(pcenter.get(6).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLlMyDetailCollect.setVisibility(pcenter.get(7).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mReadHistory.setVisibility(pcenter.get(8).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mDetailAttention.setVisibility(pcenter.get(9).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mMyFeedBack.setVisibility(pcenter.get(10).getDisplay() == 1 ? View.VISIBLE : View.GONE);
                            mLineFeed.setVisibility(pcenter.get(10).getDisplay() == 1 ? View.VISIBLE : View.GONE);

                            // Channel "0" overrides the server flags just applied and hides eight
                            // rows with their dividers: invitation, messages, income, disciples,
                            // invite friends, tasks, feedback and phone binding. Collection,
                            // history and attention keep the server's choice.
                            if (SetData.getAppChannel().equals("0")) {
                                mMyInvitationCode.setVisibility(View.GONE);
                                mLineInvitation.setVisibility(View.GONE);
                                mMyNotification.setVisibility(View.GONE);
                                mLineMessage.setVisibility(View.GONE);
                                mMyDetailIncome.setVisibility(View.GONE);
                                mLineIncome.setVisibility(View.GONE);
                                mLlPrentice.setVisibility(View.GONE);
                                mLinePrentice.setVisibility(View.GONE);
                                mMyInviteFriends.setVisibility(View.GONE);
                                mLineInvite.setVisibility(View.GONE);
                                mMyTaskSystem.setVisibility(View.GONE);
                                mLineTask.setVisibility(View.GONE);
                                mMyFeedBack.setVisibility(View.GONE);
                                mLineFeed.setVisibility(View.GONE);
                                mLlMyBindingPhone.setVisibility(View.GONE);
                                mLinePhone.setVisibility(View.GONE);
                            }

                            //设置标签颜色
                            String invitionTip = pcenter.get(0).getImportX();
                            if (invitionTip.equals("1")) {
                                mTvInvitionTip.setTextColor(Color.RED);
                            } else if (invitionTip.equals("2")) {
                                mTvInvitionTip.setTextColor(Color.GRAY);
                            } else if (invitionTip.equals("3")) {
                                mTvInvitionTip.setTextColor(Color.GREEN);
                            }

                            // Same colour rule, applied to the messages tip from entry 1.
                            String messageTip = pcenter.get(1).getImportX();
                            if (messageTip.equals("1")) {
                                mTvMessageTip.setTextColor(Color.RED);
                            } else if (messageTip.equals("2")) {
                                mTvMessageTip.setTextColor(Color.GRAY);
                            } else if (messageTip.equals("3")) {
                                mTvMessageTip.setTextColor(Color.GREEN);
                            }

                            String walletTip = pcenter.get(2).getImportX();
                            if (walletTip.equals("1")) {
                                mTvWalletTip.setTextColor(Color.RED);
                            } else if (walletTip.equals("2")) {
                                mTvWalletTip.setTextColor(Color.GRAY);
                            } else if (walletTip.equals("3")) {
                                mTvWalletTip.setTextColor(Color.GREEN);
                            }

                            String prenticeTip = pcenter.get(3).getImportX();
                            if (prenticeTip.equals("1")) {
                                mTvPrenticeTip.setTextColor(Color.RED);
                            } else if (prenticeTip.equals("2")) {
                                mTvPrenticeTip.setTextColor(Color.GRAY);
                            } else if (prenticeTip.equals("3")) {
                                mTvPrenticeTip.setTextColor(Color.GREEN);
                            }

                            String inviteTip = pcenter.get(4).getImportX();
                            if (inviteTip.equals("1")) {
                                mTvInviteTip.setTextColor(Color.RED);
                            } else if (inviteTip.equals("2")) {
                                mTvInviteTip.setTextColor(Color.GRAY);
                            } else if (inviteTip.equals("3")) {
                                mTvInviteTip.setTextColor(Color.GREEN);
                            }

                            // Same colour rule for the task tip, taken from entry 5.
                            String taskTip = pcenter.get(5).getImportX();
                            if (taskTip.equals("1")) {
                                mTvTaskTip.setTextColor(Color.RED);
                            } else if (taskTip.equals("2")) {
                                mTvTaskTip.setTextColor(Color.GRAY);
                            } else if (taskTip.equals("3")) {
                                mTvTaskTip.setTextColor(Color.GREEN);
                            }

                            String bindTip = pcenter.get(6).getImportX();
                            if (bindTip.equals("1")) {
                                mTvBindingTip.setTextColor(Color.RED);
                            } else if (bindTip.equals("2")) {
                                mTvBindingTip.setTextColor(Color.GRAY);
                            } else if (bindTip.equals("3")) {
                                mTvBindingTip.setTextColor(Color.GREEN);
                            }

                            String collectTip = pcenter.get(7).getImportX();
                            if (collectTip.equals("1")) {
                                mTvCollectTip.setTextColor(Color.RED);
                            } else if (collectTip.equals("2")) {
                                mTvCollectTip.setTextColor(Color.GRAY);
                            } else if (collectTip.equals("3")) {
                                mTvCollectTip.setTextColor(Color.GREEN);
                            }

                            String historyTip = pcenter.get(8).getImportX();
                            if (historyTip.equals("1")) {
                                mTvHistoryTip.setTextColor(Color.RED);
                            } else if (historyTip.equals("2")) {
                                mTvHistoryTip.setTextColor(Color.GRAY);
                            } else if (historyTip.equals("3")) {
                                mTvHistoryTip.setTextColor(Color.GREEN);
                            }

                            String attentionTip = pcenter.get(9).getImportX();
                            if (attentionTip.equals("1")) {
                                mTvAttentionTip.setTextColor(Color.RED);
                            } else if (attentionTip.equals("2")) {
                                mTvAttentionTip.setTextColor(Color.GRAY);
                            } else if (attentionTip.equals("3")) {
                                mTvAttentionTip.setTextColor(Color.GREEN);
                            }

                            // The last colour step reads entry 10. Every earlier index therefore
                            // has to exist for the feedback tip to be coloured.
                            String feedTip = pcenter.get(10).getImportX();
                            if (feedTip.equals("1")) {
                                mTvFeedTip.setTextColor(Color.RED);
                            } else if (feedTip.equals("2")) {
                                mTvFeedTip.setTextColor(Color.GRAY);
                            } else if (feedTip.equals("3")) {
                                mTvFeedTip.setTextColor(Color.GREEN);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        // Sends the request. The listener above runs when the response arrives.
        serverControl.startVolley();
    }


    /**
     * Runs on every onCreateView against the same root view. Lookups, listener registration and
     * the wave animation start are all repeated each time.
     */
    private void initFindView() {
        mLlPrentice = mRootView.findViewById(R.id.my_prentice);
        mIvMessageRemind = mRootView.findViewById(R.id.iv_message_remind);
        mLineInvitation = mRootView.findViewById(R.id.line_invitation);
        mLinePhone = mRootView.findViewById(R.id.line_phone);
        mReadHistory = mRootView.findViewById(R.id.my_read_history);
        mLlMyDetailCollect = mRootView.findViewById(R.id.my_detail_collect);
        mLlMyBindingPhone = mRootView.findViewById(R.id.my_binding_phone);
        mLlMyMoney = mRootView.findViewById(R.id.ll_my_money);
        mMyNotification = mRootView.findViewById(R.id.my_notification);
        mDetailAttention = mRootView.findViewById(R.id.my_detail_attention);
        mTvUserHint = mRootView.findViewById(R.id.tv_user_hint);
        mLlMyLogin = mRootView.findViewById(R.id.ll_my_login);

        mIvPhoneLogin = mRootView.findViewById(R.id.iv_phone_login);
        mIvWxLogin = mRootView.findViewById(R.id.iv_wx_login);
        mIvQqLogin = mRootView.findViewById(R.id.iv_qq_login);
        mLlUserPic = mRootView.findViewById(R.id.ll_user_pic);
        mIvUserClose = mRootView.findViewById(R.id.iv_user_close);
        mIvUserPic = mRootView.findViewById(R.id.iv_user_pic);
        MyWaveView waveView = mRootView.findViewById(R.id.waveView);
        // The animation starts as soon as the view is found and is started again on each view
        // creation.
        waveView.startMove();

        mLlSetting = mRootView.findViewById(R.id.ll_setting);
        // Every clickable view gets this fragment as its listener, so a new clickable view also
        // needs a matching case in onClick.
        mLlSetting.setOnClickListener(this);
        mMyTaskSystem = mRootView.findViewById(R.id.my_task_system);
        mMyTaskSystem.setOnClickListener(this);
        mIvUserIcon = mRootView.findViewById(R.id.iv_user_icon);
        mIvUserIcon.setOnClickListener(this);
        mTvUserName = mRootView.findViewById(R.id.tv_user_name);
        mTvUserName.setOnClickListener(this);
        mTvLoginInfo = mRootView.findViewById(R.id.tv_login_info);
        mTvLoginInfo.setOnClickListener(this);
        mTvUserGold = mRootView.findViewById(R.id.tv_user_gold);
        mLlUserGold = mRootView.findViewById(R.id.ll_user_gold);
        mLlUserGold.setOnClickListener(this);
        mTvUserMoney = mRootView.findViewById(R.id.tv_user_money);
        mLlUserMoney = mRootView.findViewById(R.id.ll_user_money);
        mLlUserMoney.setOnClickListener(this);
        mTopLayout = mRootView.findViewById(R.id.top_layout);
        mTopLayout.setOnClickListener(this);
        mMyInviteFriends = mRootView.findViewById(R.id.my_invite_friends);
        mMyInviteFriends.setOnClickListener(this);
        mMyInvitationCode = mRootView.findViewById(R.id.my_invitation_code);
        mMyInvitationCode.setOnClickListener(this);
        mMyDetailIncome = mRootView.findViewById(R.id.my_detail_income);
        mMyDetailIncome.setOnClickListener(this);
        mMyFeedBack = mRootView.findViewById(R.id.my_feed_back);
        mMyFeedBack.setOnClickListener(this);

        mLlPrentice.setOnClickListener(this);
        mIvPhoneLogin.setOnClickListener(this);
        mIvWxLogin.setOnClickListener(this);
        mIvQqLogin.setOnClickListener(this);
        mTvUserHint.setOnClickListener(this);
        mDetailAttention.setOnClickListener(this);
        mMyNotification.setOnClickListener(this);
        mLlMyDetailCollect.setOnClickListener(this);
        mReadHistory.setOnClickListener(this);
        mLlMyBindingPhone.setOnClickListener(this);
        mIvUserClose.setOnClickListener(this);
        mIvUserPic.setOnClickListener(this);

        mTvInvitionTip = mRootView.findViewById(R.id.tv_invition_tip);
        mTvMessageTip = mRootView.findViewById(R.id.tv_message_tip);
        mTvWalletTip = mRootView.findViewById(R.id.tv_wallet_tip);
        mTvPrenticeTip = mRootView.findViewById(R.id.tv_prentice_tip);
        mTvInviteTip = mRootView.findViewById(R.id.tv_invite_tip);
        mTvTaskTip = mRootView.findViewById(R.id.tv_task_tip);

        mTvBindingTip = mRootView.findViewById(R.id.tv_binding_tip);
        mTvCollectTip = mRootView.findViewById(R.id.tv_collect_tip);
        mTvHistoryTip = mRootView.findViewById(R.id.tv_history_tip);
        mTvAttentionTip = mRootView.findViewById(R.id.tv_attention_tip);
        mTvFeedTip = mRootView.findViewById(R.id.tv_feed_tip);
        mLineMessage = mRootView.findViewById(R.id.line_message);
        mLineIncome = mRootView.findViewById(R.id.line_income);
        mLinePrentice = mRootView.findViewById(R.id.line_prentice);
        mLineInvite = mRootView.findViewById(R.id.line_invite);
        mLineTask = mRootView.findViewById(R.id.line_task);
        mLineFeed = mRootView.findViewById(R.id.line_feed);

        // The signed-out prompt text depends on the channel. Only the non-"0" channel mentions a
        // cash reward.
        if (!SetData.getAppChannel().equals("0")) {
            mTvLoginInfo.setText("登录立即领现金");
        } else {
            mTvLoginInfo.setText("登录后更多精彩");
        }
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's own click handling runs before the switch below.
        super.onClick(view);
        switch (view.getId()) {
            //设置
            case R.id.ll_setting:
                startActivity(SetActivity.class);
                break;
            //查看更多个人信息页面
            case R.id.iv_user_icon:
            // Icon and name open the profile with no sign-in check. initChannel hides both views
            // when no user ID is stored.
            case R.id.tv_user_name:
                startActivity(PersonalInformationActivity.class);
                break;
            // The header area checks sign-in first, so a signed-out tap does nothing.
            case R.id.top_layout:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(PersonalInformationActivity.class);
                }
                break;
            //手机登录
            case R.id.iv_phone_login:
                startActivity(LoginActivity.class);
                break;
            //微信登录
            case R.id.iv_wx_login:
                // Starts WeChat authorisation. The result comes back through authListener, which
                // depends on onActivityResult forwarding results to UMShareAPI.
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            //QQ登录
            case R.id.iv_qq_login:
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            //签到
            case R.id.tv_user_hint:
                // A signed-in tap opens the sign-in page; a signed-out tap goes to quick login
                // first.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    //进入签到点
                    startActivity(FoundSignActivity.class);
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;
            //金币
            case R.id.ll_user_gold:
            case R.id.ll_user_money:
                startActivity(MyIncomeActivity.class);
                break;
            //未登录状态点击跳转到登录界面
            case R.id.tv_login_info:
                startActivity(LoginQuickActivity.class);
                break;

            //我的邀请码的点击
            case R.id.my_invitation_code:
                startActivity(InvitationNumberActivity.class);
                break;

            //消息
            case R.id.my_notification:
                startActivity(MyNotificationActivity.class);
                break;

            //收益
            case R.id.my_detail_income:
                // The income, disciples, invite-friends and task rows share one pattern: signed-in
                // users open the page, signed-out users are sent to quick login.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyIncomeActivity.class);
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;
            //我的徒弟
            case R.id.my_prentice:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(MyDiscipleActivity.class);
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;
            //邀请好友的入口
            case R.id.my_invite_friends:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationFriendsActivity.class);
                    // Records the invite event in analytics with the user ID as its value.
                    MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;
            //任务系统的入口
            case R.id.my_task_system:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(TaskActivity.class);
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;

            //绑定手机入口
            case R.id.my_binding_phone:
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    // Acts only after a profile with a non-null mobile value has loaded. An empty
                    // number opens plain binding, and an existing number is passed as the "phone"
                    // extra. Until then the tap does nothing.
                    if ( personBean != null && personBean.getData() != null && personBean.getData().getMobile() != null) {
                        if (TextUtils.isEmpty(personBean.getData().getMobile())) {
                            startActivity(BindingPhoneNewActivity.class);
                        } else {
                            Intent intent = new Intent(mContext, BindingPhoneNewActivity.class);
                            intent.putExtra("phone", personBean.getData().getMobile());
                            startActivity(intent);
                        }
                    }
                } else {
                    startActivity(LoginQuickActivity.class);
                }
                break;
            //我的收藏
            case R.id.my_detail_collect:
                // Collection, history, attention and feedback open with no sign-in check.
                startActivity(MyCollectActivity.class);
                break;

            //阅读历史
            case R.id.my_read_history:
                startActivity(ReadHistoryActivity.class);
                break;

            //我的关注
            case R.id.my_detail_attention:
                startActivity(MyDetailAttentionActivity.class);
                break;
            //帮助与反馈
            case R.id.my_feed_back:
                startActivity(HelpFeedBackActivity.class);
                break;

            //关闭底部提示页面
            case R.id.iv_user_close:
                // Hides the banner and records "GONE" in SetData, matching what
                // updateBottomPicture writes on channel "0".
                mLlUserPic.setVisibility(View.GONE);
                SetData.setBottomRedPicket("GONE");
                break;
            //点击进入引导进行邀请界面
            case R.id.iv_user_pic:
                // Signed-out users go to quick login with the "isExitDialog" extra set to
                // "yesDialog". Signed-in users go straight to the invite page, logged the same way
                // as the invite row.
                if (TextUtils.isEmpty(SetData.getUserID())) {
                    Intent intent = new Intent(getActivity(), LoginQuickActivity.class);
                    intent.putExtra("isExitDialog", "yesDialog");
                    startActivity(intent);
                } else {
                    startActivity(InvitationFriendsActivity.class);
                    MobclickAgent.onEvent(mContext, "Invite_friends", SetData.getUserID());
                }
                break;
        }
    }

    /**
     * 授权回调
     */

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadDialog.show(getActivity(), "请稍后");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadDialog.dismiss(getActivity());
            // WeChat supplies access token, refresh token and openid. QQ supplies only access
            // token and openid. Each platform posts to its own member-server login path, and any
            // other platform ends with no request.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                access_token = data.get("accessToken");
                refresh_token = data.get("refreshToken");
                openId = data.get("openid");
                postLogin(TopAction.getMemberUrl() + "wechat/login");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                access_token = data.get("accessToken");
                openId = data.get("openid");
                postLogin(TopAction.getMemberUrl() + "qq/login");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadDialog.dismiss(getActivity());
            // Failures are grouped by family, so WEIXIN_CIRCLE and QZONE show the same messages as
            // WeChat and QQ. Any other platform closes the dialog without a message.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(getActivity(), "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(getActivity(), "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(getActivity());
            // Cancelling shows a short "login cancelled" toast for every platform.
            NToast.shortToast(mContext, "登录取消");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI, which needs them to finish authorisation and call
        // authListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events no longer reach this destroyed fragment.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void postLogin(String login) {
        // The body is chosen by comparing the whole URL with the WeChat login URL. Any other URL,
        // which here means the QQ one, is sent without refresh_token.
        if (login.equals(TopAction.getMemberUrl() + "wechat/login")) {
            //post登录
            sc = new ServerControl(Request.Method.POST, login,
                    new Object[]{"openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token
                            , "refresh_token", refresh_token});
        } else {
            sc = new ServerControl(Request.Method.POST, login,
                    new Object[]{"openId", openId, "jpushRegistrationId", SetData.getRegistrationId(), "access_token", access_token});
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // The loading dialog is dismissed again when the server answers, whether or not
                // the login succeeded.
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        // The server's message sits at msg.msg and is shown only when non-empty.
                        String msg = sr.bodyData.optJSONObject("msg").optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                        // The returned data is saved before the invitation code, database sync and
                        // broadcasts, so anything reacting to "edLogin" reads SetData after the
                        // save. That includes this fragment's own initChannel, which reloads the
                        // screen.
                        UserLoginOut.getInstance().SaveData(sr.bodyData.optJSONObject("data"));
                        if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                            FunctionManage.setInvitationCode(mContext);
                        }
                        FunctionManage.syncDb(mContext);
                        RxBus.getDefault().post("edLogin");
                        RxBus.getDefault().post("picketClose");
                    } else {
                        // On failure the server's message is shown and nothing is saved.
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page tracking under the same name onResume started it with.
        MobclickAgent.onPageEnd("我的");
    }
}
