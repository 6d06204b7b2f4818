/*
 * Changes the signed-in user's bound phone number in three network steps. Tapping the code label
 * checks the number, then makes a GET to initReplaceValidate. Its response starts a Geetest
 * captcha dialog, and a passed captcha makes a second GET to getReplaceBind, which on success
 * starts a 60-second countdown on the label. Tapping the submit button then POSTs the number and
 * code to replaceMobile. On success it stores the new phone, broadcasts RxBus events and closes.
 * The number field is re-read at each step, so all requests use the text as it is at that moment.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.geetest.sdk.Bind.GT3Geetest;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.BindingPhoneBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengBean;
import com.telnono.quanmin.app.server.bean.JiYanZhengCode;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.IDCard;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机号
 */
public class BindingPhoneNewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Supplies the app ID appended to both captcha request URLs; it is created in onCreate, so it
     * exists before any click can reach those requests.
     */
    private SystemConfig config;
    private TextView mTvLoginCode;
    private EditText mEtLoginNumber;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    /**
     * Written by both checkNumber and the submit branch of onClick, so it always holds the most
     * recently trimmed field text.
     */
    private String loginNumber;
    private String loginCode;



    /**
     * Filled by gt3FirstResult from the captcha's first-step JSON and read in gt3GetDialogResult;
     * while it is null the second-step request is never sent.
     */
    private  JiYanZhengBean jiYanZhengBean;
    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Both URLs are built once when the class loads, from whatever TopAction.getMemberUrl()
     * returns at that time.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/";
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getReplaceBind/";

    /**
     * Assigned a new instance each time the first-step request succeeds.
     */
    GT3Geetest captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_new);
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        setTitle("更换手机号");
        initView();
        config = new SystemConfig();
    }

    @Override
    public void initView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_code:
                // An empty string from checkNumber means the number passed every check; otherwise
                // the same method is called again to get the message for the toast.
                if (TextUtils.isEmpty(checkNumber())) {
                    jiYanZhengOne();
                    hideSoftInputFromWindow();
                } else {
                    NToast.shortToast(mContext, checkNumber());
                }
                break;
            case R.id.bt_login:
                // The submit path repeats the phone checks from checkNumber, then adds two checks
                // on the code field.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                if (TextUtils.isEmpty(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_null));
                } else if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                } else if (loginNumber.length() != 11) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                } else if (TextUtils.isEmpty(loginCode)) {
                    NToast.shortToast(mContext, "验证码不能为空");
                } else if (loginCode.length() != 4) {
                    NToast.shortToast(mContext, "验证码格式不对");
                }else{
                    // The loading dialog is dismissed in the bindPhone callback, on both success
                    // and failure.
                    LoadDialog.show(mContext);
                    bindPhone(loginNumber, loginCode);
                }

                break;
            case R.id.ll_login_close:
                finish();
                break;
        }
    }



    /**
     * Checks run in order (empty, isMobileNO, exact length 11) and the first failure's message is
     * returned, so an empty field never reaches the format checks.
     */
    private String checkNumber() {
        String str = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            str = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return str;
    }

    public void bindPhone(final String phone, String phoneCode) {
        // Posts token, user ID, new mobile, the code and a fixed step value of "2" as key/value
        // pairs.
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Userinfo/replaceMobile/",
                new Object[]{"token", SetData.getToken(),
                        "uid", SetData.getUserID(),
                        "mobile", phone,
                        "step","2",
                        "code", phoneCode});
        sc.serverListener = new ServerControl.ServerListener() {
            private BindingPhoneBean bindingPhoneBean;

            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        // The new phone is saved only when the body parses into a non-null bean;
                        // otherwise the screen stays open with no message.
                        bindingPhoneBean = JSON.parseObject(sr.bodyData.toString(), BindingPhoneBean.class);
                        if (bindingPhoneBean != null) {
                            SetData.setUserPhone(phone);
                            // These two posts let other RxBus subscribers reload user info and
                            // close the earlier step's screen.
                            RxBus.getDefault().post("getUserInfo");
                            RxBus.getDefault().post("finishBindingPhone");
                            NToast.shortToast(mContext, "更换成功");
                            finish();
                        }
                    } else {
                        // Reads the message from a nested msg object; if that object is absent,
                        // optJSONObject returns null, and the NullPointerException is caught below
                        // and reported.
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    mTvLoginCode.setText(msg.arg1 + "秒");
                    mTvLoginCode.setTextSize(16);
                    // Trace: a message with arg1 60 shows "60秒", then 59, and so on; when 0
                    // arrives about 61 seconds after the first send, the label becomes clickable
                    // again with its original text and colours.
                    if (msg.arg1 == 0) {
                        mTvLoginCode.setClickable(true);
                        mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_red);
                        mTvLoginCode.setTextColor(0xFFFFFFFF);
                        mTvLoginCode.setTextSize(12);
                    } else {
                        // A fresh Message is built each tick because the one being handled is
                        // recycled by the Looper after handleMessage returns.
                        Message msgs = new Message();
                        msgs.arg1 = msg.arg1 - 1;
                        msgs.what = 22;
                        handler.sendMessageDelayed(msgs, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown does not touch views after the activity is
        // destroyed.
        handler.removeMessages(22);
    }


    /**
     * 显示极验证
     *
     * @param captchaURL
     * @param validateURL
     */
    public void jiYanZheng(final String captchaURL, final String validateURL) {
        // Opens the Geetest dialog; its first-step data must already have been supplied through
        // gtSetApi1Json, as jiYanZhengOne does just before calling this.
        gt3GeetestUtils.getGeetest(mContext, captchaURL, validateURL, null, new GT3GeetestBindListener() {
            @Override
            public Map<String,String> gt3CaptchaApi1() {
                // No extra parameters are added to the first captcha API call.
                Map<String,String> map = new HashMap<>();
                return map;
            }

            @Override
            public boolean gt3SetIsCustom() {
                //进行自定义dialog配置
                return true;
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    // Keeps validateType and randomId from the first-step result for the
                    // second-step request.
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(),JiYanZhengBean.class);
                }
            }

            @Override
            public Map<String,String> gt3SecondResult() {
                Map<String,String> map = new HashMap<>();
                //用来自定义在二次验证时提交的参数，参数键值对<String,String>务必前后端对应
                return map;
            }

            @Override
            public void gt3DialogOnError(String error) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public void gt3DialogReady() {

            }

            @Override
            public void gt3DialogSuccessResult(String s) {

            }



            @Override
            public void gt3GetDialogResult(String result) {
            }

            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                // A false status, or a result missing any of the three geetest keys, sends no
                // request; getString throws JSONException for a missing key, which is only
                // printed.
                if (status) {
                    try {
                        JSONObject res_json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            jiYanZhengCode(
                                    mEtLoginNumber.getText().toString().trim(),
                                    res_json.getString("geetest_challenge"),
                                    res_json.getString("geetest_validate"),
                                    res_json.getString("geetest_seccode"),
                                    jiYanZhengBean.getData().getValidateType() + "",
                                    jiYanZhengBean.getData().getRandomId()
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void gt3CloseDialog(int num) {
            }


        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    // 极验一次验证，成功返回json，
    private void jiYanZhengOne() {
        // Every parameter is a path segment; the number is taken fresh from the field, not from
        // loginNumber.
        ServerControl sc = new ServerControl(Request.Method.GET,
                TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/step/2/mobile/" + mEtLoginNumber.getText().toString().trim() + "/appId/" + config.getAppID()
                        + "/uid/" + SetData.getUserID() + "/", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        captcha = new GT3Geetest(captchaURL, validateURL, null);
                        // Hands the server's first-step body to the Geetest helper before the
                        // dialog is shown, which the dialog needs to start.
                        gt3GeetestUtils.gtSetApi1Json(sr.bodyData);
                        jiYanZheng(captchaURL, validateURL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }


    /**
     * 极验二次验证
     *
     * @param mobile
     * @param challenge
     * @param validate
     * @param seccode
     * @param validateType
     * @param randomId
     */
    private void jiYanZhengCode(final String mobile, String challenge, String validate, String seccode, String validateType, String randomId) {
        // All values, including the captcha tokens, are concatenated into the path without
        // encoding, followed by the app ID, step 2 and user ID.
        ServerControl sc = new ServerControl(Request.Method.GET,
                TopAction.getMemberUrl() + "Shortcode/getReplaceBind/" + "mobile/" + mobile + "/challenge/" + challenge + "/" + "validate/" + validate + "/" + "seccode/" + seccode + "/" + "validateType/" + validateType + "/" + "randomId/" + randomId + "/appId/" + config.getAppID() + "/step/2/uid/" + SetData.getUserID() + "/", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                LoadDialog.dismiss(mContext);
                try {
                    if (sr.isContinue) {
                        JiYanZhengCode jiYanZhengCode = JSON.parseObject(sr.bodyData.toString(), JiYanZhengCode.class);
                        if (jiYanZhengCode != null) {
                            // Closes the captcha dialog as a success only once the server has
                            // accepted the captcha and the body parsed.
                            gt3GeetestUtils.gt3TestFinish();
                            Message msg = new Message();
                            // Starts the countdown at 60; the first tick is shown one second
                            // later.
                            msg.arg1 = 60;
                            msg.what = 22;
                            handler.sendMessageDelayed(msg, 1000);
                            // The label is disabled here and re-enabled by the handler when the
                            // count reaches 0, which blocks a new captcha round during the wait.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setBackgroundResource(R.drawable.roll_red_gray);
                        }
                    } else {
                        // Both the server-failure and the exception path close the captcha dialog,
                        // so it does not stay open after an error.
                        gt3GeetestUtils.gt3TestClose();
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    gt3GeetestUtils.gt3TestClose();
                }

            }
        };
        sc.startVolley();
    }

}
