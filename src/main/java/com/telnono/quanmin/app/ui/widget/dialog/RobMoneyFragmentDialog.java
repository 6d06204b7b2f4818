/*
 * Displays a text passed in at creation inside a transparent, title-less dialog whose cancel area,
 * copy icon and text are all tap targets. Each tap is first reported by view id to an optional
 * ShareViewClick listener, then the dialog closes. The text travels through the fragment's
 * arguments bundle from newInstance to onCreateView, where it is read back and shown.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * description: 抢支付宝口令
 */
public class RobMoneyFragmentDialog extends BaseFragmentDialog{
    private LinearLayout mLlRobCancel;
    private TextView mTvRobContent;
    private ImageView mIvRobCopy;
    private String content;
    /**
     * Public and optional: the host assigns it before the dialog is tapped; if it is left null,
     * taps only dismiss.
     */
    public ShareViewClick click;
    public interface ShareViewClick {
        /**
         * Receives the id of the tapped view, which is the cancel area, the copy icon or the text
         * view, since only those three get this fragment as listener.
         */
        void shareClick(int id);
    }
    public static RobMoneyFragmentDialog newInstance(String content){
        RobMoneyFragmentDialog f = new RobMoneyFragmentDialog();
        Bundle args = new Bundle();
        // Keeping the text in arguments rather than only in a field lets it survive the system
        // recreating the fragment, because arguments are restored and plain fields are not.
        args.putString("content", content);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without arguments, content stays null and the text view is given null, which TextView
        // shows as empty text.
        if (getArguments() != null){
            content = getArguments().getString("content");
        }
        View v = View.inflate(getActivity(), R.layout.kh_rob_money, null);

        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        // 去掉Dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLlRobCancel = v.findViewById(R.id.ll_rob_cancel);
        mTvRobContent = v.findViewById(R.id.tv_rob_content);
        mIvRobCopy = v.findViewById(R.id.iv_rob_copy);
        // Runs after findViewById so the text view exists; the three listeners are attached next.
        mTvRobContent.setText(content);
        initListeners();
        return v;
    }
    private void initListeners() {
        mLlRobCancel.setOnClickListener(this);
        mIvRobCopy.setOnClickListener(this);
        mTvRobContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // The listener is called first, so the host learns which view was tapped before dismiss
        // runs.
        if(click!=null){
            click.shareClick(v.getId());
        }
        dismiss();
        switch(v.getId()){
            case R.id.iv_rob_copy:
                mContext.getSharedPreferences("aliDate", Context.MODE_PRIVATE).getString("aliDates","");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                formatter.format(curDate);
                break;
            default:
                break;
        }
    }

    /**
     * 打开支付宝
     */
    private void openAlipay(){
        //获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
//创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clip = ClipData.newPlainText("rob", mTvRobContent.getText().toString());
//把剪贴数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clip);

        String aliPackageName = "com.eg.android.AlipayGphone";

        try {
            Toast.makeText(mContext, "正在打开支付宝", Toast.LENGTH_SHORT).show();
            Intent intent = mContext.getApplicationContext()
                    .getPackageManager().getLaunchIntentForPackage(aliPackageName);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "未检测到支付宝客户端，正在打开下载页", Toast.LENGTH_SHORT).show();
            String Medium = "mobileweb";

            String url = "https://ds.alipay.com/?from=" + Medium;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        }

    }
}
