/*
 * Robolectric tests of offline chapter downloads, driven through the UI against the test server.
 * Each test logs in, opens a course detail and either inspects a chapter row or taps download-all
 * and confirms the no-Wi-Fi dialog. It then polls CourseDownloadManager until each chapter's
 * record reaches a status. A successful download is checked byte for byte against the server's
 * file and then found through Me, settings and the offline cache screens. A chapter whose file is
 * missing on the server must end at status 5 with no file on disk.
 */
package com.evberio.clm.ui.download.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseDetailTest;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.setting.activity.MoreActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.Json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Chapters downloaded for offline use from the course detail, then found in Settings → 离线缓存. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    /**
     * Looks up the manager's record for one chapter of a course, always passing "C"; it is null
     * until the manager holds a record, which is why every wait below checks for null before
     * reading the status.
     */
    static CourseDownloadInfo download(long courseId, long chapterId) {
        return CourseDownloadManager.getInstance().getDownloadInfoByChapter(courseId, chapterId, "C");
    }

    @Test
    public void downloadedChaptersAreStoredAndShownInTheDownloadManager() throws Exception {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "新员工入职导学");
        CourseDetailTest.waitShown(detail, "1.1 公司历史");

        // 全部下载, continue without Wi-Fi: every chapter file is fetched from the server into the app's storage
        detail.findViewById(R.id.download_all).performClick();
        Screens.clickInDialog(detail.getString(R.string.continue_text));
        // Polls for up to 20000 ms until both chapters, 100102 and 100103 of course 1001, have
        // records at status 6.
        App.waitFor(() -> download(1001, 100102) != null && download(1001, 100102).getStatus() == 6
                && download(1001, 100103) != null && download(1001, 100103).getStatus() == 6, 20000);
        File file = new File(download(1001, 100102).getDownloadFileName());
        assertTrue(file.isFile());
        // The stored file must equal the server's course/intro-1.mp4 byte for byte, so a truncated
        // or altered download fails here.
        assertArrayEquals(App.server().files().read("course/intro-1.mp4"), Files.readAllBytes(file.toPath()));

        // Me → 设置 → 离线缓存: the course, then its downloaded chapters
        main.findViewById(R.id.rb_mine).performClick();
        // Lets the tab switch run its pending work before the settings entry is clicked.
        Screens.idle(100);
        main.findViewById(R.id.rl_setting).performClick();
        Activity more = Screens.nextOf(main, MoreActivity.class);
        assertNotNull(more);
        ListView settings = (ListView) more.findViewById(R.id.common_list);
        // Lays out the list so its rows exist as views that findText can search.
        MainScreens.relayout(settings);
        ((View) Screens.findText(settings, "离线缓存").getParent()).performClick();
        Screens.idle(100);
        Activity all = Screens.nextOf(more, AllCourseDownloadActivity.class);
        assertNotNull(all);
        CourseDetailTest.waitShown(all, "新员工入职导学");
        ListView courses = (ListView) all.findViewById(R.id.list);
        View row = Screens.findText(courses, "新员工入职导学");
        // findText returns a view inside the row; climbing until the parent is the ListView gives
        // the row itself, which getPositionForView needs to return a position.
        while (row.getParent() != courses) {
            row = (View) row.getParent();
        }
        int position = courses.getPositionForView(row);
        courses.performItemClick(row, position, position);
        Activity chapters = Screens.nextOf(all, DownloadActivity.class);
        assertNotNull(chapters);
        CourseDetailTest.waitShown(chapters, "1.1 公司历史");
        CourseDetailTest.waitShown(chapters, "1.2 组织架构");
    }

    @Test
    public void aChapterWithAFileShowsItsDownloadButton() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        CourseDetailActivity detail = CourseDetailTest.openCourse(main, "新员工入职导学");
        CourseDetailTest.waitShown(detail, "1.1 公司历史");
        ListView chapters = detail.mChapterFragment.mListView;
        MainScreens.relayout(chapters);
        View row = Screens.findText(chapters, "1.1 公司历史");
        // Climbs from the text to the row so that download_bar is looked up within this chapter's
        // row only.
        while (row.getParent() != chapters) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_bar).getVisibility());
    }

    @Test
    public void aChapterFileMissingOnTheServerEndsAsAFailedDownload() {
        ClmMainActivity main = MainScreens.login("lms/liuyang", "ly123456");
        // the chapter's file was removed from the server after the course was published
        JsonObject chapter = Json.objects(Json.arr(App.server().store().find("courses", "id", 1004), "chapters")).get(0);
        // Edits the shared in-memory server store; the finally block puts the original itemUrl
        // back so later tests see the course unchanged even if this one fails.
        chapter.addProperty("itemUrl", "course/removed-culture.html");
        try {
            CourseDetailActivity detail = CourseDetailTest.openCourse(main, "企业文化");
            CourseDetailTest.waitShown(detail, "企业文化（H5）");
            detail.findViewById(R.id.download_all).performClick();
            Screens.clickInDialog(detail.getString(R.string.continue_text));
            // Waits for status 5 on chapter 100401 of course 1004; the next line checks that no
            // file was left at the download path.
            App.waitFor(() -> download(1004, 100401) != null && download(1004, 100401).getStatus() == 5, 20000);
            assertFalse(new File(download(1004, 100401).getDownloadFileName()).isFile());
        } finally {
            chapter.addProperty("itemUrl", "course/h5-culture.html");
        }
    }
}
