/*
 * Models a comment list as a count plus a list of comment rows, where each row carries the writer,
 * the text, a time and thumbs-up and reply counters. Rows are built either empty through the
 * no-argument constructor and then filled by setters, or all at once through the ten-argument
 * constructor. The count and the list are separate fields, so nothing keeps commentNum equal to
 * the list's size.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 评论列表（Comment/getLists）
 */
public class CommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stands apart from commentList.size(); after a row is added to the list, this number
         * changes only if setCommentNum is called too.
         */
        private int commentNum;
        private List<CommentListBean> commentList;

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        /**
         * Returns the stored list itself, so a row added through it is seen by every holder of
         * this bean; null until setCommentList runs.
         */
        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public static class CommentListBean {

            private String listOrDetail;
            private String commentId;
            private String userName;
            private String uid;
            private String headImg;
            private String content;
            private String time;
            private int thumbsUp;
            private int replyNum;
            /**
             * Kept as an int flag rather than a boolean; a row built with the no-argument
             * constructor reads 0 here, as it does for thumbsUp and replyNum.
             */
            private int isThumbsUp;

            /**
             * Leaves every String field null and every int field 0, so each field has to be set
             * separately.
             */
            public CommentListBean() {
            }

            /**
             * 本地新发的评论；listOrDetail 为 "commentList" 或 "commentDetail"，不是接口字段
             */
            public CommentListBean(String listOrDetail, String commentId, String userName, String uid, String headImg,
                                   String content, String time, int thumbsUp, int replyNum, int isThumbsUp) {
                // Arguments map to fields in declaration order, and seven Strings come first, so
                // swapping two of them, say userName and uid, still compiles and silently stores
                // the wrong values.
                this.listOrDetail = listOrDetail;
                this.commentId = commentId;
                this.userName = userName;
                this.uid = uid;
                this.headImg = headImg;
                this.content = content;
                this.time = time;
                this.thumbsUp = thumbsUp;
                this.replyNum = replyNum;
                this.isThumbsUp = isThumbsUp;
            }

            public String getListOrDetail() {
                return listOrDetail;
            }

            public void setListOrDetail(String listOrDetail) {
                this.listOrDetail = listOrDetail;
            }

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getThumbsUp() {
                return thumbsUp;
            }

            public void setThumbsUp(int thumbsUp) {
                this.thumbsUp = thumbsUp;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public int getIsThumbsUp() {
                return isThumbsUp;
            }

            public void setIsThumbsUp(int isThumbsUp) {
                this.isThumbsUp = isThumbsUp;
            }
        }
    }
}
