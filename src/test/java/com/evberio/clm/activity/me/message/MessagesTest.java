/*
 * Tests the message centre reached from the Me tab and the lists behind its first two rows, under
 * Robolectric with seeded users. openMessageCentre logs in, switches to the Me page, taps its
 * message entry and expects MessageCenterActivity. openRow waits for at least two rows and opens
 * the row given: 0 for system notices, 1 for lecturer messages. The deletion tests tap the title
 * bar's right button and confirm the dialog. They then scan the server store's notices or
 * lecturerMessages to check that none are left for the user. Other tests follow a bulletin to its
 * content and its read flag, and an audit message to its article.
 */
package com.evberio.clm.activity.me.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.me.MeFragment;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Me → messages: the message centre's counts, system notices and lecturer messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Activity openMessageCentre(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        MainScreens.tab(main, R.id.rb_mine);
        View me = MainScreens.page(main, MeFragment.class).getView();
        me.findViewById(R.id.fl_my_message).performClick();
        // Screens.next is read at once with no wait, and the assert below rejects anything but the
        // centre.
        Activity centre = Screens.next(main);
        assertTrue(centre instanceof MessageCenterActivity);
        return centre;
    }

    private static Activity openRow(Activity centre, int row) {
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_data);
        // The centre's rows load asynchronously; waiting for two rows makes both row 0 and row 1
        // clickable.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 10000);
        MainScreens.clickRow(list, row);
        return Screens.next(centre);
    }

    @Test
    public void messageCentreShowsTheUnreadCounts() {
        Activity centre = openMessageCentre("lms/zhaolei", "zl123456");
        View root = centre.getWindow().getDecorView();
        // This user has five unread system messages, and the lecturer row has nothing new.
        MainScreens.waitForText(root, "您有5条系统消息");
        MainScreens.waitForText(root, "讲师消息");
        MainScreens.waitForText(root, "暂无新消息");
    }

    @Test
    public void systemNoticesAreListedWithTheLatestBulletinAndCanBeDeleted() {
        Activity notices = openRow(openMessageCentre("lms/liuyang", "ly123456"), 0);
        assertTrue(notices instanceof SystemMessageActivity);
        View root = notices.getWindow().getDecorView();
        MainScreens.waitForText(root, "关于开展年度安全培训的通知");
        MainScreens.waitForText(root, "您有一个新的学习任务");
        // ll_message is the latest-bulletin strip, which shows alongside the notices.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.ll_message).getVisibility());

        // The right-hand title button clears the list once the dialog's 确定 is clicked.
        notices.findViewById(R.id.fl_right).performClick();
        Screens.clickInDialog("确定");
        MainScreens.waitForText(root, "暂无任何消息");
        // Each type-1 notice must count as removed for user 10004. Either 10004 is in its
        // deletedBy, or it targets a non-empty user list without 10004; && binds tighter than ||.
        for (JsonObject n : App.server().store().list("notices")) {
            if ("1".equals(Json.str(n, "type"))) {
                JsonObject copy = n;
                assertTrue("notice " + Json.lng(copy, "id", 0) + " deleted",
                        Json.containsLong(Json.arr(copy, "deletedBy"), 10004) || Json.arr(copy, "userIds").size() > 0
                                && !Json.containsLong(Json.arr(copy, "userIds"), 10004));
            }
        }
    }

    @Test
    public void theLatestBulletinOpensTheBulletinsAndABulletinsContentMarksItRead() {
        Activity notices = openRow(openMessageCentre("lms/chenjing", "cj123456"), 0);
        View bulletin = notices.findViewById(R.id.ll_message);
        App.waitFor(() -> bulletin.getVisibility() == View.VISIBLE, 10000);
        bulletin.performClick();
        Activity bulletins = Screens.next(notices);
        assertTrue(bulletins instanceof com.evberio.clm.ui.message.activity.MessageListActivity);
        View root = bulletins.getWindow().getDecorView();
        MainScreens.waitForText(root, "学习平台新版本上线公告");
        MainScreens.waitForText(root, "国庆假期学习安排");
        // notices (type 1) are not bulletins
        assertNull(Screens.findText(root, "考试提醒"));

        android.widget.ListView list = (android.widget.ListView) bulletins.findViewById(R.id.xlist);
        int row = -1;
        // Scans for the Message with id 5101; the instanceof check skips items of any other type.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.evberio.clm.service.message.entity.Message
                    && ((com.evberio.clm.service.message.entity.Message) item).getId() == 5101) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // The child view is looked up at the row's visible position, so the row has to be on
        // screen for getChildAt to return it.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        Activity detail = Screens.next(bulletins);
        assertTrue(detail instanceof com.evberio.clm.ui.MessageDetailActivity);
        MainScreens.waitForText(detail.getWindow().getDecorView(),
                "学习平台移动端已更新：新增学习地图、积分商城与每日签到功能，欢迎体验。");
        // Opening the content adds user 10005 to the notice's readBy list on the server.
        assertTrue(Json.containsLong(Json.arr(App.server().store().find("notices", "id", 5101), "readBy"), 10005));
    }

    @Test
    public void anAuditMessageOpensTheArticleWithTheAuditResult() {
        Activity messages = openRow(openMessageCentre("lms/lina", "ln123456"), 1);
        View root = messages.getWindow().getDecorView();
        View row = MainScreens.waitForText(root, "您的文章《课堂互动的十种方法》审核未通过");
        // The sender's head photo view in the same row must have a background set.
        assertNotNull(((View) row.getParent()).findViewById(R.id.iv_head_photo).getBackground());
        com.evberio.clm.activity.RevealSteps.tap(root, "您的文章《课堂互动的十种方法》审核未通过");
        Activity article = Screens.next(messages);
        assertTrue("opened " + article, article instanceof com.evberio.clm.activity.lecturer.LecturerArticleDetailsActivity);
        View a = article.getWindow().getDecorView();
        MainScreens.waitForText(a, "审核未通过");
        MainScreens.waitForText(a, "请补充每种方法的案例。");
    }

    @Test
    public void lecturerMessagesAreListedAndCanBeDeleted() {
        Activity messages = openRow(openMessageCentre("lms/lina", "ln123456"), 1);
        assertTrue(messages instanceof LecturerMessageActivity);
        View root = messages.getWindow().getDecorView();
        MainScreens.waitForText(root, "王芳赞了您的文章《如何设计一门好课程》");

        messages.findViewById(R.id.fl_right).performClick();
        Screens.clickInDialog("确定");
        MainScreens.waitForText(root, "暂无任何消息");
        for (JsonObject m : App.server().store().list("lecturerMessages")) {
            // After the deletion, no message with teacherId 10002 is left in the store.
            assertTrue(Json.lng(m, "teacherId", 0) != 10002);
        }
        // The deleted message no longer shows on screen either.
        assertNull(Screens.findText(root, "王芳赞了您的文章《如何设计一门好课程》"));
    }
}
