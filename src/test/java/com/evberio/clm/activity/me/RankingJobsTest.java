/*
 * Checks the ranking screens against sums recomputed from the test server's seeded study records.
 * thisYear adds up a record field per user over the records whose day falls in the current
 * calendar year. The first test turns the logged-in user's minutes into the header's hours. It
 * then finds the user with the most minutes and expects that name on the ranking list's first row,
 * and switches to the credits tab to compare the score. The second test feeds a push of type R to
 * PushHelper, checks that the started intent names RankActivity, builds that activity from the
 * intent and waits for its numbered rows.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.push.PushMessage;
import com.evberio.push.PushPlatform;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import server.DataStore;
import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rankings: the Me header, 我的排行 with its three types, and the older screen a push of type R opens. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

    /** Sum of a record field per user over this year's seeded records. */
    private static Map<Long, Integer> thisYear(String field) {
        DataStore store = App.server().store();
        // The year is read at run time, so which records count depends on the run date; early in
        // January, a record a few days back falls in the previous year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map<Long, Integer> sums = new HashMap<>();
        for (JsonObject r : store.list("studyRecords")) {
            Calendar c = Calendar.getInstance();
            // dayOffset turns the record's day offset into a time, and 12 hours are added to it
            // before its year is read.
            c.setTimeInMillis(store.dayOffset(Json.integer(r, "day", 0)) + 12 * 60 * 60 * 1000L);
            if (c.get(Calendar.YEAR) == year) {
                long user = Json.lng(r, "userId", 0);
                Integer old = sums.get(user);
                // A missing field counts as 0, and a user's first record starts the sum from 0.
                sums.put(user, (old == null ? 0 : old) + Json.integer(r, field, 0));
            }
        }
        return sums;
    }

    @Test
    public void theMeHeaderAndTheRankingScreenRankUsersByTheirRecords() {
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        // the header's 排名 is 张伟's study hours of this year
        int minutes = thisYear("minutes").get(10001L);
        // Minutes become hours by rounding to tenths and then flooring. For example, 125 minutes
        // gives 125 / 6 = 20.83, rounded to 21, divided by 10 gives 2.1, floored to 2, so the
        // header must contain "2".
        String hours = String.valueOf((int) Math.floor(Math.round(minutes / 6d) / 10d));
        MainScreens.waitForText(main.findViewById(R.id.tv_ranking), hours);

        main.findViewById(R.id.ll_ranking).performClick();
        RankingActivity ranking = MeEntries.opened(main, RankingActivity.class);
        RecyclerView rows = (RecyclerView) ranking.findViewById(R.id.rv_data);
        MainScreens.waitForText(ranking.findViewById(R.id.tv_ranking_hint), "当年学时排行榜");
        // every user of the company, the one with most study time first
        MainScreens.waitForText(rows, "李娜");
        MainScreens.relayout(rows);
        // Six rows are expected, one per user of the company in the seeded data.
        assertEquals(6, rows.getAdapter().getItemCount());
        long top = 0;
        for (Map.Entry<Long, Integer> e : thisYear("minutes").entrySet()) {
            // top == 0 takes the first entry. The comparison is strictly greater, so on a tie the
            // entry met first in the map's iteration order stays on top.
            if (top == 0 || e.getValue() > thisYear("minutes").get(top)) {
                top = e.getKey();
            }
        }
        String topName = Json.str(App.server().store().user(top), "fullName", "");
        // After relayout with no scrolling, child 0 is the row at the top of the list.
        assertEquals(topName, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());

        // the credits tab: 张伟's credits of this year on the header of the screen
        ranking.findViewById(R.id.tv_credits).performClick();
        MainScreens.waitForText(ranking.findViewById(R.id.tv_ranking_hint), "当年学分排行榜");
        // The expected text is the summed credits followed by 分; for example, 35 credits give
        // "35分".
        final String credits = thisYear("credits").get(10001L) + "分";
        App.waitFor(() -> credits.equals(((TextView) ranking.findViewById(R.id.tv_score)).getText().toString()), 10000);
        MainScreens.waitForText(rows, "张伟");
    }

    @Test
    public void aPushOfTypeROpensTheOlderRankingScreen() {
        App.login("lms/lina", "ln123456");
        // The message carries type R and an empty bundle. The screen it opens is read from the
        // application's started intents just below.
        new PushHelper(RuntimeEnvironment.getApplication()).onMessageClick(new PushMessage(PushPlatform.b, "R", new Bundle()));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the activity is built and set up from
        // that intent by hand.
        Activity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        // the points ranking of all records: 张伟 leads, 李娜 sees her own row among them
        MainScreens.waitForText(rank.findViewById(R.id.lv_rank_list), "1.张伟");
        MainScreens.waitForText(rank.findViewById(R.id.lv_rank_list), "2.李娜");
        Screens.idle(100);
    }
}
