/*
 * Shows the current user's apprentices that still need waking and lets the user wake one by
 * sharing a link or sending an SMS. initData posts to the server, keeps only apprentices whose
 * awake flag is 1 in awakenDisciple, and binds them to the list with a count label. Tapping an
 * item opens showAwakenDialog, which stores that apprentice's uid in discipleUid for the share
 * callbacks to read later. A successful wake request posts "awaken" on the RxBus, and the
 * subscription made in onResume answers by calling initData again. The static pd spinner is shared
 * by the share listener and the static handler, which dismisses it three seconds after a share
 * starts.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.Constant;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyAwakenDiscipleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MyAwakenDiscipleAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.ShareFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 唤醒徒弟
 */

public class AwakenDiscipleFragment extends LazyLoadFragment implements Constant, View.OnClickListener {
    /**
     * Shows the explanation text taken from the server response.
     */
    private TextView tv_task_view;
    private ListView listView;
    private TextView tv_awaken_number;
    private TextView mTvDes;
    private LinearLayout mWxShare;
    private LinearLayout mDxShare;
    private LinearLayout mQqShare;
    private AlertDialog alertDialog;
    /**
     * Static so the static handler can dismiss it; replaced by a new dialog each time a share
     * starts.
     */
    private static ProgressDialog pd;
    private LinearLayout mLlView;
    private ScrollView mSrNoEmptyView;
    /**
     * Only the apprentices with awake == 1; adapter positions index into this list, not into
     * apprentice.
     */
    List<MyAwakenDiscipleBean.DataBean.ApprenticeBean> awakenDisciple = new ArrayList<>();
    private LoadIngTextView mLoadTv;
    /**
     * RxBus subscription created in onResume and released in onResume and onDestroy, so at most
     * one is live.
     */
    private Subscription awaken;
    /**
     * Uid of the apprentice chosen in the open dialog; stays set after the dialog closes until
     * another item is tapped.
     */
    private String discipleUid;
    private View view;
    /**
     * Full, unfiltered apprentice list from the last successful load.
     */
    private List<MyAwakenDiscipleBean.DataBean.ApprenticeBean> apprentice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // container.
        view = View.inflate(getActivity(), R.layout.fragment_awaken_disciple, null);
        initFindView();
        return view;
    }

    /**
     * Binds the views and starts in the loading state: spinner shown, content hidden until
     * initData reports back.
     */
    private void initFindView() {
        tv_task_view = view.findViewById(R.id.tv_task_view);
        listView = view.findViewById(R.id.listview);
        tv_awaken_number = view.findViewById(R.id.tv_awaken_number);

        mLlView = view.findViewById(R.id.ll_view);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        mLoadTv = view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLlView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);
        // Tapping the empty view retries the load; tapping the no-network text opens the wireless
        // settings screen.
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 避免多次进入页面时重复订阅
        if (awaken != null && !awaken.isUnsubscribed()) {
            awaken.unsubscribe();
        }
        // Receives every String posted on the default bus; only the exact value "awaken" triggers
        // a reload.
        awaken = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s.equals("awaken")){
                    initData();
                }
            }
        });
        hideSoftInputFromWindow();
        // Paired with onPageEnd in onPause so the analytics page time covers the visible period.
        MobclickAgent.onPageStart("唤醒徒弟");
    }

    /**
     * Posts the uid, tid and token to the apprentice endpoint; on success it shows the content and
     * rebuilds the list, on failure or any exception while parsing it shows the empty or
     * no-network view.
     */
    private void initData() {
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getTaskUrl() + "Apprentice/ApprenticeUP/",
                new Object[]{
                        "uid", SetData.getUserID(),
                        "tid", "15",
                        "token", SetData.getToken(),
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        mLlView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        // Cleared before refilling so a reload after an awaken event does not
                        // duplicate entries.
                        awakenDisciple.clear();
                        MyAwakenDiscipleBean myAwakenDiscipleBean = JSON.parseObject(sr.bodyData.toString(), MyAwakenDiscipleBean.class);
                        if (myAwakenDiscipleBean != null && !myAwakenDiscipleBean.equals("")) {
                            MyAwakenDiscipleBean.DataBean data = myAwakenDiscipleBean.getData();
                            if (data != null && !data.equals("")) {
                                String explainAwaken = data.getExplainAwaken();
                                apprentice = data.getApprentice();
                                tv_task_view.setText(explainAwaken);
                                if (apprentice != null && !apprentice.equals("")) {
                                    // Filter example: awake flags 1, 0, 1 give a list of two, and
                                    // the label reads 待唤醒徒儿（2）.
                                    for (int i = 0; i < apprentice.size(); i++) {
                                        if (apprentice.get(i).getAwake() == 1) {
                                            awakenDisciple.add(apprentice.get(i));
                                        }
                                    }
                                    tv_awaken_number.setText("待唤醒徒儿（" + awakenDisciple.size() + "）");
                                    // A new adapter is built on each load, so the list always
                                    // reflects the latest filtered data.
                                    MyAwakenDiscipleAdapter myDiscipleAdapter = new MyAwakenDiscipleAdapter(getContext(), awakenDisciple);
                                    listView.setAdapter(myDiscipleAdapter);
                                    myDiscipleAdapter.setAwakeGoButton(new MyAwakenDiscipleAdapter.AwakeGo() {
                                        @Override
                                        public void setAwakeGo(int position) {
                                            // The position comes from the adapter, so it refers to
                                            // awakenDisciple; data supplies the reward fields for
                                            // the dialog text.
                                            showAwakenDialog(getContext(), data, position);
                                        }
                                    });
                                } else {
                                    // Without an apprentice list the count shows zero;
                                    // awakenDisciple has already been cleared above.
                                    tv_awaken_number.setText("待唤醒徒儿（0）");
                                }
                            }
                        }
                    } else {
                        mLlView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(),e);
                    mLlView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);

                }
            }
        };
        sc.startVolley();

    }
    /**
     * Sends the wake request for one apprentice uid; on success it posts "awaken" so the list
     * reloads, and a failed result has no visible effect.
     */
    private void awakenData(String uid) {
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getTaskUrl() + "Apprentice/Awaken/",
                new Object[]{
                        "uid", SetData.getUserID(),
                        "tid", "15",
                        "token", SetData.getToken(),
                        "uidApprentice", uid
                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    RxBus.getDefault().post("awaken");
                }

            }
        };
        sc.startVolley();
    }

    @Override
    protected void loadData() {
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the empty view reruns the full load.
            case R.id.ll_no_emptyview:
                initData();
                break;
            case R.id.tv_no_net_work:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            default:
                break;
        }

    }

    /**
     * Share callbacks: onStart shows the spinner, onResult sends the wake request for discipleUid,
     * onCancel and onError close the spinner with a toast.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            pd = new ProgressDialog(getContext());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备唤醒");
            pd.show();
            // Message 100 makes the static handler dismiss pd after 3000 ms, even if the share has
            // not yet reported a result.
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            pd.dismiss();
            // The wake request is sent only once a dialog has stored an apprentice uid.
            if (discipleUid != null) {
                awakenData(discipleUid);
                NToast.shortToast(getContext(), "唤醒成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (pd != null) {
                pd.dismiss();
            }
            // Failure toasts exist only for WEIXIN, WEIXIN_CIRCLE, QQ and QZONE; other media fail
            // without a message.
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
    

    @SuppressLint("SetTextI18n")
    private void showAwakenDialog(Context context, final MyAwakenDiscipleBean.DataBean dataBean, final int position) {
        // Stored before the dialog is shown because the share result arrives later through
        // umShareListener, which has no position.
        discipleUid = awakenDisciple.get(position).getUid();

        // The coin amount as text; its length sets how far the red span reaches back before
        // "金币奖励".
        String coin = dataBean.getWakeCoin() + "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        alertDialog = builder.create();
        View view = View.inflate(context, R.layout.disciple_invitation_dialog, null);
        mWxShare = view.findViewById(R.id.wx_share);
        mQqShare = view.findViewById(R.id.qq_share);
        mDxShare = view.findViewById(R.id.dx_share);
        mTvDes = view.findViewById(R.id.tv_des);
        // The wake hours and coin amount come from the server response; the highlighting below
        // searches this exact text.
        mTvDes.setText("只要徒儿在" + dataBean.getWakeTime() + "小时内登录并认真阅读新闻，你和徒儿都可以获得" + dataBean.getWakeCoin() + "金币奖励，同时徒儿也继续向你进贡金币");
        alertDialog.setView(view);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    default:
                        break;
                    case R.id.wx_share:
                        alertDialog.dismiss();
                        ShareFragmentDialog.shareWeb(SHARE_MEDIA.WEIXIN, getActivity(), dataBean.getWakeTitle(), dataBean.getWakeDescribe()
                                , "", dataBean.getWakeUrl(), umShareListener);
                        Map<String, String> mapWx = new HashMap<>();
                        mapWx.put("plat", "微信唤醒");
                        mapWx.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapWx);
                        break;
                    case R.id.qq_share:
                        // The QQ share needs storage read permission; without it the permission is
                        // requested with code 1 and nothing is shared on this tap, but the dialog
                        // still closes and the event is still logged.
                        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            ShareFragmentDialog. shareWeb(SHARE_MEDIA.QQ, getActivity(), dataBean.getWakeTitle(), dataBean.getWakeDescribe()
                                    , "", dataBean.getWakeUrl(), umShareListener);
                        }
                        alertDialog.dismiss();
                        Map<String, String> mapQQ = new HashMap<>();
                        mapQQ.put("plat", "QQ唤醒");
                        mapQQ.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapQQ);
                        break;
                    case R.id.dx_share:
                        // A wake phone of 0 means no phone is bound: a toast is shown, the dialog
                        // stays open, and the SMS event is still logged.
                        if (awakenDisciple.get(position).getWakePhone() == 0) {
                            NToast.shortToast(context, "TA还未绑定手机号呐！");
                        } else {
                            // smsto opens the messaging app with the number filled in and the
                            // title plus URL as the body.
                            Uri smsToUri = Uri.parse("smsto:" + awakenDisciple.get(position).getWakePhone());
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            intent.putExtra("sms_body", dataBean.getWakeTitle() + dataBean.getWakeUrl());
                            startActivity(intent);
                            // The wake request is sent as soon as the SMS app is launched, without
                            // waiting for the message to be sent.
                            if (discipleUid != null) {
                                awakenData(discipleUid);
                            }
                            alertDialog.dismiss();
                        }
                        Map<String, String> mapDx = new HashMap<>();
                        mapDx.put("plat", "短信唤醒");
                        mapDx.put("uid", SetData.getUserID());
                        MobclickAgent.onEvent(getActivity(), "awaken", mapDx);
                        break;
                }

            }
        };
        mWxShare.setOnClickListener(onClickListener);
        mQqShare.setOnClickListener(onClickListener);
        mDxShare.setOnClickListener(onClickListener);
        // Highlighting example: with a wake coin of 50, coin is "50" (length 2), so the first span
        // starts two characters before "金币奖励" and is 4 + 2 = 6 long, covering "50金币奖励"; the second
        // span covers "继续向你进贡金币".
        SpannableStringBuilder spannable = new SpannableStringBuilder(mTvDes.getText().toString());
        String rewardText = "金币奖励";
        int rewardStart = mTvDes.getText().toString().indexOf(rewardText);
        String tributeText = "继续向你进贡金币";
        int tributeStart = mTvDes.getText().toString().indexOf(tributeText);
        // Spans are applied only when both phrases are found; otherwise the text stays plain.
        if (rewardStart != -1 && tributeStart != -1) {
            spannable.setSpan(new ForegroundColorSpan(Color.RED), rewardStart - coin.length(), rewardStart - coin.length() + rewardText.length() + coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), tributeStart, tributeStart + tributeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDes.setText(spannable);
        } else {
            mTvDes.setText(mTvDes.getText().toString());
        }

    }

    /**
     * 隐藏软键盘（可用于Activity，Fragment）
     */
    protected void hideSoftInputFromWindow() {
        // Uses the focused view's window token; when nothing has focus the keyboard is left as it
        // is.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View curentView = getActivity().getCurrentFocus();
        if (im != null && curentView != null) {
            IBinder iBinder = getActivity().getCurrentFocus().getApplicationWindowToken();
            im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd("唤醒徒弟");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription so later "awaken" posts do not reach this destroyed
        // fragment.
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
}
