/*
 * Splits channels into two lists, like and nolike, whose element types are empty subclasses of
 * ChannelBean.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 频道列表（channel/get）
 */
public class InfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<LikeBean> like;
        private List<NolikeBean> nolike;

        public List<LikeBean> getLike() {
            return like;
        }

        public void setLike(List<LikeBean> like) {
            this.like = like;
        }

        public List<NolikeBean> getNolike() {
            return nolike;
        }

        public void setNolike(List<NolikeBean> nolike) {
            this.nolike = nolike;
        }

        /**
         * Adds no members, so each element carries only what ChannelBean declares; the two
         * subclasses just give the two lists distinct element types.
         */
        public static class LikeBean extends ChannelBean {
        }

        public static class NolikeBean extends ChannelBean {
        }
    }
}
