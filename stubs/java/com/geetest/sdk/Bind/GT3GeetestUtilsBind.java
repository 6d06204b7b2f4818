/*
 * Stand-in for the Geetest captcha SDK's GT3GeetestUtilsBind (a captcha service, not rebuilt): a
 * plain stand-in that shows no captcha. Once it has both the server's first-step answer
 * (gtSetApi1Json) and the listener (getGeetest), it passes the server's "challenge" as validated,
 * on the main thread: gt3FirstResult(answer), gt3DialogReady(), gt3GetDialogResult(true, result),
 * gt3DialogSuccessResult(result), where result is {"geetest_challenge": c, "geetest_validate": c,
 * "geetest_seccode": c + "-jordan"} (the app puts it in a URL path).
 */
package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GT3GeetestUtilsBind {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject api1Json;
    private GT3GeetestBindListener listener;

    public GT3GeetestUtilsBind(Context context) {
    }

    /** The server's first-step answer (carries "challenge"). */
    public void gtSetApi1Json(JSONObject json) {
        api1Json = json;
        validateIfReady();
    }

    public void getGeetest(Context context, String captchaURL, String validateURL, String lang,
                           GT3GeetestBindListener listener) {
        this.listener = listener;
        validateIfReady();
    }

    public void setDialogTouch(boolean touch) {
    }

    /** Closes the captcha dialog as passed: there is none to close. */
    public void gt3TestFinish() {
    }

    /** Closes the captcha dialog as failed: there is none to close. */
    public void gt3TestClose() {
    }

    /** Runs once per pair of answer and listener; the next captcha needs both again. */
    private void validateIfReady() {
        if (api1Json == null || listener == null) {
            return;
        }
        final JSONObject json = api1Json;
        final GT3GeetestBindListener bindListener = listener;
        api1Json = null;
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String challenge = json.optString("challenge");
                Map<String, String> map = new HashMap<>();
                map.put("geetest_challenge", challenge);
                map.put("geetest_validate", challenge);
                map.put("geetest_seccode", challenge + "-jordan");
                String result = new JSONObject(map).toString();
                bindListener.gt3FirstResult(json);
                bindListener.gt3DialogReady();
                bindListener.gt3GetDialogResult(true, result);
                bindListener.gt3DialogSuccessResult(result);
            }
        });
    }
}
