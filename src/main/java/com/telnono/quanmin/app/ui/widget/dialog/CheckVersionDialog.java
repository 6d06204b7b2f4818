/*
 * Shows the app update prompt built from an AppUpdateBean passed as a serializable argument.
 * onCreateView fills the change list and the version label, and an isForceUpdate value of "1"
 * hides the close button and makes the dialog non-cancelable. The download button checks the
 * network, starts UpdateService with the bean's URL, sets isDownLoad and then dismisses. onDismiss
 * posts "dismissCheckDialog" on RxBus only when no download was started, so listeners can go on as
 * though the prompt was turned down.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.AppUpdateBean;
import com.telnono.quanmin.app.ui.adapter.AppUpdateDescAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.NetWorkUtils;
import com.telnono.quanmin.app.utils.update.UpdateService;

import java.util.Objects;

/**
 * Use 检测更新
 */

public class CheckVersionDialog extends BaseFragmentDialog implements View.OnClickListener {

    private AppUpdateBean appUpdateBean;
    private AppUpdateBean.DataBean updateBeanData;
    /**
     * Set only after a download is started. onDismiss checks it to decide whether to post the
     * closed event.
     */
    private boolean isDownLoad;

    public static CheckVersionDialog newInstance(AppUpdateBean appUpdateBean) {
        CheckVersionDialog checkVersionDialog = new CheckVersionDialog();
        Bundle args = new Bundle();
        args.putSerializable("appUpdateBean",appUpdateBean);
        checkVersionDialog.setArguments(args);
        return checkVersionDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.new_version_dialog, null);
        //去除弹窗背景
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView mLvAppUpDesc = (ListView) v.findViewById(R.id.lv_app_updesc);
        TextView mTvAppVersion = (TextView) v.findViewById(R.id.tv_app_version);
        Button mBtExperience = (Button) v.findViewById(R.id.bt_experience);
        ImageView mIvNewVersionClose = (ImageView) v.findViewById(R.id.iv_new_version_close);
        mIvNewVersionClose.setOnClickListener(this);
        mBtExperience.setOnClickListener(this);
        if (getArguments()!=null){
            appUpdateBean=(AppUpdateBean)getArguments().getSerializable("appUpdateBean");
            if (appUpdateBean != null) {
                updateBeanData = appUpdateBean.getData();
                mLvAppUpDesc.setAdapter(new AppUpdateDescAdapter(mContext, updateBeanData.getDesc()));
                // The version gets a "v" prefix. For example, an appVersion of "2.1.0" shows as
                // "v2.1.0".
                mTvAppVersion.setText("v" + updateBeanData.getAppVersion());
                //1: 强制更新
                if (updateBeanData.getIsForceUpdate().equals("1")) {
                    mIvNewVersionClose.setVisibility(View.GONE);
                    // Back and outside taps cannot close a forced update. The download button is
                    // then the only way to dismiss it.
                    setCancelable(false);
                } else {
                    mIvNewVersionClose.setVisibility(View.VISIBLE);
                    setCancelable(true);
                }
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_experience://立即体验
                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                    NToast.shortToast(mContext, "当前无网络连接");
                    // Returns without dismissing, so the prompt stays open and the user can retry
                    // once connected.
                    return;
                }
                if (updateBeanData != null && !TextUtils.isEmpty(updateBeanData.getUrl())) {
                    //启动下载服务
                    UpdateService.Builder.create(updateBeanData.getUrl()).
                            setStoreDir("update/flag").
                            setDownloadSuccessNotificationFlag(-1).
                            setDownloadErrorNotificationFlag(-1).
                            build(getActivity());
                    NToast.shortToast(mContext, "开始下载");
                    isDownLoad = true;
                } else {
                    NToast.shortToast(mContext, "未获取到下载链接");
                }
                // The dialog closes whether or not a URL was found. With no URL, isDownLoad stays
                // false and the closed event is still posted.
                dismiss();
                break;
            case R.id.iv_new_version_close://取消
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isDownLoad) {//未开始下载时通知弹窗已关闭
            // The event is posted both for the close button and for the no-URL case, but not when
            // a download has begun.
            RxBus.getDefault().post("dismissCheckDialog");
        }
    }
}
