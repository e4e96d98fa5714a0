/*
 * Tests the 分享学习 screen opened from the Me tab. One case opens an unread received share and waits
 * until the server store records the reader in that share. The other case stops the server after
 * login and checks that the list shows its failure text and the network toast.
 */
package com.evberio.clm.ui.share.activity;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me → 分享学习: shares received (opening one marks it read) and sent. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void openingAnUnreadShareMarksItRead() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        Activity shares = MainScreens.openMeItem(main, R.id.rv_other, "分享学习");
        assertTrue(shares instanceof ShareActivity);
        View root = shares.getWindow().getDecorView();
        // received: 李娜's share is unread
        View courseName = MainScreens.waitForText(root, "客户服务技巧");
        MainScreens.waitForText(root, "李娜");
        // Climbs from the course name's text view up to the enclosing item_course_layout row,
        // which is the view that is clicked. The loop relies on that ancestor existing.
        View row = (View) courseName.getParent();
        while (row.getId() != R.id.item_course_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Passes once the readBy array of share 8001 in the store contains 10001.
        App.waitFor(() -> Json.containsLong(Json.arr(App.server().store().find("shares", "id", 8001), "readBy"), 10001), 10000);
        Screens.idle(200);
    }

    @Test
    public void withTheServerUnreachableTheListShowsItsFailure() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        // Stopping the server after login lets the login succeed while the share list request
        // fails.
        App.server().stop();
        Activity shares = MainScreens.openMeItem(main, R.id.rv_other, "分享学习");
        View root = shares.getWindow().getDecorView();
        MainScreens.waitForText(root, "数据加载失败");
        assertEquals(shares.getString(R.string.not_network_message), Screens.lastToast());
    }
}
