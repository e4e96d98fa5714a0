/** Stand-in for haibin's CalendarView (com.haibin:calendarview, not served by any registry here): a month grid with marked days and day selection. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A week bar (Sunday first) over the grid of the shown month. Days in the scheme map are marked
 * with a dot, today's number is coloured, the selected day has a filled circle. A click selects a
 * day ({@link OnCalendarSelectListener#onCalendarSelect} with isClick true; outside 1971..2055
 * {@link OnCalendarSelectListener#onCalendarOutOfRange}); {@link #scrollToPre} /
 * {@link #scrollToNext} change the month, select its first day (today in the current month) with
 * isClick false and report the month (and year) change. In "only current month" mode the days of
 * the neighbouring months are left blank.
 */
public class CalendarView extends FrameLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final String DEFAULT_SCHEME_TEXT = "记";

    private static final int COLOR_TEXT = 0xff333333;
    private static final int COLOR_OTHER_MONTH = 0xffcccccc;
    private static final int COLOR_CURRENT_DAY = 0xff4a90e2;
    private static final int COLOR_SELECTED = 0xff4a90e2;
    private static final int COLOR_SCHEME = 0xffff8c00;

    private final Calendar today;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean onlyCurrentMode;
    private boolean weekOnly;
    private final Map<String, Calendar> schemeDates = new HashMap<>();

    private OnCalendarSelectListener calendarSelectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    private final MonthView monthView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        today.setWeek(now.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(LinearLayout.HORIZONTAL);
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        for (String week : weeks) {
            TextView tv = new TextView(context);
            tv.setText(week);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(tv, new LinearLayout.LayoutParams(0, dp(40), 1));
        }
        content.addView(weekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        content.addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------- API

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * The selected day.
     */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * Only the days of the shown month are drawn.
     */
    public void setOnlyCurrentMode() {
        onlyCurrentMode = true;
        monthView.requestLayout();
        monthView.invalidate();
    }

    /**
     * Marks the days of the map (keys are {@link Calendar#toString()}).
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        if (schemeDates != null) {
            this.schemeDates.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void scrollToPre() {
        scrollToPre(false);
    }

    /**
     * Shows the previous month.
     */
    public void scrollToPre(boolean smoothScroll) {
        // This stub ignores smoothScroll and shows the new month at once. The library pages its
        // month view with an animation when smoothScroll is true.
        if (shownMonth == 1) {
            showMonth(shownYear - 1, 12);
        } else {
            showMonth(shownYear, shownMonth - 1);
        }
    }

    public void scrollToNext() {
        scrollToNext(false);
    }

    /**
     * Shows the next month.
     */
    public void scrollToNext(boolean smoothScroll) {
        // As in scrollToPre(boolean), smoothScroll has no effect in this stub.
        if (shownMonth == 12) {
            showMonth(shownYear + 1, 1);
        } else {
            showMonth(shownYear, shownMonth + 1);
        }
    }

    public void scrollToCurrent() {
        showMonth(today.getYear(), today.getMonth());
    }

    /**
     * Shows the month of the given day and selects it (isClick false).
     */
    public void scrollToCalendar(int year, int month, int day) {
        if (!inRange(year, month)) {
            return;
        }
        boolean monthChanged = year != shownYear || month != shownMonth;
        int oldYear = shownYear;
        shownYear = year;
        shownMonth = month;
        select(makeCalendar(year, month, day), false);
        if (monthChanged) {
            notifyMonthChanged(oldYear);
        }
        monthView.requestLayout();
        monthView.invalidate();
    }

    private void showMonth(int year, int month) {
        if (!inRange(year, month)) {
            return;
        }
        int oldYear = shownYear;
        shownYear = year;
        shownMonth = month;
        int day = year == today.getYear() && month == today.getMonth() ? today.getDay() : 1;
        select(makeCalendar(year, month, day), false);
        notifyMonthChanged(oldYear);
        monthView.requestLayout();
        monthView.invalidate();
    }

    private void notifyMonthChanged(int oldYear) {
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (oldYear != shownYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.invalidate();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private static boolean inRange(int year, int month) {
        return year >= MIN_YEAR && year <= MAX_YEAR && month >= 1 && month <= 12;
    }

    boolean isWeekOnly() {
        return weekOnly;
    }

    void setWeekOnly(boolean weekOnly) {
        this.weekOnly = weekOnly;
        monthView.requestLayout();
        monthView.invalidate();
    }

    // ------------------------------------------------------------ month

    private Calendar makeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setCurrentMonth(year == shownYear && month == shownMonth);
        calendar.setCurrentDay(calendar.equals(today));
        Calendar scheme = schemeDates.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.hasScheme() ? scheme.getScheme() : DEFAULT_SCHEME_TEXT);
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    /**
     * The cells of the shown month, 7 per row (null for blank cells in only-current mode).
     */
    private List<Calendar> buildCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int firstWeek = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<Calendar> cells = new ArrayList<>();
        c.add(java.util.Calendar.DAY_OF_MONTH, -firstWeek);
        int total = firstWeek + daysInMonth;
        int rows = (total + 6) / 7;
        for (int i = 0; i < rows * 7; i++) {
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            int d = c.get(java.util.Calendar.DAY_OF_MONTH);
            boolean inMonth = y == shownYear && m == shownMonth;
            cells.add(!inMonth && onlyCurrentMode ? null : makeCalendar(y, m, d));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }

    /**
     * Index of the row that holds the selected day (0 when it is not in the shown month).
     */
    private int selectedRow(List<Calendar> cells) {
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i) != null && cells.get(i).equals(selected)) {
                return i / 7;
            }
        }
        return 0;
    }

    private class MonthView extends View {

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int rowHeight = dp(48);
        private float downX;
        private float downY;

        MonthView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    getResources().getDisplayMetrics()));
            setClickable(true);
        }

        private int shownRows(List<Calendar> cells) {
            return weekOnly ? 1 : cells.size() / 7;
        }

        private int firstShownRow(List<Calendar> cells) {
            return weekOnly ? selectedRow(cells) : 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, shownRows(buildCells()) * rowHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            List<Calendar> cells = buildCells();
            int first = firstShownRow(cells);
            int rows = shownRows(cells);
            float cellWidth = getWidth() / 7f;
            float radius = Math.min(cellWidth, rowHeight) * 0.4f;
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < 7; col++) {
                    Calendar calendar = cells.get((first + row) * 7 + col);
                    if (calendar == null) {
                        continue;
                    }
                    float cx = cellWidth * col + cellWidth / 2;
                    float cy = rowHeight * row + rowHeight / 2f;
                    boolean isSelected = calendar.equals(selected) && calendar.isCurrentMonth();
                    if (isSelected) {
                        circlePaint.setColor(COLOR_SELECTED);
                        canvas.drawCircle(cx, cy, radius, circlePaint);
                    }
                    if (isSelected) {
                        textPaint.setColor(Color.WHITE);
                    } else if (!calendar.isCurrentMonth()) {
                        textPaint.setColor(COLOR_OTHER_MONTH);
                    } else if (calendar.isCurrentDay()) {
                        textPaint.setColor(COLOR_CURRENT_DAY);
                    } else {
                        textPaint.setColor(COLOR_TEXT);
                    }
                    float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, baseline, textPaint);
                    if (calendar.hasScheme() && calendar.isCurrentMonth()) {
                        circlePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : COLOR_SCHEME);
                        canvas.drawCircle(cx, cy + radius * 0.75f, dp(2), circlePaint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) < dp(10) && Math.abs(event.getY() - downY) < dp(10)) {
                        onCellClicked(event.getX(), event.getY());
                        performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void onCellClicked(float x, float y) {
            if (getWidth() == 0) {
                return;
            }
            List<Calendar> cells = buildCells();
            int col = (int) (x / (getWidth() / 7f));
            int row = firstShownRow(cells) + (int) (y / rowHeight);
            int index = row * 7 + Math.max(0, Math.min(6, col));
            if (index < 0 || index >= cells.size()) {
                return;
            }
            Calendar calendar = cells.get(index);
            // This stub ignores clicks on days of the neighbouring months. In its default mode,
            // the library selects such a day and moves to its month.
            if (calendar == null || !calendar.isCurrentMonth()) {
                return;
            }
            if (!inRange(calendar.getYear(), calendar.getMonth())) {
                if (calendarSelectListener != null) {
                    calendarSelectListener.onCalendarOutOfRange(calendar);
                }
                return;
            }
            select(calendar, true);
        }
    }

    // -------------------------------------------------------- listeners

    public interface OnCalendarSelectListener {
        /**
         * A click on a day outside the supported range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * A day was selected, by a click ({@code isClick}) or by a month change.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
