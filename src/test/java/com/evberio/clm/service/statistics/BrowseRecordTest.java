/*
 * Checks that opening a chapter of a course the user has joined leaves an access record on the
 * server. The test signs in, opens the course detail and adds the course to self-study. It then
 * reopens the detail so it shows the joined state, clicks the 1.2 chapter and confirms the dialog.
 * Finally it polls the store's accessRecords until a record for this user and course appears.
 */
package com.evberio.clm.service.statistics;

import android.view.View;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

import static org.junit.Assert.assertEquals;

/** Learning a course chapter: BrowseRecordHelp sends the browse to clm.user.access.create in the background. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordTest {

    /**
     * Scans under the store's lock and returns null until a matching record exists; callers poll
     * it.
     */
    private static JsonObject accessOf(long userId, String courseId) {
        synchronized (App.server().store()) {
            for (JsonObject r : App.server().store().list("accessRecords")) {
                if (Json.lng(r, "userId", 0) == userId && courseId.equals(Json.str(r, "resourceId"))) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void learningAChapterRecordsTheCourseBrowse() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "新员工入职导学");
        MainScreens.waitForText(detail.getWindow().getDecorView(), "1.1 公司历史");
        detail.findViewById(R.id.course_detail_add).performClick();
        // Waiting for the toast ensures the add has been answered before the detail is reopened.
        App.waitFor(() -> "已加入自学".equals(MainScreens.toastText()), 10000);
        // The detail is finished and opened again so it loads the course in its joined state
        // (已加入学习).
        detail.finish();
        final CourseDetailActivity learning = CourseDetailTest.openCourse(main, "新员工入职导学");
        MainScreens.waitForText(learning.getWindow().getDecorView(), "已加入学习");
        MainScreens.waitForText(learning.getWindow().getDecorView(), "1.1 公司历史");
        ListView chapters = learning.mChapterFragment.mListView;
        // The list is laid out first so that getChildAt returns row views rather than null.
        MainScreens.relayout(chapters);
        // The chapter's index in the fragment's list serves as both the child index and the item
        // position.
        int position = learning.mChapterFragment.getChapters().indexOf(CourseDetailTest.chapter(learning, "1.2 组织架构"));
        chapters.performItemClick(chapters.getChildAt(position), position, position);
        Screens.clickInDialog("是");
        // Polls for up to 10 s because the browse is sent in the background; 10002 and 1001 are
        // the ids of this user and this course in the store.
        App.waitFor(() -> accessOf(10002, "1001") != null, 10000);
        JsonObject access = accessOf(10002, "1001");
        assertEquals("C", Json.str(access, "resourceType"));
        assertEquals("Android", Json.str(access, "devId"));
    }
}
