/*
 * Tests Me → 编辑资料 against the test server. myAccount logs in, opens the Me tab and the edit entry,
 * and returns the account screen after letting it settle. One test answers the photo picker's
 * request with a generated picture and checks the upload in the server's file store. Another opens
 * the survey step and expects the saved answers to enable it at once. The last binds a new phone
 * with the code the server issued, then delivers the screen's return intent by hand and checks
 * both the shown number and the cached user.
 */
package com.evberio.clm.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.SelectedArchivesInfoActivity;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me → 编辑资料 (MyAccountActivity): the profile, a new head photo, the saved survey answers. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * The Me tab is clicked and idled before the edit entry, so the tab's views exist when the
     * entry is looked up.
     */
    private static Activity myAccount(String account, String password) {
        Activity main = App.login(account, password);
        assertTrue(main instanceof ClmMainActivity);
        main.findViewById(R.id.rb_mine).performClick();
        Screens.idle(100);
        main.findViewById(R.id.cl_edit).performClick();
        Activity me = Screens.nextOf(main, MyAccountActivity.class);
        assertNotNull(me);
        Screens.idle(100);
        return me;
    }

    /**
     * Reads the declared launch mode from the manifest through the package manager; a missing
     * component turns into an AssertionError so the test fails at once.
     */
    private static int launchMode(Activity a) {
        try {
            return a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newHeadPhotoIsUploadedAndSaved() throws Exception {
        LmsServer server = App.server();
        Activity me = myAccount("lms/lina", "ln123456");
        assertEquals("lina@lms.example", ((TextView) me.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("13800000002", ((TextView) me.findViewById(R.id.tv_mobile)).getText().toString());

        // the user allows the camera and storage, as the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // This row shows a popup of photo choices, fetched below as the application's latest
        // popup.
        me.findViewById(R.id.rl_edit).performClick();
        Screens.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no photo choice shown", popup);
        popup.getContentView().findViewById(R.id.tv_choose_photo).performClick();
        // The intent the screen started for a result is kept so the picked image is returned to
        // that same request.
        Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;

        // the picker answers with one picture
        File picture = App.picture(me.getCacheDir(), "head.png");
        ImageItem item = new ImageItem();
        item.path = picture.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The reply uses the picker's own result code and items extra, which is what the screen
        // reads a chosen image from.
        shadowOf(me).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        App.waitFor(() -> "头像上传成功".equals(Screens.lastToast()), 10000);
        JsonObject user = server.store().user(10002);
        long photoId = Json.lng(user, "photoId", 0);
        // A positive photo id means the user record now points at a stored upload, whose byte
        // length must equal the picture file's.
        assertTrue(photoId > 0);
        assertEquals(picture.length(), server.files().upload(photoId).data.length);
    }

    @Test
    public void surveyOpensWithTheSavedAnswers() {
        App.server();
        Activity me = myAccount("lms/zhangwei", "zw123456");
        assertEquals("你可以更新您的用户画像啦~", ((TextView) me.findViewById(R.id.tv_person_portrait)).getText().toString());
        me.findViewById(R.id.rl_person_portrait).performClick();
        final Activity[] step1 = new Activity[1];
        App.waitFor(() -> (step1[0] = Screens.nextOf(me, SelectedArchivesInfoActivity.class)) != null, 10000);
        // saved answers are preselected, so the step can go on at once
        assertTrue(step1[0].findViewById(R.id.btn_submit).isEnabled());
        assertEquals("取消", ((TextView) step1[0].findViewById(R.id.tv_cancel)).getText().toString());
    }

    @Test
    public void bindingANewPhoneNeedsTheCodeSentToIt() {
        LmsServer server = App.server();
        Activity me = myAccount("lms/liuyang", "ly123456");
        // This account starts with no bound phone, so the screen shows the unbound text.
        assertEquals("未绑定", ((TextView) me.findViewById(R.id.tv_mobile)).getText().toString());
        me.findViewById(R.id.rl_mobile).performClick();
        Activity bind = Screens.nextOf(me, com.evberio.clm.ui.BindPhoneActivity.class);
        assertNotNull(bind);

        ((android.widget.EditText) bind.findViewById(R.id.et_phone)).setText("13900002222");
        android.widget.Button getCode = (android.widget.Button) bind.findViewById(R.id.btn_get_auth);
        assertTrue(getCode.isEnabled());
        // The code is read back from the server below and typed in, so no fixed code is assumed.
        getCode.performClick();
        App.waitFor(() -> server.lastVerifyCode("13900002222") != null, 10000);
        // the button counts down while the code is on its way
        App.waitFor(() -> !getCode.isEnabled(), 10000);

        ((android.widget.EditText) bind.findViewById(R.id.et_auth)).setText(server.lastVerifyCode("13900002222"));
        bind.findViewById(R.id.save_btn).performClick();
        App.waitFor(bind::isFinishing, 10000);
        // The server's record for user 10004 is checked, not the screen, so the binding really
        // reached the store.
        assertEquals("13900002222", Json.str(server.store().user(10004), "bindPhone"));
        // the number goes back to the open account screen (its launch mode hands it the new intent)
        Intent back = shadowOf(bind).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(me));
        // The recorded intent is passed to the open screen through the instrumentation, the way
        // the single-task launch mode asserted above routes it, so the screen updates without a
        // new instance.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(me, back);
        assertEquals("13900002222", ((TextView) me.findViewById(R.id.tv_mobile)).getText().toString());
        // and to the cached user, so the next account screen shows it too
        assertEquals("13900002222", com.evberio.clm.service.util.CacheUtils.getUserInfo(me).getBindPhone());
    }
}
