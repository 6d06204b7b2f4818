/*
 * Stand-in for the Umeng share SDK's web-link media (a share service, not rebuilt): a plain
 * stand-in; nothing is sent anywhere, so the link's parts are not kept.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
