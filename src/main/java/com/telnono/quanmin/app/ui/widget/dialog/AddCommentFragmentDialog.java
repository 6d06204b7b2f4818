/*
 * Shows a bottom comment box that posts either a top-level comment on an article or a reply to a
 * comment. newInstance stores the article id, the comment id and a mode string in the arguments,
 * and onActivityCreated reads them back after binding the views. The send click checks login and
 * non-empty text and then calls addComment. addComment picks the request parameters by mode. On
 * success it dismisses the dialog and publishes the new comment and two refresh strings on RxBus,
 * so other screens can update without a reload. A dismiss listener from outside is forwarded from
 * onDismiss.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.SystemUtils;

import java.util.Objects;

public class AddCommentFragmentDialog extends BaseFragmentDialog {
    private String articleId;
    private String comment;
    private String commentId;
    private EditText edit_addcomment;
    private ServerControl sc;
    private Dialog dialog;
    /**
     * Used only to delay the dim background colour.
     */
    private Handler handler = new Handler();
    private TextView mCommentAdd;

    /**
     * comment is a mode string. The value "commentList" makes a top-level article comment, and any
     * other value makes a reply to commentId.
     */
    public static AddCommentFragmentDialog newInstance(String articleId, String commentId, String comment) {
        AddCommentFragmentDialog f = new AddCommentFragmentDialog();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putString("comment", comment);
        args.putString("commentId", commentId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        if (dialog != null) {
            // 软键盘弹出时调整窗口大小，使输入框不被遮挡
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The background starts transparent. After 300 ms the runnable below changes it to a
            // translucent black.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //延时设置 颜色
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the dialog field taken from getDialog in onCreateView.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                }
            }, 300);
        }
        return inflater.inflate(R.layout.kh_add_fragment_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        edit_addcomment = Objects.requireNonNull(v).findViewById(R.id.edit_addComment);
        getView()
                .findViewById(R.id.older_order_view)
                .setOnClickListener(this);
        mCommentAdd = v.findViewById(R.id.comment_add_button);
        mCommentAdd.setOnClickListener(this);
        // The arguments are read after the views are bound. The fields stay null if the dialog was
        // not made with newInstance.
        if (getArguments() != null) {
            articleId = getArguments().getString("articleId");
            comment = getArguments().getString("comment");
            commentId = getArguments().getString("commentId");
        }
        //监听输入框时时判断
        edit_addcomment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns and does not cut the text. Each edit past 400 characters shows
                // the toast again.
                if (s.length() > 400) {
                    NToast.shortToast(mContext, "只能输入400个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns red while there is text and grey when the box is empty.
                // The click handler still checks the text itself.
                if (!TextUtils.isEmpty(edit_addcomment.getText().toString())) {
                    mCommentAdd.setTextColor(getResources().getColor(R.color.tvRed));
                } else {
                    mCommentAdd.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_add_button:
                // The click goes on only when SystemUtils.isFastClick returns true. Any other
                // click does nothing.
                if (SystemUtils.isFastClick()) {
                    // An empty user id means the user is not logged in, so the login screen opens
                    // instead of posting.
                    if (TextUtils.isEmpty(SetData.getUserID())) {//为空表示没登陆  去登陆
                        startActivity(LoginQuickActivity.class);
                    } else {
                        if (!TextUtils.isEmpty(edit_addcomment.getText().toString())) {
                            addComment(edit_addcomment.getText().toString());
                        } else {
                            NToast.shortToast(mContext, "请输入评论内容");
                        }
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    public void addComment(final String content) {
        // A top-level comment omits commentId. A reply adds commentId to the same endpoint.
        if (comment.equals("commentList")) {//文章评论
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/post", "uid", SetData.getUserID(), "articleId", articleId, "content", content);
        } else {
            //评论的评论
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/post", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId, "content", content);
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    //评论成功 刷新列表
                    dismiss();
                    // This local commentId is the server id of the new comment, read from data.id,
                    // and it hides the field of the same name.
                    String commentId = sr.bodyData.optJSONObject("data").optString("id");
                    if (comment.equals("commentList")) { //刷新评论列表
                        // The event is tagged "commentList" or "commentDetail" so that each
                        // listener can tell which list should receive the new entry. The entry
                        // holds the current user's profile, the text, the current time and three
                        // zero values.
                        RxBus.getDefault().post(new CommentBean.DataBean.CommentListBean("commentList",
                                commentId, SetData.getUserName(), SetData.getUserID(), SetData.getHeadImg(), content, DateUtil.getNowTime(),
                                0, 0, 0));
                    } else {//评论的评论
                        RxBus.getDefault().post(new CommentBean.DataBean.CommentListBean("commentDetail",
                                commentId, SetData.getUserName(), SetData.getUserID(), SetData.getHeadImg(), content, DateUtil.getNowTime(),
                                0, 0, 0));
                    }
                    // Both refresh strings are posted after every success, whatever the mode.
                    RxBus.getDefault().post("re_comment");
                    RxBus.getDefault().post("commentList");
                    NToast.shortToast(AddCommentFragmentDialog.this.mContext, "评论成功");
                } else {
                    // On failure the dialog stays open and keeps the typed text, so the user can
                    // try again.
                    NToast.shortToast(AddCommentFragmentDialog.this.mContext, "评论失败，请稍后再试");
                }
            }
        };
        sc.startVolley();
    }

    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismiss handling runs first, and the outside listener is called after it.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
