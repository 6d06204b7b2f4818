/*
 * Read-only response holder: with no setters and no constructor arguments its fields can only be
 * filled reflectively, and the three list fields stay null when the response leaves them out.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 广告接口应答（Gson 宽松解析）
 */
public class AdvertisingReponse {

    private String title;
    private String ldp;
    private String apid;
    private String action;
    private List<String> sourceurl;
    private List<String> iurl;
    private List<String> curl;

    public String getTitle() {
        return title;
    }

    public String getLdp() {
        return ldp;
    }

    public String getApid() {
        return apid;
    }

    public String getAction() {
        return action;
    }

    public List<String> getSourceurl() {
        return sourceurl;
    }

    public List<String> getIurl() {
        return iurl;
    }

    public List<String> getCurl() {
        return curl;
    }
}
