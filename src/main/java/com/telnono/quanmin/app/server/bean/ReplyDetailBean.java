/*
 * Models a reply thread: the type, time, author and title of the item, my own comment and a list
 * of other users' replies. OthersBean extends MyBean, so each reply carries the same content,
 * avatar, alias, time and thumbs-up fields as my comment, plus a comment id and user id that my
 * comment lacks.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 评论回复详情（Comment/getNoticeComment）
 */
public class ReplyDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int with no values defined in this class; unset, it reads 0.
         */
        private int i_type;
        /**
         * An int here while commentTime below is a String, so the two times need different
         * handling when compared or shown.
         */
        private int addtime;
        private String author;
        private String title;
        /**
         * Null until setMy runs; code reading my.getContent() must check it first.
         */
        private MyBean my;
        /**
         * Each element can also be passed where a MyBean is expected, since OthersBean extends it.
         */
        private List<OthersBean> others;

        public int getI_type() {
            return i_type;
        }

        public void setI_type(int i_type) {
            this.i_type = i_type;
        }

        public int getAddtime() {
            return addtime;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MyBean getMy() {
            return my;
        }

        public void setMy(MyBean my) {
            this.my = my;
        }

        public List<OthersBean> getOthers() {
            return others;
        }

        public void setOthers(List<OthersBean> others) {
            this.others = others;
        }

        public static class MyBean {

            private String content;
            private String headPortrait;
            private String alias;
            private String commentTime;
            private int thumbsUp;
            /**
             * An int flag, 0 when unset, kept next to the thumbsUp count; setting it does not
             * change thumbsUp.
             */
            private int isThumbsUp;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public int getThumbsUp() {
                return thumbsUp;
            }

            public void setThumbsUp(int thumbsUp) {
                this.thumbsUp = thumbsUp;
            }

            public int getIsThumbsUp() {
                return isThumbsUp;
            }

            public void setIsThumbsUp(int isThumbsUp) {
                this.isThumbsUp = isThumbsUp;
            }
        }

        /**
         * 回复：我的评论的字段加上评论 id 和用户 id
         */
        public static class OthersBean extends MyBean {

            /**
             * Only replies carry a comment id; my own comment has none in this class, so code that
             * needs an id must use an OthersBean.
             */
            private String commentId;
            /**
             * A String, matching uid in CommentBean's rows.
             */
            private String uid;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
