/*
 * Reply rows under one comment, drawn with the same like and delete helpers as CommentAdapter. A
 * like updates the row's bean and redraws at once, before the host is told. Delete taps pass the
 * row position and comment ID to the host. The "回复" text opens AddCommentFragmentDialog to answer
 * that reply.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ReplyDetailBean;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

/**
 * 评论回复列表：点赞、删除自己的回复，点“回复”弹出输入框回复这一条
 */
public class ReplyDetailAdapter extends CommonAdapter<ReplyDetailBean.DataBean.OthersBean> {
    private final String articleId;
    /**
     * Needed to show the reply dialog from inside the list.
     */
    private final FragmentManager fragmentManager;
    private OnLikeComment onLikeComment;
    private OnDeleteComment onDeleteComment;

    public ReplyDetailAdapter(Context context, String articleId, FragmentManager fragmentManager,
                              List<ReplyDetailBean.DataBean.OthersBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.articleId = articleId;
        this.fragmentManager = fragmentManager;
    }

    public void setOnLikeComment(OnLikeComment onLikeComment) {
        this.onLikeComment = onLikeComment;
    }

    public void setOnDeleteComment(OnDeleteComment onDeleteComment) {
        this.onDeleteComment = onDeleteComment;
    }

    /**
     * Removes the bean from the shared list without redrawing, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void remoeObj(ReplyDetailBean.DataBean.OthersBean bean) {
        mDatas.remove(bean);
    }

    @Override
    public void convert(ViewHolder holder, final ReplyDetailBean.DataBean.OthersBean bean, final int position) {
        holder.setImageBitmap(R.id.iv_comment_user_Img, R.drawable.ic_launcher, bean.getHeadPortrait());
        holder.setText(R.id.tv_comment_user_name, bean.getAlias());
        holder.setText(R.id.tv_comment_time, DateUtil.DatetimeDisplay(bean.getCommentTime()));
        holder.setText(R.id.tv_comment_content, bean.getContent());
        // Replies carry no reply count, so the label is always plain "回复".
        holder.setText(R.id.tv_comment_reply, "回复");
        CommentAdapter.showLike(holder, bean.getIsThumbsUp() == 1, bean.getThumbsUp());
        CommentAdapter.showDelete(holder, bean.getUid());
        holder.getView(R.id.ll_like_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean like = bean.getIsThumbsUp() != 1;
                // For example, an unliked reply with 4 likes becomes liked with 5, and tapping
                // again returns it to unliked with 4.
                bean.setIsThumbsUp(like ? 1 : 0);
                bean.setThumbsUp(bean.getThumbsUp() + (like ? 1 : -1));
                notifyDataSetChanged();
                if (onLikeComment != null) {
                    // The host hears of the change only after the local count has already moved.
                    onLikeComment.onLikeComment(like, bean.getCommentId());
                }
            }
        });
        holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteComment != null) {
                    // The position is the index at bind time, so it matches the list only while
                    // the list is unchanged.
                    onDeleteComment.onDeleteComment(true, position, bean.getCommentId());
                }
            }
        });
        holder.getView(R.id.tv_comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the article ID, this reply's comment ID and the "commentDetail"
                // source tag.
                AddCommentFragmentDialog.newInstance(articleId, bean.getCommentId(), "commentDetail").show(fragmentManager, "addComment");
            }
        });
    }

    /**
     * This adapter ignores the boolean returned by either listener.
     */
    public interface OnLikeComment {
        boolean onLikeComment(boolean isLike, String commentId);
    }

    public interface OnDeleteComment {
        boolean onDeleteComment(boolean isDelete, int position, String commentId);
    }
}
