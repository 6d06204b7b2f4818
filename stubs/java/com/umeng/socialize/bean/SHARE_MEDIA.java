/*
 * Stand-in for the Umeng share SDK's platform enum (a share and sign-in service, not rebuilt): a
 * plain stand-in with the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
