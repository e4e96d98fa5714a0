/*
 * Opens learning-group screens the way a clicked notification does. After login, a
 * notification-click broadcast carrying JSON custom content is sent, with PushHelper registered as
 * the dispatcher's listener. Whatever activity that starts is then built from the recorded intent.
 * One test checks a group's topic list for T_L. The other opens a single topic for T_D, posts a
 * reply through the input bar, and checks both the list and the new record in the server's store.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushConstants;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.push.PushDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Learning groups: the program reaches them through a clicked push message (T_L: a group's
 * topics, T_D: one topic), as PushHelper routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningGroupJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in, then the push service reports the click on a notification with this content. */
    private static Activity clicked(String account, String password, String customContent) {
        MainScreens.login(account, password);
        PushHelper helper = new PushHelper(app());
        PushDispatcher.getInstance(app()).setMessageListener(helper);
        // Clearing recorded starts, including the main screen's, makes the next one the screen
        // this click opened.
        shadowOf(app()).clearNextStartedActivities();
        Intent intent = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "学习小组");
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "学习小组");
        intent.putExtra(PushConstants.EXTRA_EXTRA, customContent);
        app().sendBroadcast(intent);
        Screens.idle(100);
        // The intent is only recorded. Its component names the class to build, so one helper
        // serves every message type.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen opened", started);
        try {
            // A component class that cannot be loaded becomes a test failure rather than a checked
            // exception.
            Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGroupsTopicsOpenFromItsMessage() {
        // T_L with groupId 301 must open the group's topic list.
        Activity topics = clicked("lms/zhangwei", "zw123456", "{\"type\":\"T_L\",\"groupId\":301}");
        assertEquals(GroupTopicActivity.class, topics.getClass());
        View root = topics.getWindow().getDecorView();
        // the group's header and its topics, the stuck one first
        MainScreens.waitForText(root, "内训师交流群");
        // The header's count reports two topics. The pinned topic is then checked by its title.
        MainScreens.waitForText(root, "话题：2");
        MainScreens.waitForText(root, "本月内训安排");
    }

    @Test
    public void aTopicOpensFromItsMessageAndTakesAReply() {
        // T_D carries both the thread and its group, and must open that single topic.
        Activity topic = clicked("lms/zhaolei", "zl123456", "{\"type\":\"T_D\",\"threadId\":3102,\"groupId\":301}");
        assertEquals(TopicsDetailActivity.class, topic.getClass());
        View root = topic.getWindow().getDecorView();
        // the topic heads the list, below the title bar
        View list = topic.findViewById(com.evberio.clm.R.id.topic_detail_list);
        // The list gets a size only after layout. A zero height would mean the texts found below
        // are not really on screen.
        MainScreens.relayout(list);
        assertTrue("the topic list has no height", list.getHeight() > 0);
        MainScreens.waitForText(root, "课件模板在哪里下载？");
        MainScreens.waitForText(root, "新版课件模板有人有吗？");
        // Counts posts before sending, so the reply must be stored at index before.
        int before = App.server().store().list("learnGroupPosts").size();
        ((android.widget.EditText) topic.findViewById(com.evberio.clm.R.id.input_et)).setText("模板在共享盘的培训目录下。");
        topic.findViewById(com.evberio.clm.R.id.input_send).performClick();
        // the reply shows in the topic's list, with its writer
        try {
            // New rows appear only after layout, so every poll lays the list out again before
            // searching.
            App.waitFor(() -> {
                MainScreens.relayout(list);
                return Screens.findText(list, "模板在共享盘的培训目录下。") != null;
            }, 5000);
        } catch (AssertionError e) {
            throw new AssertionError("reply not listed:\n" + Screens.dump(list));
        }
        // The reply's row also shows the name of the account that wrote it.
        MainScreens.waitForText(list, "赵磊");
        assertEquals(before + 1, App.server().store().list("learnGroupPosts").size());
        com.google.gson.JsonObject post = App.server().store().list("learnGroupPosts").get(before);
        assertEquals(3102, server.Json.lng(post, "threadId", 0));
        // 10006 is the creator id the test expects for the logged-in account.
        assertEquals(10006, server.Json.lng(post, "creatorId", 0));
        assertEquals("模板在共享盘的培训目录下。", server.Json.str(post, "content"));
    }
}
