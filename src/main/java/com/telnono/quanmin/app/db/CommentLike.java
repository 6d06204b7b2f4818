/*
 * Records that a comment was liked locally. The table holds only the comment id as primary key, so
 * each comment is present at most once.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地点赞过的评论
 */
@Entity
public class CommentLike {
    @Id
    private String commentId;

    public CommentLike(String commentId) {
        this.commentId = commentId;
    }

    public CommentLike() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
