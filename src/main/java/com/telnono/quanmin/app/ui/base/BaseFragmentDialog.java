/*
 * Base dialog fragment shown without a title on a translucent theme, keeping its host activity
 * from attachment on. By default any click routed to it dismisses the dialog. promptView builds a
 * title, content and button view whose button, close icon and root all send their clicks to
 * onClick.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.R;

/**
 * 全屏无标题的对话框基类，点击空白处关闭
 */
public class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {

    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title translucent
        // style to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onClick(View v) {
        // Every click that promptView wires ends here, so by default the button, the close icon
        // and the blank area all dismiss the dialog.
        dismiss();
    }

    /**
     * 通用提示框视图：标题、内容、按钮文字；按钮、关闭和空白处的点击交给 onClick
     */
    protected View promptView(String title, String content, String go) {
        View v = View.inflate(mContext, R.layout.w_dialog_prompt, null);
        ((TextView) v.findViewById(R.id.w_prompt_title)).setText(title);
        ((TextView) v.findViewById(R.id.w_prompt_content)).setText(content);
        ((TextView) v.findViewById(R.id.w_prompt_go)).setText(go);
        v.findViewById(R.id.w_prompt_go).setOnClickListener(this);
        v.findViewById(R.id.w_prompt_close).setOnClickListener(this);
        // The root listener is what makes a tap on the blank area around the content close the
        // dialog.
        v.findViewById(R.id.w_prompt_root).setOnClickListener(this);
        return v;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}
