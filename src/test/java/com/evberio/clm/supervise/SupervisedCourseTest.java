package com.evberio.clm.supervise;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.evberio.clm.R;
import com.evberio.clm.supervise.activity.SupervisePlatformActivity;
import com.evberio.clm.supervise.activity.SupervisePlatformDetailsActivity;
import com.evberio.clm.supervise.activity.player.SuperviseCourseDetailActivity;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Supervised learning (监管平台): the platform's list of my supervised projects (the home grid item
 * that starts it is hidden by HomeDataBean, so it is started as that item would), a project opened
 * from the list, its course opened after the class configuration and the real-name check, in the
 * supervised course detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisedCourseTest {

    @Test
    public void supervisedProjectCourseOpensAfterTheRealNameCheck() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        // a phone with a camera whose user allowed camera, storage and recording earlier
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.WAKE_LOCK", "android.permission.RECORD_AUDIO");

        main.startActivity(new Intent(main, SupervisePlatformActivity.class));
        Activity platform = Screens.next(main);
        assertTrue(platform instanceof SupervisePlatformActivity);
        // the first tab (not started, in progress) lists the supervised project only
        CourseDetailTest.waitShown(platform, "新员工成长项目");
        assertEquals(null, Screens.findText(platform.getWindow().getDecorView(), "销售能力提升项目"));
        RecyclerView projects = (RecyclerView) ((android.support.v4.view.ViewPager) platform.findViewById(R.id.view_pager))
                .findViewById(R.id.rv_data);
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) projects.getAdapter()).getData().size());
        MainScreens.clickRow(projects, 0);
        Activity project = Screens.next(platform);
        assertTrue(project instanceof SupervisePlatformDetailsActivity);
        CourseDetailTest.waitShown(project, "新员工入职导学");
        RecyclerView courses = (RecyclerView) project.findViewById(R.id.rv_course);
        MainScreens.clickRow(courses, 0);
        final Activity[] next = new Activity[1];
        App.waitFor(() -> (next[0] = Screens.next(project)) != null, 10000);
        assertTrue("opened " + next[0], next[0] instanceof SuperviseCourseDetailActivity);
        assertEquals(1001L, next[0].getIntent().getLongExtra("courseId", 0));
        assertTrue(next[0].getIntent().getBooleanExtra("isSupervise", false));
        CourseDetailTest.waitShown(next[0], "1.1 公司历史");
    }
}
