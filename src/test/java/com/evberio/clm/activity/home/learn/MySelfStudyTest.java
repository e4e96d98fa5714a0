/*
 * Lists a user's self-study items from the Me tab, then deletes one through its row's delete
 * button and the confirmation dialog. The row must leave the screen, and the server's
 * planParticipants list must no longer pair user 10006 with plan 502.
 */
package com.evberio.clm.activity.home.learn;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 我的 → 我的自学: the courses and plans I added; one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MySelfStudyTest {

    @Test
    public void selfStudyIsListedAndAnItemDeleted() {
        LmsServer server = App.server();
        Activity self = TaskTab.openFromMe("lms/zhaolei", "zl123456", "我的自学", MySelfStudyActivity.class);
        View root = self.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "安全生产必修") != null, 10000);
        // A progress label of zero percent must also be shown.
        assertNotNull(Screens.findText(root, "完成0%"));

        View row = Screens.findText(root, "安全生产必修");
        // Climbs to the slidlayout row, which contains the delete button for this item.
        while (row.getId() != R.id.slidlayout) {
            row = (View) row.getParent();
        }
        TaskTab.pause();
        row.findViewById(R.id.btn_dele).performClick();
        // The deletion only goes ahead after the dialog's confirm button is tapped.
        Screens.clickInDialog("确认");
        App.waitFor(() -> Screens.findText(root, "安全生产必修") == null, 10000);
        // No participant row may still link user 10006 to plan 502.
        for (JsonObject p : server.store().list("planParticipants")) {
            assertFalse(Json.lng(p, "userId", 0) == 10006 && Json.lng(p, "planId", 0) == 502);
        }
        assertNull(Screens.findText(root, "安全生产必修"));
    }
}
