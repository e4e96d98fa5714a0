/*
 * Lazily created singleton that keeps weak references to activities; getInstance and addActivity
 * are both synchronized, so the list is only changed under the instance lock.
 */
package com.evberio.clm.service.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已打开的界面（弱引用，界面销毁后自动释放）
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Each add also prunes entries whose activity was collected or is finishing, so the list
        // is only cleaned when something is added; the scan stops early on a duplicate, leaving
        // stale entries after it in place.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        // A null activity still runs the pruning pass but is never stored.
        if (activity != null) {
            activities.add(new WeakReference<Activity>(activity));
        }
    }
}
