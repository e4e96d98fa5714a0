package com.evberio.clm.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.home.activity.MainScreens;

import static org.junit.Assert.assertNotNull;

/** Steps shared by the job tests of the activity areas: find a text whose list may need scrolling first, tap it. */
public final class RevealSteps {

    private RevealSteps() {
    }

    /** Looks for a view below root; null when there is none yet. */
    public interface Finder {
        View find(View root);
    }

    /**
     * Tries the finder for about 10 s of real time (as App.waitFor: the app's requests answer in real
     * time), scrolling the lists below root down every fourth try; null if it never finds one.
     */
    public static View search(View root, Finder finder) {
        View[] found = new View[1];
        int[] tries = {0};
        try {
            App.waitFor(() -> {
                MainScreens.relayout(root);
                found[0] = finder.find(root);
                if (found[0] == null && tries[0]++ % 4 == 3) {
                    scrollLists(root);
                }
                return found[0] != null;
            }, 10000);
        } catch (AssertionError timedOut) {
            return null;
        }
        return found[0];
    }

    /** Waits for the text, scrolling the lists below root down when it is not laid out yet. */
    public static View reveal(View root, final String text) {
        View v = search(root, r -> Screens.findText(r, text));
        return v != null ? v : MainScreens.waitForText(root, text);
    }

    /** Taps the row (or the clickable view) that shows the text. */
    public static void tap(View root, String text) {
        View v = reveal(root, text);
        MainScreens.relayout(v);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at \"" + text + "\"", v);
        v.performClick();
        Screens.idle(300);
    }

    private static void scrollLists(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            if (v.canScrollVertically(1)) {
                v.scrollBy(0, 300);
            } else {
                ((RecyclerView) v).scrollToPosition(0);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
