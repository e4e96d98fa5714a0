/*
 * Robolectric tests log in, open the Course tab and walk from its menus to a course detail. One
 * path goes through a plan's course list, the other through an inner-course category whose list is
 * read from its adapter. waitForText calls wait for server data to show instead of sleeping for
 * fixed times, and assertNull checks prove that hidden menus and sub-menus stay out.
 */
package com.evberio.clm.fragment.course;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.activity.course.InsideDetailsActivity;
import com.evberio.clm.adapter.course.InsideCourseListAdapter;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Course tab: top menus, sub-menus and categories, a plan and a category's course list lead to a course detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseCatalogueTest {

    /**
     * Switches to the course tab and waits for 精品课程, so the fragment's data has loaded before
     * callers search its views.
     */
    private View openCourseTab(ClmMainActivity main) {
        MainScreens.tab(main, R.id.rb_course);
        View course = MainScreens.page(main, CourseFragment.class).getView();
        MainScreens.waitForText(course, "精品课程");
        return course;
    }

    /** The list row (the child of its RecyclerView) that holds the view. */
    private static View row(View v) {
        // Climbs to the direct child of the RecyclerView; a view with no such ancestor makes the
        // walk end in an exception.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void courseTabShowsMenusAndAPlanOpensItsCourses() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        View course = openCourseTab(main);
        // the server's top menus that are shown; hidden ones stay out
        MainScreens.waitForText(course, "内训课程");
        // 旧版课程 and 待上线 are the entries that must stay hidden, and they are checked only after
        // their visible neighbours have loaded, so their absence is not just a matter of timing.
        assertNull(Screens.findText(course, "旧版课程"));
        // first tab: its sub-menus on the left, the first sub-menu's categories and plans on the right
        MainScreens.waitForText(course, "通用能力");
        MainScreens.waitForText(course, "职业素养");
        assertNull(Screens.findText(course, "待上线"));
        MainScreens.waitForText(course, "沟通与协作");
        View plan = MainScreens.waitForText(course, "高效沟通训练营");
        plan.performClick();
        Activity planScreen = Screens.next(main);
        assertTrue(planScreen instanceof CoursePlanActivity);
        View planView = planScreen.getWindow().getDecorView();
        MainScreens.waitForText(planView, "新员工入职导学");
        MainScreens.waitForText(planView, "企业文化");
        // a course of the plan opens the course detail
        ListView list = (ListView) ((ViewPager) planScreen.findViewById(R.id.course_plan_vp))
                .findViewById(R.id.common_list);
        // A ListView has children only after layout, so relayout comes first for getChildAt(0) to
        // return the first row.
        MainScreens.relayout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = Screens.next(planScreen);
        assertTrue(detail instanceof CourseDetailActivity);
        // The first row must lead to course 1001; the default of 0 makes a missing extra fail.
        assertEquals(1001L, detail.getIntent().getLongExtra("courseId", 0));
        MainScreens.waitForText(detail.getWindow().getDecorView(), "1.1 公司历史");
    }

    @Test
    public void innerCourseCategoryListsItsCoursesPaged() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        View course = openCourseTab(main);
        ViewPager tabs = (ViewPager) course.findViewById(R.id.view_pager);
        // Item 1 is the second top menu; the idle lets its page build before it is searched.
        tabs.setCurrentItem(1, false);
        Screens.idle(300);
        MainScreens.waitForText(course, "公司课程");
        // Clicks the row holding 公司制度, not the label inside it.
        row(MainScreens.waitForText(course, "公司制度")).performClick();
        Activity list = Screens.next(main);
        assertTrue(list instanceof InsideDetailsActivity);
        View listView = list.getWindow().getDecorView();
        MainScreens.waitForText(listView, "企业文化");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_data);
        // the category's courses, newest first
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data rather than from the views, so rows that are off
        // screen still count in the order check.
        for (CourseBean c : ((InsideCourseListAdapter) rows.getAdapter()).getData()) {
            names.add(c.getName());
        }
        assertEquals(Arrays.asList("企业文化", "安全生产手册", "新员工入职导学"), names);
        MainScreens.clickRow(rows, 0);
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof CourseDetailActivity);
    }
}
