/*
 * Models the grand-apprentice list: rows of disciples, a total count and a tribute summary.
 * DiscipleBean here is the base row that MyDiscipleBean's apprentice row extends, so its six
 * string fields appear in both apprentice lists as well. The summary type adds nothing to
 * MyDiscipleBean's TributeBean.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 我的徒孙（Apprentice/Disciple）
 */
public class MyDiscipleSonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<DiscipleBean> disciple;
        /**
         * Separate from disciple.size(); nothing here ties the two values together, so do not
         * derive one from the other.
         */
        private int discipleTotal;
        private TributeBean tribute;

        /**
         * Returns the stored list itself; null until setDisciple runs.
         */
        public List<DiscipleBean> getDisciple() {
            return disciple;
        }

        public void setDisciple(List<DiscipleBean> disciple) {
            this.disciple = disciple;
        }

        public int getDiscipleTotal() {
            return discipleTotal;
        }

        public void setDiscipleTotal(int discipleTotal) {
            this.discipleTotal = discipleTotal;
        }

        public TributeBean getTribute() {
            return tribute;
        }

        public void setTribute(TributeBean tribute) {
            this.tribute = tribute;
        }

        /**
         * Any field added here appears in every apprentice row of the two other beans, so such
         * additions must make sense for those rows too.
         */
        public static class DiscipleBean {

            /**
             * A String, unlike the long wakePhone its subclass adds.
             */
            private String uid;
            private String alias;
            private String headPortrait;
            /**
             * Per-row tribute values kept as text; to total them, each must be parsed first.
             */
            private String tributeToday;
            private String tributeYesterday;
            private String tributeAccumulative;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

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
        }

        /**
         * 与 MyDiscipleBean 的进贡卡片相同
         */
        public static class TributeBean extends MyDiscipleBean.DataBean.TributeBean {
        }
    }
}
