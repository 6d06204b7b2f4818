/*
 * Exercises two dialogs. One is the welfare dialog that ends the home screen's startup prompt
 * chain; its button sends a guest to LoginQuickActivity. The other is RobMoneyFragmentDialog,
 * which shows the code it was given, reports the tapped view id through its click callback and
 * dismisses itself. Both tests run main-looper work with idle() before reading results.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelfareAndRobMoneyDialogsTest {

    @Test
    public void theHomePromptChainEndsWithTheWelfareDialogWhoseButtonAsksAGuestToLogIn() {
        ServerHelper.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        List<Object> events = new ArrayList<>();
        // Subscribing before the home screen is built captures the String events posted during
        // startup.
        RxBus.getDefault().toObservable(String.class).subscribe(events::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The "NewRedDialog" tag is polled until it holds a WelfareFragmentDialog, since the chain
        // shows its prompts one after another.
        ServerHelper.waitUntil(() -> home.getFragmentManager().findFragmentByTag("NewRedDialog") instanceof WelfareFragmentDialog);

        WelfareFragmentDialog welfare = (WelfareFragmentDialog) home.getFragmentManager().findFragmentByTag("NewRedDialog");
        welfare.getDialog().findViewById(R.id.exit_go_bg).performClick();
        // Lets the work the click posted run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginQuickActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives "yesDialog" under "isExitDialog" when it is opened from this
        // dialog.
        assertEquals("yesDialog", login.getStringExtra("isExitDialog"));
        assertTrue(events.contains("showArticleBottom"));
    }

    @Test
    public void theRobMoneyDialogShowsItsCodeAndReportsTheTappedViewToItsHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RobMoneyFragmentDialog rob = RobMoneyFragmentDialog.newInstance("红包口令 888");
        List<Integer> taps = new ArrayList<>();
        // The click callback receives the id of the tapped view; here it is collected into taps.
        rob.click = taps::add;
        rob.show(host.getFragmentManager(), "rob");
        // Idling runs the show transaction so getDialog and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("红包口令 888", ((TextView) rob.getDialog().findViewById(R.id.tv_rob_content)).getText().toString());

        rob.getDialog().findViewById(R.id.iv_rob_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.iv_rob_copy, (int) taps.get(0));
        // After reporting the tap, the dialog is no longer attached to its host.
        assertFalse(rob.isAdded());
    }
}
