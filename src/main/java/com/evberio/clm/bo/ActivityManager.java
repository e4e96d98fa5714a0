/*
 * A lazily created process-wide singleton keeps a list of activities, managed through add and
 * remove, and clean finishes them all. It also holds at most one reload listener, which reloadData
 * invokes. Each setReloadDataListener call replaces that listener.
 */
package com.evberio.clm.bo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 Activity 栈，以及网络恢复后让当前界面重新加载数据的监听
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ReloadDataListener reloadDataListener;

    /** 课程详情默认打开的标签页 */
    private int tabIndex;

    private ActivityManager() {
    }

    /**
     * synchronized makes the check and the creation atomic, so concurrent first calls get one
     * instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        // null and repeat adds are ignored, so each activity appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有已打开的 Activity
     */
    public void clean() {
        // The loop runs over a copy of an already cleared list, so a remove() call made while an
        // activity finishes can't change the list being iterated.
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * 当前界面注册的重新加载监听，界面销毁时传 null
     */
    public void setReloadDataListener(ReloadDataListener listener) {
        this.reloadDataListener = listener;
    }

    public ReloadDataListener getReloadDataListener() {
        return reloadDataListener;
    }

    /**
     * 通知当前界面重新加载数据（如网络设置返回后）
     */
    public void reloadData() {
        // Does nothing when no listener is set, for example after null was passed.
        if (reloadDataListener != null) {
            reloadDataListener.reload();
        }
    }

    public interface ReloadDataListener {
        void reload();
    }
}
