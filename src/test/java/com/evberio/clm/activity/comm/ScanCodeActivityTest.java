package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home scan icon → the scanner; the camera is a device, so the decoded text comes in through the scanner's callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    private Activity openScanner(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        View home = MainScreens.page(main, HomeFragment.class).getView();
        home.findViewById(R.id.fl_scan).performClick();
        Activity scan = Screens.next(main);
        assertTrue(scan instanceof ScanCodeActivity);
        return scan;
    }

    private static void scanned(Activity scan, String text) {
        CaptureFragment capture = null;
        for (Fragment f : ((ScanCodeActivity) scan).getSupportFragmentManager().getFragments()) {
            if (f instanceof CaptureFragment) {
                capture = (CaptureFragment) f;
            }
        }
        assertNotNull(capture);
        capture.getAnalyzeCallback().onAnalyzeSuccess(null, text);
        Screens.idle(300);
    }

    /**
     * The screen the scanner started: it starts it through the application context (the Polyv
     * utility's ActivityUtils, which uses the application the live SDK was set up with).
     */
    private static Intent nextStarted(Activity scan) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(scan).getNextStartedActivity();
        }
        return next;
    }

    /** Whether the scanner's hint dialog is showing the message. */
    private static boolean hintShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && Screens.findText(dialog.getWindow().getDecorView(), message) != null;
    }

    @Test
    public void aPptCodeOpensTheRecordingPage() {
        // The live SDK client is a process-wide singleton that the app's start points at its
        // application; Robolectric makes a new application for each test, so point it at this one.
        com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient.getInstance().initContext(RuntimeEnvironment.getApplication());
        Activity scan = openScanner("lms/zhangwei", "zw123456");
        scanned(scan, "ppt_http://api.lms.example/app/files/ppt/record.html");
        Intent next = nextStarted(scan);
        assertNotNull(next);
        assertEquals(PPTEditWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://api.lms.example/app/files/ppt/record.html", next.getStringExtra("url"));
    }

    @Test
    public void aTrainingSignInCodeSignsTheTraineeIn() {
        Activity scan = openScanner("lms/zhaolei", "zl123456");
        scanned(scan, "http://m.training.example/activity/sign?id=5001&type=replace");
        App.waitFor(() -> hintShows("培训签到成功"), 10000);
        JsonObject training = App.server().store().find("trainings", "taskId", 5001);
        assertTrue(Json.obj(training, "signins").has("10006"));
    }

    @Test
    public void aTrainingSignUpCodeWithoutATypeSignsTheTraineeUp() {
        Activity scan = openScanner("lms/zhangwei", "zw123456");
        scanned(scan, "http://m.training.example/activity/sign?id=5001");
        App.waitFor(() -> hintShows("培训报名成功"), 10000);
        JsonObject training = App.server().store().find("trainings", "taskId", 5001);
        assertTrue(Json.obj(training, "signups").has("10001"));
    }

    @Test
    public void anUnknownCodeIsRejected() {
        Activity scan = openScanner("lms/lina", "ln123456");
        scanned(scan, "https://unknown.example/some/code");
        assertTrue(hintShows("此二维码或者条形码无效"));
    }
}
