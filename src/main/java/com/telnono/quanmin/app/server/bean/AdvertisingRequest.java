/*
 * Request body for an ad call: an id and apid plus nested device and site objects, all supplied
 * through the constructors and only read after that. The nested beans are written as inner objects
 * under the device and site fields.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 广告请求体（Gson toJson）
 */
public class AdvertisingRequest {

    /**
     * These fields are never reassigned after construction; a null device or site is stored
     * exactly as given.
     */
    private String id;
    private String apid;
    private DeviceBean device;
    private SiteBean site;

    public AdvertisingRequest(String id, String apid, DeviceBean device, SiteBean site) {
        this.id = id;
        this.apid = apid;
        this.device = device;
        this.site = site;
    }

    public String getId() {
        return id;
    }

    public String getApid() {
        return apid;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public SiteBean getSite() {
        return site;
    }

    /**
     * 设备：类型、系统、IP、浏览器 UA
     */
    public static class DeviceBean {

        /**
         * devicetype and os are plain int codes whose meaning comes from the caller; nothing here
         * checks their range.
         */
        private int devicetype;
        private int os;
        /**
         * ip and ua are stored as passed, with no format check.
         */
        private String ip;
        private String ua;

        public DeviceBean(int devicetype, int os, String ip, String ua) {
            this.devicetype = devicetype;
            this.os = os;
            this.ip = ip;
            this.ua = ua;
        }

        public int getDevicetype() {
            return devicetype;
        }

        public int getOs() {
            return os;
        }

        public String getIp() {
            return ip;
        }

        public String getUa() {
            return ua;
        }
    }

    /**
     * 媒体：名称、媒体 id、分类
     */
    public static class SiteBean {

        /**
         * name, id and cat are passed through unchanged, and nothing here validates them.
         */
        private String name;
        private String id;
        private String cat;

        public SiteBean(String name, String id, String cat) {
            this.name = name;
            this.id = id;
            this.cat = cat;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getCat() {
            return cat;
        }
    }
}
