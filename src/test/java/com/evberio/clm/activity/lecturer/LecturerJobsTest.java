/*
 * Covers the 企业讲师 screens under Robolectric: category browsing, search, a lecturer's tabbed page,
 * articles and the question threads, with assertions against the in-process server's store.
 * lecturerPage() chains login, the 企业讲师 entry, a left-hand sub-category and a lecturer row. page()
 * then moves the detail pager to a tab index, where 1 is courses, 2 trainings, 3 questions, 4
 * articles and 5 certificates. Questions and answers are typed into a CommentPopupWindow. The test
 * finds it by reflection over the screen and its fragments and reaches it through
 * BasePopupwindow's private mPopupwindow field, so the tests depend on that field's name.
 */
package com.evberio.clm.activity.lecturer;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.dialog.CommentPopupWindow;
import com.evberio.clm.service.base.BasePopupwindow;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.Json;

import static com.evberio.clm.activity.RevealSteps.reveal;
import static com.evberio.clm.activity.RevealSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 企业讲师: browse by category, a lecturer's page, an article (read, like) and the Q&A (ask, answer, delete). */
@RunWith(RobolectricTestRunner.class)
public class LecturerJobsTest {

    /** Login → Me → 企业讲师. */
    private static Activity lecturers(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        // The entry is looked up by its text inside the Me tab's rv_my_learn list.
        Activity sort = MainScreens.openMeItem(main, R.id.rv_my_learn, "企业讲师");
        assertTrue("opened " + sort, sort instanceof LecturerSortActivity);
        return sort;
    }

    /** Login → 企业讲师 → the sub-category on the left → the lecturer's row → lecturer page. */
    private static LecturerDetailsActivity lecturerPage(String account, String password, String category, String name) {
        Activity sort = lecturers(account, password);
        View root = sort.getWindow().getDecorView();
        // The sub-category is tapped first so the lecturer's row is in the right-hand list when
        // the name is tapped.
        tap(root, category);
        tap(root, name);
        Activity details = Screens.next(sort);
        assertTrue("opened " + details, details instanceof LecturerDetailsActivity);
        reveal(details.getWindow().getDecorView(), name);
        return (LecturerDetailsActivity) details;
    }

    private static View page(LecturerDetailsActivity details, int index) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        Screens.idle(300);
        MainScreens.relayout(pager);
        // The pager itself is returned, not the page, so searches also reach the neighbouring
        // pages it keeps attached. Callers must therefore look for texts unique to the wanted tab.
        return pager;
    }

    private static JsonObject record(String table, long id) {
        return App.server().store().find(table, "id", id);
    }

    /** The comment pop-up the screen (or one of its fragments) holds, found by its type. */
    private static View commentBox(android.support.v4.app.FragmentActivity screen) {
        // The activity is checked before its fragments, and the first showing popup wins.
        // getDeclaredFields covers only the holder's own class, and the type is compared with ==,
        // so inherited fields and fields declared as a subtype are not found.
        List<Object> holders = new ArrayList<>();
        holders.add(screen);
        holders.addAll(screen.getSupportFragmentManager().getFragments());
        for (Object holder : holders) {
            for (Field f : holder.getClass().getDeclaredFields()) {
                if (f.getType() == CommentPopupWindow.class) {
                    try {
                        f.setAccessible(true);
                        Object box = f.get(holder);
                        if (box != null) {
                            // The PopupWindow lives in a private field of the base class, so it is
                            // read through BasePopupwindow rather than through the holder's class.
                            Field popup = BasePopupwindow.class.getDeclaredField("mPopupwindow");
                            popup.setAccessible(true);
                            android.widget.PopupWindow w = (android.widget.PopupWindow) popup.get(box);
                            if (w.isShowing()) {
                                return w.getContentView();
                            }
                        }
                    } catch (ReflectiveOperationException e) {
                        // A reflection failure becomes an assertion error that carries its cause.
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no comment box open");
    }

    /** Types into the open comment pop-up and sends it. */
    private static void sendInPopup(android.support.v4.app.FragmentActivity screen, String text) {
        View content = commentBox(screen);
        ((EditText) content.findViewById(R.id.et_comment)).setText(text);
        content.findViewById(R.id.tv_comments).performClick();
        Screens.idle(300);
    }

    private static int certificateCount(LecturerDetailsActivity details) {
        for (android.support.v4.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evberio.clm.fragment.lecturer.LecturerCertificateFragment && f.getView() != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rv_data);
                // Only the first certificate fragment that has a view is read. A missing adapter
                // counts as zero; otherwise the size of the adapter's data list is the count.
                return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
            }
        }
        return 0;
    }

    @Test
    public void browseLecturersByCategoryAndOpenALecturer() {
        // The first stored lecturer's "hot" value is read before any screen opens, so a rise after
        // the visit can be detected.
        int hotBefore = Json.integer(App.server().store().object("lecturers").getAsJsonArray("lecturers").get(0).getAsJsonObject(), "hot", 0);
        Activity sort = lecturers("lms/zhangwei", "zw123456");
        View root = sort.getWindow().getDecorView();
        // the categories are the tabs; the first one lists its lecturers by sub-category
        reveal(root, "内部讲师");
        reveal(root, "外部讲师");
        reveal(root, "技术讲师");
        reveal(root, "管理讲师");
        reveal(root, "赵磊");
        // picking the sub-category on the left scrolls the right list to it
        tap(root, "管理讲师");
        tap(root, "李娜");
        Activity details = Screens.next(sort);
        assertTrue(details instanceof LecturerDetailsActivity);
        View d = details.getWindow().getDecorView();
        reveal(d, "讲师签名：让学习成为习惯");
        reveal(d, "职务：培训经理");
        reveal(d, "讲师等级：高级讲师");
        reveal(d, "表达清晰");
        // the visit counts towards the lecturer's popularity
        App.waitFor(() -> Json.integer(App.server().store().object("lecturers").getAsJsonArray("lecturers").get(0).getAsJsonObject(), "hot", 0) > hotBefore, 5000);
        // courses, face-to-face trainings and certificates are the lecturer's own
        View courses = page((LecturerDetailsActivity) details, 1);
        reveal(courses, "新员工入职导学");
        // the course's credits and its two comments
        reveal(courses, "2学分");
        reveal(courses, "2人评论");
        reveal(page((LecturerDetailsActivity) details, 2), "内训师授课技巧");
        page((LecturerDetailsActivity) details, 5);
        // Certificates load after the tab is shown, so the count is polled until it is 2.
        App.waitFor(() -> certificateCount((LecturerDetailsActivity) details) == 2, 5000);
    }

    @Test
    public void certificatesAddedMeanwhileShowOnTheRetryTap() {
        // 李娜's two certificates are uploaded only after her page has shown none
        JsonObject lecturers = App.server().store().object("lecturers");
        // The "certificates" entry is taken out of the store before the page loads and put back
        // afterwards. The first load therefore finds none, and only the retry tap can fetch the
        // two.
        com.google.gson.JsonElement certificates = lecturers.remove("certificates");
        LecturerDetailsActivity details = lecturerPage("lms/zhangwei", "zw123456", "管理讲师", "李娜");
        View page = page(details, 5);
        View empty = reveal(page, "暂无证书");
        lecturers.add("certificates", certificates);
        tap(page, "暂无证书");
        App.waitFor(() -> certificateCount(details) == 2, 5000);
        // the empty notice no longer covers them
        assertFalse(empty.isShown());
    }

    @Test
    public void searchLecturersByName() {
        Activity sort = lecturers("lms/liuyang", "ly123456");
        sort.findViewById(R.id.ll_search).performClick();
        Activity search = Screens.next(sort);
        assertTrue("opened " + search, search instanceof com.evberio.clm.activity.comm.SearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("周");
        search.findViewById(R.id.tv_search).performClick();
        View results = search.getWindow().getDecorView();
        reveal(results, "周明");
        assertNull(Screens.findText(results, "李娜"));
        // the external lecturer's page
        tap(results, "周明");
        Activity details = Screens.next(search);
        assertTrue(details instanceof LecturerDetailsActivity);
        reveal(details.getWindow().getDecorView(), "类型：行业专家");
    }

    @Test
    public void readAnArticleAndLikeIt() {
        LecturerDetailsActivity details = lecturerPage("lms/zhaolei", "zl123456", "管理讲师", "李娜");
        // tab 4 (文章) lists the published articles only
        View articles = page(details, 4);
        reveal(articles, "培训效果评估的四个层次");
        assertNull(Screens.findText(articles, "内训师激励方案（草稿）"));
        tap(articles, "培训效果评估的四个层次");
        Activity article = Screens.next(details);
        assertTrue(article instanceof LecturerArticleDetailsActivity);
        View a = article.getWindow().getDecorView();
        reveal(a, "培训效果评估的四个层次");
        article.findViewById(R.id.gv_like_view).performClick();
        // The article's "votes" map is keyed by the user id as a string, and a like stores "U" for
        // user 10006.
        App.waitFor(() -> "U".equals(Json.str(Json.obj(record("lecturerArticles", 902), "votes"), "10006")), 5000);
        // a second vote is refused by the screen itself
        article.findViewById(R.id.gv_un_like_view).performClick();
        Screens.idle(300);
        // After the unlike tap the map still has one entry, so the second vote neither replaced
        // nor joined the first.
        assertEquals(1, Json.obj(record("lecturerArticles", 902), "votes").size());
    }

    @Test
    public void theLecturerOpensHerDraftInTheEditor() {
        LecturerDetailsActivity own = lecturerPage("lms/lina", "ln123456", "管理讲师", "李娜");
        // The static flag is checked before the drafts switch is used. The drafts button is polled
        // until shown before it is checked.
        assertTrue(LecturerDetailsActivity.isBindLecturer);
        View articles = page(own, 4);
        // the lecturer switches to her drafts
        android.widget.RadioButton drafts = (android.widget.RadioButton) articles.findViewById(R.id.rb_draft);
        App.waitFor(() -> drafts.isShown(), 5000);
        drafts.setChecked(true);
        reveal(articles, "内训师激励方案（草稿）");
        assertNull(Screens.findText(articles, "培训效果评估的四个层次"));
        tap(articles, "编辑");
        Activity editor = Screens.next(own);
        assertTrue("opened " + editor, editor instanceof RichEditorsActivity);
        // the editor loads the article
        App.waitFor(() -> "内训师激励方案（草稿）".equals(((EditText) editor.findViewById(R.id.et_title)).getText().toString()), 5000);
    }

    @Test
    public void askTheLecturerAQuestion() {
        LecturerDetailsActivity details = lecturerPage("lms/zhaolei", "zl123456", "技术讲师", "张伟");
        View qa = page(details, 3);
        reveal(qa, "Android开发实战的源码在哪里下载？");
        // an empty question is not sent
        int threads = App.server().store().list("lecturerThreads").size();
        // the question bar under the pages
        details.findViewById(R.id.ll_comments).findViewById(R.id.tv_comments).performClick();
        sendInPopup(details, "");
        // An empty send leaves the thread count unchanged.
        assertEquals(threads, App.server().store().list("lecturerThreads").size());
        // a question is stored and shows in the list
        sendInPopup(details, "单元测试应该从哪里学起？");
        reveal(qa, "单元测试应该从哪里学起？");
        JsonObject asked = null;
        // The loop keeps the last thread with this title, so an older thread with the same title
        // would not be picked.
        for (JsonObject t : App.server().store().list("lecturerThreads")) {
            if ("单元测试应该从哪里学起？".equals(Json.str(t, "title"))) {
                asked = t;
            }
        }
        assertNotNull(asked);
        assertEquals(10006, Json.lng(asked, "creatorId", 0));
        // 张伟 gets a lecturer message of the type that opens the question
        JsonObject message = App.server().store().find("lecturerMessages", "threadId", Json.lng(asked, "id", 0));
        assertEquals("B", Json.str(message, "type"));
        assertEquals(10001, Json.lng(message, "teacherId", 0));
    }

    @Test
    public void theLecturerAnswersAQuestion() {
        // 王芳 asked 张伟 "Android开发实战的源码在哪里下载？" (thread 803); 张伟 opens his own page
        LecturerDetailsActivity own = lecturerPage("lms/zhangwei", "zw123456", "技术讲师", "张伟");
        assertTrue(LecturerDetailsActivity.isBindLecturer);
        View qa = page(own, 3);
        tap(qa, "Android开发实战的源码在哪里下载？");
        Activity question = Screens.next(own);
        assertTrue(question instanceof LecturerQuestionsDetailsActivity);
        View q = question.getWindow().getDecorView();
        reveal(q, "Android开发实战的源码在哪里下载？");
        tap(q, "回复");
        // The question screen is cast because sendInPopup searches a FragmentActivity and its
        // fragments for the popup.
        sendInPopup((android.support.v4.app.FragmentActivity) question, "在课程资料区的附件里。");
        reveal(q, "在课程资料区的附件里。");
        // The answer must be the first post of thread 803, with creator 10001 and the typed
        // content.
        JsonObject post = Json.objects(Json.arr(record("lecturerThreads", 803), "posts")).get(0);
        assertEquals(10001, Json.lng(post, "creatorId", 0));
        assertEquals("在课程资料区的附件里。", Json.str(post, "content"));
    }

    @Test
    public void theAskerDeletesHisQuestion() {
        // 刘洋 asked 李娜 "课程视频可以倍速播放吗？" (thread 802)
        LecturerDetailsActivity details = lecturerPage("lms/liuyang", "ly123456", "管理讲师", "李娜");
        View qa = page(details, 3);
        reveal(qa, "课程视频可以倍速播放吗？");
        tap(qa, "删除");
        Screens.clickInDialog("确认");
        App.waitFor(() -> record("lecturerThreads", 802) == null, 5000);
        // Both the store and the list are polled, since the record's removal alone does not show
        // that the row has gone from the screen.
        App.waitFor(() -> Screens.findText(qa, "课程视频可以倍速播放吗？") == null, 5000);
    }
}
