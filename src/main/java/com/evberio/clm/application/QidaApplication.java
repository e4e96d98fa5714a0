package com.evberio.clm.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.ui.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 主Application.
 */
public class QidaApplication extends Application {
    public static QidaApplication instance;
    /** Which server the old HttpInfoClient talks to: 4 is the release server (BuildConfig.SERVER_URL). */
    public static int SERVER_TYPE = 4;
    public static boolean logout;
    /** The old main screen, as old screens (ui.HomeActivity) reach it to switch its tab; set by MainActivity. */
    public static MainActivity mainActivity;

    public static QidaApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppControllerImpl.initialize(getApplicationContext());
        QiDaSQLiteOpenHelper.initialize(this);
        registerActivityLifecycleCallbacks(AppMonitor.get());
    }

    /**
     * Crash reports: the app's own crash handler is set up at start, so there is nothing more to
     * install whether or not the phone-state permission was granted.
     */
    public void initBugly(boolean hasPhoneStatePermission) {
    }

    /**
     * Prepares the X5 web core; without it the X5 WebView falls back to the system WebView.
     */
    public void initX5WebView(boolean hasPhoneStatePermission) {
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
