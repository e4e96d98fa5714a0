/*
 * Checks a learning task's detail screen and the intents its items start. The first test opens the
 * task from the task tab, then checks the title, assigner, progress, course count and description.
 * It then checks that a course item opens with its course and task ids and a plan item opens the
 * plan screen. The second test checks that the task list from Me shows the tasks by status and
 * that a row opens the detail.
 */
package com.evberio.clm.activity.home.learn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Task tab → a learning task → its detail with its items, which open a course or a plan. */
@RunWith(RobolectricTestRunner.class)
public class LearnTaskTest {

    /**
     * Reads a view's text as a String; the id must name a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void learningTaskShowsItsItemsWhichOpenTheirCourseOrPlan() {
        App.server();
        Activity details = TaskTab.openTask("lms/zhangwei", "zw123456", "新员工入职培训", LearnTaskDetailsActivity.class);
        // The title appearing is the signal that the detail has loaded; the other fields are
        // checked only after it.
        App.waitFor(() -> "新员工入职培训".equals(text(details, R.id.tv_task_title)), 10000);
        assertEquals("指派人:李娜", text(details, R.id.tv_designated_person));
        assertEquals("完成40%", text(details, R.id.tv_task_progress));
        assertEquals("课程数量：3", text(details, R.id.tv_course_number));
        assertEquals("入职第一周完成公司介绍、安全生产与企业文化的学习。", text(details, R.id.tv_content));

        RecyclerView items = (RecyclerView) details.findViewById(R.id.rv_data);
        // Waits until the adapter exists and holds exactly three items, then idles so their views
        // are bound.
        App.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3, 10000);
        Screens.idle(100);
        View course = Screens.findText(items, "新员工入职导学");
        View plan = Screens.findText(items, "高效沟通训练营");
        // On failure, the dump of the list's views is printed as the message.
        assertNotNull(Screens.dump(items), course);
        assertNotNull(Screens.findText(items, "安全生产手册"));
        assertNotNull(plan);

        // a course item opens the course, with the task it belongs to
        itemOf(course).performClick();
        // The extras are read with their own types: courseId as a long, taskId as an int; the
        // wrong getter would return the -1 default.
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(1001L, opened.getLongExtra("courseId", -1));
        assertEquals(3001, opened.getIntExtra("taskId", -1));
        // a plan item opens the plan
        TaskTab.pause();
        itemOf(plan).performClick();
        Intent planOpened = shadowOf(details).getNextStartedActivity();
        // Only the target class is checked for the plan item.
        assertEquals(CoursePlanActivity.class.getName(), planOpened.getComponent().getClassName());
    }

    /**
     * Walks up the parents from the text until it reaches the fl_item row root.
     */
    private static View itemOf(View text) {
        View v = text;
        while (v.getId() != R.id.fl_item) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void myLearningTasksAreListedByStatus() {
        App.server();
        Activity list = TaskTab.openFromMe("lms/zhangwei", "zw123456", "学习任务", LearnTaskListActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list.findViewById(R.id.view_pager);
        App.waitFor(() -> Screens.findText(pager, "新员工入职培训") != null, 10000);
        assertNotNull(Screens.findText(pager, "信息安全意识学习"));
        // 已完成: the task he learned to the end
        pager.setCurrentItem(1);
        App.waitFor(() -> Screens.findText(pager, "产品知识季度学习") != null, 10000);
        View row = Screens.findText(pager, "新员工入职培训");
        TaskTab.pause();
        itemOf(row).performClick();
        // The row click must start the learning task detail from the list.
        assertNotNull(Screens.nextOf(list, LearnTaskDetailsActivity.class));
    }
}
