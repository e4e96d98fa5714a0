/*
 * Opens Me → 我的足迹 for a seeded user, waits for two viewed course titles, then clears the history
 * through its confirm dialog. hasHistory scans the server's browseHistory records, and the test
 * passes once none remain for user 10001.
 */
package com.evberio.clm.ui.me.activity;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertTrue;

/** Me → 我的足迹: the courses viewed, newest first, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryActivityTest {

    /**
     * True as soon as one record has this user id; a record without a userId reads as 0.
     */
    private static boolean hasHistory(long userId) {
        for (JsonObject h : App.server().store().list("browseHistory")) {
            if (Json.lng(h, "userId", 0) == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void historyIsListedAndCanBeCleared() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        Activity history = MainScreens.openMeItem(main, R.id.rv_other, "我的足迹");
        assertTrue(history instanceof BrowsingHistoryActivity);
        View root = history.getWindow().getDecorView();
        MainScreens.waitForText(root, "安全生产手册");
        MainScreens.waitForText(root, "客户服务技巧");

        // The clear is confirmed in a dialog; the history only goes away on the server after 确认.
        Screens.findText(root, "清除").performClick();
        Screens.clickInDialog("确认");
        App.waitFor(() -> !hasHistory(10001), 10000);
        Screens.idle(200);
    }
}
