/*
 * Covers binding a phone number for a logged-in user: requesting an SMS code, its countdown,
 * binding with the code the server issued, and the refusals for a missing number or a wrong code.
 * setUp logs a user in on a fresh server and opens the binding screen. Each test reads the issued
 * codes and the user record straight from the server state.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindingPhoneNewActivityTest {

    private AppServer server;
    private String uid;
    private BindingPhoneNewActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        uid = ServerHelper.login("phone-user");
        activity = Robolectric.buildActivity(BindingPhoneNewActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theSmsCodeFromTheServerBindsTheNewNumber() {
        TextView getCode = activity.findViewById(R.id.tv_login_code);
        type(R.id.et_login_number, "13912345678");
        getCode.performClick();
        // The request counts as done once the server holds a code for the number and the button
        // stops being clickable for its countdown.
        ServerHelper.waitUntil(() -> server.state().smsCodes.containsKey("13912345678") && !getCode.isClickable());
        // After three simulated seconds the label must read two digits starting with 5 followed by
        // the seconds unit, e.g. 57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(getCode.getText().toString().matches("5\\d秒"));

        // The typed code is the one the server stored for that number, so the bind must succeed.
        type(R.id.et_login_code, server.state().smsCodes.get("13912345678"));
        activity.findViewById(R.id.bt_login).performClick();
        // The screen closes itself after a successful bind, which is what the wait detects.
        ServerHelper.waitUntil(activity::isFinishing);
        assertEquals("13912345678", server.state().users.get(uid).getString("mobile"));
        // Binding credits 200 coins, and a newly opened profile screen shows the bound number.
        assertEquals("200", server.state().users.get(uid).getString("coin"));
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("13912345678", ((TextView) profile.findViewById(R.id.s_tv_phone)).getText().toString());
    }

    @Test
    public void aMissingNumberAndAWrongCodeAreRefusedWithTheirMessages() {
        activity.findViewById(R.id.tv_login_code).performClick();
        // Tapping for a code with no number is refused at once with a toast, before any request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.et_login_number, "13912345678");
        type(R.id.et_login_code, "0000");
        activity.findViewById(R.id.bt_login).performClick();
        ServerHelper.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refused bind the user's mobile is still the empty string.
        assertEquals("", server.state().users.get(uid).getString("mobile"));
    }
}
