/*
 * Runs the first-login profile survey of user 10003 under Robolectric, where the login lands on
 * AddArchivesActivity. pick finds an option by its text, scrolling the step's section list until
 * it shows, and clicks it. next requires the submit button to be enabled, clicks it and waits for
 * the following screen. After the last step or a skip, the tests read the portrait object the
 * server stored for the user and check its values. The server lives across tests, so the @After
 * method deletes that portrait each time.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** First login of a user without a profile survey (用户画像): fill it in over three steps, or skip it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSurveyTest {

    /**
     * Without this, a later test's login would find the survey already stored, and the check that
     * login opens the intro screen could fail.
     */
    @After
    public void forgetTheSurvey() {
        // 王芳 starts without a survey in every test; the server lives for the whole run
        App.server().store().user(10003).remove("portrait");
    }

    private static void pick(Activity step, String option) {
        Screens.idle(100);
        View v = Screens.findText(step.getWindow().getDecorView(), option);
        android.support.v7.widget.RecyclerView sections =
                (android.support.v7.widget.RecyclerView) step.findViewById(R.id.rv_data);
        // a section below the screen is scrolled to, as the user does
        for (int i = 0; v == null && i < sections.getAdapter().getItemCount(); i++) {
            // Scrolls one section at a time. The loop stops at the first position where the option
            // text appears, or after the last section with v still null.
            sections.scrollToPosition(i);
            Screens.idle(100);
            v = Screens.findText(step.getWindow().getDecorView(), option);
        }
        // On failure, the message carries a dump of the view tree so the options that were on
        // screen can be seen.
        assertNotNull("no option " + option + " in\n" + Screens.dump(step.getWindow().getDecorView()), v);
        v.performClick();
        Screens.idle(100);
    }

    private static Activity next(Activity step) {
        Button submit = (Button) step.findViewById(R.id.btn_submit);
        // A step whose choices leave submit disabled fails here instead of timing out in the wait
        // below.
        assertTrue(submit.isEnabled());
        submit.performClick();
        final Activity[] next = new Activity[1];
        // Screens.next is polled for up to 10 s until the click has started a screen; the
        // one-element array lets the lambda hand the activity out.
        App.waitFor(() -> (next[0] = Screens.next(step)) != null, 10000);
        return next[0];
    }

    @Test
    public void firstLoginFillsInTheSurveyOverThreeSteps() {
        LmsServer server = App.server();
        Activity intro = App.login("lms/wangfang", "wf123456");
        assertTrue("login opened " + intro, intro instanceof AddArchivesActivity);

        Activity step1 = next(intro);
        assertTrue(step1 instanceof SelectedArchivesInfoActivity);
        assertNotNull(Screens.findText(step1.getWindow().getDecorView(), "您的职级"));
        // Before any option is picked, the first step cannot be submitted.
        assertFalse(step1.findViewById(R.id.btn_submit).isEnabled());
        pick(step1, "部门经理");
        pick(step1, "销售");

        Activity step2 = next(step1);
        pick(step2, "3-5年");
        pick(step2, "硕士");

        Activity step3 = next(step2);
        // The third step is the last one: its button text differs, and submitting it opens the
        // main screen.
        assertEquals("开启学习之旅", ((Button) step3.findViewById(R.id.btn_submit)).getText().toString());
        pick(step3, "6-20人");
        pick(step3, "提升管理能力");
        pick(step3, "30分钟");

        Activity main = next(step3);
        assertTrue(main instanceof ClmMainActivity);
        JsonObject portrait = Json.obj(server.store().user(10003), "portrait");
        assertNotNull(portrait);
        // The stored values follow the pick order: the first five picks are each stored as "3",
        // the last two as "2".
        assertEquals("3", Json.str(portrait, "position"));
        assertEquals("3", Json.str(portrait, "post"));
        assertEquals("3", Json.str(portrait, "workyears"));
        assertEquals("3", Json.str(portrait, "education"));
        assertEquals("3", Json.str(portrait, "teamnumber"));
        assertEquals("2", Json.str(portrait, "hop"));
        assertEquals("2", Json.str(portrait, "learningtime"));
    }

    @Test
    public void skippingTheSurveyGoesToTheMainScreen() {
        LmsServer server = App.server();
        Activity intro = App.login("lms/wangfang", "wf123456");
        assertTrue(intro instanceof AddArchivesActivity);

        // Skipping goes from the intro straight to the main screen, with no step screens in
        // between.
        Screens.findText(intro.getWindow().getDecorView(), "跳过").performClick();
        final Activity[] main = new Activity[1];
        App.waitFor(() -> (main[0] = Screens.next(intro)) != null, 10000);
        assertTrue(main[0] instanceof ClmMainActivity);
        // a skip answers every question with its first option
        JsonObject portrait = Json.obj(server.store().user(10003), "portrait");
        assertNotNull(portrait);
        // Only the first and last fields are checked after a skip; both hold "1".
        assertEquals("1", Json.str(portrait, "position"));
        assertEquals("1", Json.str(portrait, "learningtime"));
    }
}
