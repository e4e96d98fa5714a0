/*
 * Reports whether the app is in the foreground by counting activities between onStart and onStop
 * in one shared instance; it counts only after being registered as the Application's activity
 * lifecycle callbacks.
 */
package com.evberio.clm.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 通过 Activity 生命周期统计处于前台的界面数，判断应用是否在前台
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppMonitor INSTANCE = new AppMonitor();

    /** 已 onStart 还未 onStop 的界面数 */
    private int mStartedCount;

    private AppMonitor() {
    }

    public static AppMonitor get() {
        return INSTANCE;
    }

    /**
     * 应用是否在前台
     */
    public boolean isAppForeground() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps a stop whose start was never counted from making the count -1: 0
        // stays 0, so the next start gives 1 and isAppForeground turns true.
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
