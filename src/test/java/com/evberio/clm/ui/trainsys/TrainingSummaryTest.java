/*
 * Tests a finished training seen from 培训任务. The test switches the pager to its second page and
 * finds the training's row there. The row's 分享 button opens the shared summaries, and one summary
 * shows its title and author. Clicking the same row then opens the training detail, which leads to
 * the user's own summary. Deleting that summary must remove record 1 from trainSummaries in the
 * server store.
 */
package com.evberio.clm.ui.trainsys;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.home.training.TrainingShareListActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.fragment.task.TaskTab;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.trainsys.activity.MySummaryDetailActivity;
import com.evberio.clm.ui.trainsys.activity.ShareSummaryDetailActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * 我的 → 培训任务 → 已完成: the shared summaries of a finished training, and my own summary of it
 * (shown, then deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingSummaryTest {

    /**
     * Climbs from a text view up to its ll_item ancestor, the list row; it relies on such an
     * ancestor existing.
     */
    private static View rowOf(View text) {
        View v = text;
        while (v.getId() != R.id.ll_item) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void finishedTrainingShowsSharedSummariesAndMySummary() {
        LmsServer server = App.server();
        Activity list = TaskTab.openFromMe("lms/zhangwei", "zw123456", "培训任务", TrainingTaskListActivity.class);
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager);
        // Page index 1 is selected before the wait, because the finished training is searched for
        // on the pager.
        pager.setCurrentItem(1);
        App.waitFor(() -> Screens.findText(pager, "安全生产复训") != null, 10000);
        View row = rowOf(Screens.findText(pager, "安全生产复训"));

        // 分享: everyone's shared summaries of the training
        TaskTab.pause();
        // The 分享 button inside the row opens the shared-summary list, while a click on the row
        // itself, made later, opens the training detail.
        row.findViewById(R.id.tv_share).performClick();
        Activity shared = Screens.nextOf(list, TrainingShareListActivity.class);
        assertNotNull(shared);
        App.waitFor(() -> Screens.findText(shared.getWindow().getDecorView(), "1.安全生产复训总结") != null, 10000);
        View summaryRow = Screens.findText(shared.getWindow().getDecorView(), "1.安全生产复训总结");
        // Climbs to the RecyclerView's direct child so that the click lands on the summary's row.
        while (!(summaryRow.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            summaryRow = (View) summaryRow.getParent();
        }
        TaskTab.pause();
        summaryRow.performClick();
        Activity one = Screens.nextOf(shared, ShareSummaryDetailActivity.class);
        assertNotNull(one);
        // contentEquals compares the title's CharSequence directly, without converting it to a
        // String first.
        App.waitFor(() -> "安全生产复训总结".contentEquals(((TextView) one.findViewById(R.id.tv_title)).getText()), 10000);
        assertEquals("——张伟", ((TextView) one.findViewById(R.id.tv_username)).getText().toString());

        // the training itself → 我的培训总结 → delete it
        TaskTab.pause();
        // The row was found before the share list was opened and is reused here to open the
        // detail.
        row.performClick();
        Activity detail = Screens.nextOf(list, TrainDetailActivity.class);
        assertNotNull(detail);
        App.waitFor(() -> detail.findViewById(R.id.ll_finish).getVisibility() == View.VISIBLE, 10000);
        TaskTab.pause();
        detail.findViewById(R.id.btn_check_minesummary).performClick();
        Activity mine = Screens.nextOf(detail, MySummaryDetailActivity.class);
        assertNotNull(mine);
        App.waitFor(() -> "安全生产复训总结".contentEquals(((TextView) mine.findViewById(R.id.tv_title)).getText()), 10000);
        TaskTab.pause();
        mine.findViewById(R.id.tv_delete_minesummary).performClick();
        // Deleting asks for confirmation; only clicking 确认 in the dialog sends the delete.
        Screens.clickInDialog("确认");
        // The summary with id 1 disappearing from trainSummaries proves the delete; the assertNull
        // repeats the check after the wait.
        App.waitFor(() -> server.store().find("trainSummaries", "id", 1) == null, 10000);
        assertNull(server.store().find("trainSummaries", "id", 1));
    }
}
