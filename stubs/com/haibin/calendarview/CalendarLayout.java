/** Stand-in for haibin's CalendarView (com.haibin:calendarview, not served by any registry here): holds a CalendarView above content and folds it to one week. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout with a {@link CalendarView} and the content below it. In gesture mode
 * {@link #GESTURE_MODE_DEFAULT} dragging up folds the month to the week of the selected day and
 * dragging down (with the content at its top) unfolds it; {@link #GESTURE_MODE_DISABLED} turns the
 * gesture off.
 */
public class CalendarLayout extends LinearLayout {

    public static final int GESTURE_MODE_DEFAULT = 0;
    public static final int GESTURE_MODE_DISABLED = 2;

    private int gestureMode = GESTURE_MODE_DEFAULT;
    private CalendarView calendarView;
    private final int touchSlop;
    private float downY;
    private float downX;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureMode(int mode) {
        this.gestureMode = mode;
    }

    private CalendarView findCalendarView() {
        if (calendarView == null) {
            calendarView = findCalendar(this);
        }
        return calendarView;
    }

    private static CalendarView findCalendar(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarView found = findCalendar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shows the whole month.
     */
    public boolean expand() {
        CalendarView view = findCalendarView();
        if (view == null || !view.isWeekOnly()) {
            return false;
        }
        // The full month comes back in one step here, while the library animates the unfolding.
        view.setWeekOnly(false);
        return true;
    }

    /**
     * Shows only the week of the selected day.
     */
    public boolean shrink() {
        CalendarView view = findCalendarView();
        if (view == null || view.isWeekOnly()) {
            return false;
        }
        view.setWeekOnly(true);
        return true;
    }

    public boolean isExpand() {
        CalendarView view = findCalendarView();
        return view == null || !view.isWeekOnly();
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != findCalendarView() && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureMode == GESTURE_MODE_DISABLED || findCalendarView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0 && isExpand()) {
                        return true;
                    }
                    if (dy > 0 && !isExpand() && !contentCanScrollUp()) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureMode == GESTURE_MODE_DISABLED || findCalendarView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            // Only the end of the drag counts here: past the touch slop, an upward drag folds and
            // a downward drag unfolds. Nothing follows the finger during the move, unlike the
            // library, which moves the content with the drag.
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy < -touchSlop) {
                    shrink();
                } else if (dy > touchSlop) {
                    expand();
                }
                return true;
            default:
                return true;
        }
    }
}
