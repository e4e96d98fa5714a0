package com.evberio.clm.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.resource.entity.db.PlayRecentlyRecordEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.testing.App;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's connectivity broadcast reaches the manifest's SyncPlayRecordsReceiver: with a
 * connected network it starts the offline play-record sync (SyncPlayRecordsService), which sends
 * the play records stored while offline to the server; without one it starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPlayRecordsReceiverTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
    }

    /** The system announces a connectivity change to the receivers that listen for it. */
    private static void connectivityChanged(boolean connected) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        app().sendBroadcast(intent);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectivityReturningStartsTheRecordSync() {
        App.launch();
        shadowOf(app()).clearStartedServices();
        network(true);
        connectivityChanged(true);
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(SyncPlayRecordsService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void losingConnectivityStartsNothing() {
        App.launch();
        shadowOf(app()).clearStartedServices();
        network(false);
        connectivityChanged(false);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** The server's record of the user's progress in a chapter. */
    private static JsonObject progress(long userId, long chapterId) {
        for (JsonObject p : App.server().store().list("courseProgress")) {
            if (Json.lng(p, "userId", 0) == userId && Json.lng(p, "chapterId", 0) == chapterId) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aRecordStoredOfflineReachesTheServerWhenConnectivityReturns() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        // offline, a task course's chapter was played to its end: the play helper keeps the course
        // as recently played ("C": progress is recorded) and stores the finished chapter's record
        // without a sync (CourseLearningHelper.updateFinishCourseState)
        network(false);
        CacheUtils.savePlayRecord(main, new PlayRecentlyRecordEntity(1001, "100103", 0, "C", 10002));
        PlayRecordBean record = CourseTrackBizImpl.getInstance().getPlayRecord(1001, 100103, "C");
        record.setCrsType("V");
        record.setSource("T");
        record.setLessonMode("C");
        record.setLessonProgress(100);
        record.setLessonLocation(240);
        record.setSessionTime(240);
        record.setLessonStatus("completed");
        CourseTrackBizImpl.getInstance().updaterChateState(record);
        assertNull(progress(10002, 100103));

        shadowOf(app()).clearStartedServices();
        network(true);
        connectivityChanged(true);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(SyncPlayRecordsService.class.getName(), started.getComponent().getClassName());
        // the system runs the started service: the stored record goes to the server
        Robolectric.buildService(SyncPlayRecordsService.class, started).create().startCommand(0, 1);
        App.waitFor(() -> progress(10002, 100103) != null
                && "completed".equals(Json.str(progress(10002, 100103), "lessonStatus")), 10000);
        assertEquals(240, Json.integer(progress(10002, 100103), "location", -1));
        // ...and is kept as sent: nothing is left for a later return of the network
        IPlayRecordDao records = (IPlayRecordDao) DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
        App.waitFor(() -> records.getNoSyncPlayRecordList(main, 10002).isEmpty(), 10000);
    }
}
