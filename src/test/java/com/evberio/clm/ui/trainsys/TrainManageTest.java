/*
 * Exercises the admin training-management screens and checks the results in the server store
 * rather than on screen. An admin opens 培训管理 and picks a training row in its list view. On the
 * people screen the admin then reminds trainees who have not registered and signs in those who
 * have. The reminded helper looks for a trainReminders record for task 5001 and a given user. A
 * second case logs in as a trainee and checks that the Me tab lists no 培训管理 entry.
 */
package com.evberio.clm.ui.trainsys;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.trainsys.trainmanage.activity.BaomingSignupManagementActivity;
import com.evberio.clm.ui.trainsys.trainmanage.activity.TrainTaskManagementActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 我的 → 培训管理 (admins): remind trainees to register and sign registered ones in on their behalf. */
@RunWith(RobolectricTestRunner.class)
public class TrainManageTest {

    @Test
    public void managerRemindsAndSignsInForTrainees() {
        LmsServer server = App.server();
        Activity manage = TaskTab.openFromMe("lms/lina", "ln123456", "培训管理", TrainTaskManagementActivity.class);
        View root = manage.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "2026 新员工线下集训") != null, 10000);
        View row = Screens.findText(root, "2026 新员工线下集训");
        // Climbs to the direct child of the enclosing list view, the view that performItemClick
        // and getPositionForView expect.
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        TaskTab.pause();
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        Activity people = Screens.nextOf(manage, BaomingSignupManagementActivity.class);
        assertNotNull(people);
        View peopleRoot = people.getWindow().getDecorView();

        // 报名管理: 王芳 has not registered → 一键提醒
        App.waitFor(() -> Screens.findText(peopleRoot, "王芳") != null, 10000);
        TaskTab.pause();
        people.findViewById(R.id.tv_remind_onekey).performClick();
        // The reminder for user 10003 must first reach the store, and only then must the last
        // toast read 提醒成功.
        App.waitFor(() -> reminded(server, 10003), 10000);
        App.waitFor(() -> "提醒成功".equals(Screens.lastToast()), 10000);

        // 签到管理: 赵磊 registered but has not signed in → 一键签到
        TaskTab.pause();
        people.findViewById(R.id.tv_signup_onekey).performClick();
        // Sign-ins are keyed by user id as a string, so has("10006") checks that this user is in
        // the signins object of training 5001.
        App.waitFor(() -> Json.obj(server.store().find("trainings", "taskId", 5001), "signins").has("10006"), 10000);
    }

    /**
     * Returns true on the first stored reminder whose taskId is 5001 and whose userId matches;
     * missing fields read as 0, and an empty list gives false.
     */
    private static boolean reminded(LmsServer server, long userId) {
        for (JsonObject r : server.store().list("trainReminders")) {
            if (Json.lng(r, "taskId", 0) == 5001 && Json.lng(r, "userId", 0) == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTraineeCannotManage() {
        App.server();
        Activity main = App.login("lms/zhangwei", "zw123456");
        main.findViewById(R.id.rb_mine).performClick();
        // Waits until another Me item, 积分商城, has rendered and then idles, so the absence check
        // below runs against a filled list.
        App.waitFor(() -> Screens.findText(main.findViewById(R.id.rv_other), "积分商城") != null, 10000);
        Screens.idle(500);
        // the entry is only there for admins
        assertTrue(Screens.findText(main.findViewById(R.id.rv_other), "培训管理") == null);
    }
}
