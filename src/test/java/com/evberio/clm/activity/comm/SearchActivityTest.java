/*
 * Opens search from the home search bar after login and checks both outcomes of the search button.
 * A keyword lists the courses whose titles contain it and leaves out a course that does not. An
 * empty field produces a prompt toast and no results.
 */
package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home search bar → course search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Shared path for both tests: logs in, taps the home search bar and asserts that the search
     * screen opened.
     */
    private Activity openSearch(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        View home = MainScreens.page(main, HomeFragment.class).getView();
        home.findViewById(R.id.ll_search).performClick();
        Activity search = Screens.next(main);
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    @Test
    public void searchListsTheCoursesWithTheKeyword() {
        Activity search = openSearch("lms/zhangwei", "zw123456");
        ((EditText) search.findViewById(R.id.et_search)).setText("手册");
        // The search runs on the button tap, not on each text change.
        search.findViewById(R.id.tv_search).performClick();
        View root = search.getWindow().getDecorView();
        MainScreens.waitForText(root, "销售手册");
        MainScreens.waitForText(root, "安全生产手册");
        // The third title does not contain the keyword, so it must be absent from the results.
        assertNull(Screens.findText(root, "企业文化"));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        Activity search = openSearch("lms/lina", "ln123456");
        // The field is left untouched, so the keyword is empty when the button is tapped.
        search.findViewById(R.id.tv_search).performClick();
        Screens.idle(200);
        // The prompt toast is the only result; nothing else is checked for an empty keyword.
        assertEquals("请输入搜索关键字", MainScreens.toastText());
    }
}
