/*
 * Exercises creating, editing and deleting learning groups and adding members, checking both the
 * screens and the group records in the test server's store. Screens are reached as a user would
 * reach them: a course's share dialog leads to the group chooser and its create screen. A
 * simulated notification click opens a group's topics, whose header leads to the details screen.
 * Results between screens are handed over explicitly by returnResult. Stored groups are looked up
 * by name through group().
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.android.pushservice.PushConstants;
import com.evberio.clm.R;
import com.evberio.clm.fileupload.FileUploadService;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.push.PushDispatcher;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Learning groups made and kept by their owner: created from a course's 分享 → 学习群 (the group
 * chooser's add menu), edited and deleted from the group's details (reached from a group message),
 * members added through the contacts picker.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first stored group with exactly this name, or null. The loop holds the store's
     * monitor, so the scan never overlaps code that locks the same store.
     */
    private static JsonObject group(String name) {
        synchronized (App.server().store()) {
            for (JsonObject g : App.server().store().list("learnGroups")) {
                if (name.equals(Json.str(g, "name"))) {
                    return g;
                }
            }
        }
        return null;
    }

    /** A course's detail → more → 分享 → 学习群: the group chooser. */
    private static ChoiceGroupActivity shareToGroup(ClmMainActivity main) {
        // Opens the course and waits for its first chapter title, so the title bar and its menu
        // are ready before the tap.
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "新员工入职导学");
        MainScreens.waitForText(detail.getWindow().getDecorView(), "1.1 公司历史");
        detail.getTitleBarLayout().getRightMenuView().performClick();
        // The more menu is a PopupWindow. The loop polls until the latest one is actually showing.
        App.waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing(), 10000);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share).performClick();
        Screens.idle(200);
        // 分享 opens a dialog holding a grid of share targets.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_dialog_gv);
        // The grid has no child cells until it is laid out, so the search below only works after
        // relayout.
        MainScreens.relayout(grid);
        // position stays -1 if no cell shows 学习群. The assertion message then dumps the whole
        // dialog.
        int position = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.findText(grid.getChildAt(i), "学习群") != null) {
                position = i;
            }
        }
        assertTrue(Screens.dump(dialog.getWindow().getDecorView()), position >= 0);
        // Goes through the grid's item-click listener with the position and the adapter's id, as a
        // tap on the cell would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
        Screens.idle(200);
        // The chooser must be the next activity that the detail screen starts.
        Activity choice = Screens.nextOf(detail, ChoiceGroupActivity.class);
        assertNotNull(choice);
        // Waits until the chooser lists the existing group, so its list has loaded before a new
        // group is added.
        MainScreens.waitForText(choice.getWindow().getDecorView(), "内训师交流群");
        return (ChoiceGroupActivity) choice;
    }

    /** The chooser's add menu: the create screen. */
    private static GroupEditActivity createScreen(ChoiceGroupActivity choice) {
        // The chooser's right title-bar menu is its add button, which starts the create screen.
        choice.getTitleBarLayout().getRightMenuView().performClick();
        Activity edit = Screens.next(choice);
        assertTrue("opened " + edit, edit instanceof GroupEditActivity);
        return (GroupEditActivity) edit;
    }

    /** The push service reports the click on a group message (T_L): the group's topics; its header opens the details. */
    private static GroupDetailActivity detailsFromMessage(long groupId, String groupName) {
        // Registers the app's own helper as the listener, so the broadcast below is routed as a
        // real click is. Clearing recorded starts first makes the next one the screen this click
        // opened.
        PushDispatcher.getInstance(app()).setMessageListener(new PushHelper(app()));
        shadowOf(app()).clearNextStartedActivities();
        Intent intent = new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK);
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "学习小组");
        intent.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "学习小组");
        // T_L with a groupId asks for that group's topic list.
        intent.putExtra(PushConstants.EXTRA_EXTRA, "{\"type\":\"T_L\",\"groupId\":" + groupId + "}");
        app().sendBroadcast(intent);
        Screens.idle(100);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen opened", started);
        // The started intent is only recorded, so the topics activity is built and brought up from
        // it here.
        Activity topics = Robolectric.buildActivity(GroupTopicActivity.class, started).setup().get();
        MainScreens.waitForText(topics.getWindow().getDecorView(), groupName);
        // Tapping the topic header opens the group's details.
        topics.findViewById(R.id.topic_header_content).performClick();
        Activity details = Screens.next(topics);
        assertTrue("opened " + details, details instanceof GroupDetailActivity);
        return (GroupDetailActivity) details;
    }

    /**
     * Waits until the screen, laid out again, shows the text, scrolling the list down as a finger
     * would when the text is below what fits (the member grid comes below a tall header).
     */
    private static View shows(final View root, final android.widget.AbsListView list, final String text) {
        final View[] found = new View[1];
        try {
            // Each poll lays the screen out again and searches for the text. If the text is
            // absent, the poll moves the list's selection one row further. The position is capped
            // at the last item, so once there the poll keeps searching until the timeout.
            App.waitFor(() -> {
                MainScreens.relayout(root);
                found[0] = Screens.findText(root, text);
                if (found[0] == null && list != null && list.getAdapter() != null) {
                    // the next row comes into view (a grid's row holds numColumns cells)
                    int row = list instanceof GridView ? ((GridView) list).getNumColumns() : 1;
                    // Example: first visible position 8 in a four-column grid of 10 items gives
                    // min(12, 9) = 9.
                    list.setSelection(Math.min(list.getFirstVisiblePosition() + row, list.getAdapter().getCount() - 1));
                }
                return found[0] != null;
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown:\n" + Screens.dump(root));
        }
        return found[0];
    }

    /** The screen's title-bar menu (完成, 编辑). */
    private static void menu(BaseStyleActivity a) {
        a.getTitleBarLayout().getRightMenuView().performClick();
        Screens.idle(100);
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        // Only a finishing screen has a final result to hand back.
        assertTrue(from.isFinishing());
        // Delivers the finished screen's own request intent together with the result code and data
        // it set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.idle(100);
    }

    @Test
    public void aGroupIsCreatedEditedAndDeletedByItsOwner() {
        // This account creates the group, so the ownerId checked below must be 10002, the id the
        // test expects for it.
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        ChoiceGroupActivity choice = shareToGroup(main);
        GroupEditActivity create = createScreen(choice);
        ((EditText) create.findViewById(R.id.et_creategroup_title)).setText("新讲师训练营");
        ((EditText) create.findViewById(R.id.et_creategroup_content)).setText("新讲师的试讲与点评。");
        // an open group: switching off 私有 asks first
        create.findViewById(R.id.tb_creategroup_state).performClick();
        // Confirms the dialog raised by switching off 私有. Without this the group stays private,
        // and saving would ask for members instead, as the last test shows.
        Screens.clickInDialog("确定");
        menu(create);
        // Saving creates the server record. The open setting is stored as type "O".
        App.waitFor(() -> group("新讲师训练营") != null, 10000);
        JsonObject g = group("新讲师训练营");
        assertEquals(10002, Json.lng(g, "ownerId", 0));
        assertEquals("O", Json.str(g, "type"));
        assertEquals("新讲师的试讲与点评。", Json.str(g, "about"));
        // The create screen finishes only after the save, and then the success toast is the latest
        // one.
        App.waitFor(create::isFinishing, 5000);
        assertEquals("学习群创建成功", MainScreens.toastText());
        // the chooser lists the new group
        returnResult(create, choice);
        // After the result, the chooser must list the new name, and shows() scrolls its list until
        // it does.
        shows(choice.getWindow().getDecorView(), (ListView) choice.findViewById(R.id.lv_group), "新讲师训练营");

        // edit it from its details
        long id = Json.lng(g, "groupId", 0);
        // The details are reached through a group message that carries the new group's stored id.
        GroupDetailActivity details = detailsFromMessage(id, "新讲师训练营");
        // Waiting for the description confirms the details have loaded.
        MainScreens.waitForText(details.getWindow().getDecorView(), "新讲师的试讲与点评。");
        menu(details);
        // 编辑 on the details opens the edit screen, prefilled with the current name.
        GroupEditActivity edit = (GroupEditActivity) Screens.next(details);
        EditText name = (EditText) edit.findViewById(R.id.et_creategroup_title);
        assertEquals("新讲师训练营", name.getText().toString());
        name.setText("新讲师训练营二期");
        menu(edit);
        // The rename updates the stored record, which is now found under its new name.
        App.waitFor(() -> group("新讲师训练营二期") != null, 10000);
        App.waitFor(edit::isFinishing, 5000);
        assertEquals("学习群修改成功", MainScreens.toastText());
        // Handing the edit result back makes the details show the new name.
        returnResult(edit, details);
        MainScreens.waitForText(details.getWindow().getDecorView(), "新讲师训练营二期");

        // and delete it
        Screens.findText(details.getWindow().getDecorView(), "删除并退出").performClick();
        // Confirms the delete dialog. The record must then disappear, and the details finish with
        // result code 517.
        Screens.clickInDialog("删除");
        App.waitFor(() -> group("新讲师训练营二期") == null, 10000);
        App.waitFor(details::isFinishing, 5000);
        assertEquals(517, shadowOf(details).getResultCode());
    }

    @Test
    public void theOwnerGivesHisGroupANewPicture() throws Exception {
        // An existing group owned by the logged-in account, opened at its details.
        GroupDetailActivity details = ownersGroup();
        menu(details);
        GroupEditActivity edit = (GroupEditActivity) Screens.next(details);
        // the picture: the photo screen answers with a cropped picture
        edit.findViewById(R.id.ib_creategroup).performClick();
        // The picture button starts a photo screen for a result. The test does not run that
        // screen; it answers the request with code 100 and the path of a real picture file.
        Intent photo = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = App.picture(edit.getCacheDir(), "group.png");
        shadowOf(edit).receiveResult(photo, 100, new Intent().putExtra("path", picture.getAbsolutePath()));
        menu(edit);
        // the system starts the upload service that the upload asks for
        Intent upload;
        // Saving may start other services first. The loop skips them until the upload service's
        // intent comes up, and fails if the recorded starts run out.
        do {
            upload = shadowOf(app()).getNextStartedService();
            assertNotNull("no upload started", upload);
        } while (!FileUploadService.class.getName().equals(upload.getComponent().getClassName()));
        // A started service is only recorded, so the upload service is created and given its
        // intent here. create before startCommand follows the system's order.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        App.waitFor(edit::isFinishing, 10000);
        assertEquals("学习群修改成功", MainScreens.toastText());
        // The stored logo is an upload id. The upload's byte count must equal the picture file's
        // length, which shows the file itself was sent.
        long logo = Json.lng(group("内训师交流群"), "logo", 0);
        assertNotNull("the group's logo is no upload", App.server().files().upload(logo));
        assertEquals(picture.length(), App.server().files().upload(logo).data.length);
    }

    @Test
    public void theOwnerAddsAColleagueToHisGroup() {
        GroupDetailActivity details = ownersGroup();
        View root = details.getWindow().getDecorView();
        GridView grid = (GridView) details.findViewById(R.id.gv_groupdetail);
        // The colleague is not yet a member.
        assertNull(Screens.findText(root, "王芳"));
        Activity picker = picker(details);
        ListView list = (ListView) picker.findViewById(R.id.contact_lv);
        MainScreens.relayout(list);
        int row = -1;
        // Finds the colleague's row by full name; row stays -1 if no contact matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("王芳".equals(((Contacts) list.getAdapter().getItem(i)).fullName)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Ticks the contact. The picker's menu then confirms the choice and finishes with the
        // selection.
        list.performItemClick(list.getChildAt(row), row, row);
        menu((BaseStyleActivity) picker);
        returnResult(picker, details);
        // stored, and shown in the grid
        App.waitFor(() -> Json.containsLong(Json.arr(group("内训师交流群"), "members"), 10003), 10000);
        shows(root, grid, "王芳");
    }

    @Test
    public void thePickerAsksForAMemberWhenNobodyNewIsPicked() {
        BaseStyleActivity picker = (BaseStyleActivity) picker(ownersGroup());
        // the members already in the group count for nothing: 确定, and it asks for a member
        assertNotNull(Screens.findText(picker.getTitleBarLayout(), "确定"));
        menu(picker);
        assertEquals("请选择成员", MainScreens.toastText());
        assertTrue(!picker.isFinishing());
    }

    /** 李娜, its owner, opens 内训师交流群's details; its member grid shows 赵磊. */
    private static GroupDetailActivity ownersGroup() {
        MainScreens.login("lms/lina", "ln123456");
        // Group 301 is opened through its message, and a member's name in the grid shows its
        // members have loaded.
        GroupDetailActivity details = detailsFromMessage(301, "内训师交流群");
        shows(details.getWindow().getDecorView(), (GridView) details.findViewById(R.id.gv_groupdetail), "赵磊");
        return details;
    }

    /**
     * After the members: the add cell, then (the owner's grid) the delete cell; add opens the contacts
     * picker, returned once its list shows.
     */
    private static Activity picker(GroupDetailActivity details) {
        View root = details.getWindow().getDecorView();
        GridView grid = (GridView) details.findViewById(R.id.gv_groupdetail);
        // Selecting the last adapter item brings the trailing cells into view, where the add and
        // delete cells sit.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        MainScreens.relayout(root);
        View add = null;
        // Member cells and the extra cells share the icon id. The loop runs backward and
        // overwrites on every match, so add ends as the lowest-index cell whose icon has a click
        // listener.
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            View icon = grid.getChildAt(i).findViewById(R.id.study_team_member_icon_iv);
            if (icon != null && icon.hasOnClickListeners()) {
                add = icon;
            }
        }
        assertNotNull(Screens.dump(grid), add);
        add.performClick();
        Activity picker = Screens.next(details);
        assertTrue("opened " + picker, picker instanceof AddMemberListActivity);
        final ListView list = (ListView) picker.findViewById(R.id.contact_lv);
        // The picker is returned only once its list has an adapter with at least one row.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        return picker;
    }

    @Test
    public void aGroupWithoutNameOrMembersOrWithATooLongNameIsNotCreated() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        GroupEditActivity create = createScreen(shareToGroup(main));
        // Counts stored groups first, so the end can check that none of the three attempts stored
        // one.
        int before = App.server().store().list("learnGroups").size();
        EditText name = (EditText) create.findViewById(R.id.et_creategroup_title);
        // no name
        menu(create);
        assertEquals("请输入群名称", MainScreens.toastText());
        // a private group (the default) without members
        name.setText("移动开发交流");
        menu(create);
        assertEquals("请选择群成员", MainScreens.toastText());
        // an open group whose name is too long: the server's answer shows
        create.findViewById(R.id.tb_creategroup_state).performClick();
        Screens.clickInDialog("确定");
        // This name is 21 characters. The app lets it through, and the toast is the server's
        // answer to a name over 20.
        name.setText("移动开发交流群移动开发交流群移动开发交流群");
        menu(create);
        // The toast appears only after the server answers, hence the wait instead of a direct
        // check.
        App.waitFor(() -> "小组名称不能超过20个字".equals(MainScreens.toastText()), 10000);
        assertTrue(!create.isFinishing());
        assertEquals(before, App.server().store().list("learnGroups").size());
    }
}
