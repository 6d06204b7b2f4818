/*
 * Walks the rename path that starts on the profile screen. The nickname row starts
 * UpdateNameActivity for a result, and the test drives that screen. It then hands the result code
 * and intent back to the profile by hand. Finally it checks that both the label and the server's
 * stored alias hold the new name.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Test
    public void theProfileOpensTheNameScreenAndShowsTheNewName() throws Exception {
        AppServer server = ServerHelper.fresh();
        String uid = ServerHelper.login("profile-user");
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.s_tv_nickname);
        // Before any rename, the label shows the alias the server holds for this login.
        assertEquals(server.state().users.get(uid).getString("alias"), name.getText().toString());
        assertEquals("未绑定", ((TextView) profile.findViewById(R.id.s_tv_phone)).getText().toString());

        profile.findViewById(R.id.s_ll_nickname).performClick();
        Intent forName = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The rename screen is built from the exact intent the profile started, so it gets
        // whatever extras the profile put in.
        UpdateNameActivity rename = Robolectric.buildActivity(UpdateNameActivity.class, forName).setup().get();
        ((EditText) rename.findViewById(R.id.et_update_name)).setText("读报人");
        rename.findViewById(R.id.tv_right).performClick();
        ServerHelper.waitUntil(rename::isFinishing);
        // Separately built Robolectric activities do not pass results to each other, so the rename
        // screen's result code and intent are delivered to the profile explicitly.
        shadowOf(profile).receiveResult(forName, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        assertEquals("读报人", name.getText().toString());
        assertEquals("读报人", server.state().users.get(uid).getString("alias"));
    }
}
