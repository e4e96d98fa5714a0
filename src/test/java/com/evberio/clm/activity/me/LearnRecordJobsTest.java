package com.evberio.clm.activity.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Me → 学习记录: the records per day and the calendar of a month, from the records the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LearnRecordJobsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static String day(int offset, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(App.server().store().dayOffset(offset) + DAY / 2));
    }

    @Test
    public void recordsAreListedPerDayNewestFirst() {
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习记录");
        LearnRecordListActivity records = MeEntries.opened(main, LearnRecordListActivity.class);
        RecyclerView days = (RecyclerView) records.findViewById(R.id.rv_data);

        // two days ago: the course 企业文化 and the task 信息安全意识学习, under that day's date
        MainScreens.waitForText(days, "企业文化");
        MainScreens.waitForText(days, "信息安全意识学习");
        assertNotNull(Screens.findText(days, day(-2, "yyyy-MM-dd")));
        assertNotNull(Screens.findText(days, "已完成"));
        // the exam 客户服务考核 of nine days ago failed
        MainScreens.relayout(days);
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
        MainScreens.relayout(days);
        MainScreens.waitForText(days, "客户服务考核");
        assertNotNull(Screens.findText(days, "已失败"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theCalendarMarksTheDaysWithRecordsAndListsADay() throws Exception {
        ClmMainActivity main = MeEntries.me("lms/zhangwei", "zw123456");
        MeEntries.tap(main, R.id.rv_my_learn, "学习记录");
        LearnRecordListActivity records = MeEntries.opened(main, LearnRecordListActivity.class);
        records.findViewById(R.id.fl_right).performClick();
        LearnRecordCalendarActivity calendar = MeEntries.opened(records, LearnRecordCalendarActivity.class);
        Screens.idle(500);
        // today has no record: the empty view shows (after the month's marks, which the calendar
        // loads first, have arrived)
        App.waitFor(() -> calendar.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 10000);

        // this month: the days of the seeded records that fall in it carry a mark
        CalendarView view = (CalendarView) calendar.findViewById(R.id.calendarView);
        Field f = CalendarView.class.getDeclaredField("schemeDates");
        f.setAccessible(true);
        Map<String, Calendar> marks = (Map<String, Calendar>) f.get(view);
        String month = day(0, "yyyy-MM");
        for (int offset : new int[]{-2, -5, -9}) {
            if (day(offset, "yyyy-MM").equals(month)) {
                int d = Integer.parseInt(day(offset, "d"));
                boolean found = false;
                for (Calendar c : marks.values()) {
                    found |= c.getDay() == d;
                }
                assertTrue("no mark on day " + d, found);
            }
        }

        // tapping a day with records lists them
        Calendar picked = new Calendar();
        String[] ymd = day(-2, "yyyy-M-d").split("-");
        picked.setYear(Integer.parseInt(ymd[0]));
        picked.setMonth(Integer.parseInt(ymd[1]));
        picked.setDay(Integer.parseInt(ymd[2]));
        calendar.onCalendarSelect(picked, true);
        RecyclerView list = (RecyclerView) calendar.findViewById(R.id.rv_data);
        MainScreens.waitForText(list, "企业文化");
        assertEquals(View.GONE, calendar.findViewById(R.id.ll_no_data).getVisibility());
    }
}
