/*
 * Checks what a training's lecturer sees. From 培训任务 the lecturer opens a training and waits for
 * the lecturer section of the detail screen to become visible. From there the lecturer opens the
 * registered list and then the signed-in list. The shows helper accepts only numbered rows, so a
 * name counts only as a list entry. The registered list must contain two people and leave out a
 * third.
 */
package com.evberio.clm.ui.trainsys;

import android.app.Activity;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.trainsys.activity.CheckBaomingNumsActivity;
import com.evberio.clm.ui.trainsys.activity.CheckSignNumsActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lecturer of a training: 我的 → 培训任务 → the training → the registered and signed-in people. */
@RunWith(RobolectricTestRunner.class)
public class TrainingPeopleTest {

    @Test
    public void lecturerSeesRegisteredAndSignedInPeople() {
        App.server();
        Activity list = TaskTab.openFromMe("lms/chenjing", "cj123456", "培训任务", TrainingTaskListActivity.class);
        View pager = list.findViewById(R.id.view_pager);
        App.waitFor(() -> Screens.findText(pager, "2026 新员工线下集训") != null, 10000);
        View row = Screens.findText(pager, "2026 新员工线下集训");
        // Climbs to the RecyclerView's direct child, the row view that is clicked to open the
        // detail.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        TaskTab.pause();
        row.performClick();
        Activity detail = Screens.nextOf(list, TrainDetailActivity.class);
        assertNotNull(detail);
        // Visibility of ll_lecture is the condition waited for before the lecturer's two buttons
        // are used.
        App.waitFor(() -> detail.findViewById(R.id.ll_lecture).getVisibility() == View.VISIBLE, 10000);

        TaskTab.pause();
        detail.findViewById(R.id.btn_check_baomings).performClick();
        Activity registered = Screens.nextOf(detail, CheckBaomingNumsActivity.class);
        assertNotNull(registered);
        View people = registered.getWindow().getDecorView();
        App.waitFor(() -> shows(people, "刘洋"), 10000);
        assertTrue(shows(people, "赵磊"));
        assertFalse(shows(people, "王芳"));

        TaskTab.pause();
        // Both lists are opened from the detail screen, so the second button is also looked up on
        // detail.
        detail.findViewById(R.id.btn_check_signs).performClick();
        Activity signedIn = Screens.nextOf(detail, CheckSignNumsActivity.class);
        assertNotNull(signedIn);
        App.waitFor(() -> shows(signedIn.getWindow().getDecorView(), "刘洋"), 10000);
    }

    /** Whether a numbered row ("1.刘洋") of the person is shown. */
    private static boolean shows(View root, String name) {
        for (android.widget.TextView t : TaskTab.all(root, android.widget.TextView.class)) {
            // The whole text must be digits, a dot and the name: "2.name" matches, but a bare
            // "name" or a row with trailing text does not. The name is inserted into the pattern
            // unescaped.
            if (t.getText().toString().matches("\\d+\\." + name)) {
                return true;
            }
        }
        return false;
    }
}
