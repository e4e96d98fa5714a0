package com.evberio.clm.ui.course.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.adapter.course.InsideCourseListAdapter;
import com.evberio.clm.fragment.course.CourseFragment;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The course detail: chapters, a chapter played with its progress stored on the server and shown on the next open. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * The video test's learner: one JVM runs every test against one server, and CourseDownloadTest
     * leaves 张伟's records of this course's chapter 1.2 (then tapping it shows no Wi-Fi prompt).
     */
    static final long LINA = 10002;

    /** Course tab → 内训课程 → 公司制度 → the course with the name: its detail screen. */
    public static CourseDetailActivity openCourse(ClmMainActivity main, String courseName) {
        return openCourse(main, courseName, null);
    }

    /** The same, running beforeTap once the list is shown and before its row is tapped. */
    static CourseDetailActivity openCourse(ClmMainActivity main, String courseName, Runnable beforeTap) {
        MainScreens.tab(main, R.id.rb_course);
        View course = MainScreens.page(main, CourseFragment.class).getView();
        MainScreens.waitForText(course, "内训课程");
        ((ViewPager) course.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Screens.idle(300);
        View category = MainScreens.waitForText(course, "公司制度");
        while (!(category.getParent() instanceof RecyclerView)) {
            category = (View) category.getParent();
        }
        category.performClick();
        Activity list = Screens.next(main);
        waitShown(list, "企业文化");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_data);
        InsideCourseListAdapter adapter = (InsideCourseListAdapter) rows.getAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (courseName.equals(adapter.getData().get(i).getName())) {
                index = i;
            }
        }
        if (beforeTap != null) {
            beforeTap.run();
        }
        MainScreens.clickRow(rows, index);
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof CourseDetailActivity);
        return (CourseDetailActivity) detail;
    }

    /** Waits until the screen, laid out again each time, shows the text. */
    public static void waitShown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        try {
            App.waitFor(() -> {
                MainScreens.relayout(root);
                return Screens.findText(root, text) != null;
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown:\n" + Screens.dump(root));
        }
    }

    public static ChapterBean chapter(CourseDetailActivity detail, String title) {
        for (ChapterBean c : detail.mChapterFragment.getChapters()) {
            if (title.equals(c.getItemTitle())) {
                return c;
            }
        }
        throw new AssertionError("no chapter " + title);
    }

    static JsonObject progress(long userId, long chapterId) {
        for (JsonObject p : App.server().store().list("courseProgress")) {
            if (Json.lng(p, "userId", 0) == userId && Json.lng(p, "chapterId", 0) == chapterId) {
                return p;
            }
        }
        return null;
    }

    static boolean participates(long userId, long courseId) {
        for (JsonObject p : App.server().store().list("courseParticipants")) {
            if (Json.lng(p, "userId", 0) == userId && Json.lng(p, "courseId", 0) == courseId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playingAVideoChapterStoresProgressShownOnTheNextOpen() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        CourseDetailActivity detail = openCourse(main, "新员工入职导学");
        waitShown(detail, "1.1 公司历史");
        assertEquals("not attempted", chapter(detail, "1.2 组织架构").getLessonStatus());

        // only a course in my self-study (or a task) records learning: add it, then open it again
        detail.findViewById(R.id.course_detail_add).performClick();
        App.waitFor(() -> participates(LINA, 1001), 10000);
        App.waitFor(() -> "已加入自学".equals(MainScreens.toastText()), 10000);
        detail.finish();
        detail = openCourse(main, "新员工入职导学");
        final CourseDetailActivity learning = detail;
        waitShown(learning, "1.2 组织架构");
        App.waitFor(() -> ((View) learning.findViewById(R.id.course_detail_add).getParent()).getVisibility() == View.GONE, 10000);

        // tap the chapter, accept playing without Wi-Fi: the play record is created and the player starts
        ListView chapters = learning.mChapterFragment.mListView;
        MainScreens.relayout(chapters);
        int position = learning.mChapterFragment.getChapters().indexOf(chapter(learning, "1.2 组织架构"));
        chapters.performItemClick(chapters.getChildAt(position), position, position);
        Screens.clickInDialog("是");
        App.waitFor(() -> progress(LINA, 100103) != null, 10000);
        assertEquals("incomplete", Json.str(progress(LINA, 100103), "lessonStatus"));

        // the player starts once the server's answers (real threads) have come back; only then does
        // the looper's clock run on: advancing it earlier lets the nominal minute pass before the
        // player has started, and the final wait (which does not move the clock) never sees the end
        QDVideoView player = (QDVideoView) learning.findViewById(R.id.video_play_view);
        App.waitFor(player::isPlaying, 10000);
        // the player stand-in plays its nominal minute to the end: the chapter is finished
        for (int i = 0; i < 120 && !"completed".equals(Json.str(progress(LINA, 100103), "lessonStatus")); i++) {
            Screens.idle(1000);
            App.waitFor(() -> true, 50);
        }
        App.waitFor(() -> "completed".equals(Json.str(progress(LINA, 100103), "lessonStatus")), 20000);
        learning.finish();

        // the next open shows the chapter as learned, the others not yet
        CourseDetailActivity again = openCourse(main, "新员工入职导学");
        waitShown(again, "1.2 组织架构");
        App.waitFor(() -> "completed".equals(chapter(again, "1.2 组织架构").getLessonStatus()), 10000);
        assertEquals("not attempted", chapter(again, "2.1 入职安全测验").getLessonStatus());
    }

    static JsonObject remark(String text) {
        for (JsonObject r : App.server().store().list("courseRemarks")) {
            if (text.equals(Json.str(r, "remark"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void commentWithRatingIsStoredAndListed() {
        ClmMainActivity main = MainScreens.login("lms/lina", "ln123456");
        CourseDetailActivity detail = openCourse(main, "安全生产手册");
        waitShown(detail, "1.1 安全生产手册");
        ((ViewPager) detail.findViewById(R.id.course_detail_vp)).setCurrentItem(2, false);
        Screens.idle(300);
        detail.findViewById(R.id.tv_comments).performClick();
        Activity discuss = Screens.next(detail);
        assertTrue(discuss instanceof DiscussActivity);

        // an empty comment cannot be sent; with a text but no stars the screen asks for a rating
        View send = discuss.findViewById(R.id.bt_discuss_submit);
        assertFalse(send.isEnabled());
        ((EditText) discuss.findViewById(R.id.et_discuss)).setText("手册图文并茂，建议每季度复习");
        assertTrue(send.isEnabled());
        send.performClick();
        assertNull(remark("手册图文并茂，建议每季度复习"));

        // four stars, send: the server stores it and the detail's comment list shows it
        ((ViewGroup) discuss.findViewById(R.id.discuss_rating)).getChildAt(3).performClick();
        send.performClick();
        App.waitFor(() -> remark("手册图文并茂，建议每季度复习") != null, 10000);
        assertEquals(4, Json.integer(remark("手册图文并茂，建议每季度复习"), "grade", 0));
        assertEquals(1003, Json.lng(remark("手册图文并茂，建议每季度复习"), "courseId", 0));
        App.waitFor(discuss::isFinishing, 10000);
        Shadows.shadowOf(detail).receiveResult(discuss.getIntent(), 530, null);
        View comments = detail.findViewById(R.id.xlist);
        App.waitFor(() -> {
            MainScreens.relayout(comments);
            return Screens.findText(comments, "手册图文并茂，建议每季度复习") != null;
        }, 10000);
        // the list had been empty: its empty state no longer covers the comment
        ViewGroup box = (ViewGroup) comments.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof com.evberio.clm.ui.view.LoadingLayout) {
                assertEquals(View.GONE, box.getChildAt(i).getVisibility());
            }
        }
    }

    @Test
    public void courseHiddenMeanwhileShowsTheServersMessageAndCloses() {
        ClmMainActivity main = MainScreens.login("lms/zhangwei", "zw123456");
        try {
            // the course was listed, then an administrator hid it before the tap
            CourseDetailActivity detail = openCourse(main, "企业文化",
                    () -> App.server().store().find("courses", "id", 1004).addProperty("isHidden", "Y"));
            App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该课程已被隐藏") != null, 10000);
            Screens.clickInDialog(detail.getString(R.string.sure));
            assertTrue(detail.isFinishing());
        } finally {
            App.server().store().find("courses", "id", 1004).addProperty("isHidden", "N");
        }
    }

    /** Checks the option (radio button or check box) showing the text. */
    static void answer(View root, String option) {
        View v = Screens.findText(root, option);
        ListView list = (ListView) root.findViewById(R.id.question_list);
        for (int i = 0; v == null && i < list.getCount(); i++) {
            list.setSelection(i);
            MainScreens.relayout(list);
            v = Screens.findText(root, option);
        }
        assertNotNull("no option " + option + "\n" + Screens.dump(root), v);
        ((android.widget.CompoundButton) v).setChecked(true);
    }

    @Test
    public void courseTestIsScoredAndAPassCompletesTheChapter() {
        ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        CourseDetailActivity detail = openCourse(main, "安全生产手册");
        Activity next = playChapter(detail, "1.2 安全测验");
        assertTrue(next instanceof CourseTestActivity);
        CourseTestActivity test = (CourseTestActivity) next;

        // the questions come from the chapter's JSON file, grouped by type
        waitShown(test, "判断题");
        View root = test.getWindow().getDecorView();
        // sending with unanswered questions is refused
        test.findViewById(R.id.submit_btn).performClick();
        assertNull(progressScore(10006, 100303));
        answer(root, " A. 正确");
        answer(root, " A. 立即报警并疏散人员");
        answer(root, " A. 安全帽");
        answer(root, " B. 防护手套");
        test.findViewById(R.id.submit_btn).performClick();
        assertEquals("100", ((TextView) test.findViewById(R.id.score)).getText().toString());
        App.waitFor(() -> "completed".equals(Json.str(progress(10006, 100303), "lessonStatus")), 10000);
        assertEquals(100, Json.integer(progress(10006, 100303), "score", 0));
    }

    /** Taps the chapter, accepts playing without Wi-Fi and returns the screen that plays it. */
    private static Activity playChapter(CourseDetailActivity detail, String name) {
        waitShown(detail, name);
        ListView chapters = detail.mChapterFragment.mListView;
        MainScreens.relayout(chapters);
        int position = detail.mChapterFragment.getChapters().indexOf(chapter(detail, name));
        chapters.performItemClick(chapters.getChildAt(position), position, position);
        Screens.clickInDialog("是");
        final Activity[] next = new Activity[1];
        App.waitFor(() -> (next[0] = Screens.next(detail)) != null, 10000);
        return next[0];
    }

    static Integer progressScore(long userId, long chapterId) {
        JsonObject p = progress(userId, chapterId);
        return p == null || !p.has("score") || Json.integer(p, "score", 0) == 0 ? null : Json.integer(p, "score", 0);
    }

    @Test
    public void h5ChapterOpensInTheWebViewAndReadingCompletesIt() {
        ClmMainActivity main = MainScreens.login("lms/chenjing", "cj123456");
        CourseDetailActivity detail = openCourse(main, "企业文化");
        Activity next = playChapter(detail, "企业文化（H5）");
        assertTrue(next instanceof HtmlPlayActivity);
        HtmlPlayActivity html = (HtmlPlayActivity) next;

        // the chapter's page from the server is loaded; the page finishing loading counts as read
        android.webkit.WebView web = (android.webkit.WebView) html.findViewById(R.id.webview);
        App.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        assertEquals("http://api.lms.example/app/files/course/h5-culture.html", Shadows.shadowOf(web).getLastLoadedUrl());
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        html.finish();
        App.waitFor(() -> "completed".equals(Json.str(progress(10005, 100401), "lessonStatus")), 10000);
    }

    @Test
    public void pdfChapterShowsItsPagesAndAPageTurnIsTracked() {
        ClmMainActivity main = MainScreens.login("lms/chenjing", "cj123456");
        CourseDetailActivity detail = openCourse(main, "安全生产手册");
        Activity pdf = openPdfChapter(detail);
        assertTrue(pdf instanceof PdfPlayActivity);

        // the file from the server opens with its 3 pages, the first one shown
        PDFView view = (PDFView) pdf.findViewById(R.id.pdf_view);
        TextView label = (TextView) pdf.findViewById(R.id.tv_pageNumber);
        assertEquals("1/3", label.getText().toString());
        assertEquals(3, view.getPageCount());

        // a swipe to the left turns to page 2: the server's record of the chapter follows it
        swipeLeft(view);
        App.waitFor(() -> "2/3".equals(label.getText().toString()), 10000);
        App.waitFor(() -> progress(10005, 100302) != null && Json.integer(progress(10005, 100302), "location", 0) == 1, 10000);
        assertEquals(200 / 3 + 1, Json.integer(progress(10005, 100302), "progress", 0));
    }

    @Test
    public void pdfChapterReadToItsLastPageIsAtOneHundredPercent() {
        ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        CourseDetailActivity detail = openCourse(main, "安全生产手册");
        Activity pdf = openPdfChapter(detail);
        PDFView view = (PDFView) pdf.findViewById(R.id.pdf_view);
        TextView label = (TextView) pdf.findViewById(R.id.tv_pageNumber);

        // two swipes reach page 3 of 3: the server's record says the whole document, 100 percent
        swipeLeft(view);
        App.waitFor(() -> "2/3".equals(label.getText().toString()), 10000);
        swipeLeft(view);
        App.waitFor(() -> "3/3".equals(label.getText().toString()), 10000);
        App.waitFor(() -> progress(10006, 100302) != null && Json.integer(progress(10006, 100302), "location", 0) == 2, 10000);
        assertEquals(100, Json.integer(progress(10006, 100302), "progress", 0));
    }

    @Test
    public void pdfChapterLeftWhileItsFileLoadsKeepsItsProgress() {
        ClmMainActivity main = MainScreens.login("lms/liuyang", "ly123456");
        CourseDetailActivity detail = openCourse(main, "安全生产手册");
        Activity pdf = openPdfChapter(detail);
        // the user reads each page for a moment, so that each report's answer is in before the next
        // page (an answer saves its own report's page on the phone)
        App.waitFor(() -> progress(10004, 100302) != null, 10000);
        TaskTab.settle(500);
        swipeLeft(pdf.findViewById(R.id.pdf_view));
        App.waitFor(() -> Json.integer(progress(10004, 100302), "location", 0) == 1, 10000);
        TaskTab.settle(500);
        pdf.finish();

        // opened again (no second prompt), the user switches away and back before the document has
        // loaded: it opens on page 2, still 67 percent
        ListView chapters = detail.mChapterFragment.mListView;
        int position = detail.mChapterFragment.getChapters().indexOf(chapter(detail, "1.1 安全生产手册"));
        chapters.performItemClick(chapters.getChildAt(position), position, position);
        App.waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Activity again = Screens.next(detail);
        Screens.leaveAndReturn(again);
        TextView label = (TextView) again.findViewById(R.id.tv_pageNumber);
        App.waitFor(() -> "2/3".equals(label.getText().toString()), 10000);
        assertEquals(200 / 3 + 1, Json.integer(progress(10004, 100302), "progress", 0));
    }

    /** Opens 安全生产手册's PDF chapter from its course and waits for the first of its 3 pages. */
    private static Activity openPdfChapter(CourseDetailActivity detail) {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity pdf = playChapter(detail, "1.1 安全生产手册");
        TextView label = (TextView) pdf.findViewById(R.id.tv_pageNumber);
        App.waitFor(() -> "1/3".equals(label.getText().toString()), 10000);
        return pdf;
    }

    /** A quick finger move from the right to the left of the view. */
    static void swipeLeft(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - view.getWidth() * 0.12f * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, view.getWidth() * 0.2f, y, 0));
    }

    static boolean liked(long userId, long courseId) {
        for (JsonObject p : App.server().store().list("coursePraises")) {
            if (Json.lng(p, "userId", 0) == userId && Json.lng(p, "resourcesId", 0) == courseId) {
                return true;
            }
        }
        return false;
    }

    static android.widget.PopupWindow latestPopup() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The detail's more menu (title bar, right): share, note, like. */
    static View moreMenu(CourseDetailActivity detail) {
        detail.onRightMenuClick(detail.getTitleBarLayout().getRightMenuView());
        final android.widget.PopupWindow[] popup = new android.widget.PopupWindow[1];
        App.waitFor(() -> (popup[0] = latestPopup()) != null
                && popup[0].isShowing(), 10000);
        return popup[0].getContentView();
    }

    @Test
    public void likeAndUnlikeACourse() {
        ClmMainActivity main = MainScreens.login("lms/zhaolei", "zl123456");
        CourseDetailActivity detail = openCourse(main, "企业文化");
        waitShown(detail, "企业文化（H5）");
        moreMenu(detail).findViewById(R.id.tv_like).performClick();
        App.waitFor(() -> liked(10006, 1004) && "点赞成功".equals(Screens.lastToast()), 10000);
        // the second tap takes the like back
        moreMenu(detail).findViewById(R.id.tv_like).performClick();
        App.waitFor(() -> !liked(10006, 1004), 10000);
    }
}
