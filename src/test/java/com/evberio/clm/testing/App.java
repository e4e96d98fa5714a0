package com.evberio.clm.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.activity.welcom.SplashActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.LmsServer;

/** Starts the app as a user does, against the server stand-in (a fresh one per test, reached as the HTTP proxy). */
public final class App {
    private static LmsServer server;

    private App() {
    }

    private static Object serverApp;

    /** The server stand-in of this test: each test (a new application) gets one with the seeded data. */
    public static synchronized LmsServer server() {
        Object app = RuntimeEnvironment.getApplication();
        if (server == null || serverApp != app) {
            if (server != null) {
                server.stop();
            }
            try {
                server = LmsServer.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            serverApp = app;
        }
        server.useAsHttpProxy();
        return server;
    }

    /** The launcher activity, as the system starts it. */
    public static Activity launch() {
        server();
        Context ctx = RuntimeEnvironment.getApplication();
        // The app's start-up runs once per JVM (AppControllerImpl keeps its first context);
        // Robolectric builds a new application for each test: the process context follows it.
        com.evberio.clm.core.AppGlobalContext.initialize(ctx);
        // ...and so does the rest of the app's static state (singletons, cached preferences, user, flags)
        FreshProcess.restart(RuntimeEnvironment.getApplication());
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Screens.built(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launcher → login screen, past the agreement and the guide, which an earlier start answered. */
    public static Activity loginScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        server();
        FreshProcess.restart(RuntimeEnvironment.getApplication());
        SPUtils.putBooleanPreferences(ctx, SplashActivity.NOT_FIRST_LOGIN, true);
        AppSetting.getInstance(ctx).setAppVersionCode(AppUtils.getAppCurrentVersionCode(ctx));
        Activity splash = launch();
        Screens.idle(3000);
        return Screens.next(splash);
    }

    /** Types the account and password on the login screen, presses login and returns the screen it opens. */
    public static Activity login(String account, String password) {
        Activity login = loginScreen();
        type(login, R.id.account_layout, account);
        type(login, R.id.password_layout, password);
        agree(login);
        allowPhoneState();
        login.findViewById(R.id.btn_login).performClick();
        final Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = Screens.next(login)) != null, 10000);
        return next[0];
    }

    /** The user allows the phone-state permission that pressing login asks for. */
    public static void allowPhoneState() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_PHONE_STATE");
    }

    /** Ticks the login screen's "已阅读并同意" box, which login, 忘记密码 and 联系客服 ask for. */
    public static void agree(Activity login) {
        android.widget.CompoundButton check = (android.widget.CompoundButton) login.findViewById(R.id.cb_check);
        if (check != null && !check.isChecked()) {
            check.setChecked(true);
        }
    }

    /** A small picture file, as a picker or the photo screen hands one over. */
    public static File picture(File dir, String name) throws IOException {
        File picture = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    public static void type(Activity a, int inputLayoutId, String text) {
        ((EditText) a.findViewById(inputLayoutId).findViewById(R.id.text_input)).setText(text);
    }

    /**
     * Runs the main looper (and lets background requests finish) until the condition holds; the looper's
     * clock moves on with the real time that passes, so the app's delayed messages run as on a device.
     * A loaded machine (CI runs every test in one JVM) gets three times the given time.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + 3 * timeoutMillis;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long passed = System.currentTimeMillis() - now;
            ShadowLooper.idleMainLooper(passed, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }
}
