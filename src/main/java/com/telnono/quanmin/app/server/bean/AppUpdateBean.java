/*
 * Update-check response, with its payload under data. Both levels implement Serializable, so the
 * whole object can be passed where a Serializable is needed, such as an Intent extra; that works
 * only while DataBean and the List it holds stay serializable.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新信息（Policy/appUpdate）
 */
public class AppUpdateBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * isUpdate and isForceUpdate are strings, not booleans, so callers compare text; a missing
         * key leaves them null.
         */
        private String isUpdate;
        /**
         * desc is a list of strings, null when the response omits it.
         */
        private List<String> desc;
        private String appVersion;
        private String isForceUpdate;
        private String url;

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(String isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
