/*
 * Shows a borderless popup on exit with two tap targets: a close icon that only dismisses it, and
 * a button that dismisses it and opens the quick-login screen with a marker extra. onCreateView
 * inflates the layout, makes the window background transparent, hides the title and wires both
 * views to the shared onClick, which every tap reaches.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * description: 退出时弹出dialog
 */
public class ExitShowFragmentDialog extends BaseFragmentDialog {
    private ImageView mIvRedClose;
    private Button mExitGoBg;

    /**
     * Takes no arguments, so nothing is put in the fragment's arguments bundle and the dialog has
     * no state to rebuild.
     */
    public static ExitShowFragmentDialog newInstance(){
        return new ExitShowFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = View.inflate(getActivity(), R.layout.exit_show_dialog, null);

        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows
        // instead of the default dialog frame; requireNonNull turns a missing window into an
        // immediate NullPointerException.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // 去掉Dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvRedClose = v.findViewById(R.id.iv_red_picket_close);
        mExitGoBg = v.findViewById(R.id.exit_go_bg);
        // Must run after both findViewById calls, because it registers this fragment as the click
        // listener on those fields.
        initListeners();
        return v;
    }
    private void initListeners() {
        mIvRedClose.setOnClickListener(this);
        mExitGoBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Dismissing before the switch means every tap closes the dialog, including ids not listed
        // below.
        dismiss();
        switch(v.getId()){
            case R.id.iv_red_picket_close:
                dismiss();
                break;
            case R.id.exit_go_bg:
                Intent intent=new Intent(getActivity(), LoginQuickActivity.class);
                // The login screen can read this extra to tell that it was opened from this exit
                // popup.
                intent.putExtra("isExitDialog","yesDialog");
                startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
