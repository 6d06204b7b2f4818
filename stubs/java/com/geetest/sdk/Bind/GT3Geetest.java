/*
 * Stand-in for the Geetest captcha SDK's GT3Geetest (a captcha service, not rebuilt): a plain
 * stand-in; the app makes one and does not use it.
 */
package com.geetest.sdk.Bind;

public class GT3Geetest {

    public GT3Geetest(String captchaUrl, String validateUrl, String lang) {
    }
}
