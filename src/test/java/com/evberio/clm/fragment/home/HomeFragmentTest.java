/*
 * Robolectric tests log in as different seeded users, open the Home tab, and check the grid,
 * banners and course lists the server feeds it. They then tap items and check which activity
 * intent was started. The main field holds the logged-in activity that openHome sets and that
 * homeView and nextStarted read, so each test calls openHome first. The grid is read from
 * HomeFunctionAdapter's data, and the banner pager is found by searching the Banner's children.
 * Most taps are checked through Robolectric's record of started intents; only the self-study test
 * works inside the activity it opens.
 */
package com.evberio.clm.fragment.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.me.message.MessageCenterActivity;
import com.evberio.clm.adapter.home.HomeFunctionAdapter;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: what the server gives it and where its items lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by openHome; homeView and nextStarted rely on it having been set.
     */
    private ClmMainActivity main;

    private View homeView() {
        return MainScreens.page(main, HomeFragment.class).getView();
    }

    private View openHome(String account, String password) {
        main = MainScreens.login(account, password);
        View home = homeView();
        // 销售手册 appearing is taken as the sign that the home data has loaded.
        MainScreens.waitForText(home, "销售手册");
        return home;
    }

    private RecyclerView functions(View home) {
        return (RecyclerView) home.findViewById(R.id.rv_function);
    }

    /**
     * Titles are kept in adapter order, so indexOf on this list gives the row position clickRow
     * needs.
     */
    private List<String> functionTitles(View home) {
        List<String> titles = new ArrayList<>();
        for (FunctionBean f : ((HomeFunctionAdapter) functions(home).getAdapter()).getData()) {
            titles.add(f.getTitle());
        }
        return titles;
    }

    @Test
    public void homeShowsTheServersBannersCoursesAndConfiguredGrid() {
        View home = openHome("lms/zhangwei", "zw123456");
        // the company's configured grid replaces the default four items
        App.waitFor(() -> functionTitles(home).size() == 8, 10000);
        assertEquals(Arrays.asList("学习任务", "培训任务", "考试任务", "直播任务", "学习项目", "学习地图", "我的消息", "积分商城"),
                functionTitles(home));
        // banners, latest courses (newest first), top rankings, the user's name
        Banner banner = (Banner) home.findViewById(R.id.banner_view);
        ViewPager bannerPager = findPager(banner);
        assertNotNull(bannerPager);
        // Three real banners, the end copies left out (see realBannerCount).
        App.waitFor(() -> realBannerCount(bannerPager) == 3, 10000);
        for (String name : new String[]{"销售手册", "企业文化", "安全生产手册", "客户服务技巧", "企大精品推荐TOP10", "张伟"}) {
            MainScreens.waitForText(home, name);
        }
        // the recommended courses are the list's rows below the header
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_data);
        // Row 0 is the header, so the first recommended course is row 1.
        MainScreens.scrollToRow(list, 1);
        MainScreens.waitForText(list, "新员工入职导学");
    }

    @Test
    public void configuredGridItemsOpenTheirScreens() {
        View home = openHome("lms/lina", "ln123456");
        App.waitFor(() -> functionTitles(home).size() == 8, 10000);
        // Looking up the position by title keeps the test independent of the order; a missing
        // title gives -1.
        MainScreens.clickRow(functions(home), functionTitles(home).indexOf("学习任务"));
        assertEquals(LearnHomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
        MainScreens.clickRow(functions(home), functionTitles(home).indexOf("我的消息"));
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bannerOpensAWebPageOrACourseAsItsTypeSays() {
        View home = openHome("lms/liuyang", "ly123456");
        ViewPager bannerPager = findPager((Banner) home.findViewById(R.id.banner_view));
        App.waitFor(() -> realBannerCount(bannerPager) == 3, 10000);
        // sequence 1 is the CB banner (a web page), sequence 2 the RC banner (course 1001)
        clickBanner(bannerPager, 0);
        Intent web = nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.learning.example/protocol.html", web.getStringExtra("url"));
        clickBanner(bannerPager, 1);
        Intent course = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1001L, course.getLongExtra("courseId", 0));
    }

    @Test
    public void theServiceIconOpensTheChatPage() {
        View home = openHome("lms/zhaolei", "zl123456");
        home.findViewById(R.id.fl_service).performClick();
        Intent chat = nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes a missing loadType extra fail.
        assertEquals(2, chat.getIntExtra("loadType", 0));
        assertEquals("在线客服", chat.getStringExtra("title"));
    }

    @Test
    public void changeBatchShowsTheLastPageAndSaysThereIsNoMore() {
        View home = openHome("lms/chenjing", "cj123456");
        home.findViewById(R.id.tv_refresh).performClick();
        // The toast is set on its own after the request, so the test polls for it instead of
        // reading it once.
        App.waitFor(() -> "没有更多最新的课程了哦~".equals(MainScreens.toastText()), 10000);
        // the last batch is shown: the fifth latest course
        MainScreens.waitForText(home, "新员工入职导学");
    }

    @Test
    public void aRecommendedCourseIsAddedToSelfStudy() {
        View home = openHome("lms/chenjing", "cj123456");
        App.waitFor(() -> functionTitles(home).size() == 8, 10000);
        MainScreens.clickRow(functions(home), functionTitles(home).indexOf("学习任务"));
        android.app.Activity learn = Screens.next(main);
        assertEquals(LearnHomePageActivity.class, learn.getClass());
        RecyclerView recommended = (RecyclerView) learn.findViewById(R.id.rv_recommended_course);
        App.waitFor(() -> recommended.getAdapter().getItemCount() > 0, 10000);
        com.evberio.clm.bean.home.RecommendedCourseBean first =
                ((com.evberio.clm.adapter.home.RecommendedCourseAdapter) recommended.getAdapter()).getData().get(0);
        // The adapter keeps the id as a string; it is parsed to long to compare with the store's
        // courseId.
        long courseId = Long.parseLong(first.getId());
        View row = MainScreens.scrollToRow(recommended, 0).itemView;
        MainScreens.waitForText(row, first.getCourseTitle());
        MainScreens.waitForText(row, "加入自学");
        row.findViewById(R.id.ll_add_learning).performClick();
        App.waitFor(() -> "已加入自学".equals(MainScreens.toastText()), 10000);
        boolean stored = false;
        for (com.google.gson.JsonObject p : App.server().store().list("courseParticipants")) {
            // |= keeps stored true once any row matches; the test expects lms/chenjing's user id
            // to be 10005.
            stored |= server.Json.lng(p, "userId", 0) == 10005 && server.Json.lng(p, "courseId", 0) == courseId;
        }
        assertEquals(true, stored);
        // a second tap is answered on the spot
        MainScreens.scrollToRow(recommended, 0).itemView.findViewById(R.id.ll_add_learning).performClick();
        assertEquals("当前课程您已加入自学", MainScreens.toastText());
    }

    /**
     * Idles, then takes the next recorded intent; getNextStartedActivity removes it, so
     * consecutive calls see each started screen in turn.
     */
    private Intent nextStarted() {
        Screens.idle(200);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /**
     * A depth-first search in child order that returns the first ViewPager found, or null if none.
     */
    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager p = findPager((ViewGroup) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The banner pager holds the real pages plus one copy at each end (for the endless loop). */
    private static int realBannerCount(ViewPager pager) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // With copies at both ends, 5 pages mean 3 real ones; 0 or 1 pages have no copies and are
        // returned as they are.
        return count > 1 ? count - 2 : count;
    }

    /** Shows the banner at the real position and taps it. */
    private static void clickBanner(ViewPager pager, int realPosition) {
        // The + 1 skips the leading copy: real position 0 is pager item 1.
        pager.setCurrentItem(realPosition + 1, false);
        MainScreens.relayout(pager);
        // The pager's middle in scroll coordinates; the child that spans it is the page on screen.
        int middle = pager.getScrollX() + pager.getWidth() / 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() <= middle && middle < page.getRight()) {
                page.performClick();
                Screens.idle(200);
                return;
            }
        }
        // Reached only when no laid-out child covers the middle.
        throw new AssertionError("banner page " + realPosition + " not laid out");
    }
}
