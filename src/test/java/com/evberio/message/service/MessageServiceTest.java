package com.evberio.message.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.testing.App;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import af.LiveChatClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's connectivity event reaches the manifest's MessageReceiver: it starts MessageService
 * only while the chat client (af.LiveChatClient) is logged in; the started service hands out its binder MessageBinder.
 * The only code that logs the chat client in is the old live list (LiveListActivity, with the
 * user's id and password); no screen of the running program opens it, so the second test logs the
 * client in the same way itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The network comes back, and the system announces it to the receivers that listen for it. */
    private static void networkReturns() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private static Intent startedMessageService() {
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getComponent() != null && MessageService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** A new process: the in-process chat client (one per JVM here) is not logged in. */
    @Before
    @After
    public void chatClientLoggedOut() {
        LiveChatClient.getInstance().logout();
    }

    @Test
    public void withoutChatLoginTheEventStartsNoService() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        assertNotNull(main);
        shadowOf(app()).clearStartedServices();
        networkReturns();
        // the receiver heard the event and found no chat login
        boolean heard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessageReceiver")) {
            heard |= "User not logged in.".equals(item.msg);
        }
        assertTrue("MessageReceiver did not receive the event", heard);
        assertNull(startedMessageService());
    }

    @Test
    public void afterChatLoginTheEventStartsTheServiceWhichBinds() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        // the chat client logged in with the user's id and password, as the old live list
        // (LiveListActivity.onInitView) does it; no screen of the running program opens that list
        ah.LoginInfo info = new ah.LoginInfo();
        info.setUserId(String.valueOf(LoginUserUtils.getLoginUserId(main)));
        info.setPassword(LoginUserUtils.getPassword(main));
        LiveChatClient.getInstance().login(info);
        assertEquals("10002", LiveChatClient.getInstance().getLoginInfo().getUserId());
        assertFalse(LiveChatClient.getInstance().getLoginInfo().isIncomplete());

        shadowOf(app()).clearStartedServices();
        networkReturns();
        Intent started = startedMessageService();
        assertNotNull("MessageService not started", started);

        // the system creates the started service; a bind gets its binder
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started);
        service.create().startCommand(0, 1);
        IBinder binder = service.get().onBind(started);
        assertTrue(binder instanceof MessageBinder);
    }
}
