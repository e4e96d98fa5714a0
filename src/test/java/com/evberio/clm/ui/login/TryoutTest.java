/*
 * Runs the trial-account form from the login screen through to a stored application. choose clicks
 * a field that opens a list dialog, waits until a new dialog is showing, and picks an item by
 * index. The test first presses submit on an empty form and expects the form's own name prompt,
 * then fills every field and submits. It expects the login screen with the success toast, then
 * finds the stored application by phone and checks each field the form sent.
 */
package com.evberio.clm.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.TryoutActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Json;
import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trial-account form, opened from the login screen by LoginUiHelp.openTryoutActivity. */
@RunWith(RobolectricTestRunner.class)
public class TryoutTest {

    @After
    public void settle() {
        // a login screen opened last lays itself out while this test's app still exists
        Screens.idle(100);
    }

    private static void choose(Activity tryout, int viewId, int index) {
        // The dialog current before the click is kept so the wait only accepts a newly created one
        // that is also showing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tryout.findViewById(viewId).performClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        // The index counts from 0 among the dialog's list items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void applyingForATrialOpensAnAccount() {
        LmsServer server = App.server();
        Activity login = App.loginScreen();
        LoginUiHelp.openTryoutActivity(login);
        Activity tryout = Screens.next(login);
        assertTrue(tryout instanceof TryoutActivity);

        // the form checks its fields before anything is sent
        tryout.findViewById(R.id.submit_btn).performClick();
        assertEquals(tryout.getString(R.string.not_input_name), Screens.lastToast());

        ((EditText) tryout.findViewById(R.id.company_name)).setText("星河科技");
        // Item 1 of the scale list is expected to show as "50-200人" in the field.
        choose(tryout, R.id.company_scale, 1);
        assertEquals("50-200人", ((TextView) tryout.findViewById(R.id.company_scale)).getText().toString());
        ((EditText) tryout.findViewById(R.id.your_name)).setText("周敏");
        // Item 0 of the job list is the value later expected in the stored application's job
        // field.
        choose(tryout, R.id.your_job, 0);
        ((EditText) tryout.findViewById(R.id.phone)).setText("13900001234");
        tryout.findViewById(R.id.submit_btn).performClick();

        final Activity[] next = new Activity[1];
        App.waitFor(() -> (next[0] = Screens.next(tryout)) != null, 10000);
        assertTrue(next[0] instanceof LoginActivity);
        // The toast is checked only after the login screen appears, so it is the one left by the
        // successful submit.
        assertEquals(tryout.getString(R.string.tryout_success), Screens.lastToast());

        JsonObject application = null;
        // The loop does not stop at the first match, so if several applications share this phone
        // the last one is checked.
        for (JsonObject a : server.store().list("tryoutApplications")) {
            if ("13900001234".equals(Json.str(a, "phone"))) {
                application = a;
            }
        }
        assertNotNull(application);
        assertEquals("星河科技", Json.str(application, "cmpName"));
        assertEquals("50-200人", Json.str(application, "cmpScale"));
        assertEquals("人力资源/培训", Json.str(application, "job"));
        assertEquals("周敏", Json.str(application, "linkman"));
    }
}
