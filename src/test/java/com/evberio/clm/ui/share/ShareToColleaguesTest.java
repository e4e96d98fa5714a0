/*
 * Drives the course share flow end to end under Robolectric. It logs in, opens a course detail,
 * taps the title bar's more menu and then 分享, picks 同事 in the share dialog, chooses one contact in
 * the picker, hands the picker's result back to the detail activity by hand, and confirms the
 * share text. The shareOf helper reads the in-process server's store directly. It is checked
 * before and after the confirmation, so a matching record must have been created by this run. Each
 * UI step is followed by a wait or an idle because the screens fill in asynchronously.
 */
package com.evberio.clm.ui.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.course.activity.CourseShareContactListActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course detail → more → 分享 → the share dialog → 同事: the contacts picker (clm.user.list),
 * a colleague picked, the share text confirmed: the share is stored (clm.task.course.share.create).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToColleaguesTest {

    /**
     * Returns the first stored share whose shareUserId and courseId both equal the arguments, or
     * null if none does. A missing field reads as 0, so a record without it never matches a
     * nonzero id. The scan runs while holding the store object's monitor, so code that
     * synchronizes on the same object cannot change the list mid-iteration.
     */
    private static JsonObject shareOf(long sharer, long courseId) {
        synchronized (App.server().store()) {
            for (JsonObject s : App.server().store().list("shares")) {
                if (Json.lng(s, "shareUserId", 0) == sharer && Json.lng(s, "courseId", 0) == courseId) {
                    return s;
                }
            }
        }
        return null;
    }

    @Test
    public void aCourseSharedWithAColleagueIsStored() {
        ClmMainActivity main = MainScreens.login("lms/liuyang", "ly123456");
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "新员工入职导学");
        MainScreens.waitForText(detail.getWindow().getDecorView(), "1.1 公司历史");

        // title bar "more" → its popup → 分享
        detail.getTitleBarLayout().getRightMenuView().performClick();
        // The popup appears only after the click is processed, so the test waits up to 10000 ms
        // for it to exist and be showing before its content view is read.
        App.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share).performClick();
        Screens.idle(200);

        // the share dialog: 同事
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.share_dialog_gv);
        // The grid is laid out before its children are counted, so the loop below has cells to
        // search.
        MainScreens.relayout(grid);
        View colleagues = Screens.findText(dialog.getWindow().getDecorView(), "同事");
        // If 同事 is not rendered, the failure message is a dump of the dialog's view tree, which
        // shows what was on screen instead.
        assertNotNull(Screens.dump(dialog.getWindow().getDecorView()), colleagues);
        int position = -1;
        // Keeps the index of the grid child that contains 同事; if more than one child matched, the
        // last match wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.findText(grid.getChildAt(i), "同事") != null) {
                position = i;
            }
        }
        // The click goes through performItemClick with the adapter position and id, so the grid's
        // item-click listener runs rather than a listener on the cell.
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        Screens.idle(200);

        // the contacts picker lists the colleagues
        CourseShareContactListActivity contacts = (CourseShareContactListActivity)
                Screens.nextOf(detail, CourseShareContactListActivity.class);
        assertNotNull(contacts);
        final ListView list = (ListView) contacts.findViewById(R.id.contact_lv);
        // The contact list is filled from a server response; rows are read only after the adapter
        // exists and holds at least one item.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        MainScreens.relayout(list);
        int row = -1;
        // Walks the adapter's items rather than the visible children, so every contact is checked.
        // One name must never be listed, and the index of the wanted colleague is remembered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Contacts c = (Contacts) list.getAdapter().getItem(i);
            assertFalse("刘洋".equals(c.fullName));
            if ("王芳".equals(c.fullName)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Selects the colleague's row, then confirms with the picker's title-bar menu, which must
        // finish the picker.
        list.performItemClick(list.getChildAt(row), row, row);
        contacts.getTitleBarLayout().getRightMenuView().performClick();
        Screens.idle(200);
        assertTrue(contacts.isFinishing());
        Intent picked = shadowOf(contacts).getResultIntent();
        // Robolectric does not route a finished activity's result to its caller, so the picker's
        // result code and intent are delivered to the detail activity here, with the picker's own
        // starting intent as the request.
        shadowOf(detail).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), picked);
        Screens.idle(200);

        // the share text dialog → 分享
        assertFalse(shareOf(10004, 1001) != null);
        Screens.clickInDialog("分享");
        App.waitFor(() -> shareOf(10004, 1001) != null, 10000);
        JsonObject share = shareOf(10004, 1001);
        // The stored share must name exactly one receiver, id 10003.
        assertTrue(Json.containsLong(Json.arr(share, "receiverIds"), 10003));
        assertEquals(1, Json.arr(share, "receiverIds").size());
    }
}
