/*
 * Walks the learning-map screens for several seeded users under Robolectric. A user with two maps
 * first gets the map list, while a user with one map gets the map screen directly. openStage
 * climbs from a stage name to its card and clicks it. item searches the stage detail's adapter
 * beans by resource name so the tests can check status and lock state. Two tests insert rows into
 * the server store's courseProgress and examTraces tables. They then check that the stage's
 * progress, the lock on its exam and the exam history follow those rows.
 */
package com.evberio.clm.activity.me.learnMap;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.MeEntries;
import com.evberio.clm.bean.me.LearnMapDetailsStudyContentBean;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me → 学习地图: one map or the list of maps, a map's stages, a stage's courses and exam. */
@RunWith(RobolectricTestRunner.class)
public class LearnMapJobsTest {

    /** The stage-detail item of the course or exam with this name. */
    private static LearnMapDetailsStudyContentBean item(LearnMapDetailsActivity details, String name) {
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_data);
        // Waiting for the name on screen first makes sure the adapter holds the loaded data before
        // it is searched.
        MainScreens.waitForText(list, name);
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            LearnMapDetailsStudyContentBean b = (LearnMapDetailsStudyContentBean) o;
            // The match is by resource name alone, and the first bean with that name is returned.
            if (name.equals(b.getResourceName())) {
                return b;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Opens the stage on the map screen's current page. */
    private static LearnMapDetailsActivity openStage(LearnMapActivity map, String stageName) {
        RecyclerView pages = (RecyclerView) map.findViewById(R.id.rv_data);
        View name = MainScreens.waitForText(pages, stageName);
        View card = name;
        // Climbs from the text view to the enclosing view with id ll_item, the card that takes the
        // click.
        while (card.getId() != R.id.ll_item) {
            card = (View) card.getParent();
        }
        card.performClick();
        return MeEntries.opened(map, LearnMapDetailsActivity.class);
    }

    @Test
    public void severalMapsOpenTheListAndAStageOpensItsCourse() {
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习地图");

        // 张伟 has two maps: the list screen, with each map's progress
        LearnMapListActivity list = MeEntries.opened(main, LearnMapListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_data);
        MainScreens.waitForText(rows, "新员工成长地图");
        MainScreens.waitForText(rows, "销售精英地图");
        // Row 0 is the first map in the list; the map screen then opens for it.
        MainScreens.clickRow(rows, 0);

        LearnMapActivity map = MeEntries.opened(list, LearnMapActivity.class);
        LearnMapDetailsActivity details = openStage(map, "了解公司");
        // 企业文化 is done (the records), 新员工入职导学 not begun, the exam waits for the courses
        MainScreens.waitForText(details.findViewById(R.id.tv_map_progress), "1/3");
        assertEquals("C", item(details, "企业文化").getStatus());
        LearnMapDetailsStudyContentBean course = item(details, "新员工入职导学");
        assertEquals("I", course.getStatus());
        assertFalse(course.isInLock());
        // The exam stays locked while one of the stage's courses is not yet done.
        assertTrue(item(details, "信息安全基础测验").isInLock());

        // the course's bubble opens its detail
        View bubble = MainScreens.waitForText(details.findViewById(R.id.rv_data), "新员工入职导学");
        ((View) bubble.getParent()).performClick();
        // The shadow records the intent the bubble's click started, without running that screen.
        Intent started = shadowOf(details).getNextStartedActivity();
        assertNotNull("no course opened", started);
        assertTrue(started.getComponent().getClassName().endsWith("CourseDetailActivity"));
        // The 0 default makes a missing courseId extra fail the match with 1001.
        assertEquals(1001L, started.getLongExtra("courseId", 0));
    }

    @Test
    public void oneMapOpensTheMapAndLockedStagesStayClosed() {
        // 陈静 has only the growth map: the map screen opens directly on her first stage
        ClmMainActivity main = MeEntries.me("lms/chenjing", "cj123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习地图");
        LearnMapActivity map = MeEntries.opened(main, LearnMapActivity.class);
        // With a single map, its task id reaches the map screen as a string extra.
        assertEquals("7001", map.getIntent().getStringExtra("taskId"));
        RecyclerView pages = (RecyclerView) map.findViewById(R.id.rv_data);
        MainScreens.waitForText(pages, "了解公司");
        assertEquals(3, pages.getAdapter().getItemCount());

        // the stage info screen describes the stage
        LearnMapDetailsActivity details = openStage(map, "了解公司");
        details.findViewById(R.id.tv_map_details).performClick();
        LearnMapDetailsInfoActivity info = MeEntries.opened(details, LearnMapDetailsInfoActivity.class);
        MainScreens.waitForText(info.findViewById(R.id.tv_course_number), "课程数量：2");
        assertEquals("考试数量：1", ((TextView) info.findViewById(R.id.tv_task_number)).getText().toString());

        // the next stage is locked until this one is done
        LearnMapActivity again = map;
        // iv_right_go moves to the next page. The idle and the relayout let the RecyclerView lay
        // that page out before its text is searched.
        again.findViewById(R.id.iv_right_go).performClick();
        Screens.idle(300);
        MainScreens.relayout(pages);
        View locked = MainScreens.waitForText(pages, "安全第一");
        while (locked.getId() != R.id.ll_item) {
            locked = (View) locked.getParent();
        }
        locked.performClick();
        Screens.idle(100);
        // A locked stage's card shows this toast and opens no detail screen.
        assertEquals("当前任务还未解锁哦~", Screens.lastToast());

        // 学习路径: the steps with their stages
        map.findViewById(R.id.tv_map_vein).performClick();
        LearnMapVeinActivity vein = MeEntries.opened(map, LearnMapVeinActivity.class);
        View steps = vein.findViewById(R.id.rv_data);
        MainScreens.waitForText(steps, "入职适应");
        MainScreens.waitForText(steps, "岗位技能");
        MainScreens.waitForText(steps, "服务与销售");
    }

    @Test
    public void aStageFollowsWhatTheUserHasDoneOnTheServer() {
        LmsServer server = App.server();
        ClmMainActivity main = MeEntries.me("lms/zhaolei", "zl123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习地图");
        LearnMapActivity map = MeEntries.opened(main, LearnMapActivity.class);
        LearnMapDetailsActivity details = openStage(map, "了解公司");
        MainScreens.waitForText(details.findViewById(R.id.tv_map_progress), "0/3");

        // 赵磊 plays 企业文化 to the end: the course area stores every lesson as completed
        JsonObject course = server.store().find("courses", "id", 1004);
        // Only chapters with a non-empty itemUrl get a progress row, each keyed by user 10006,
        // course 1004 and the chapter's id.
        for (JsonObject ch : Json.objects(Json.arr(course, "chapters"))) {
            if (!Json.str(ch, "itemUrl", "").isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", 10006);
                p.addProperty("courseId", 1004);
                p.addProperty("chapterId", Json.lng(ch, "id", 0));
                p.addProperty("lessonStatus", "completed");
                p.addProperty("sessionTime", 600);
                p.addProperty("updated", System.currentTimeMillis());
                server.store().insert("courseProgress", p);
            }
        }
        // back on the stage, it shows the course done
        Screens.leaveAndReturn(details);
        // After leaving and returning, the stage shows the inserted progress: the count goes from
        // 0/3 to 1/3.
        MainScreens.waitForText(details.findViewById(R.id.tv_map_progress), "1/3");
        assertEquals("C", item(details, "企业文化").getStatus());
        // the exam opens now that the stage's courses are done? not yet: 新员工入职导学 is still to learn
        assertTrue(item(details, "信息安全基础测验").isInLock());
    }

    @Test
    public void theStageExamsHistoryListsTheUsersAttempts() {
        // 刘洋 has learnt both courses of 了解公司 and handed in its exam once, below the pass mark
        LmsServer server = App.server();
        // Every chapter of both stage courses is marked completed for user 10004, here without the
        // itemUrl filter, so both courses count as done.
        for (long courseId : new long[]{1004, 1001}) {
            for (JsonObject ch : Json.objects(Json.arr(server.store().find("courses", "id", courseId), "chapters"))) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", 10004);
                p.addProperty("courseId", courseId);
                p.addProperty("chapterId", Json.lng(ch, "id", 0));
                p.addProperty("lessonStatus", "completed");
                server.store().insert("courseProgress", p);
            }
        }
        // One failed attempt at exam task 4001 for user 10004, with score 40 and passed false. The
        // history screen at the end must show the 40 and 不合格.
        JsonObject trace = new JsonObject();
        trace.addProperty("traceId", server.store().nextId("examTraces", "traceId"));
        trace.addProperty("userId", 10004);
        trace.addProperty("taskId", 4001);
        trace.addProperty("traceType", 5);
        trace.addProperty("status", "F");
        trace.addProperty("score", 40);
        trace.addProperty("passed", false);
        trace.addProperty("finishTime", System.currentTimeMillis());
        server.store().insert("examTraces", trace);
        // The rows are inserted before login, so the screens already see them on their first load.
        ClmMainActivity main = MeEntries.me("lms/liuyang", "ly123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习地图");
        LearnMapListActivity list = MeEntries.opened(main, LearnMapListActivity.class);
        MainScreens.waitForText(list.findViewById(R.id.rv_data), "新员工成长地图");
        MainScreens.clickRow((RecyclerView) list.findViewById(R.id.rv_data), 0);
        LearnMapDetailsActivity details = openStage(MeEntries.opened(list, LearnMapActivity.class), "了解公司");
        // With both courses done, the exam is unlocked here, unlike in the earlier tests.
        assertFalse(item(details, "信息安全基础测验").isInLock());
        View bubble = MainScreens.waitForText(details.findViewById(R.id.rv_data), "信息安全基础测验");
        ((View) bubble.getParent()).performClick();
        // The exam bubble opens the exam's detail screen, whose query button leads on to the
        // history.
        Activity exam = MeEntries.opened(details, com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity.class);

        // 历史成绩: the attempt at the stage's exam
        exam.findViewById(R.id.btn_task_query).performClick();
        ExamHistorytResultsActivity history = MeEntries.opened(exam, ExamHistorytResultsActivity.class);
        View root = history.getWindow().getDecorView();
        MainScreens.waitForText(root, "40");
        MainScreens.waitForText(root, "不合格");
    }
}
