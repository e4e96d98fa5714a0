/*
 * Checks that the 任务 tab lists a seeded user's tasks in two lists, not-started tasks in the first
 * and in-progress tasks in the second, and that an in-progress row shows its progress and
 * duration. It signs in through TaskTab.open, waits for rows with findRow and reads titles with
 * names.
 */
package com.evberio.clm.fragment.task;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The 任务 tab: tasks not started and in progress, from study, exam and training tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    @Test
    public void taskTabListsNotStartedAndInProgressTasks() {
        // The server is started before signing in so that the sign-in requests are answered.
        App.server();
        Activity main = TaskTab.open("lms/zhangwei", "zw123456");
        // findRow polls for up to 10 s until this row exists; names does not wait, so this step
        // keeps names from reading lists that have not loaded yet.
        TaskTab.findRow(main, "信息安全意识学习");

        // Tab 0 is the first SmartRefreshLayout-held list met in a depth-first walk of the pager.
        List<String> notStarted = TaskTab.names(main, 0);
        assertTrue(notStarted.toString(), notStarted.contains("信息安全意识学习"));
        assertTrue(notStarted.toString(), notStarted.contains("信息安全补考"));
        assertTrue(notStarted.toString(), notStarted.contains("销售精英特训班"));
        assertFalse(notStarted.toString(), notStarted.contains("新员工入职培训"));
        // finished study task (100 %) and tasks of other users are not listed
        assertFalse(notStarted.toString(), notStarted.contains("产品知识季度学习"));
        assertFalse(notStarted.toString(), notStarted.contains("销售技巧提升"));

        // findRow searches both lists and returns the row's ll_item ancestor, so the text checks
        // below look only inside this one row.
        View row = TaskTab.findRow(main, "新员工入职培训");
        List<String> going = TaskTab.names(main, 1);
        assertTrue(going.toString(), going.contains("新员工入职培训"));
        assertNotNull(Screens.findText(row, "进度：40%"));
        assertNotNull(Screens.findText(row, "时长：8小时"));
        assertNotNull(Screens.findText(main.findViewById(R.id.view_pager), "即将开始"));
    }
}
