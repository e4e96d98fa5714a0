/*
 * A Robolectric test logs in, opens the Me tab and checks the profile header, then taps sign-in
 * and checks the button text, the store's signins rows and the user's points. signedInToday scans
 * the signins list for a row of the user with day 0.
 */
package com.evberio.clm.fragment.me;

import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab: the profile header and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private static boolean signedInToday(long userId) {
        for (JsonObject s : App.server().store().list("signins")) {
            // A missing day reads as -1 and so never matches; only rows with day 0 count.
            if (Json.lng(s, "userId", 0) == userId && Json.integer(s, "day", -1) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void headerShowsTheProfileAndSignInEarnsPointsOncePerDay() {
        int before = Json.integer(App.server().store().user(10006), "integral", 0);
        ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        MainScreens.tab(main, R.id.rb_mine);
        View me = MainScreens.page(main, MeFragment.class).getView();
        MainScreens.waitForText(me, "赵磊");
        MainScreens.waitForText(me, "部门：研发部");
        TextView signIn = (TextView) me.findViewById(R.id.tv_sign_in);
        MainScreens.waitForText(me, "签到");
        assertTrue(!signedInToday(10006));

        signIn.performClick();
        MainScreens.waitForText(me, "已签到");
        assertTrue(signedInToday(10006));
        // The sign-in must add exactly 5: with 100 points before, the store must hold 105.
        assertEquals(before + 5, Json.integer(App.server().store().user(10006), "integral", 0));

        // the next visit of the tab reads the state from the server: signed in already
        MainScreens.tab(main, R.id.rb_home);
        // Leaving the tab and coming back must still show 已签到.
        MainScreens.tab(main, R.id.rb_mine);
        MainScreens.waitForText(me, "已签到");
    }
}
