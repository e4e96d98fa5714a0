/**
 * Stand-in for the blankj ActivityUtils bundled in the Polyv SDK (the Polyv SDK is not served
 * by any registry here): starts an activity without a caller context, from the application
 * (as a new task).
 */
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;

import java.lang.reflect.Method;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        Context context = application();
        if (context == null) {
            throw new IllegalStateException("no application to start " + intent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Application application() {
        Application app = PolyvLiveSDKClient.getInstance().getApplication();
        if (app != null) {
            return app;
        }
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
