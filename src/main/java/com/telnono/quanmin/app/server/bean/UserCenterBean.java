/*
 * Maps the personal-center entry config: data.sign plus a pcenter list. Each pcenter entry has a
 * tip, a display int and a value read from the JSON key import.
 */
package com.telnono.quanmin.app.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 个人中心入口配置（Gson）
 */
public class UserCenterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign;
        private List<PcenterBean> pcenter;

        public String getSign() {
            return sign;
        }

        public List<PcenterBean> getPcenter() {
            return pcenter;
        }

        public static class PcenterBean {

            private String tip;
            private int display;
            /**
             * import is a Java keyword, so the field is named importX and SerializedName tells
             * Gson to bind it to the key import. Renaming the field is harmless, but removing the
             * annotation would stop the value from being read.
             */
            @SerializedName("import")
            private String importX;

            public String getTip() {
                return tip;
            }

            public int getDisplay() {
                return display;
            }

            public String getImportX() {
                return importX;
            }
        }
    }
}
