package com.evberio.clm.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberio.clm.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's connectivity broadcast reaches the manifest's SyncPlayRecordsReceiver: with a
 * connected network it starts the offline play-record sync (SyncPlayRecordsService); without one
 * it starts nothing.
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
}
