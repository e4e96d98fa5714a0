/*
 * Drives the app's push handling by sending the broadcasts the push service would send through the
 * Robolectric application, then checks which activity gets started or what the server stores.
 * deliver sends a broadcast and then runs the main looper. clicked builds a notification-click
 * intent whose custom content carries a JSON type. pushClientOf finds a user's entry among the
 * store's pushClients. Each click test signs in first and then clears the recorded activity
 * starts, so the only start left to inspect is the one the push caused.
 */
package com.evberio.clm.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushConstants;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Baidu push: the push service's broadcasts reach the manifest's BDPushMessageReceiver, which
 * hands them to the PushDispatcher; PushHelper is the app's listener of that dispatcher,
 * registered at start (AppControllerImpl); signing in starts the push service, whose bind the
 * stand-in answers with such a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The Robolectric application is the context that receives the broadcasts and records the
     * activities and services started through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The push service broadcasts its intent; the system hands it to the manifest's receivers. */
    private static void deliver(Intent intent) {
        // sendBroadcast only queues delivery on the main looper; without the idle that follows,
        // the receivers would not have run by the time the test inspects started activities.
        app().sendBroadcast(intent);
        Screens.idle(100);
    }

    private static Intent clicked(String title, String customContent) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, title);
        // The title is reused as the content because the tests vary only the title and the custom
        // content.
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, title);
        // The custom content is a raw string: the tests pass JSON carrying a type field, or text
        // that is not JSON at all.
        intent.putExtra(PushConstants.EXTRA_EXTRA, customContent);
        return intent;
    }

    private static JsonObject pushClientOf(long userId) {
        // The store is read while holding its own lock, so the list is not walked while other code
        // holding the same lock changes it.
        synchronized (App.server().store()) {
            for (JsonObject c : App.server().store().list("pushClients")) {
                // A missing userId reads as 0, so such an entry matches no real user.
                if (Json.lng(c, "userId", 0) == userId) {
                    return c;
                }
            }
        }
        // This returns null until the app has registered, which is why callers poll it.
        return null;
    }

    @Test
    public void signingInRegistersTheIdsThePushServiceBound() {
        MainScreens.login("lms/zhaolei", "zl123456");
        Intent bind = null;
        // Every recorded broadcast is scanned and the last one whose method is bind is kept.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (PushConstants.METHOD_BIND.equals(sent.getStringExtra(PushConstants.EXTRA_METHOD))) {
                bind = sent;
            }
        }
        assertNotNull("signing in started no push bind", bind);
        long userId = Json.lng(App.server().store().userByLogin("lms/zhaolei"), "userId", 0);
        // Registration with the server follows the bind asynchronously, so the test polls for up
        // to 10 s.
        App.waitFor(() -> pushClientOf(userId) != null, 10000);
        JsonObject client = pushClientOf(userId);
        // The stored client must carry the same channel id and user id that the bind broadcast
        // delivered.
        assertEquals(bind.getStringExtra(PushConstants.EXTRA_CHANNEL_ID), Json.str(client, "pushChannelId"));
        assertEquals(bind.getStringExtra(PushConstants.EXTRA_USER_ID), Json.str(client, "pushUserId"));
        assertEquals("CLM", Json.str(client, "appName"));
        assertEquals("A", Json.str(client, "pushChannelType"));
    }

    @Test
    public void aNoticePushOpensTheNoticeList() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        // Clears the activities started during sign-in so that the next one read is the one the
        // push started.
        shadowOf(app()).clearNextStartedActivities();
        deliver(clicked("新通知", "{\"type\":\"N\"}"));
        Activity list = Screens.next(main);
        assertTrue(list instanceof MessageListActivity);
        View root = list.getWindow().getDecorView();
        MainScreens.waitForText(root, "关于开展年度安全培训的通知");
        MainScreens.waitForText(root, "您有一个新的学习任务");
    }

    @Test
    public void aClickedMessageOpensTheScreenItsTypeNames() {
        MainScreens.login("lms/zhangwei", "zw123456");
        shadowOf(app()).clearNextStartedActivities();
        deliver(clicked("课程分享", "{\"type\":\"S\",\"shareId\":8001}"));
        // getNextStartedActivity removes the entry it returns, so the later read for the rank push
        // sees only the start that followed.
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(PushHelper.isMessagePushStart(share));
        // An activity started from a receiver's non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A lowercase type r maps to the rank screen.
        deliver(clicked("排行榜更新", "{\"type\":\"r\"}"));
        Intent rank = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
    }

    @Test
    public void aMessageOfAnUnknownTypeOpensNothing() {
        MainScreens.login("lms/lina", "ln123456");
        shadowOf(app()).clearNextStartedActivities();
        // An unknown type and custom content that is not JSON are both tried; the null check
        // afterwards shows that neither one started an activity.
        deliver(clicked("未知消息", "{\"type\":\"X_UNKNOWN\"}"));
        deliver(clicked("无类型消息", "not json"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
