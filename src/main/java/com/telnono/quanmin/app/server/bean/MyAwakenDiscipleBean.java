/*
 * Models the apprentices waiting to be awakened, plus an explanation text and the wake reward
 * settings: coin amount, time, and a title, description and URL. Its wake fields repeat those of
 * MyDiscipleBean.DataBean by name and type, and its rows reuse MyDiscipleBean's apprentice row, so
 * both beans share one row shape.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 待唤醒徒弟（Apprentice/ApprenticeUP）
 */
public class MyAwakenDiscipleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String explainAwaken;
        /**
         * Typed with this file's own ApprenticeBean, so the list cannot be passed where a List of
         * MyDiscipleBean.DataBean.ApprenticeBean is expected, though each element can be.
         */
        private List<ApprenticeBean> apprentice;
        /**
         * Ints, so an unset reward or time reads 0.
         */
        private int wakeCoin;
        private int wakeTime;
        private String wakeTitle;
        private String wakeDescribe;
        /**
         * Stored as given; nothing here checks that it is a valid URL.
         */
        private String wakeUrl;

        public String getExplainAwaken() {
            return explainAwaken;
        }

        public void setExplainAwaken(String explainAwaken) {
            this.explainAwaken = explainAwaken;
        }

        public List<ApprenticeBean> getApprentice() {
            return apprentice;
        }

        public void setApprentice(List<ApprenticeBean> apprentice) {
            this.apprentice = apprentice;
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

        /**
         * 与 MyDiscipleBean 的徒弟行相同
         */
        public static class ApprenticeBean extends MyDiscipleBean.DataBean.ApprenticeBean {
        }
    }
}
