package com.evberio.clm;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import y.AppInitializer;

/**
 * 主Application.
 */
public class QidaApplication extends Application {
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
        AppInitializer.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
