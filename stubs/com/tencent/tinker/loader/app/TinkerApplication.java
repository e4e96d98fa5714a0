/**
 * Stand-in for Tinker's TinkerApplication (tinker-android-loader is not served by any registry
 * here). No patch is ever loaded (there is no hot-fix service); it only does the hosting part:
 * the delegate Application named by class name is created in attachBaseContext, attached to the
 * same base context, and receives onCreate, onTerminate, onLowMemory, onTrimMemory and
 * onConfigurationChanged.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class TinkerApplication extends Application {

    private static final String TAG = "Tinker.TinkerApplication";

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;

    private Application delegate;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(TAG, "no patch loaded (flags=" + tinkerFlags + ", loader=" + loaderClassName
                + ", verify=" + tinkerLoadVerifyFlag + "); delegate " + delegateClassName);
        delegate = createDelegate(base);
    }

    private Application createDelegate(Context base) {
        try {
            Class<?> cls = Class.forName(delegateClassName, false, getClassLoader());
            // Tinker's own TinkerApplication builds its delegate, an ApplicationLike, through a
            // constructor taking the Application, flags, verify flag, start times and result
            // Intent; this stub instead needs delegateClassName to name an Application subclass
            // with an accessible no-argument constructor, and attaches it to the same base context
            // by reflection.
            Application app = (Application) cls.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, base);
            return app;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create application delegate " + delegateClassName, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (delegate != null) {
            delegate.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (delegate != null) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (delegate != null) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }
}
