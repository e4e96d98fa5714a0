/*
 * Drives the Me tab's learning-plan and learning-project screens under Robolectric, against the
 * test server that App.server() provides. The plan test opens the plan screen through
 * TaskTab.openFromMe with a login, then waits for the seeded plan titles and their course counts.
 * The project test climbs from a project title up to its list row and clicks it. It then reads the
 * detail screen's exam title, duration and three courses. Last, it clicks the exam row and checks
 * that the started intent names the exam screen with taskId 4001.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 学习计划 (plans I take part in) and 我的 → 学习项目 → a project with its courses and exam. */
@RunWith(RobolectricTestRunner.class)
public class LearnPlanProjectTest {

    @Test
    public void learningPlansListThePlansOfMyTasksAndSelfStudy() {
        // Called first so the test server is up before the login inside openFromMe; its return
        // value is not used here.
        App.server();
        Activity plans = TaskTab.openFromMe("lms/zhangwei", "zw123456", "学习计划", LearnPlanActivity.class);
        View root = plans.getWindow().getDecorView();
        // 高效沟通训练营 is an item of his learning task, 职业成长计划 in his self-study
        App.waitFor(() -> Screens.findText(root, "高效沟通训练营") != null, 10000);
        // The lookups after the wait take the list as loaded once the first title shows.
        assertNotNull(Screens.findText(root, "职业成长计划"));
        // Each count is only checked to appear somewhere on screen, not which plan's row holds it.
        assertNotNull(Screens.findText(root, "课程数量：3"));
        assertNotNull(Screens.findText(root, "课程数量：2"));
    }

    @Test
    public void learningProjectShowsItsCoursesAndExam() {
        App.server();
        Activity projects = TaskTab.openFromMe("lms/zhaolei", "zl123456", "学习项目", LearnProjectActivity.class);
        View root = projects.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "新员工成长项目") != null, 10000);
        View row = Screens.findText(root, "新员工成长项目");
        // findText returns the text view itself; the loop climbs until the direct child of the
        // RecyclerView, the row view that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Called before each click in this test that starts another screen.
        TaskTab.pause();
        row.performClick();
        Activity details = Screens.nextOf(projects, LearnProjectDetailsActivity.class);
        assertNotNull(details);
        // The exam title arrives asynchronously, so the test waits up to 10 s for it before
        // reading the duration beside it.
        App.waitFor(() -> "信息安全基础测验".contentEquals(((TextView) details.findViewById(R.id.tv_test_title)).getText()), 10000);
        assertEquals("时长：30分钟", ((TextView) details.findViewById(R.id.tv_test_time)).getText().toString());
        RecyclerView courses = (RecyclerView) details.findViewById(R.id.rv_course);
        assertEquals(3, courses.getAdapter().getItemCount());
        assertNotNull(Screens.findText(courses, "新员工入职导学"));
        // the exam row opens the exam
        TaskTab.pause();
        ((View) details.findViewById(R.id.tv_test_title).getParent()).performClick();
        Intent exam = shadowOf(details).getNextStartedActivity();
        assertEquals(ExamTaskDetailsActivity.class.getName(), exam.getComponent().getClassName());
        // The -1 default makes a missing taskId extra fail the comparison with 4001.
        assertEquals(4001L, exam.getLongExtra("taskId", -1));
    }
}
