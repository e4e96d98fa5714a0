/*
 * Lists one user's exam tasks from the Me tab and opens one. The user has a single exam task that
 * is not taken yet, so it appears and a different exam does not. Clicking its row must open the
 * exam task detail, which then shows the same task name.
 */
package com.evberio.clm.activity.home.exam;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 我的 → 考试任务: my exam tasks by status (未完成 / 已完成 / 已失败); a row opens the exam task. */
@RunWith(RobolectricTestRunner.class)
public class ExamTaskListTest {

    @Test
    public void examTasksAreListedByStatusAndOpenTheirDetail() {
        App.server();
        Activity list = TaskTab.openFromMe("lms/zhaolei", "zl123456", "考试任务", ExamTaskListActivity.class);
        View pager = list.findViewById(R.id.view_pager);
        // The pager holds the status pages; the test waits until the untaken task is shown on one
        // of them.
        App.waitFor(() -> Screens.findText(pager, "信息安全基础测验") != null, 10000);
        // zhaolei has one exam task, not taken yet: only in 未完成
        assertNull(Screens.findText(pager, "产品知识月度考试"));

        View row = Screens.findText(pager, "信息安全基础测验");
        // Climbs to the RecyclerView's direct child, the row that receives the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        TaskTab.pause();
        row.performClick();
        // Looks for the detail activity among those started from the list.
        Activity details = Screens.nextOf(list, ExamTaskDetailsActivity.class);
        assertNotNull(details);
        // Waits until the detail's name field shows the clicked task's title, so the detail loaded
        // that task.
        App.waitFor(() -> "信息安全基础测验".contentEquals(((android.widget.TextView) details.findViewById(R.id.tv_exam_task_name)).getText()), 10000);
    }
}
