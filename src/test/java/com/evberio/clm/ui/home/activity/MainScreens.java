package com.evberio.clm.ui.home.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import static org.junit.Assert.assertTrue;

/** Steps through the main screen for the tests of its tabs and of the screens they open. */
public final class MainScreens {

    private MainScreens() {
    }

    /** Logs in and returns the main screen that login opens. */
    public static ClmMainActivity login(String account, String password) {
        Object next = App.login(account, password);
        assertTrue("login opened " + next, next instanceof ClmMainActivity);
        ClmMainActivity main = (ClmMainActivity) next;
        Screens.idle(500);
        return main;
    }

    /** Taps a bottom tab (R.id.rb_home, rb_enterprise, rb_course, rb_mine). */
    public static void tab(ClmMainActivity main, int radioButtonId) {
        ((RadioButton) main.findViewById(radioButtonId)).performClick();
        Screens.idle(300);
    }

    /** The page fragment of the given class. */
    public static <T extends Fragment> T page(ClmMainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " page");
    }

    /** Waits until the view shows the text somewhere below it. */
    public static View waitForText(final View root, final String text) {
        final View[] found = new View[1];
        try {
            App.waitFor(() -> (found[0] = Screens.findText(root, text)) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown:\n" + Screens.dump(root));
        }
        return found[0];
    }

    /** Scrolls the list (as a finger would, step by step) until its row at the adapter position is laid out. */
    public static RecyclerView.ViewHolder scrollToRow(RecyclerView list, int adapterPosition) {
        relayout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterPosition);
        for (int i = 0; holder == null && i < 60; i++) {
            list.scrollBy(0, 200);
            relayout(list);
            holder = list.findViewHolderForAdapterPosition(adapterPosition);
        }
        if (holder == null) {
            throw new AssertionError("row " + adapterPosition + " not laid out");
        }
        return holder;
    }

    /** Scrolls to the list's row at the adapter position and taps it. */
    public static void clickRow(RecyclerView list, int adapterPosition) {
        scrollToRow(list, adapterPosition).itemView.performClick();
        Screens.idle(300);
    }

    /** Measures and lays out the view with its current size (Robolectric does not lay out on its own after changes). */
    public static void relayout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(Math.max(root.getWidth(), 480), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(root.getHeight(), 800), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Screens.idle(50);
    }

    /** Opens the Me tab and taps the grid item with the title in the list (R.id.rv_my_task, rv_my_learn, rv_learn_achievement, rv_other). */
    public static android.app.Activity openMeItem(ClmMainActivity main, int gridId, String title) {
        tab(main, R.id.rb_mine);
        View me = page(main, com.evberio.clm.fragment.me.MeFragment.class).getView();
        RecyclerView grid = (RecyclerView) me.findViewById(gridId);
        com.evberio.clm.adapter.me.MeFunctionAdapter adapter = (com.evberio.clm.adapter.me.MeFunctionAdapter) grid.getAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(adapter.getData().get(i).getTitle())) {
                index = i;
            }
        }
        if (index < 0) {
            throw new AssertionError("no \"" + title + "\" in the Me grid");
        }
        clickRow(grid, index);
        android.app.Activity next = Screens.next(main);
        if (next == null) {
            throw new AssertionError("\"" + title + "\" opened no screen");
        }
        return next;
    }

    /** The text of the latest toast, also of one that shows a custom view. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collectText(toast.getView(), sb);
            return sb.toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), sb);
            }
        }
    }

    public static int currentPage(ClmMainActivity main) {
        return ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }
}
