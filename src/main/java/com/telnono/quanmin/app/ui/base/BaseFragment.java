/*
 * Base fragment that keeps its host activity as mContext from attachment on and offers a
 * do-nothing click handler for subclasses to override. It also starts activities by class.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be an Activity, or attaching throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
