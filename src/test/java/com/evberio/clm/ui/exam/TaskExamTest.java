package com.evberio.clm.ui.exam;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.exam.view.CompoundView;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Task tab → an exam task → 立即考试 → answer every question kind → hand in → the detail shows the
 * score the server computed → the result review; then the rules: a retake is a new attempt, no
 * attempts left, time up hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExamTest {

    /** Task tab → the exam task; returns its detail screen once it shows the task's name. */
    private static Activity openExamTask(String account, String password, String taskName) {
        Activity details = TaskTab.openTask(account, password, taskName, ExamTaskDetailsActivity.class);
        waitText(details, R.id.tv_exam_task_name, taskName);
        return details;
    }

    private static void pause() {
        TaskTab.pause();
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        return TaskTab.all(root, type);
    }

    private static void waitText(Activity a, int id, String text) {
        App.waitFor(() -> text.contentEquals(((TextView) a.findViewById(id)).getText()), 10000);
    }

    /** Waits until the detail's info area shows the text. */
    private static void waitDetailText(Activity details, String text) {
        App.waitFor(() -> Screens.findText(details.findViewById(R.id.exam_task_detail_layout), text) != null, 10000);
    }

    /** Taps the detail's action button (立即考试, 继续考试 or the result). */
    private static void tapAction(Activity details) {
        pause();
        details.findViewById(R.id.btn_action).performClick();
    }

    /** Taps the detail's action button; the face check (off for the company) lets the exam open. */
    private static Activity startExam(Activity details) {
        tapAction(details);
        final Activity[] exam = new Activity[1];
        App.waitFor(() -> (exam[0] = Screens.nextOf(details, TaskExamActivity.class)) != null, 10000);
        // the paper is loaded when the answer sheet is filled in
        App.waitFor(() -> !all(exam[0].findViewById(R.id.viewPager), CompoundView.class).isEmpty(), 10000);
        return exam[0];
    }

    /** The answer option with this id. */
    private static CompoundView option(Activity exam, long id) {
        for (CompoundView option : all(exam.findViewById(R.id.viewPager), CompoundView.class)) {
            if (Long.valueOf(id).equals(option.getTag())) {
                return option;
            }
        }
        throw new AssertionError("no option " + id);
    }

    /** Ticks the options with these ids (single, multiple and judgement questions). */
    private static void choose(Activity exam, long... optionIds) {
        for (long id : optionIds) {
            option(exam, id).performClick();
        }
    }

    /** Hands in from the answer sheet and passes the result back to the detail screen. */
    private static void handIn(Activity exam, Activity details) {
        handIn(exam, details, false);
    }

    /**
     * Hands in from the answer sheet and passes the result back to the detail screen; with
     * questions left unanswered the sheet asks first and 确定 is tapped.
     */
    private static void handIn(Activity exam, Activity details, boolean unanswered) {
        pause();
        exam.findViewById(R.id.exam_outline_view).findViewById(R.id.exam_outline_hand_paper_tv).performClick();
        if (unanswered) {
            Screens.clickInDialog(exam.getString(R.string.sure));
        }
        App.waitFor(exam::isFinishing, 10000);
        returnResult(exam, details);
    }

    /** 查看阅卷: the action button opens the result review. */
    private static Activity openResult(Activity details) {
        tapAction(details);
        final Activity[] result = new Activity[1];
        App.waitFor(() -> (result[0] = Screens.nextOf(details, ExamShowResultActivity.class)) != null, 10000);
        return result[0];
    }

    private static void returnResult(Activity child, Activity parent) {
        TaskTab.returnResult(child, parent);
    }

    /** The user's attempts at the exam task, oldest first. */
    private static List<JsonObject> traces(LmsServer server, long userId, long taskId) {
        List<JsonObject> traces = new ArrayList<>();
        for (JsonObject tr : server.store().list("examTraces")) {
            if (Json.lng(tr, "userId", 0) == userId && Json.lng(tr, "taskId", 0) == taskId) {
                traces.add(tr);
            }
        }
        return traces;
    }

    private static JsonObject lastTrace(LmsServer server, long userId, long taskId) {
        List<JsonObject> traces = traces(server, userId, taskId);
        return traces.isEmpty() ? null : traces.get(traces.size() - 1);
    }

    @Test
    public void takeAnExamToTheEndAndSeeTheScore() {
        LmsServer server = App.server();
        Activity details = openExamTask("lms/zhangwei", "zw123456", "信息安全基础测验");
        assertEquals("立即考试", ((Button) details.findViewById(R.id.btn_action)).getText().toString());

        Activity exam = startExam(details);
        // single: 8位 (right), 转发给同事确认 (wrong); multiple: the three sensitive ones; judgement: 错误
        choose(exam, 70010103L, 70010202L, 70010301L, 70010302L, 70010304L, 70010402L);
        // fill-in: the key is L, case does not matter
        List<EditText> blanks = all(exam.findViewById(R.id.viewPager), EditText.class);
        assertEquals(1, blanks.size());
        blanks.get(0).setText("l");
        handIn(exam, details);

        JsonObject trace = lastTrace(server, 10001, 4001);
        assertEquals("F", Json.str(trace, "status"));
        assertEquals(80, Json.integer(trace, "score", -1));
        assertTrue(Json.bool(trace, "passed", false));

        // the detail reloads: 阅卷得分 80分, the task is done and the result can be viewed
        waitDetailText(details, "80分");
        assertNotNull(Screens.findText(details.findViewById(R.id.exam_task_detail_layout), "阅卷得分"));
        waitText(details, R.id.btn_action, details.getString(R.string.exam_show_marking));

        Activity result = openResult(details);
        TextView score = (TextView) result.findViewById(R.id.head_exam_outline_score);
        App.waitFor(() -> score.getText().toString().contains("80"), 10000);
        assertEquals("已通过，得分：80", score.getText().toString());
    }

    @Test
    public void turningTheDeviceKeepsThePaperAndTheAnswers() {
        LmsServer server = App.server();
        Activity details = openExamTask("lms/zhangwei", "zw123456", "信息安全基础测验");
        Activity exam = startExam(details);
        choose(exam, 70010103L);
        Activity turned = Screens.rotate(exam);
        // the paper shows again with the answer given, and it can be handed in
        App.waitFor(() -> !all(turned.findViewById(R.id.viewPager), CompoundView.class).isEmpty(), 10000);
        assertTrue(option(turned, 70010103L).isChecked());
        handIn(turned, details, true);
        assertEquals(20, Json.integer(lastTrace(server, 10001, 4001), "score", -1));
    }

    @Test
    public void failedExamIsRetakenAsANewAttemptUntilNoneAreLeft() {
        LmsServer server = App.server();
        Activity details = openExamTask("lms/liuyang", "ly123456", "信息安全基础测验");

        // first attempt: nothing answered → 0 分, not passed, one attempt left
        Activity exam = startExam(details);
        handIn(exam, details, true);
        JsonObject first = lastTrace(server, 10004, 4001);
        assertEquals(0, Json.integer(first, "score", -1));

        // attempts left: the button offers the exam again and starts a new attempt
        waitText(details, R.id.btn_action, "立即考试");
        waitDetailText(details, "0分");
        Activity retake = startExam(details);
        assertEquals("T_E", retake.getIntent().getStringExtra("source"));
        JsonObject second = lastTrace(server, 10004, 4001);
        assertTrue(Json.lng(second, "traceId", 0) > Json.lng(first, "traceId", 0));
        assertEquals("I", Json.str(second, "status"));
        choose(retake, 70010103L);
        handIn(retake, details, true);
        assertEquals(20, Json.integer(lastTrace(server, 10004, 4001), "score", -1));

        // both attempts used and not passed: 未通过, and the button only shows the result
        waitText(details, R.id.btn_action, details.getString(R.string.exam_show_marking));
        waitDetailText(details, details.getString(R.string.exam_task_fail));
        openResult(details);
        assertEquals(2, traces(server, 10004, 4001).size());
    }

    @Test
    public void whenTheTimeIsUpTheExamIsHandedIn() {
        LmsServer server = App.server();
        Activity details = openExamTask("lms/zhangwei", "zw123456", "产品知识月度考试");
        Activity exam = startExam(details);
        choose(exam, 70020102L);
        all(exam.findViewById(R.id.viewPager), EditText.class).get(0).setText("部署快，服务好");
        // 21 minutes pass (the paper has 20): on the server's clock and on the screen's count-down,
        // which then asks the server for the time left (0) and hands in by itself
        JsonObject trace = lastTrace(server, 10001, 4002);
        trace.addProperty("startTime", Json.lng(trace, "startTime", 0) - 21 * 60 * 1000L);
        Screens.idle(21 * 60 * 1000L);
        App.waitFor(exam::isFinishing, 10000);
        assertEquals("F", Json.str(trace, "status"));
        assertEquals("S", Json.str(trace, "deliveryExamType"));
        assertEquals(30, Json.integer(trace, "score", -1));
        // a short answer waits for marking
        assertEquals("M", Json.str(trace, "markingStatus"));
        returnResult(exam, details);
        waitText(details, R.id.btn_action, "评卷中");
    }

    @Test
    public void withFaceCheckOnAnUnregisteredFaceCannotStartTheExam() {
        LmsServer server = App.server();
        JsonObject authority = Json.obj(server.store().company(), "authority");
        authority.addProperty("isFaceOpen", "Y");
        try {
            Activity details = openExamTask("lms/zhaolei", "zl123456", "信息安全基础测验");
            tapAction(details);
            App.waitFor(() -> "您没有做人脸登记，请先登记！".equals(com.evberio.clm.testing.Screens.lastToast()), 10000);
            org.junit.Assert.assertNull(com.evberio.clm.testing.Screens.nextOf(details, TaskExamActivity.class));
            org.junit.Assert.assertNull(lastTrace(server, 10006, 4001));
        } finally {
            authority.addProperty("isFaceOpen", "N");
        }
    }

    @Test
    public void leftExamIsSavedAndContinued() {
        LmsServer server = App.server();
        Activity details = openExamTask("lms/liuyang", "ly123456", "产品知识月度考试");
        Activity exam = startExam(details);
        choose(exam, 70020102L);
        // back asks whether to save and leave
        exam.onBackPressed();
        com.evberio.clm.testing.Screens.clickInDialog(exam.getString(R.string.sure));
        App.waitFor(exam::isFinishing, 10000);
        JsonObject trace = lastTrace(server, 10004, 4002);
        assertEquals("I", Json.str(trace, "status"));
        assertTrue(trace.get("answers").toString().contains("70020102"));
        returnResult(exam, details);

        waitText(details, R.id.btn_action, "继续考试");
        Activity again = startExam(details);
        assertTrue(again.getIntent().getBooleanExtra("isContinueExam", false));
        assertEquals(Json.lng(trace, "traceId", 0), Json.lng(lastTrace(server, 10004, 4002), "traceId", -1));
        assertTrue(option(again, 70020102L).isChecked());
    }
}
