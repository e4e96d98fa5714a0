/*
 * Exercises each row of Me → 设置 against the test server. settings logs in and opens the settings
 * screen; clickRow lays the list out at a fixed size, finds a row by its text and clicks it. The
 * tests check the cache file is deleted, the password change is checked by the server and forces a
 * new login, log out and account cancel end the server session, the version screen shows the
 * installed version, and the update check offers a newly released build. Tests that change the
 * server's store set the value back, because that store is kept for the whole run.
 */
package com.evberio.clm.ui.setting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Me → 设置 (MoreActivity): clear cache, change password, version info, update check, log out, cancel account. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @After
    public void settle() {
        // a login screen opened last lays itself out while this test's app still exists
        Screens.idle(100);
    }

    /** Login → Me tab → 设置. */
    static Activity settings(String account, String password) {
        // Each step idles so the opened screen finishes its layout before the next view is looked
        // up.
        Activity main = App.login(account, password);
        assertTrue(main instanceof ClmMainActivity);
        main.findViewById(R.id.rb_mine).performClick();
        Screens.idle(100);
        main.findViewById(R.id.rl_setting).performClick();
        Activity more = Screens.nextOf(main, MoreActivity.class);
        assertNotNull("设置 did not open", more);
        Screens.idle(100);
        return more;
    }

    /** Clicks the settings row showing {@code name}. */
    static void clickRow(Activity more, String name) {
        ListView list = (ListView) more.findViewById(R.id.common_list);
        // The list has no real size here, so it is measured and laid out at 1080 by 4000 pixels to
        // create rows that the text search can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = Screens.findText(list, name);
        assertNotNull("no row " + name + " in\n" + Screens.dump(list), row);
        ((View) row.getParent()).performClick();
        Screens.idle(100);
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        App.server();
        Activity more = settings("lms/zhangwei", "zw123456");
        // A 64 KiB file is written into the cache directory so that clearing the cache has
        // something to remove.
        File junk = new File(more.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[64 * 1024]);
        }
        clickRow(more, more.getString(R.string.clear_cache_title));
        // The clear only runs after the confirm dialog is answered with the sure text.
        Screens.clickInDialog(more.getString(R.string.sure));
        // The test passes once the file no longer exists.
        App.waitFor(() -> !junk.exists(), 10000);
    }

    @Test
    public void changePasswordLogsOutAndOnlyTheNewPasswordWorks() {
        LmsServer server = App.server();
        Activity more = settings("lms/chenjing", "cj123456");
        clickRow(more, more.getString(R.string.pwd_change_title));
        Activity change = Screens.nextOf(more, ChangePwdActivity.class);
        assertNotNull(change);

        // the old password is checked by the server
        ((EditText) change.findViewById(R.id.pwd_change_frist_et)).setText("not-mine");
        ((EditText) change.findViewById(R.id.pwd_change_second_et)).setText("cj654321");
        ((EditText) change.findViewById(R.id.pwd_change_three_et)).setText("cj654321");
        change.findViewById(R.id.pwd_change_commit_btn).performClick();
        App.waitFor(() -> "原密码不正确".equals(Screens.lastToast()), 10000);

        ((EditText) change.findViewById(R.id.pwd_change_frist_et)).setText("cj123456");
        change.findViewById(R.id.pwd_change_commit_btn).performClick();
        // the screen shows its success for a moment (2 s), then logs out
        final Activity[] login = new Activity[1];
        // Each poll idles 250 ms, so the screen's 2 s delay runs out well within the 10 s limit.
        App.waitFor(() -> {
            Screens.idle(250);
            return (login[0] = Screens.nextOf(change, LoginActivity.class)) != null;
        }, 10000);
        assertEquals(change.getString(R.string.pwd_change_success), Screens.lastToast());
        // Read from the server's store, which proves the new password was saved for user 10005.
        assertEquals("cj654321", Json.str(server.store().user(10005), "password"));
        assertFalse(LoginUtils.isLogin(change));

        assertTrue(App.login("lms/chenjing", "cj654321") instanceof ClmMainActivity);
        // The seeded password is put back, since the same store serves the later tests.
        server.store().user(10005).addProperty("password", "cj123456");
    }

    @Test
    public void logOutEndsTheSessionAndShowsLogin() {
        LmsServer server = App.server();
        Activity more = settings("lms/zhangwei", "zw123456");
        String token = (String) SharedPreferencesUtils.get(more, "token", "");
        // A non-null peek means the server still holds this session before logging out.
        assertNotNull(server.sessions().peek(token));

        more.findViewById(R.id.btn_exit_login).performClick();
        Screens.clickInDialog("确认");
        final Activity[] login = new Activity[1];
        App.waitFor(() -> (login[0] = Screens.nextOf(more, LoginActivity.class)) != null, 10000);
        // The session is removed on the server, not just locally, before the local login check.
        App.waitFor(() -> server.sessions().peek(token) == null, 10000);
        assertFalse(LoginUtils.isLogin(more));
        // the login screen keeps the account and shows its company's branding
        EditText account = (EditText) login[0].findViewById(R.id.account_layout).findViewById(R.id.text_input);
        assertEquals("lms/zhangwei", account.getText().toString());
        TextView hint = (TextView) login[0].findViewById(R.id.tv_login_hint);
        // The branding text is polled because it is filled in after the login screen opens.
        App.waitFor(() -> "多一分学习，快一步成长 —— 示例科技企业大学".equals(hint.getText().toString()), 10000);
    }

    @Test
    public void cancelAccountLogsOutAfterConfirming() {
        LmsServer server = App.server();
        Activity more = settings("lms/zhangwei", "zw123456");
        String token = (String) SharedPreferencesUtils.get(more, "token", "");
        clickRow(more, "注销账号");
        Screens.clickInDialog("确认");
        // Lets delayed work run for 1.1 s before the wait for the login screen starts.
        Screens.idle(1100);
        final Activity[] login = new Activity[1];
        App.waitFor(() -> (login[0] = Screens.nextOf(more, LoginActivity.class)) != null, 10000);
        App.waitFor(() -> server.sessions().peek(token) == null, 10000);
    }

    @Test
    public void versionInfoShowsThisVersion() throws Exception {
        App.server();
        Activity more = settings("lms/zhangwei", "zw123456");
        clickRow(more, more.getString(R.string.version_info));
        Activity version = Screens.nextOf(more, VersionActivity.class);
        assertNotNull(version);
        // The installed version name is read from the package manager, and the shown text need
        // only contain it.
        String name = more.getPackageManager().getPackageInfo(more.getPackageName(), 0).versionName;
        String shown = ((TextView) version.findViewById(R.id.tv_version_code)).getText().toString();
        assertTrue(shown, shown.contains(name));
    }

    @Test
    public void updateCheckSaysUpToDateThenOffersANewlyReleasedVersion() throws Exception {
        LmsServer server = App.server();
        Activity more = settings("lms/zhangwei", "zw123456");
        // this build (109) is the newest released one of data/versions.json
        clickRow(more, more.getString(R.string.online_update));
        App.waitFor(() -> "当前已是最新版本！".equals(Screens.lastToast()), 10000);

        // 5.3.41 (110) gets released on the server
        com.google.gson.JsonObject v110 = null;
        for (com.google.gson.JsonObject v : server.store().list("versions")) {
            if ("com.evberio.clm-110".equals(Json.str(v, "versionId"))) {
                v110 = v;
            }
        }
        // Setting status "P" releases the build; the finally block sets "T" back so other tests
        // again see this build as the newest.
        v110.addProperty("status", "P");
        try {
            clickRow(more, more.getString(R.string.online_update));
            // The latest dialog must be showing and contain the release text, so a stale dialog
            // does not satisfy the wait.
            App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    "测试版本，未发布") != null, 10000);
            Screens.clickInDialog(more.getString(R.string.yes_text));
            // Choosing yes starts a VIEW intent for the download URL, which Robolectric records
            // rather than opening.
            android.content.Intent view = org.robolectric.Shadows.shadowOf(more).getNextStartedActivity();
            assertEquals("android.intent.action.VIEW", view.getAction());
            String url = view.getDataString();
            assertEquals(LmsServer.API_BASE + "files/apk/clm-5.3.41.apk", url);
            // the package is there to fetch
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            byte[] head = new byte[2];
            try (java.io.InputStream in = c.getInputStream()) {
                assertEquals(2, in.read(head));
            }
            // An APK is a ZIP file, so its first two bytes are "PK"; ISO-8859-1 maps each byte to
            // one character.
            assertEquals("PK", new String(head, "ISO-8859-1"));
        } finally {
            v110.addProperty("status", "T");
        }
    }
}
