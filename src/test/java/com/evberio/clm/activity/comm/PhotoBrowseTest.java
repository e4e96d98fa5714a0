/*
 * Checks that tapping the avatar on the Me tab opens the photo viewer for a single photo. After
 * logging in and waiting for the profile, the test taps the avatar frame and reads the next
 * activity's intent: its "data" list must hold one URL ending in the user's avatar path. The
 * pager's adapter must hold one page, and the page-number label must be GONE.
 */
package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.fragment.me.MeFragment;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.teltalia.photoselector.PreviewViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me → the avatar: the photo full screen (PhotoBrowseActvity), without a page number for one photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseTest {

    @Test
    public void theAvatarOpensFullScreen() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        MainScreens.tab(main, R.id.rb_mine);
        View me = MainScreens.page(main, MeFragment.class).getView();
        // Waits until the profile shows the user's name, which means the profile response is
        // bound, and only then taps the avatar.
        MainScreens.waitForText(me, "张伟");
        me.findViewById(R.id.fl_edit_head).performClick();
        Activity photos = Screens.next(main);
        assertTrue(photos instanceof PhotoBrowseActvity);
        ArrayList<String> urls = photos.getIntent().getStringArrayListExtra("data");
        assertEquals(1, urls.size());
        // The URL itself is the assertion message, so a failure prints the value that was actually
        // sent.
        assertTrue(urls.get(0), urls.get(0).endsWith("avatar/10001.png"));
        PreviewViewPager pager = (PreviewViewPager) photos.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // GONE rather than INVISIBLE: with one photo the label takes no space at all.
        assertEquals(View.GONE, photos.findViewById(R.id.tv_number).getVisibility());
    }
}
