/*
 * Maps the task-center reply. data holds the novice and daily task lists, activity banners, an
 * apprentice count, an SMS invitation text and message strings. Only getters exist, so a JSON
 * parser fills the object and callers only read it. A list is null when its key is absent from the
 * reply.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 任务中心（Gson，字段名即接口键）
 */
public class TaskBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Novice and daily entries share TaskItemBean. coin is kept as the string that was sent,
         * so callers parse it before any arithmetic.
         */
        private List<TaskItemBean> novice;
        private List<TaskItemBean> daily;
        private List<ActivityBean> activity;
        private int apprentice;
        private String smsInvitation;
        private List<String> message;

        public List<TaskItemBean> getNovice() {
            return novice;
        }

        public List<TaskItemBean> getDaily() {
            return daily;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public int getApprentice() {
            return apprentice;
        }

        public String getSmsInvitation() {
            return smsInvitation;
        }

        public List<String> getMessage() {
            return message;
        }

        public static class TaskItemBean {

            private String id;
            private String title;
            private String coin;
            private String describe;
            private String btnText;
            /**
             * status is read straight from the reply as an int. It is 0 when the key is missing,
             * so a real 0 cannot be told apart from an absent value.
             */
            private int status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCoin() {
                return coin;
            }

            public String getDescribe() {
                return describe;
            }

            public String getBtnText() {
                return btnText;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class ActivityBean {

            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
