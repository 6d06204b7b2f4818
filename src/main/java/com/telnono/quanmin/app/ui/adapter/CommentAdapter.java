/*
 * Article comment rows show avatar, name, time, text, reply count and like state, plus a delete
 * link on the user's own comments only. Like and delete taps go to the host through optional
 * listeners. Taps on the row or on its "回复" text open CommentDetailActivity. showLike and
 * showDelete are package-level helpers that ReplyDetailAdapter also uses.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.ui.activity.CommentDetailActivity;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;

import java.util.List;

/**
 * 评论列表：点赞、删除自己的评论；点行进评论详情，点“回复”进详情并弹出输入框
 */
public class CommentAdapter extends CommonAdapter<CommentBean.DataBean.CommentListBean> {
    /**
     * Passed on to the detail screen so replies attach to the right article.
     */
    private final String articleId;
    private OnLikeComment onLikeComment;
    private OnDeleteComment onDeleteComment;

    public CommentAdapter(Context context, List<CommentBean.DataBean.CommentListBean> data, int itemLayoutId, String articleId) {
        super(context, data, itemLayoutId);
        this.articleId = articleId;
    }

    public void setOnLikeComment(OnLikeComment onLikeComment) {
        this.onLikeComment = onLikeComment;
    }

    public void setOnDeleteComment(OnDeleteComment onDeleteComment) {
        this.onDeleteComment = onDeleteComment;
    }

    @Override
    public void convert(ViewHolder holder, final CommentBean.DataBean.CommentListBean bean, int position) {
        holder.setImageBitmap(R.id.iv_comment_user_Img, R.drawable.ic_launcher, bean.getHeadImg());
        holder.setText(R.id.tv_comment_user_name, bean.getUserName());
        holder.setText(R.id.tv_comment_time, DateUtil.DatetimeDisplay(bean.getTime()));
        holder.setText(R.id.tv_comment_content, bean.getContent());
        // For example, 3 replies read "3回复", and zero reads just "回复".
        holder.setText(R.id.tv_comment_reply, bean.getReplyNum() > 0 ? bean.getReplyNum() + "回复" : "回复");
        showLike(holder, bean.getIsThumbsUp() == 1, bean.getThumbsUp());
        showDelete(holder, bean.getUid());
        holder.getView(R.id.ll_like_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量与状态由宿主在服务端接受后重新加载列表时更新
                boolean like = bean.getIsThumbsUp() != 1;
                if (onLikeComment != null) {
                    onLikeComment.onLikeComment(like, bean.getCommentId());
                }
            }
        });
        holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteComment != null) {
                    // Always passes true and removes nothing here; the listener carries out the
                    // deletion.
                    onDeleteComment.onDeleteComment(true, bean.getCommentId());
                }
            }
        });
        holder.getView(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyBoard value, "shot" here and "" for a row tap, is the only difference
                // between the two ways into the detail screen.
                openDetail(bean, "shot");
            }
        });
        // The reply text has its own listener, so tapping it does not also fire this row listener.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(bean, "");
            }
        });
    }

    private void openDetail(CommentBean.DataBean.CommentListBean bean, String keyBoard) {
        CommentDetailActivity.startCommentDetailActivity(mContext, keyBoard, articleId, bean.getCommentId(), bean.getTime(),
                bean.getHeadImg(), bean.getUserName(), bean.getContent(), bean.getIsThumbsUp() == 1 ? "1" : "0", bean.getThumbsUp() + "");
    }

    /** 点赞图标与数量：0 赞时显示“赞” */
    static void showLike(ViewHolder holder, boolean liked, int count) {
        // A liked comment gets the red icon and a red count; others get the plain icon and a grey
        // count.
        holder.getView(R.id.iv_like_comment).setBackgroundResource(liked ? R.drawable.iv_praise_red : R.drawable.iv_praise);
        TextView tvCount = holder.getView(R.id.tv_comment_praise_count);
        tvCount.setText(count > 0 ? count + "" : "赞");
        tvCount.setTextColor(liked ? tvCount.getResources().getColor(R.color.tvRed) : Color.parseColor("#acacac"));
    }

    /** 只有自己的评论显示删除 */
    static void showDelete(ViewHolder holder, String uid) {
        // With no stored user ID the link is hidden on every row; otherwise it shows only where
        // the comment's uid matches.
        boolean own = !TextUtils.isEmpty(SetData.getUserID()) && SetData.getUserID().equals(uid);
        holder.getView(R.id.tv_delete_comment).setVisibility(own ? View.VISIBLE : View.GONE);
    }

    /**
     * This adapter ignores the boolean returned by either listener.
     */
    public interface OnLikeComment {
        boolean onLikeComment(boolean isLike, String commentId);
    }

    public interface OnDeleteComment {
        boolean onDeleteComment(boolean isDelete, String commentId);
    }
}
