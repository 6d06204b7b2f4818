/*
 * Welfare popup with a close icon and two tap targets that lead to the same place. If SetData
 * holds a non-empty user id, the invite-friends screen opens and an analytics event labelled with
 * that id is recorded. Otherwise the quick-login screen opens with the same marker extra the exit
 * popup uses. Whenever the dialog is dismissed, a string event is posted on RxBus so other parts
 * of the app can react.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * description: 福利页面
 */
public class WelfareFragmentDialog extends BaseFragmentDialog {

    private ImageView mIvRedClose;
    private Button mExitGoBg;
    private TextView mTvWelfare;

    public static WelfareFragmentDialog newInstance(){
        return new WelfareFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.welfare_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // 去掉Dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvRedClose = v.findViewById(R.id.iv_red_picket_close);
        mExitGoBg = v.findViewById(R.id.exit_go_bg);
        mTvWelfare = v.findViewById(R.id.tv_welfare);
        initListeners();
        return v;
    }
    private void initListeners() {
        mIvRedClose.setOnClickListener(this);
        mExitGoBg.setOnClickListener(this);
        mTvWelfare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Every tap closes the dialog before the branch runs, so the close icon and unknown ids
        // need nothing more.
        dismiss();
        switch(v.getId()){
            case R.id.iv_red_picket_close:
                dismiss();
                break;
            // Both ids share one branch through fall-through, so the button and the text behave
            // the same.
            case R.id.exit_go_bg:
            case R.id.tv_welfare:
                // TextUtils.isEmpty treats both null and "" as not logged in, which sends the user
                // to login instead.
                if(!TextUtils.isEmpty(SetData.getUserID())) {
                    startActivity(InvitationFriendsActivity.class);
                    // The user id is passed as the event label, and the event is sent only from
                    // this logged-in branch.
                    MobclickAgent.onEvent(mContext,"Invite_friends", SetData.getUserID());
                }else{
                    Intent intent=new Intent(getActivity(), LoginQuickActivity.class);
                    intent.putExtra("isExitDialog","yesDialog");
                    startActivity(intent);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any dismissal, whether from a tap here or from the system, after the base
        // handling; subscribers that match this exact string receive it.
        RxBus.getDefault().post("showArticleBottom");
    }
}
