package com.evberio.clm.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * "Starts the app": starts the server stand-in (the JVM's HTTP proxy), launches the manifest's
 * launcher activity under Robolectric, lets its timers
 * run, answers the first-run agreement, pages through the guide and signs in with a seeded user
 * (-Daccount, -Dpassword) as a user would, and prints
 * each screen's text and writes target/screenshots/NN-name.png until it lands on a screen that
 * starts no other. Run with `mvn -q test -Dtest=LaunchApp` (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private int shot;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        App.server();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        show(a);
        Dialog d = Screens.showingDialog();
        if (d != null) {
            show("dialog", d.getWindow().getDecorView());
            Screens.clickInDialog("同意");
        }
        for (int i = 0; i < 10; i++) {
            Screens.idle(3000);
            Activity next = Screens.next(a);
            if (next == null) {
                break;
            }
            a = next;
            show(a);
            if (a.getClass().getSimpleName().equals("LoginActivity")) {
                // a seeded user of the server stand-in signs in (-Daccount=... -Dpassword=... for another)
                App.type(a, R.id.account_layout, System.getProperty("account", "lms/zhangwei"));
                App.type(a, R.id.password_layout, System.getProperty("password", "zw123456"));
                App.agree(a);
                App.allowPhoneState();
                show(a);
                a.findViewById(R.id.btn_login).performClick();
                final Activity login = a;
                final Activity[] opened = new Activity[1];
                App.waitFor(() -> (opened[0] = Screens.next(login)) != null, 15000);
                a = opened[0];
                Screens.idle(3000);
                show(a);
                continue;
            }
            ViewPager pager = (ViewPager) a.findViewById(a.getResources()
                    .getIdentifier("view_pager", "id", a.getPackageName()));
            if (pager != null && a.getClass().getSimpleName().startsWith("Guide")) {
                for (int p = 1; p < pager.getAdapter().getCount(); p++) {
                    pager.setCurrentItem(p, false);
                    Screens.idle(100);
                    show(a);
                }
                View enter = Screens.findText(a.getWindow().getDecorView(), "立即体验");
                enter.performClick();
            }
        }
        System.out.println("landed on " + a.getClass().getName());
    }

    private void show(Activity a) throws Exception {
        show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private void show(String name, View decor) throws Exception {
        Screens.idle(0);
        File png = Screens.png(decor, new File(String.format("target/screenshots/%02d-%s.png", ++shot, name)));
        System.out.println("=== " + name + " (" + png.getPath() + ")");
        System.out.print(Screens.dump(decor));
    }
}
