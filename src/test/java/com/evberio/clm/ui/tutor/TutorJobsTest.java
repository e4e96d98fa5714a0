package com.evberio.clm.ui.tutor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.course.CourseFragment;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.tutor.activity.LecturerDetailsActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 名师: the Course tab's 名师 menu lists the tutors' talks by category; a talk shows its tutor and courses. */
@RunWith(RobolectricTestRunner.class)
public class TutorJobsTest {

    /** The list row (the child of its RecyclerView) that holds the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void tutorMenuListsTalksAndATalkShowsItsTutor() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        MainScreens.tab(main, R.id.rb_course);
        View course = MainScreens.page(main, CourseFragment.class).getView();
        // the first sub-menu's categories show, then the user taps 名师
        MainScreens.waitForText(course, "沟通与协作");
        row(MainScreens.waitForText(course, "名师")).performClick();
        // the tutor categories with their talks on shelf; a draft stays out
        MainScreens.waitForText(course, "管理之道");
        MainScreens.waitForText(course, "客户拜访的五个细节");
        assertNull(Screens.findText(course, "（草稿）绩效面谈技巧"));
        MainScreens.waitForText(course, "如何带好一个新团队").performClick();
        Activity details = Screens.next(main);
        assertTrue("opened " + details, details instanceof TutorDetailsActivity);
        assertEquals(3501L, details.getIntent().getLongExtra(TutorIntentHelper.KEY_TUTOR_ID, 0));
        View root = details.getWindow().getDecorView();
        // the tutor and the talk's courses, numbered
        MainScreens.waitForText(root, "李娜");
        MainScreens.waitForText(root, "培训经理李娜分享带新团队的三个阶段：建立信任、明确目标、持续反馈。");
        MainScreens.waitForText(root, "[1]企业文化");
        // the header's "show all" opens the lecturer's page with the labels
        details.findViewById(R.id.tutor_show_all).performClick();
        Activity lecturer = Screens.next(details);
        assertTrue("opened " + lecturer, lecturer instanceof LecturerDetailsActivity);
        View lecturerRoot = lecturer.getWindow().getDecorView();
        MainScreens.waitForText(lecturerRoot, "李娜");
        MainScreens.waitForText(lecturerRoot, "沟通");
    }
}
