package com.evberio.clm.supervise;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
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
 * Supervised learning (监管平台, hidden in the home grid): a project opened through
 * NavigationUtils.openSupervisePlatformDetails, its course opened after the class configuration
 * and the real-name check, in the supervised course detail.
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

        NavigationUtils.openSupervisePlatformDetails(main, "6001", 0);
        Activity project = Screens.next(main);
        assertTrue(project instanceof SupervisePlatformDetailsActivity);
        CourseDetailTest.waitShown(project, "新员工入职导学");
        RecyclerView courses = (RecyclerView) project.findViewById(R.id.rv_course);
        MainScreens.clickRow(courses, 0);
        final Activity[] next = new Activity[1];
        App.waitFor(() -> (next[0] = Screens.next(project)) != null, 10000);
        assertTrue(next[0] instanceof SuperviseCourseDetailActivity);
        assertEquals(1001L, next[0].getIntent().getLongExtra("courseId", 0));
        assertTrue(next[0].getIntent().getBooleanExtra("isSupervise", false));
        CourseDetailTest.waitShown(next[0], "1.1 公司历史");
    }
}
