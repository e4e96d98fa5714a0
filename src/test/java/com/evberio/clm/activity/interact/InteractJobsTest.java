/*
 * Drives the 互动 hub of the logged-in app under Robolectric and checks both what the screens show
 * and what the in-process server's store records. Each test logs in with a fixture account and
 * walks hub, tile list and detail through the private helpers. Each helper taps a text, takes the
 * next started activity from Screens and asserts it is not null. The comment tests share
 * comment(), which fills the detail's comment bar and clicks send, and comments(), which reads the
 * "interactComments" table, so they compare table sizes taken before and after a send. Rows
 * without their own id are reached by climbing from a matching text to the nearest ancestor that
 * holds an R.id.tv_delete view.
 */
package com.evberio.clm.activity.interact;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.RevealSteps;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.interact.InteractStudentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;

import static com.evberio.clm.activity.RevealSteps.reveal;
import static com.evberio.clm.activity.RevealSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 互动: the hub's feed, activities with sign-up, questions, the forum, student tasks and comments. */
@RunWith(RobolectricTestRunner.class)
public class InteractJobsTest {

    /** Login → Me → 互动. */
    private static Activity hub(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        // The entry is looked up by its text inside the Me tab's rv_other list. The instanceof
        // check makes a wrong entry fail here rather than at a later tap on the hub.
        Activity hub = MainScreens.openMeItem(main, R.id.rv_other, "互动");
        assertTrue("opened " + hub, hub instanceof InteractStudentActivity);
        return hub;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Hub tile → its list screen. */
    private static Activity list(Activity hub, String tile) {
        tap(root(hub), tile);
        Activity list = Screens.next(hub);
        assertNotNull(list);
        return list;
    }

    /** List screen → the row with the title → the detail screen. */
    private static Activity row(Activity list, String row) {
        tap(root(list), row);
        Activity detail = Screens.next(list);
        assertNotNull("no detail for " + row, detail);
        // Waiting for the row's title on the detail's own root means callers get a detail whose
        // content has already loaded.
        reveal(root(detail), row);
        return detail;
    }

    /** Hub tile → its list screen → the row with the title → the detail screen. */
    private static Activity open(Activity hub, String tile, String row) {
        return row(list(hub, tile), row);
    }

    /** Waits for a text view whose text contains the part (scrolling the lists as reveal does). */
    private static View revealContaining(View root, final String part) {
        // search applies findContaining to the screen while scrolling its lists, and yields null
        // when nothing matches. A null becomes an AssertionError that carries a dump of the
        // screen, so the failure shows what was displayed.
        View v = RevealSteps.search(root, r -> findContaining(r, part));
        if (v != null) {
            return v;
        }
        throw new AssertionError("\"" + part + "\" not shown:\n" + Screens.dump(root));
    }

    /** Types into the detail screen's comment bar and sends it. */
    private static void comment(Activity detail, String text) {
        // The edit text and the send view are looked up inside the bar, not the whole window, so a
        // view with the same id elsewhere in the detail layout is not picked.
        View bar = detail.findViewById(R.id.comment_input_layout);
        ((EditText) bar.findViewById(R.id.et_comment)).setText(text);
        bar.findViewById(R.id.tv_comments).performClick();
        // Callers that need the stored record still poll the store with App.waitFor after this
        // short idle.
        Screens.idle(300);
    }

    private static List<JsonObject> comments() {
        // The whole table is read on every call. Tests take the last element as the newest
        // comment, so they rely on new records being appended.
        return App.server().store().list("interactComments");
    }

    private static JsonObject record(String table, long id) {
        return App.server().store().find(table, "id", id);
    }

    @Test
    public void theHubShowsItsEntriesAndTheNewestPosts() {
        Activity hub = hub("lms/zhangwei", "zw123456");
        View r = root(hub);
        // All four tiles must be present before the feed itself is checked.
        for (String tile : new String[]{"学员活动", "学员提问", "讲师互动", "学员论坛"}) {
            reveal(r, tile);
        }
        // the feed holds the newest activities and questions
        reveal(r, "新员工座谈会");
        reveal(r, "学习积分可以兑换什么？");
        // A question in the feed must open the question detail directly, not the question list.
        tap(r, "学习积分可以兑换什么？");
        assertTrue(Screens.next(hub) instanceof StudentsQuestionsDetailsActivity);
    }

    @Test
    public void registerForAnActivity() {
        Activity hub = hub("lms/zhangwei", "zw123456");
        Activity detail = open(hub, "学员活动", "读书分享会：《高效能人士的七个习惯》");
        View r = root(detail);
        // The reading club starts with 1 of 30 places taken. That is why the form later shows 29
        // remaining and the stored sign-ups grow from 1 to 2.
        reveal(r, "报名中");
        reveal(r, "报名：1人/30人");
        TextView signUp = (TextView) detail.findViewById(R.id.tv_sign_up);
        assertTrue(signUp.isEnabled());
        signUp.performClick();
        Activity form = Screens.next(detail);
        assertTrue(form instanceof StudentsActionSignUpActivity);
        // the form comes filled in from the profile
        App.waitFor(() -> "张伟".equals(((EditText) form.findViewById(R.id.et_user_name)).getText().toString()), 5000);
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_mobile)).getText().toString());
        reveal(root(form), "剩余名额：29");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes once the sign-up is accepted; waiting on isFinishing keeps the store
        // check from running before the request.
        App.waitFor(form::isFinishing, 5000);
        JsonArray signUps = Json.arr(record("studentActivities", 501), "signUps");
        assertEquals(2, signUps.size());
        // The new sign-up is appended after the existing one, so it sits at index 1 with userId
        // 10001.
        assertEquals(10001, Json.lng(signUps.get(1).getAsJsonObject(), "userId", 0));
        // back on the detail the activity shows as registered
        Screens.leaveAndReturn(detail);
        reveal(r, "已报名");
        assertFalse(signUp.isEnabled());
    }

    @Test
    public void aFullOrClosedActivityTakesNoSignUp() {
        Activity list = list(hub("lms/zhaolei", "zl123456"), "学员活动");
        // full: two of two places taken
        Activity full = row(list, "春季健步走");
        reveal(root(full), "名额已满");
        reveal(root(full), "报名：2人/2人");
        assertFalse(full.findViewById(R.id.tv_sign_up).isEnabled());
        // closed
        Activity closed = row(list, "年度知识竞赛");
        reveal(root(closed), "已结束");
        assertFalse(closed.findViewById(R.id.tv_sign_up).isEnabled());
        // not open yet
        Activity early = row(list, "新员工座谈会");
        reveal(root(early), "未开始");
        assertFalse(early.findViewById(R.id.tv_sign_up).isEnabled());
        // Activity 502 still has exactly its 2 sign-ups, so showing it full added nothing to the
        // store.
        assertEquals(2, Json.arr(record("studentActivities", 502), "signUps").size());
    }

    @Test
    public void commentAndReplyShowInTheNextList() {
        Activity list = list(hub("lms/zhaolei", "zl123456"), "学员活动");
        Activity detail = row(list, "年度知识竞赛");
        View r = root(detail);
        // an empty comment is not sent
        int before = comments().size();
        comment(detail, "");
        assertEquals("请输入评论内容", Screens.lastToast());
        assertEquals(before, comments().size());
        // a comment is stored and shows at the top of the list
        comment(detail, "题目很有意思");
        revealContaining(r, "题目很有意思");
        // The comment can be on screen before it is stored, so the table is polled until it holds
        // exactly one more record.
        App.waitFor(() -> comments().size() == before + 1, 10000);
        JsonObject stored = comments().get(comments().size() - 1);
        assertEquals(10006, Json.lng(stored, "userId", 0));
        // The stored comment carries user 10006 and activity 503.
        assertEquals(503, Json.lng(stored, "activityId", 0));
        // a reply to it
        tap(r, "回复");
        comment(detail, "明年还办");
        App.waitFor(() -> Json.arr(comments().get(comments().size() - 1), "replies").size() == 1, 5000);
        // the next list holds both: the activity opened again from the list
        Activity again = row(list, "年度知识竞赛");
        revealContaining(root(again), "题目很有意思");
        revealContaining(root(again), "明年还办");
    }

    @Test
    public void theEmojiDeleteKeyAfterAClosingBracketRemovesOneCharacter() {
        Activity detail = open(hub("lms/zhaolei", "zl123456"), "学员活动", "年度知识竞赛");
        View bar = detail.findViewById(R.id.comment_input_layout);
        EditText input = (EditText) bar.findViewById(R.id.et_comment);
        // The text ends in ']' and the cursor is placed after it, where the delete key acts. The
        // expected "好" means only the bracket is removed.
        input.setText("好]");
        input.setSelection(input.length());
        // the emoji grid opens with its delete key, which takes back the last character
        bar.findViewById(R.id.iv_emoji).performClick();
        bar.findViewById(R.id.fl_delete_emoji).performClick();
        assertEquals("好", input.getText().toString());
    }

    @Test
    public void aReplyLeftUnsentDoesNotTurnTheNextCommentIntoAReply() {
        Activity list = list(hub("lms/zhangwei", "zw123456"), "学员活动");
        // 张伟 starts a reply to 王芳's comment on the reading club and goes back without sending it
        Activity reading = row(list, "读书分享会：《高效能人士的七个习惯》");
        revealContaining(root(reading), "已报名，期待！");
        tap(root(reading), "回复");
        ((EditText) reading.findViewById(R.id.comment_input_layout).findViewById(R.id.et_comment)).setText("我也去");
        // The reply mode has been entered and text typed, then the screen is left by back without
        // sending.
        reading.onBackPressed();
        Screens.idle(300);
        // a comment on another activity is stored as that activity's comment
        Activity contest = row(list, "年度知识竞赛");
        // The count is taken after the first screen is gone, so only the new comment can change
        // it.
        int before = comments().size();
        comment(contest, "题目很有意思");
        App.waitFor(() -> comments().size() == before + 1, 5000);
        // activityId 503 shows that the send was stored as the second activity's own comment, not
        // as a reply left over from the first screen.
        assertEquals(503, Json.lng(comments().get(comments().size() - 1), "activityId", 0));
    }

    @Test
    public void onlyTheAuthorDeletesAComment() {
        // 王芳's comment on the reading club shows no delete button to 张伟
        Activity hub = hub("lms/zhangwei", "zw123456");
        Activity detail = open(hub, "学员活动", "读书分享会：《高效能人士的七个习惯》");
        View others = revealContaining(root(detail), "已报名，期待！");
        View row = others;
        // Climbs from the comment text until an ancestor contains a tv_delete view, which is taken
        // as that comment's row.
        while (row.findViewById(R.id.tv_delete) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.GONE, row.findViewById(R.id.tv_delete).getVisibility());
        // and the server refuses the deletion when it is sent anyway
        final Object[] reply = new Object[1];
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        // Comment 40001 on activity 501 was written by another user, so this request tests the
        // server's own check rather than the hidden button.
        params.put("commentId", 40001);
        params.put("interactType", 1);
        params.put("activityId", 501);
        // The delete is posted straight through the app's HTTP helper and remove-comment URL,
        // bypassing the screen entirely.
        com.evberio.clm.request.common.HttpAsyncTaskRequest.getInstance().onPostParam(detail, null, false,
                com.evberio.clm.service.protocol.RequestUrlManager.removeInteractCommentUrl(),
                com.evberio.clm.service.base.BaseBean.class, params, new com.evberio.clm.request.common.HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onError(String message) {
                        reply[0] = message;
                    }
                });
        App.waitFor(() -> reply[0] != null, 5000);
        assertEquals("不能删除他人的评论", ((com.evberio.clm.service.base.BaseBean) reply[0]).getErrorMsg());
        // Besides the error message in the returned bean, the record must still be in the table.
        assertNotNull(App.server().store().find("interactComments", "id", 40001));
        // the author's own comment can be deleted
        comment(detail, "我也来参加");
        // The row is found again on every poll, since the list may rebuild its views after the
        // send.
        App.waitFor(() -> deleteOf(revealContaining(root(detail), "我也来参加")).getVisibility() == View.VISIBLE, 5000);
        View mine = deleteOf(revealContaining(root(detail), "我也来参加"));
        int count = comments().size();
        mine.performClick();
        Screens.clickInDialog("确认");
        // Deletion goes through the confirm dialog, and the table must shrink by exactly one.
        App.waitFor(() -> comments().size() == count - 1, 5000);
    }

    @Test
    public void askAQuestionsDetailsAndDeleteOwnQuestion() {
        Activity hub = hub("lms/zhangwei", "zw123456");
        tap(root(hub), "学员提问");
        Activity list = Screens.next(hub);
        assertTrue(list instanceof StudentsQuestionsActivity);
        View r = root(list);
        reveal(r, "课程可以离线下载吗？");
        // 张伟's own question has a delete button
        View own = reveal(r, "报销流程在哪里提交？");
        View row = own;
        while (row.findViewById(R.id.tv_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete).performClick();
        Screens.clickInDialog("确认");
        App.waitFor(() -> record("studentQuestions", 601) == null, 5000);
        // another user's question opens with its answers
        tap(r, "课程可以离线下载吗？");
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof StudentsQuestionsDetailsActivity);
        reveal(root(detail), "课程可以离线下载吗？");
    }

    @Test
    public void followAForumPost() {
        Activity hub = hub("lms/liuyang", "ly123456");
        tap(root(hub), "学员论坛");
        Activity bbs = Screens.next(hub);
        assertTrue(bbs instanceof StudentsBBSActivity);
        View r = root(bbs);
        reveal(r, "分享：我的 Android 学习路线");
        tap(r, "分享：我的 Android 学习路线");
        Activity post = Screens.next(bbs);
        assertTrue(post instanceof StudentsBBSDetailsActivity);
        reveal(root(post), "分享：我的 Android 学习路线");
        tap(root(post), "关注");
        // User 10004 must be in post 701's "attention" array before the button text is checked.
        App.waitFor(() -> Json.containsLong(Json.arr(record("forumPosts", 701), "attention"), 10004), 5000);
        reveal(root(post), "已关注");
        // the followed post is listed under 关注话题 the next time the forum opens
        tap(root(hub), "学员论坛");
        Activity again = Screens.next(hub);
        ViewPager pager = (ViewPager) again.findViewById(R.id.view_pager);
        // Page 2 is the followed-topics page. Its fragment is picked by the "type" argument 2
        // because the pager holds several StudentsBBSFragment instances.
        pager.setCurrentItem(2);
        Screens.idle(300);
        View followed = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) again).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evberio.clm.fragment.interact.StudentsBBSFragment && f.getArguments().getInt("type") == 2) {
                followed = f.getView();
            }
        }
        assertNotNull(followed);
        MainScreens.relayout(followed);
        reveal(followed, "分享：我的 Android 学习路线");
        // The other post is not followed, so it must be absent from this page.
        assertNull(Screens.findText(followed, "销售技巧课程的笔记整理"));
    }

    @Test
    public void onlyTheAuthorsForumPostShowsDelete() {
        Activity bbs = list(hub("lms/zhangwei", "zw123456"), "学员论坛");
        View r = root(bbs);
        // Only the post written by the logged-in user shows its delete view; the other post's
        // delete view is GONE.
        assertEquals(View.VISIBLE, deleteOf(reveal(r, "分享：我的 Android 学习路线")).getVisibility());
        assertEquals(View.GONE, deleteOf(reveal(r, "销售技巧课程的笔记整理")).getVisibility());
    }

    @Test
    public void studentTasksOpenWithTheirDetails() {
        Activity hub = hub("lms/zhangwei", "zw123456");
        tap(root(hub), "学员论坛");
        Activity bbs = Screens.next(hub);
        ViewPager pager = (ViewPager) bbs.findViewById(R.id.view_pager);
        // Page 3 of the forum pager holds the student tasks.
        pager.setCurrentItem(3);
        Screens.idle(300);
        MainScreens.relayout(pager);
        tap(root(bbs), "本周完成《企业文化》课程");
        Activity task = Screens.next(bbs);
        assertTrue(task instanceof StudentsTaskDetailActivity);
        reveal(root(task), "任务人数：18");
        // the visit counts
        App.waitFor(() -> Json.integer(record("studentTasks", 801), "browseNumber", 0) == 45, 5000);
    }

    /** The delete button of the comment row that holds the view. */
    private static View deleteOf(View v) {
        // ViewGroup.findViewById also checks the view itself and all its descendants, so the first
        // ancestor that answers is the nearest enclosing row.
        while (v.findViewById(R.id.tv_delete) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.tv_delete);
    }

    /** A text view whose text contains the part. */
    private static View findContaining(View root, String part) {
        // The search is depth-first in child order and returns the first match. Only the text
        // view's own visibility is checked. A substring match lets a row whose text holds more
        // than the part still match.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findContaining(g.getChildAt(i), part);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
