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

    /** The process's application (the one the SDK was given, when the process has none to tell). */
    private static Application application() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            Application current = (Application) method.invoke(null);
            if (current != null) {
                return current;
            }
        } catch (Exception e) {
            // no ActivityThread: fall back to the SDK's application
        }
        return PolyvLiveSDKClient.getInstance().getApplication();
    }
}
