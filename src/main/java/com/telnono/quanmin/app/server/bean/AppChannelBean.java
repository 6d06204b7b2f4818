/*
 * Mirrors a policy response as a DataBean of switches and settings wrapped under data; every field
 * has a getter and setter, so a mapper can fill it by property. Most switches are ints, which read
 * as 0 when the response leaves them out, while newsStyle and the two nested beans stay null, so
 * callers must check those before use.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 渠道与开关配置（Policy/show）
 */
public class AppChannelBean {

    /**
     * Null when the response has no data object, so callers of getData must handle that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An absent int flag defaults to 0, so a missing flag reads the same as an explicit 0.
         */
        private int isShow;
        private int isShowTask;
        /**
         * newsStyle is free text; no set of allowed values is enforced here.
         */
        private String newsStyle;
        /**
         * Each nested object is null when its key is missing.
         */
        private BjTimeVideoBean bjTimeVideo;
        private ShowLoginTypeBean showLoginType;
        /**
         * shareType, shareShowForm and baiduContent are int codes whose meaning lives in the
         * callers.
         */
        private int shareType;
        private int shareShowForm;
        private int baiduContent;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getIsShowTask() {
            return isShowTask;
        }

        public void setIsShowTask(int isShowTask) {
            this.isShowTask = isShowTask;
        }

        public String getNewsStyle() {
            return newsStyle;
        }

        public void setNewsStyle(String newsStyle) {
            this.newsStyle = newsStyle;
        }

        public BjTimeVideoBean getBjTimeVideo() {
            return bjTimeVideo;
        }

        public void setBjTimeVideo(BjTimeVideoBean bjTimeVideo) {
            this.bjTimeVideo = bjTimeVideo;
        }

        public ShowLoginTypeBean getShowLoginType() {
            return showLoginType;
        }

        public void setShowLoginType(ShowLoginTypeBean showLoginType) {
            this.showLoginType = showLoginType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareShowForm() {
            return shareShowForm;
        }

        public void setShareShowForm(int shareShowForm) {
            this.shareShowForm = shareShowForm;
        }

        public int getBaiduContent() {
            return baiduContent;
        }

        public void setBaiduContent(int baiduContent) {
            this.baiduContent = baiduContent;
        }

        /**
         * Holds a single string key from the response, null when absent.
         */
        public static class BjTimeVideoBean {

            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }

        /**
         * Three int fields, each 0 when its key is missing, like the outer flags.
         */
        public static class ShowLoginTypeBean {

            private int phone;
            private int wechat;
            private int qq;

            public int getPhone() {
                return phone;
            }

            public void setPhone(int phone) {
                this.phone = phone;
            }

            public int getWechat() {
                return wechat;
            }

            public void setWechat(int wechat) {
                this.wechat = wechat;
            }

            public int getQq() {
                return qq;
            }

            public void setQq(int qq) {
                this.qq = qq;
            }
        }
    }
}
