/*
 * Drives the main screen after a real login against the test server. One test taps each bottom tab
 * in turn and checks both the pager index and the attached page fragment. It then polls the
 * server's store for the start-up log records and waits for the task badge. The other test presses
 * back twice and checks the exit toast and that the activity finishes. Both tests go through
 * MainScreens for login, tab taps and waits.
 */
package com.evberio.clm.ui.home.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.fragment.course.CourseFragment;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.fragment.me.MeFragment;
import com.evberio.clm.fragment.task.EnterpriseFragment;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen after login: its four tabs and its start-up calls. */
@RunWith(RobolectricTestRunner.class)
public class ClmMainActivityTest {

    /**
     * True when any record in the named store table carries this userId. A record without userId
     * reads as 0, so it matches no real id.
     */
    private static boolean loggedBy(String table, long userId) {
        for (JsonObject o : App.server().store().list(table)) {
            if (Json.lng(o, "userId", 0) == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls up to 10 seconds for the user's record. On timeout, the failure message lists the
     * whole table, so the output shows which users were logged instead.
     */
    private static void waitForRecord(String table, long userId) {
        try {
            App.waitFor(() -> loggedBy(table, userId), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no " + table + " record of " + userId + ": " + App.server().store().list(table));
        }
    }

    @Test
    public void loginOpensTheMainScreenWhoseFourTabsSwitch() {
        // Home is page 0 after login. Its text appears only once the page's data has arrived, so
        // the test waits for it rather than checking at once.
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        assertEquals(0, MainScreens.currentPage(main));
        HomeFragment home = MainScreens.page(main, HomeFragment.class);
        MainScreens.waitForText(home.getView(), "销售手册");

        // Each tab tap moves the pager to that tab's index (enterprise 1, course 2, mine 3), and
        // the matching fragment must already be added.
        MainScreens.tab(main, R.id.rb_enterprise);
        assertEquals(1, MainScreens.currentPage(main));
        assertTrue(MainScreens.page(main, EnterpriseFragment.class).isAdded());

        MainScreens.tab(main, R.id.rb_course);
        assertEquals(2, MainScreens.currentPage(main));
        assertTrue(MainScreens.page(main, CourseFragment.class).isAdded());

        MainScreens.tab(main, R.id.rb_mine);
        assertEquals(3, MainScreens.currentPage(main));
        // The Me page shows the logged-in user's name only once loaded, so the test waits for that
        // text.
        MeFragment me = MainScreens.page(main, MeFragment.class);
        MainScreens.waitForText(me.getView(), "张伟");

        // Returning to Home checks that switching also works back to page 0.
        MainScreens.tab(main, R.id.rb_home);
        assertEquals(0, MainScreens.currentPage(main));

        // start-up bookkeeping reached the server: login log and the day's activity with the city
        // (the login log is written once per user and day by LoginUserUtils, whose static state
        // outlives a test, so only the day's activity record is checked per user here)
        App.waitFor(() -> !App.server().store().list("loginLogs").isEmpty(), 10000);
        // 10001 is the user id this test expects for the logged-in account.
        waitForRecord("activeLogs", 10001);
        // the task button's badge shows the tasks not started
        TextView taskBadge = (TextView) main.findViewById(R.id.tv_enterprise_message_number);
        // The badge stays hidden until its count is set, so the test waits for visibility before
        // parsing the text as a number.
        App.waitFor(() -> taskBadge.getVisibility() == View.VISIBLE, 10000);
        assertTrue(Integer.parseInt(taskBadge.getText().toString()) > 0);
    }

    @Test
    public void backTwiceInTwoSecondsLeaves() {
        ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        // The first back press only shows the toast and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", MainScreens.toastText());
        assertFalse(main.isFinishing());
        // A second press soon after the first finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        Screens.idle(100);
    }
}
