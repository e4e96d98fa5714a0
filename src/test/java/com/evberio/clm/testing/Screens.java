package com.evberio.clm.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: drive screens as a user would, dump their text and draw them to PNG. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper's timers run for the given time (animations, delayed messages). */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts the screen that {@code from} started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return built(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view below {@code root} that shows exactly {@code text}, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The dialog shown last of those still showing, or null. */
    public static Dialog showingDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Clicks the view showing {@code text} on the dialog shown last of those still showing. */
    public static void clickInDialog(String text) {
        Dialog d = showingDialog();
        if (d == null) {
            throw new AssertionError("no dialog showing");
        }
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in dialog:\n" + dump(d.getWindow().getDecorView()));
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static File png(View decor, File out) throws Exception {
        ShadowLooper.idleMainLooper();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                sb.append(" \"").append(t.getText()).append('"');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                sb.append(" hint \"").append(t.getHint()).append('"');
            }
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** Text of the latest toast (the text views of its view, or its own text), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // a toast with a view shows what its view shows (apps reuse one toast and set its text view)
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(toast.getView(), sb);
            return sb.toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Pops the screens {@code from} started until one of class {@code cls} and starts that one
     * (null when it started none).
     */
    public static Activity nextOf(Activity from, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return built(Robolectric.buildActivity(cls, intent).setup());
            }
        }
        return null;
    }

    /** The user leaves the screen and comes back to it (onPause, then onResume). */
    public static void leaveAndReturn(Activity activity) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        in.callActivityOnResume(activity);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user turns the device: the screen is rebuilt from its saved state, as Android does for an
     * activity that doesn't handle the change itself. Returns the new screen.
     */
    public static Activity rotate(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : BUILT) {
            if (screen.get() == activity) {
                screen.recreate();
                ShadowLooper.idleMainLooper();
                return screen.get();
            }
        }
        throw new AssertionError("not a screen the test started: " + activity);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> BUILT =
            new java.util.ArrayList<>();

    /** Remembers a screen the test started, so a later launch can end it (see {@link #forgetEarlierScreens()}). */
    static <A extends Activity> A built(org.robolectric.android.controller.ActivityController<A> screen) {
        BUILT.add(screen);
        return screen.get();
    }

    /**
     * A new launch is a new app process: screens started by earlier tests stay alive in the test
     * JVM, so they stop listening for app-wide events (EventBus) and are closed, which stops their
     * timers (play and exam time counters that would report with the last test's login), as a dead
     * process would.
     */
    static void forgetEarlierScreens() {
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            Activity a = BUILT.get(i).get();
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(a)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
            }
            try {
                BUILT.get(i).pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that was already closed, or that can't close outside its own test
            }
        }
        BUILT.clear();
    }
}
