package com.evberio.clm.fragment.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test steps of the task area: the 任务 tab of the main screen and its task rows. */
public final class TaskTab {
    private TaskTab() {
    }

    /** Login → the 任务 tab; returns the main screen. */
    public static Activity open(String account, String password) {
        Activity main = App.login(account, password);
        assertTrue(main instanceof ClmMainActivity);
        main.findViewById(R.id.rb_enterprise).performClick();
        return main;
    }

    /** Login → 任务 tab → tap the task's row → the screen it opens. */
    public static Activity openTask(String account, String password, String taskName, Class<? extends Activity> screen) {
        Activity main = open(account, password);
        View row = findRow(main, taskName);
        pause();
        row.performClick();
        Activity next = Screens.nextOf(main, screen);
        assertNotNull(next);
        return next;
    }

    /** The task row showing the name, in either tab of the task tab, scrolled into view. */
    public static View findRow(Activity main, String taskName) {
        ViewGroup pager = (ViewGroup) ((View) main.findViewById(R.id.tl_layout).getParent()).findViewById(R.id.view_pager);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (RecyclerView list : all(pager, RecyclerView.class)) {
                if (!(list.getParent() instanceof SmartRefreshLayout) || list.getAdapter() == null) {
                    continue;
                }
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    Screens.idle(50);
                    View text = Screens.findText(list, taskName);
                    if (text != null) {
                        View row = text;
                        while (row.getId() != R.id.ll_item) {
                            row = (View) row.getParent();
                        }
                        return row;
                    }
                }
            }
            Screens.idle(100);
        }
        throw new AssertionError("no task " + taskName + ":\n" + Screens.dump(pager));
    }

    /** The texts of the tasks in one tab (0 即将开始, 1 正在进行), all groups scrolled through. */
    public static List<String> names(Activity main, int tab) {
        List<String> names = new ArrayList<>();
        ViewGroup pager = (ViewGroup) ((View) main.findViewById(R.id.tl_layout).getParent()).findViewById(R.id.view_pager);
        List<RecyclerView> lists = new ArrayList<>();
        for (RecyclerView list : all(pager, RecyclerView.class)) {
            if (list.getParent() instanceof SmartRefreshLayout) {
                lists.add(list);
            }
        }
        RecyclerView list = lists.get(tab);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle(50);
            for (View title : all(list, android.widget.TextView.class)) {
                if (title.getId() == R.id.tv_title) {
                    String name = ((android.widget.TextView) title).getText().toString();
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

    /**
     * Login → 我的 tab → the grid entry with the title (我的任务, 我的学习, 其他 grids) → the screen it
     * opens.
     */
    public static Activity openFromMe(String account, String password, String title, Class<? extends Activity> screen) {
        Activity main = App.login(account, password);
        assertTrue(main instanceof ClmMainActivity);
        main.findViewById(R.id.rb_mine).performClick();
        // the grids are rebuilt once the company's function settings arrive
        settle(1500);
        final View[] entry = new View[1];
        App.waitFor(() -> {
            for (int id : new int[]{R.id.rv_my_task, R.id.rv_my_learn, R.id.rv_other}) {
                View grid = main.findViewById(id);
                View text = grid == null ? null : Screens.findText(grid, title);
                if (text != null) {
                    View cell = text;
                    while (cell.getParent() != grid) {
                        cell = (View) cell.getParent();
                    }
                    entry[0] = cell;
                    return true;
                }
            }
            return false;
        }, 10000);
        entry[0].performClick();
        Activity next = Screens.nextOf(main, screen);
        assertNotNull(title + " opened no " + screen.getSimpleName(), next);
        return next;
    }

    /** Login → 首页 → the function-grid entry with the title → the screen it opens. */
    public static Activity openFromHome(String account, String password, String title, Class<? extends Activity> screen) {
        Activity main = App.login(account, password);
        assertTrue(main instanceof ClmMainActivity);
        settle(1500);
        // the home page is the main pager's first page
        ViewGroup home = (ViewGroup) ((ViewGroup) main.findViewById(R.id.view_pager)).getChildAt(0);
        final View[] entry = new View[1];
        App.waitFor(() -> {
            View text = Screens.findText(home, title);
            if (text == null) {
                return false;
            }
            View cell = text;
            while (!(cell.getParent() instanceof RecyclerView)) {
                cell = (View) cell.getParent();
            }
            entry[0] = cell;
            return true;
        }, 10000);
        entry[0].performClick();
        Activity next = Screens.nextOf(main, screen);
        assertNotNull(title + " opened no " + screen.getSimpleName(), next);
        return next;
    }

    /** Lets the screen run (looper and replies) for the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Screens.idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Time the user takes before the next tap (the app ignores taps less than 1 s apart). */
    public static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> list = new ArrayList<>();
        collect(root, type, list);
        return list;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The finished screen's result reaches the screen that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), data);
    }
}
