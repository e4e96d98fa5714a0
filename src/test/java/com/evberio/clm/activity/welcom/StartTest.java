/*
 * Robolectric tests start the app from its launcher entry and follow the start screens. On a first
 * run the path goes through an agreement dialog, the guide and then login; a later start with no
 * user goes straight to login. Values preset in AppSetting and SPUtils before launch decide which
 * path the splash takes.
 */
package com.evberio.clm.activity.welcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.testing.Screens;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: agreement on the first run, the guide on the first start of a version, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Resolves the launcher intent for the app's own package and loads that class by name, so the
     * test starts whatever activity the manifest marks as the launcher; setup() then drives it
     * through create, start and resume.
     */
    private Activity launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void firstStartShowsAgreementThenGuideThenLogin() throws Exception {
        // the version stored by an earlier guide is older than this one
        AppSetting.getInstance(RuntimeEnvironment.getApplication()).setAppVersionCode(0);
        Activity splash = launch();
        assertNotNull(Screens.showingDialog());
        Screens.clickInDialog("同意");

        Activity guide = Screens.next(splash);
        assertTrue(guide instanceof GuidePageActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps to the last guide page without animation, because 立即体验 is only looked for there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.idle(100);
        Screens.findText(guide.getWindow().getDecorView(), "立即体验").performClick();

        Activity login = Screens.next(guide);
        assertTrue(login instanceof LoginActivity);
        assertNotNull(login.findViewById(R.id.account_layout).findViewById(R.id.text_input));
        assertNotNull(login.findViewById(R.id.password_layout).findViewById(R.id.text_input));
        // the guide is shown once per version
        assertEquals(AppUtils.getAppCurrentVersionCode(guide), AppSetting.getInstance(guide).getAppVersionCode());
    }

    @Test
    public void laterStartWithoutUserGoesStraightToLogin() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Both values are set so that the splash treats this run as a repeat start with the guide
        // already seen, and shows neither the agreement nor the guide.
        SPUtils.putBooleanPreferences(ctx, SplashActivity.NOT_FIRST_LOGIN, true);
        AppSetting.getInstance(ctx).setAppVersionCode(AppUtils.getAppCurrentVersionCode(ctx));

        Activity splash = launch();
        // Lets any delayed move off the splash screen run before the next activity is read.
        Screens.idle(3000);
        Activity login = Screens.next(splash);
        assertTrue(login instanceof LoginActivity);
        EditText account = (EditText) login.findViewById(R.id.account_layout).findViewById(R.id.text_input);
        // The account field showing its input hint means the login form opened empty.
        assertEquals(login.getString(R.string.account_input_hint), account.getHint().toString());
    }
}
