/*
 * Stand-in for the Geetest captcha SDK's listener (a captcha service, not rebuilt): a plain
 * stand-in with the callbacks the app overrides; the defaults do nothing.
 */
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public abstract class GT3GeetestBindListener {

    /** Extra parameters for the first step (not used by the stand-in). */
    public Map<String, String> gt3CaptchaApi1() {
        return null;
    }

    public boolean gt3SetIsCustom() {
        return false;
    }

    public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
    }

    /** The first-step answer that was handed to gtSetApi1Json. */
    public void gt3FirstResult(JSONObject jsonObject) {
    }

    /** Extra parameters for the second step (not used by the stand-in). */
    public Map<String, String> gt3SecondResult() {
        return null;
    }

    public void gt3DialogOnError(String error) {
    }

    public void gt3DialogReady() {
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3GetDialogResult(String result) {
    }

    /** The captcha outcome: status, and JSON with geetest_challenge, geetest_validate, geetest_seccode. */
    public void gt3GetDialogResult(boolean status, String result) {
    }

    public void gt3CloseDialog(int num) {
    }
}
