/*
 * Covers UpdateNameActivity on its own. setUp logs in a user and starts the screen with a nickName
 * extra, which prefills the edit box. Saving a new name must update the server's alias, show a
 * success toast and finish with result 232. Saving an empty name must show a refusal toast, keep
 * the screen open and leave the alias unchanged.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateNameActivityTest {

    private AppServer server;
    private String uid;
    private UpdateNameActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        uid = ServerHelper.login("rename-user");
        // The nickName extra becomes the starting text of the edit box, as the first test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNameActivity.class).putExtra("nickName", "旧名字");
        activity = Robolectric.buildActivity(UpdateNameActivity.class, intent).setup().get();
    }

    @Test
    public void savingSendsTheNewNameAndReturns232() {
        EditText name = activity.findViewById(R.id.et_update_name);
        assertEquals("旧名字", name.getText().toString());
        name.setText("新名字");
        activity.findViewById(R.id.tv_right).performClick();

        ServerHelper.waitUntil(activity::isFinishing);
        assertEquals(232, shadowOf(activity).getResultCode());
        assertEquals("新名字", server.state().users.get(uid).getString("alias"));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        String before = server.state().users.get(uid).getString("alias");
        ((EditText) activity.findViewById(R.id.et_update_name)).setText("");
        activity.findViewById(R.id.tv_right).performClick();

        // The refusal toast is asserted straight after the click with no wait, so the check on
        // empty input happens at once.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // The sleep and the waitUntil whose condition already holds leave time for any request
        // that might wrongly be sent, which makes the unchanged alias meaningful.
        Thread.sleep(200);
        ServerHelper.waitUntil(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals(before, server.state().users.get(uid).getString("alias"));
    }
}
