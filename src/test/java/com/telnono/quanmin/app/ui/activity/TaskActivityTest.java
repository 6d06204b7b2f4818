/*
 * Drives the task hall, TaskActivity, which each test opens through the static startTaskActivity
 * from a throwaway host so that the real launch intent is used. One test checks the loaded lists,
 * the account figures and the flipper. It then clicks twelve controls in turn and matches each
 * started screen. The other test checks that the invitation flag shows the new-user gift dialog
 * only on the first opening. It also checks that the gift is paid only once.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.activity.task.*;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private AppServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        uid = ServerHelper.login("task-user");
    }

    /**
     * isInvitation is passed through unchanged: the tests use an empty string for a plain opening
     * and isInvitation for the gift flow.
     */
    private TaskActivity open(String isInvitation) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskActivity.startTaskActivity(host, isInvitation);
        return Robolectric.buildActivity(TaskActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHallShowsTasksAndAccountAndEachButtonRunsItsTask() {
        TaskActivity hall = open("");
        ListView novice = hall.findViewById(R.id.lv_task_novice);
        ListView daily = hall.findViewById(R.id.lv_task_daily);
        // Six daily rows and a cash of 0.00 together show that both the task list and the account
        // figures have arrived.
        ServerHelper.waitUntil(() -> daily.getChildCount() == 6 && "0.00".equals(text(hall, R.id.tv_task_cash)));
        assertEquals("0", text(hall, R.id.tv_task_disciple));
        assertEquals("绑定手机号", ((TextView) novice.getChildAt(0).findViewById(R.id.a_tv_task_title)).getText().toString());
        // A fresh server's ticker holds the other users' rewards, so the flipper can flip past its interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(((ViewFlipper) hall.findViewById(R.id.task_view_flipper)).getChildCount() > 0);

        // Ordered to match the clicks below: 0-1 are novice rows, 2-7 are daily rows 0-5, 8-10 are
        // the disciple, money and sign controls, and 11 is inside the banner.
        // InvitationFriendsActivity is expected twice, at 7 and 11.
        Class<?>[] tasks = {BindingPhoneNewActivity.class, InvitationNumberActivity.class, HomeActivity.class, ShareMoneyActivity.class,
                OpenTreasureBoxActivity.class, EveryDayLotteryActivity.class, AddressBookActivity.class, InvitationFriendsActivity.class,
                MyDiscipleActivity.class, MyIncomeActivity.class, FoundSignActivity.class, InvitationFriendsActivity.class};
        for (int i = 0; i < tasks.length; i++) {
            // Index i maps to novice row i while i is below 2, and to daily row i - 2 after that.
            if (i < 8) {
                (i < 2 ? novice : daily).getChildAt(i < 2 ? i : i - 2).findViewById(R.id.a_tv_task_go).performClick();
            } else if (i < 11) {
                // i - 8 picks ll_disciple for 8, ll_money for 9 and task_day_sign for 10.
                hall.findViewById(new int[]{R.id.ll_disciple, R.id.ll_money, R.id.task_day_sign}[i - 8]).performClick();
            } else {
                ((ViewGroup) ((ViewGroup) hall.findViewById(R.id.myBanner)).getChildAt(0)).getChildAt(0).performClick();
            }
            // If a click starts nothing, this returns null and the next line fails on
            // getComponent.
            Intent intent = shadowOf(hall).getNextStartedActivity();
            assertEquals(tasks[i].getName(), intent.getComponent().getClassName());
            // Index 2, the first daily row, must pass task=task; index 6, the fifth daily row,
            // sends content that contains Q followed by the uid.
            if (i == 2) {
                assertEquals("task", intent.getStringExtra("task"));
            } else if (i == 6) {
                assertTrue(intent.getStringExtra("content").contains("Q" + uid));
            }
        }
    }

    @Test
    public void theNewUserGiftIsGrantedOnceAndItsButtonOpensTheShowOffPage() throws Exception {
        TaskActivity hall = open("isInvitation");
        ServerHelper.waitUntil(() -> hall.getFragmentManager().findFragmentByTag("TaskInvitationDialog") != null);
        DialogFragment gift = (DialogFragment) hall.getFragmentManager().findFragmentByTag("TaskInvitationDialog");
        assertEquals("恭喜你获得1元红包！", ((TextView) gift.getDialog().findViewById(R.id.tv_get_money)).getText().toString());
        // The first opening with the flag credits 1.00 on the server by the time the dialog shows.
        assertEquals("1.00", server.state().users.get(uid).getString("cash"));
        gift.getDialog().findViewById(R.id.tv_flaunt).performClick();
        assertEquals(ShareMoneyActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

        // A second opening with the same flag must neither show the dialog again nor pay a second
        // time.
        TaskActivity again = open("isInvitation");
        ServerHelper.waitUntil(() -> ((ListView) again.findViewById(R.id.lv_task_daily)).getChildCount() > 0);
        // An absence cannot be waited for, so the test sleeps and then calls waitUntil with a
        // condition that already holds before checking that no dialog was added.
        Thread.sleep(300);
        ServerHelper.waitUntil(() -> true);
        assertNull(again.getFragmentManager().findFragmentByTag("TaskInvitationDialog"));
        // The flipper now shows the user's own gift entry, built from the alias.
        assertEquals(server.state().users.get(uid).getString("alias") + " 新人红包 +1元", text(again, R.id.item_viewFlipper));
        assertEquals("1.00", server.state().users.get(uid).getString("cash"));
    }
}
