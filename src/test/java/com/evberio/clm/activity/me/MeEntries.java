package com.evberio.clm.activity.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.home.activity.MainScreens;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** Reaches the screens of the Me tab's entries for the tests of the progress and shop screens. */
public final class MeEntries {

    private MeEntries() {
    }

    /** Logs in and shows the Me tab. */
    public static ClmMainActivity me(String account, String password) {
        ClmMainActivity main = MainScreens.login(account, password);
        MainScreens.tab(main, R.id.rb_mine);
        return main;
    }

    /** Taps the entry with this title in one of the Me tab's grids (R.id.rv_my_learn, rv_learn_achievement, rv_other). */
    public static void tap(ClmMainActivity main, int gridId, final String title) {
        final RecyclerView grid = (RecyclerView) main.findViewById(gridId);
        MainScreens.waitForText(grid, title);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(((FunctionBean) adapter.getData().get(i)).getTitle())) {
                MainScreens.clickRow(grid, i + adapter.getHeaderLayoutCount());
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Waits until {@code from} has started a screen of the class and starts it. */
    public static <T extends Activity> T opened(final Activity from, final Class<T> cls) {
        final Activity[] next = new Activity[1];
        try {
            App.waitFor(() -> (next[0] = Screens.nextOf(from, cls)) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no " + cls.getSimpleName()
                    + ", toast " + Screens.lastToast());
        }
        Screens.idle(300);
        return cls.cast(next[0]);
    }
}
