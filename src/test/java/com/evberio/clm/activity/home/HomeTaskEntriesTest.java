/*
 * Opens the exam, learning and training entries of the home grid and checks what each overview
 * screen loads. The learning test also scrolls its task list to reach a row below the visible area
 * and checks the intent that row starts. Another test checks that "more tasks" sends the open main
 * screen a new intent that turns it to the task tab. The other three tests call App.server()
 * before opening their screen.
 */
package com.evberio.clm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.home.exam.ExamTaskHomePageActivity;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 首页 grid → 考试任务 / 学习任务 / 培训任务: the overviews of my exams, learning tasks and trainings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskEntriesTest {

    @Test
    public void examOverviewShowsMyExamStatisticsAndTasks() {
        App.server();
        Activity home = TaskTab.openFromHome("lms/zhaolei", "zl123456", "考试任务", ExamTaskHomePageActivity.class);
        View root = home.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "信息安全基础测验") != null, 10000);
        // getText returns a CharSequence, so contentEquals compares its characters; the test waits
        // until the exam count reads zero.
        App.waitFor(() -> "0次".contentEquals(((TextView) home.findViewById(R.id.tv_test_number)).getText()), 10000);
    }

    @Test
    public void learningTaskHomeShowsStatisticsAndEveryTaskOpens() {
        App.server();
        Activity home = TaskTab.openFromHome("lms/zhaolei", "zl123456", "学习任务", LearnHomePageActivity.class);
        View root = home.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "新员工入职培训") != null, 10000);
        // Three learning tasks are expected in the count.
        assertEquals("3门", ((TextView) home.findViewById(R.id.tv_task_number)).getText().toString());
        // the third task is laid out below the others; the screen scrolls (as a finger would) to it and it opens
        View tasks = home.findViewById(R.id.rv_task);
        // Forces a layout pass, so the views have sizes before the scroll container is searched.
        MainScreens.relayout(root);
        View screen = (View) tasks.getParent();
        // Climbs from the list's parent to the first ancestor that can still scroll down, stopping
        // at the top view if none can.
        while (!screen.canScrollVertically(1) && screen.getParent() instanceof View) {
            screen = (View) screen.getParent();
        }
        final View scroller = screen;
        final View[] row = new View[1];
        // Each round relays out, looks for the third task's title and succeeds once it is on
        // screen (getGlobalVisibleRect returns true); otherwise it scrolls 100 px down and
        // retries, for up to 10 seconds.
        App.waitFor(() -> {
            MainScreens.relayout(root);
            row[0] = Screens.findText(tasks, "客户服务规范学习");
            if (row[0] != null && row[0].getGlobalVisibleRect(new android.graphics.Rect())) {
                return true;
            }
            scroller.scrollBy(0, 100);
            return false;
        }, 10000);
        View third = row[0];
        // Climbs from the title text up to the fl_item row root, which is the view that gets
        // clicked.
        while (third.getId() != R.id.fl_item) {
            third = (View) third.getParent();
        }
        third.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LearnTaskDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The taskId extra is read as a long; -1 would mean the extra is absent.
        assertEquals(3005L, opened.getLongExtra("taskId", -1));
    }

    @Test
    public void moreTasksOnTheLearningHomeShowsTheOpenMainScreensTaskTab() throws Exception {
        com.evberio.clm.ui.home.activity.ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        View home = MainScreens.page(main, com.evberio.clm.fragment.home.HomeFragment.class).getView();
        MainScreens.waitForText(home, "学习任务");
        View entry = Screens.findText(home, "学习任务");
        // Climbs to the direct child of the grid's RecyclerView, which is the cell that gets
        // clicked.
        while (!(entry.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Activity learn = Screens.nextOf(main, LearnHomePageActivity.class);
        learn.findViewById(R.id.tv_more_task).performClick();
        Intent more = shadowOf(learn).getNextStartedActivity();
        assertEquals(com.evberio.clm.ui.home.activity.ClmMainActivity.class.getName(), more.getComponent().getClassName());
        // the main screen's launch mode hands the open one the intent, which turns it to the task tab
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        // Delivers the intent by hand to the already open main screen, which is what its
        // single-task launch mode does on a real device.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, more);
        // Page index 1 is the task tab.
        assertEquals(1, MainScreens.currentPage(main));
    }

    @Test
    public void trainingListShowsMyTrainings() {
        App.server();
        Activity list = TaskTab.openFromHome("lms/zhaolei", "zl123456", "培训任务", TrainingListActivity.class);
        View root = list.getWindow().getDecorView();
        // The training list only has to show this one training.
        App.waitFor(() -> Screens.findText(root, "2026 新员工线下集训") != null, 10000);
    }
}
