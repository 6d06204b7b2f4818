/*
 * Models the apprentice page: the user's own card, a list of apprentice rows, a tribute summary
 * and the wake reward settings. Row and summary types are shared across files: each apprentice row
 * extends MyDiscipleSonBean's disciple row, MyAwakenDiscipleBean's row extends this one, and
 * MyDiscipleSonBean's tribute summary extends the TributeBean here. A field added to or removed
 * from any of these base classes therefore changes every bean that inherits it. Amounts are mostly
 * kept as strings, while counters and flags are ints that read 0 when unset.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 我的徒弟（Apprentice/ApprenticeUP）
 */
public class MyDiscipleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setOwn runs; callers reading the nested card must check this first.
         */
        private OwnBean own;
        private List<ApprenticeBean> apprentice;
        /**
         * The summary totals are separate strings from the per-row tribute fields, so nothing here
         * keeps them consistent with the rows.
         */
        private TributeBean tribute;
        /**
         * Same name and type as the wake fields in MyAwakenDiscipleBean.DataBean, but the two
         * classes are unrelated, so a change here is not carried over there.
         */
        private int wakeCoin;
        private int wakeTime;
        private String wakeTitle;
        private String wakeDescribe;
        private String wakeUrl;

        public OwnBean getOwn() {
            return own;
        }

        public void setOwn(OwnBean own) {
            this.own = own;
        }

        public List<ApprenticeBean> getApprentice() {
            return apprentice;
        }

        public void setApprentice(List<ApprenticeBean> apprentice) {
            this.apprentice = apprentice;
        }

        public TributeBean getTribute() {
            return tribute;
        }

        public void setTribute(TributeBean tribute) {
            this.tribute = tribute;
        }

        public int getWakeCoin() {
            return wakeCoin;
        }

        public void setWakeCoin(int wakeCoin) {
            this.wakeCoin = wakeCoin;
        }

        public int getWakeTime() {
            return wakeTime;
        }

        public void setWakeTime(int wakeTime) {
            this.wakeTime = wakeTime;
        }

        public String getWakeTitle() {
            return wakeTitle;
        }

        public void setWakeTitle(String wakeTitle) {
            this.wakeTitle = wakeTitle;
        }

        public String getWakeDescribe() {
            return wakeDescribe;
        }

        public void setWakeDescribe(String wakeDescribe) {
            this.wakeDescribe = wakeDescribe;
        }

        public String getWakeUrl() {
            return wakeUrl;
        }

        public void setWakeUrl(String wakeUrl) {
            this.wakeUrl = wakeUrl;
        }

        public static class OwnBean {

            /**
             * Renaming this or aliasress3 renames their accessors too, so every caller must change
             * with it.
             */
            private String headPortraitress3;
            private String aliasress3;
            /**
             * Total kept as text; parse it before comparing or adding.
             */
            private String moneyTotal;

            public String getHeadPortraitress3() {
                return headPortraitress3;
            }

            public void setHeadPortraitress3(String headPortraitress3) {
                this.headPortraitress3 = headPortraitress3;
            }

            public String getAliasress3() {
                return aliasress3;
            }

            public void setAliasress3(String aliasress3) {
                this.aliasress3 = aliasress3;
            }

            public String getMoneyTotal() {
                return moneyTotal;
            }

            public void setMoneyTotal(String moneyTotal) {
                this.moneyTotal = moneyTotal;
            }
        }

        /**
         * 徒弟行：徒孙行的字段加上手机号和是否待唤醒
         */
        public static class ApprenticeBean extends MyDiscipleSonBean.DataBean.DiscipleBean {

            /**
             * A long rather than a String, so an unset row reads 0 rather than null.
             */
            private long wakePhone;
            /**
             * An int flag that reads 0 when unset; because MyAwakenDiscipleBean's rows extend this
             * class, they carry it too.
             */
            private int awake;

            public long getWakePhone() {
                return wakePhone;
            }

            public void setWakePhone(long wakePhone) {
                this.wakePhone = wakePhone;
            }

            public int getAwake() {
                return awake;
            }

            public void setAwake(int awake) {
                this.awake = awake;
            }
        }

        /**
         * Seven string fields, each null until its setter runs.
         */
        public static class TributeBean {

            /**
             * Each value is text, matching the per-row tribute strings in MyDiscipleSonBean's
             * disciple row.
             */
            private String tributeToday;
            private String tributeYesterday;
            private String tributeAccumulative;
            private String tributeNews;
            private String tributeRedNews;
            /**
             * The URL and title are stored as given; no check is made here.
             */
            private String tributeUrl;
            private String tributeTitle;

            public String getTributeToday() {
                return tributeToday;
            }

            public void setTributeToday(String tributeToday) {
                this.tributeToday = tributeToday;
            }

            public String getTributeYesterday() {
                return tributeYesterday;
            }

            public void setTributeYesterday(String tributeYesterday) {
                this.tributeYesterday = tributeYesterday;
            }

            public String getTributeAccumulative() {
                return tributeAccumulative;
            }

            public void setTributeAccumulative(String tributeAccumulative) {
                this.tributeAccumulative = tributeAccumulative;
            }

            public String getTributeNews() {
                return tributeNews;
            }

            public void setTributeNews(String tributeNews) {
                this.tributeNews = tributeNews;
            }

            public String getTributeRedNews() {
                return tributeRedNews;
            }

            public void setTributeRedNews(String tributeRedNews) {
                this.tributeRedNews = tributeRedNews;
            }

            public String getTributeUrl() {
                return tributeUrl;
            }

            public void setTributeUrl(String tributeUrl) {
                this.tributeUrl = tributeUrl;
            }

            public String getTributeTitle() {
                return tributeTitle;
            }

            public void setTributeTitle(String tributeTitle) {
                this.tributeTitle = tributeTitle;
            }
        }
    }
}
