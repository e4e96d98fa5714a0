/*
 * From home, taps "more" on the first top-ranking card and checks the ranking list that opens. The
 * list must show the public ranking's courses, and a course that belongs only to the company
 * ranking must be absent.
 */
package com.evberio.clm.activity.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Home → a top-ranking card's "more" → the whole ranking. */
@RunWith(RobolectricTestRunner.class)
public class TopCourseListActivityTest {

    @Test
    public void moreOnTheFirstCardListsThePublicRanking() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        View home = MainScreens.page(main, HomeFragment.class).getView();
        // Waits for the first card's title, so the cards are bound before the list is laid out.
        MainScreens.waitForText(home, "企大精品推荐TOP10");
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.rv_course_top);
        // Without a layout pass no view holders exist yet, and findViewHolderForAdapterPosition(0)
        // would give null.
        MainScreens.relayout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreLayout).performClick();

        // The tap starts the next activity from the main screen, so it is read from there.
        Activity list = Screens.next(main);
        assertTrue(list instanceof TopCourseListActivity);
        View root = list.getWindow().getDecorView();
        MainScreens.waitForText(root, "客户服务技巧");
        MainScreens.waitForText(root, "企业文化");
        // the company ranking's courses are not in the public one
        assertTrue(Screens.findText(root, "新员工入职导学") == null);
    }
}
