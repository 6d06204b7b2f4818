/*
 * Congratulation popup that shows a cash amount in colored text and offers a share action.
 * newInstance turns the integer into a string argument; onCreateView reads it back, wraps it in a
 * small HTML snippet and renders it with Html.fromHtml. Any tap closes the dialog, and only the
 * share text also opens ShareMoneyActivity.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.task.ShareMoneyActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

public class TaskInvitationFragmentDialog extends BaseFragmentDialog {

    public static TaskInvitationFragmentDialog newInstance(int cash){
        TaskInvitationFragmentDialog fragmentDialog = new TaskInvitationFragmentDialog();
        Bundle args = new Bundle();
        // Concatenating with an empty string stores the number as text, e.g. 5 becomes "5",
        // matching the getString read in onCreateView.
        args.putString("cash", ""+cash);
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = View.inflate(getActivity(), R.layout.kh_task_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // 去掉Dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.findViewById(R.id.tv_flaunt).setOnClickListener(this);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView mTvGetMoney = v.findViewById(R.id.tv_get_money);
        // Without arguments, the amount text view keeps whatever text the layout defines.
        if(getArguments()!=null){
            String cash = getArguments().getString("cash");
            // With cash "5" the markup reads 恭喜你获得<font color='#ffd825'>5元</font>红包！, so only the
            // amount and the character after it take the font color.
            String textTvMoney = "恭喜你获得<font color='#ffd825'>"+
                    cash+"元</font>红包！";
            mTvGetMoney.setText(Html.fromHtml(textTvMoney));
        }
        return v;
    }

    @Override
    public void onClick(View v){
        // Closing first means the close icon needs no case of its own; its id falls to default.
        dismiss();
        switch(v.getId()){
            case R.id.tv_flaunt:
                startActivity(ShareMoneyActivity.class);
                break;
            default:
                break;
        }
    }
}
