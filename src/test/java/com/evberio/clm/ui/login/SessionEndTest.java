/*
 * Checks that a session ended on the server brings up the exit dialog on the main screen and leads
 * back to login. Each test logs in, ends the session through the server's sessions object, by a
 * newer login or by expiring the saved token, and then leaves and returns to the main screen.
 * assertExitDialogLeadsToLogin waits for a showing dialog holding the expected message, checks
 * that the local login data is cleared, presses 确定 and waits for the login screen started from the
 * main one.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.service.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LmsServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The session ends under the user: a newer login elsewhere (11001015) or an expired token
 * (11001003) → the exit dialog on the main screen → 确定 → the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @After
    public void settle() {
        // the login screen opened last lays itself out while this test's app still exists
        Screens.idle(100);
    }

    @Test
    public void loginOnAnotherDeviceKicksThisOneBackToLogin() {
        LmsServer server = App.server();
        Activity main = App.login("lms/lina", "ln123456");
        assertTrue(main instanceof ClmMainActivity);

        // the same account logs in somewhere else
        server.sessions().login(10002);
        Screens.leaveAndReturn(main);

        assertExitDialogLeadsToLogin(main, main.getString(R.string.account_kick_hint_text));
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        LmsServer server = App.server();
        Activity main = App.login("lms/liuyang", "ly123456");
        assertTrue(main instanceof ClmMainActivity);

        // The token saved at login is read from shared preferences under "token", with "" when
        // absent.
        String token = (String) SharedPreferencesUtils.get(main, "token", "");
        server.sessions().expire(token);
        Screens.leaveAndReturn(main);

        assertExitDialogLeadsToLogin(main, "您长时间未使用，账号登录状态已失效，请重新登录！");
    }

    /**
     * Returns the first dialog that is still showing and contains the message anywhere in its
     * views; dialogs that were shown and then closed are skipped, and null means none matched.
     */
    private static android.app.Dialog shownWith(String message) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.findText(d.getWindow().getDecorView(), message) != null) {
                return d;
            }
        }
        return null;
    }

    private void assertExitDialogLeadsToLogin(Activity main, String message) {
        try {
            App.waitFor(() -> shownWith(message) != null, 10000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder();
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                sb.append(d).append(' ').append(d.isShowing()).append('\n')
                        .append(Screens.dump(d.getWindow().getDecorView()));
            }
            throw new AssertionError("no exit dialog; dialogs:\n" + sb);
        }
        // the login data is gone as soon as the dialog shows
        assertFalse(LoginUtils.isLogin(main));

        // The dialog is looked up again here, because the one found by the wait is not kept.
        android.view.View ok = Screens.findText(shownWith(message).getWindow().getDecorView(), main.getString(R.string.sure));
        ok.performClick();
        final Activity[] login = new Activity[1];
        App.waitFor(() -> (login[0] = Screens.nextOf(main, LoginActivity.class)) != null, 10000);
        assertNotNull(login[0].findViewById(R.id.btn_login));
    }
}
