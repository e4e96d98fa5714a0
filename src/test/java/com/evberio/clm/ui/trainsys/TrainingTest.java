/*
 * Walks a trainee through a training from the task tab: register, sign in through a faked scan
 * result, then answer the training's questionnaire. Each step is checked both on screen and in the
 * server store's trainings or trainFeedback records. The openTraining helper opens a task by its
 * list name and waits for the detail's title, which may differ from that name. A second case
 * registers for a training whose sign-up window has not opened. It expects a refusal toast and no
 * change to the stored signups.
 */
package com.evberio.clm.ui.trainsys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.activity.train.LecturerTrainCommentsActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task tab → a training → register, sign in (scanning the class's code), fill in its questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity openTraining(String account, String password, String name, String title) {
        Activity detail = TaskTab.openTask(account, password, name, TrainDetailActivity.class);
        // The detail title fills in after a load, so the test waits until it equals the expected
        // title before returning the activity.
        App.waitFor(() -> title.equals(text(detail, R.id.tv_title)), 10000);
        return detail;
    }

    /**
     * Looks up the stored trainings record whose taskId matches.
     */
    private static JsonObject training(LmsServer server, long taskId) {
        return server.store().find("trainings", "taskId", taskId);
    }

    @Test
    public void registerSignInAndAnswerTheQuestionnaire() {
        LmsServer server = App.server();
        Activity detail = openTraining("lms/zhangwei", "zw123456", "2026 新员工线下集训", "新员工线下集训营");
        assertEquals("讲师：陈静", text(detail, R.id.tv_lectuer));
        assertEquals("地址：总部 3 楼培训教室", text(detail, R.id.tv_address));
        assertEquals("报名", text(detail, R.id.btn_baoming));

        // 报名
        TaskTab.pause();
        detail.findViewById(R.id.btn_baoming).performClick();
        // After the click, the button label changes to 已报名, and only then are the dialog and the
        // store checked.
        App.waitFor(() -> "已报名".equals(text(detail, R.id.btn_baoming)), 10000);
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "报名成功"));
        // Sign-ups are keyed by user id as a string, so has("10001") checks this trainee in
        // training 5001.
        assertTrue(Json.obj(training(server, 5001), "signups").has("10001"));

        // 签到: the scanner reads the code shown in the class room
        TaskTab.pause();
        detail.findViewById(R.id.btn_sign).performClick();
        // Tapping 签到 starts the scanner for a result; the test takes that started intent to check
        // its target class and later to answer it.
        Intent scan = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        Bundle read = new Bundle();
        // The scanner's reply is built by hand with result_type 1 and a result_string whose id
        // value, 5001, matches the task that is checked afterwards.
        read.putInt("result_type", 1);
        read.putString("result_string", "http://api.lms.example/app/offline/sign?id=5001&type=replace");
        // Delivers the faked scan to the detail activity as an OK result for the scanner's own
        // request intent.
        shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(read));
        App.waitFor(() -> "已签到".equals(text(detail, R.id.btn_sign)), 10000);
        assertTrue(Json.obj(training(server, 5001), "signins").has("10001"));

        // 培训反馈: the training's questionnaire
        App.waitFor(() -> "《培训满意度调查》".equals(text(detail, R.id.tv_comments)), 10000);
        TaskTab.pause();
        detail.findViewById(R.id.tv_comments).performClick();
        Activity questionnaire = Screens.nextOf(detail, LecturerTrainCommentsActivity.class);
        assertNotNull(questionnaire);
        RecyclerView questions = (RecyclerView) questionnaire.findViewById(R.id.rv_comments);
        App.waitFor(() -> Screens.findText(questions, "Q2.课程内容实用性评分") != null, 10000);
        Screens.idle(100);
        // 5 分 for the lecturer, 4 分 for the content
        optionRow(questions, "Q1.讲师授课评分", "A.5分").performClick();
        optionRow(questions, "Q2.课程内容实用性评分", "B.4分").performClick();
        // the respondent's details and 提交 are below the questions
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        Screens.idle(100);
        ((EditText) questionnaire.findViewById(R.id.et_user_name)).setText("张伟");
        questionnaire.findViewById(R.id.btn_submit).performClick();
        // Submitting must finish the questionnaire activity; only then is the success toast read.
        App.waitFor(questionnaire::isFinishing, 10000);
        assertEquals("评价提交成功", Screens.lastToast());

        // Takes the most recent entry in trainFeedback as this submission's record.
        JsonObject answer = server.store().list("trainFeedback").get(server.store().list("trainFeedback").size() - 1);
        assertEquals(10001L, Json.lng(answer, "userId", 0));
        assertEquals(5001L, Json.lng(answer, "taskId", 0));
        assertEquals("张伟", Json.str(Json.obj(answer, "feedbackUser"), "username"));
        // The two chosen options are checked as ids in the raw JSON text of answers.
        assertTrue(answer.get("answers").toString().contains("90010101"));
        assertTrue(answer.get("answers").toString().contains("90010202"));
    }

    private static View optionRow(View root, String question, String option) {
        // Searches for the option only under the question text's parent, so the same option label
        // under another question is not picked. It then climbs to the option's ll_item row, which
        // is the view that is clicked.
        View v = Screens.findText((View) Screens.findText(root, question).getParent(), option);
        while (v.getId() != R.id.ll_item) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void registeringOutsideTheSignUpWindowIsRefused() {
        LmsServer server = App.server();
        // Here the logged-in trainee taps 报名 on a training whose sign-up window has not opened.
        Activity detail = openTraining("lms/liuyang", "ly123456", "销售精英特训班", "销售精英特训班");
        TaskTab.pause();
        detail.findViewById(R.id.btn_baoming).performClick();
        App.waitFor(() -> "报名还未开始".equals(Screens.lastToast()), 10000);
        assertEquals("报名", text(detail, R.id.btn_baoming));
        // The refusal must leave the signups of training 5002 without user 10004.
        assertTrue(!Json.obj(training(server, 5002), "signups").has("10004"));
    }
}
