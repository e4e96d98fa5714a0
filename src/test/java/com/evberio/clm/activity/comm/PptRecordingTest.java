/*
 * Tests the PPT recording flow end to end: each test logs in, hands a ppt_ code to the scanner's
 * decode callback and lands on the web recording page. pageCalls then plays the page's script by
 * posting a {handlerName, data} JSON string to the bridge object registered on the WebView.
 * Results are read back in two ways: audioOf searches the server store's pptAudios rows for a
 * pptId and pageNum pair, and the WebView's last evaluated JavaScript shows what the app reported
 * back to the page.
 */
package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.evberio.clm.R;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import androidx.test.platform.app.InstrumentationRegistry;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home scan → a {@code ppt_} code → the PPT recording page. The page is the lecturer's web page:
 * its calls reach the app through the bridge object the page is given (the test sends what the
 * page's script sends); the recorder and the object store are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PptRecordingTest {

    /**
     * Shared setup: logs in, grants microphone and camera, opens the scanner from home, feeds it
     * the code and returns the recording page once its client has been told the load finished.
     */
    private static PPTEditWebViewActivity openRecordingPage(String account, String password, String code) {
        ClmMainActivity main = MainScreens.login(account, password);
        // Granted on the application before the scanner opens, so permission checks in the scanner
        // and the recorder see both as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.CAMERA");
        View home = MainScreens.page(main, HomeFragment.class).getView();
        home.findViewById(R.id.fl_scan).performClick();
        ScanCodeActivity scan = (ScanCodeActivity) Screens.next(main);
        CaptureFragment capture = null;
        // Keeps the last CaptureFragment found among the scanner's fragments; the assert below
        // fails the test if there is none.
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaptureFragment) {
                capture = (CaptureFragment) f;
            }
        }
        assertNotNull(capture);
        // Calls the decode callback directly with a null bitmap; only the decoded text decides
        // which screen opens.
        capture.getAnalyzeCallback().onAnalyzeSuccess(null, code);
        // Gives the looper time to start the activity that the scan result launches.
        Screens.idle(300);
        Activity page = Screens.nextOf(scan, PPTEditWebViewActivity.class);
        assertNotNull(page);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // the page has loaded (the system's WebView tells its client so)
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Lets work posted by the finished-load callback run before the page is handed to the
        // test.
        Screens.idle(100);
        return (PPTEditWebViewActivity) page;
    }

    /** What the page's bridge script sends to the app: {handlerName, data}. */
    private static void pageCalls(Activity page, String handler, String data) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The bridge is looked up by the name the activity registered it under; null means the
        // page was never given it.
        Object bridge = shadowOf(web).getJavascriptInterface("__JsBridgeNative");
        assertNotNull(bridge);
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        // The bridge is held as a plain Object, so send(String) is found and called by reflection;
        // setAccessible also covers a bridge class that is not public.
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message.toString());
        // Lets the handler's posted work run, so the next call or assertion sees its effects.
        Screens.idle(100);
    }

    /**
     * Returns the first stored audio row whose pptId and pageNum both match, or null; a missing
     * field reads as 0, so it matches no real id.
     */
    private static JsonObject audioOf(long pptId, int pageNum) {
        // Holds the store's lock while iterating, so the scan does not race the server's writes to
        // the same list.
        synchronized (App.server().store()) {
            for (JsonObject a : App.server().store().list("pptAudios")) {
                if (Json.lng(a, "pptId", 0) == pptId && Json.lng(a, "pageNum", 0) == pageNum) {
                    return a;
                }
            }
        }
        return null;
    }

    @Test
    public void aRecordedPageIsUploadedAndSaved() throws Exception {
        // The ppt_ prefix selects the recording page and the rest is the page URL; the app loads
        // it with a token parameter appended, as the next assertion checks.
        PPTEditWebViewActivity page = openRecordingPage("lms/zhangwei", "zw123456",
                "ppt_http://api.lms.example/app/files/ppt/record.html?id=7001");
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "http://api.lms.example/app/files/ppt/record.html?id=7001&token="));
        // Starts recording page 3 with a 60 limit; the toast confirms the recorder really started.
        pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":3,\"maxTime\":60}");
        assertEquals("录音中", Screens.lastToast());
        pageCalls(page, "stopRecorder", "{}");
        // Waits up to 15 seconds for the upload and the save to reach the store.
        App.waitFor(() -> audioOf(7001, 3) != null, 15000);
        JsonObject audio = audioOf(7001, 3);
        assertEquals(10001, Json.lng(audio, "userId", 0));
        assertEquals("S", Json.str(audio, "fileStatus"));
        // The stored file lives under ppt-audio/<pptId>/<pageNum>/, here 7001/3.
        assertTrue(Json.str(audio, "accessUrl").startsWith("http://obs.lms.example/ppt-audio/7001/3/"));
        // the page is told where the recording now is
        App.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("stopRecorderSuccess"), 5000);
        String accessUrl = Json.str(audio, "accessUrl");
        // The page's success call must carry the file name, which is the part of accessUrl after
        // its last slash; for ".../7001/3/abc" that is "abc".
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(accessUrl.substring(accessUrl.lastIndexOf('/') + 1)));
    }

    @Test
    public void anUploadTheServerRefusesIsReportedToThePage() throws Exception {
        PPTEditWebViewActivity page = openRecordingPage("lms/lina", "ln123456",
                "ppt_http://api.lms.example/app/files/ppt/record.html?id=7001");
        WebView web = (WebView) page.findViewById(R.id.webview);
        // the course ware has 12 pages: page 30 is refused a signed upload URL
        pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":30,\"maxTime\":60}");
        pageCalls(page, "stopRecorder", "{}");
        // Waits for the page's failure callback, spelled "stopRecorderfail" as the app sends it.
        App.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("stopRecorderfail"), 15000);
        // The server's refusal message reaches the page unchanged.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("课件第30页不存在"));
        // A refused upload leaves no audio row for that page.
        assertEquals(null, audioOf(7001, 30));
    }

    @Test
    public void anUploadThatCannotReachTheStoreIsReportedToThePage() throws Exception {
        PPTEditWebViewActivity page = openRecordingPage("lms/zhangwei", "zw123456",
                "ppt_http://api.lms.example/app/files/ppt/record.html?id=7001");
        WebView web = (WebView) page.findViewById(R.id.webview);
        // the object store's host is out of reach (no route to it): the signed PUT fails
        System.setProperty("http.nonProxyHosts", "obs.lms.example");
        // The property is cleared in finally, so it does not carry over into later tests running
        // in the same JVM.
        try {
            pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":2,\"maxTime\":60}");
            pageCalls(page, "stopRecorder", "{}");
            App.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("stopRecorderfail"), 15000);
        } finally {
            System.clearProperty("http.nonProxyHosts");
        }
        // The failed PUT must not leave a saved row either.
        assertEquals(null, audioOf(7001, 2));
    }

    @Test
    public void aRecordingCutShortByANewOneIsSavedOnItsOwnPage() throws Exception {
        PPTEditWebViewActivity page = openRecordingPage("lms/zhangwei", "zw123456",
                "ppt_http://api.lms.example/app/files/ppt/record.html?id=7001");
        pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":5,\"maxTime\":60}");
        // the lecturer turns to page 6 and records it without stopping page 5 first
        pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":6,\"maxTime\":60}");
        pageCalls(page, "stopRecorder", "{}");
        // Both pages must end up stored, so the first recording was uploaded when the second one
        // started, not dropped.
        App.waitFor(() -> audioOf(7001, 5) != null && audioOf(7001, 6) != null, 15000);
        // Page 5's file sits under page 5's path, not under page 6's.
        assertTrue(Json.str(audioOf(7001, 5), "accessUrl").startsWith("http://obs.lms.example/ppt-audio/7001/5/"));
    }

    @Test
    public void leavingThePageMidRecordingStopsTheRecorder() throws Exception {
        PPTEditWebViewActivity page = openRecordingPage("lms/zhangwei", "zw123456",
                "ppt_http://api.lms.example/app/files/ppt/record.html?id=7001");
        pageCalls(page, "startRecorder", "{\"id\":7001,\"pageNum\":4,\"maxTime\":60}");
        // the lecturer goes back while page 4 is recording: the page closes
        page.onBackPressed();
        // onBackPressed alone does not run teardown here, so pause, stop and destroy are driven
        // through Instrumentation to make the activity's cleanup code run.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(page);
        in.callActivityOnStop(page);
        in.callActivityOnDestroy(page);
        Screens.idle(100);
        // RecordManager is a singleton, so its state after destroy shows whether the page's
        // teardown stopped the recorder.
        assertEquals(RecordHelper.RecordState.STOP, RecordManager.getInstance().getState());
    }
}
