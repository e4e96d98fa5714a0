/*
 * Exercises login and password recovery through the real screens against the test server. Each
 * test types into fields and presses buttons, then polls with App.waitFor until a toast, a next
 * screen or a change in the server's store appears, since replies arrive asynchronously. The
 * forgot-password test changes a seeded password and sets it back at the end, because the same
 * server serves the whole run. The @After step idles so a login screen opened last finishes its
 * layout.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.ResetPwdActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in from the launcher, its error paths, and forgot password → verify code → reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @After
    public void settle() {
        // a login screen opened last lays itself out while this test's app still exists
        Screens.idle(100);
    }

    @Test
    public void seededUserLogsInAndReachesMainScreen() {
        LmsServer server = App.server();
        // Counted before logging in, so the wait below only passes once this login has added a
        // log.
        int logsBefore = server.store().list("loginLogs").size();

        Activity next = App.login("lms/zhangwei", "zw123456");

        assertTrue("login opened " + next, next instanceof ClmMainActivity);
        // the login bookkeeping reached the server: a login log of this user
        App.waitFor(() -> server.store().list("loginLogs").size() > logsBefore, 5000);
        // The newest log is taken as the last element of the list, which relies on the store
        // appending logs in order.
        JsonObject log = server.store().list("loginLogs").get(server.store().list("loginLogs").size() - 1);
        assertEquals(10001L, Json.lng(log, "userId", 0));
        assertEquals("M", Json.str(log, "terminalType"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        // Called only for its effect; the returned server is not kept.
        App.server();
        Activity login = App.loginScreen();
        App.type(login, R.id.account_layout, "lms/zhangwei");
        App.type(login, R.id.password_layout, "wrong-pass");
        App.agree(login);
        // Called before the click, as it is before every login pressed by hand in these tests.
        App.allowPhoneState();
        login.findViewById(R.id.btn_login).performClick();

        App.waitFor(() -> "用户名或密码错误".equals(Screens.lastToast()), 10000);
        // No new screen was started and the login screen is not closing, so a refused login leaves
        // the user where they were.
        assertNull(Screens.next(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheScreensOwnMessages() {
        App.server();
        Activity login = App.loginScreen();
        // nothing typed: the button stays off; pressed anyway, the account check answers first
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        App.agree(login);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.account_input_tips), Screens.lastToast());

        App.type(login, R.id.account_layout, "lms/zhangwei");
        // Spaces alone keep the button disabled and still give the password prompt, so blank input
        // is treated as empty.
        App.type(login, R.id.password_layout, "   ");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.password_input_tips), Screens.lastToast());
        assertNull(Screens.next(login));
    }

    @Test
    public void forgotPasswordResetsItAndOnlyTheNewOneLogsIn() {
        LmsServer server = App.server();
        Activity login = App.loginScreen();
        App.agree(login);
        login.findViewById(R.id.tv_forget_pwssword).performClick();
        Activity forget = Screens.next(login);
        assertTrue(forget instanceof ForgetPwdActivity);

        ((EditText) forget.findViewById(R.id.pwd_phone_email_et)).setText("13800000006");
        Button getCode = (Button) forget.findViewById(R.id.pwd_auth_btn);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // Waiting for the server to record a code ensures the request really reached it before the
        // button state is checked.
        App.waitFor(() -> server.lastVerifyCode("13800000006") != null, 10000);
        // the button counts down while the code is on its way
        App.waitFor(() -> !getCode.isEnabled(), 5000);

        // a wrong code is refused with the server's message
        ((EditText) forget.findViewById(R.id.pwd_auth_et)).setText(
                "000000".equals(server.lastVerifyCode("13800000006")) ? "111111" : "000000");
        // The wrong code typed above is whichever of two fixed values differs from the issued
        // code, so it can never match by chance.
        forget.findViewById(R.id.pwd_commit_btn).performClick();
        App.waitFor(() -> "验证码错误或已过期".equals(Screens.lastToast()), 10000);

        ((EditText) forget.findViewById(R.id.pwd_auth_et)).setText(server.lastVerifyCode("13800000006"));
        forget.findViewById(R.id.pwd_commit_btn).performClick();
        // A one-element array lets the lambda hand out the screen it found, since locals captured
        // by lambdas must be effectively final.
        final Activity[] reset = new Activity[1];
        App.waitFor(() -> (reset[0] = Screens.next(forget)) != null, 10000);
        assertTrue(reset[0] instanceof ResetPwdActivity);

        ((EditText) reset[0].findViewById(R.id.pwd_reset_frist_et)).setText("zl654321");
        ((EditText) reset[0].findViewById(R.id.pwd_reset_second_et)).setText("zl654321");
        reset[0].findViewById(R.id.pwd_reset_commit_btn).performClick();
        final Activity[] back = new Activity[1];
        App.waitFor(() -> (back[0] = Screens.next(reset[0])) != null, 10000);
        assertTrue(back[0] instanceof LoginActivity);
        // Read straight from the server's store, so this checks what was saved rather than what
        // the screen reports.
        assertEquals("zl654321", Json.str(server.store().user(10006), "password"));

        // the old password no longer logs in
        Activity again = App.loginScreen();
        App.type(again, R.id.account_layout, "lms/zhaolei");
        App.type(again, R.id.password_layout, "zl123456");
        App.agree(again);
        App.allowPhoneState();
        again.findViewById(R.id.btn_login).performClick();
        App.waitFor(() -> "用户名或密码错误".equals(Screens.lastToast()), 10000);
        assertNull(Screens.next(again));

        // the new one does
        assertTrue(App.login("lms/zhaolei", "zl654321") instanceof ClmMainActivity);
        // the server lives for the whole test run: give the seeded password back
        server.store().user(10006).addProperty("password", "zl123456");
    }
}
