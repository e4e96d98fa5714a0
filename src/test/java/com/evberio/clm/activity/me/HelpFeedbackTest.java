/*
 * Opens the Help screen from the Me tab and checks two of its entries. help() logs in, switches to
 * the mine tab, clicks the help row and returns the HelpActivity that Screens.nextOf finds. The
 * service test checks the dialog's type and shown number and that 取消 closes it. The feedback test
 * first expects the empty-text warning, then one new "feedbacks" record with the typed content and
 * user 10001.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.service.dialog.ContactCustomerServiceDialog;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Me → 帮助与反馈: 意见反馈 is stored by the server; 联系客服 offers the number to call. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    private static Activity help() {
        Activity main = App.login("lms/zhangwei", "zw123456");
        assertTrue(main instanceof ClmMainActivity);
        // The mine tab is selected first because the help row belongs to that tab's layout.
        main.findViewById(R.id.rb_mine).performClick();
        Screens.idle(100);
        main.findViewById(R.id.rl_help).performClick();
        Activity help = Screens.nextOf(main, HelpActivity.class);
        assertNotNull(help);
        return help;
    }

    @Test
    public void contactServiceOpensItsDialog() {
        App.server();
        Activity help = help();
        help.findViewById(R.id.rl_service).performClick();
        Screens.idle(100);
        android.app.Dialog d = Screens.showingDialog();
        assertTrue(d instanceof ContactCustomerServiceDialog);
        assertNotNull(Screens.findText(d.getWindow().getDecorView(), "40000-00000"));
        Screens.clickInDialog("取消");
        assertFalse(d.isShowing());
    }

    @Test
    public void feedbackIsSentFromTheHelpScreen() {
        LmsServer server = App.server();
        Activity help = help();

        help.findViewById(R.id.rl_feedback).performClick();
        Activity feedback = Screens.nextOf(help, FeedbackActivity.class);
        assertNotNull(feedback);
        // The idle lets the feedback screen settle before its submit button is clicked.
        Screens.idle(600);

        // nothing written: the screen's own warning
        feedback.findViewById(R.id.sumbit_btn).performClick();
        assertEquals(feedback.getString(R.string.send_feedback_not_content), Screens.lastToast());

        // The count is taken only after the empty submit, so that rejected attempt cannot affect
        // the comparison.
        int before = server.store().list("feedbacks").size();
        ((EditText) feedback.findViewById(R.id.moreText)).setText("视频播放页希望能支持倍速播放");
        feedback.findViewById(R.id.sumbit_btn).performClick();
        // The screen finishes once the server accepts the feedback, so the toast and the store are
        // checked only after that.
        App.waitFor(feedback::isFinishing, 10000);
        assertEquals(feedback.getString(R.string.feedback_commit_success), Screens.lastToast());

        List<JsonObject> all = server.store().list("feedbacks");
        assertEquals(before + 1, all.size());
        JsonObject stored = all.get(all.size() - 1);
        assertEquals("视频播放页希望能支持倍速播放", Json.str(stored, "content"));
        assertEquals(10001L, Json.lng(stored, "userId", 0));
    }
}
