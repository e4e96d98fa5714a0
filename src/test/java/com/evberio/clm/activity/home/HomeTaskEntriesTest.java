package com.evberio.clm.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.home.exam.ExamTaskHomePageActivity;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** 首页 grid → 考试任务 / 学习任务 / 培训任务: the overviews of my exams, learning tasks and trainings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskEntriesTest {

    @Test
    public void examOverviewShowsMyExamStatisticsAndTasks() {
        App.server();
        Activity home = TaskTab.openFromHome("lms/zhaolei", "zl123456", "考试任务", ExamTaskHomePageActivity.class);
        View root = home.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "信息安全基础测验") != null, 10000);
        assertEquals("0次", ((TextView) home.findViewById(R.id.tv_test_number)).getText().toString());
    }

    @Test
    public void learningTaskHomeShowsStatisticsAndTasks() {
        App.server();
        Activity home = TaskTab.openFromHome("lms/zhaolei", "zl123456", "学习任务", LearnHomePageActivity.class);
        View root = home.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "新员工入职培训") != null, 10000);
        assertNotNull(Screens.findText(root, "2门"));
    }

    @Test
    public void trainingListShowsMyTrainings() {
        App.server();
        Activity list = TaskTab.openFromHome("lms/zhaolei", "zl123456", "培训任务", TrainingListActivity.class);
        View root = list.getWindow().getDecorView();
        App.waitFor(() -> Screens.findText(root, "2026 新员工线下集训") != null, 10000);
    }
}
