/**
 * Stand-in for SoulPermission 1.x (com.qw:soulpermission is not served by any registry here).
 * Like the library it needs no context from the caller: it takes the running Application and
 * follows the activity in front through ActivityLifecycleCallbacks. checkAndRequestPermissions
 * checks each permission with ContextCompat.checkSelfPermission; when some are missing it asks
 * for them through a headless fragment on the front activity (waiting for one to be resumed if
 * none is yet) and reports the outcome to the listener on the main thread.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static final String TAG = "SoulPermission";
    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static final int REQUEST_CODE = 0x5011;

    private static volatile SoulPermission instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final List<PendingRequest> pending = new ArrayList<>();

    private SoulPermission(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
    }

    public static SoulPermission getInstance() {
        if (instance == null) {
            synchronized (SoulPermission.class) {
                if (instance == null) {
                    // The activity tracker is registered only on this first getInstance call, so
                    // activities resumed earlier are unknown to it, hence the ActivityThread
                    // fallback in findTopActivity; the library itself starts tracking when the
                    // application starts.
                    instance = new SoulPermission(currentApplication());
                }
            }
        }
        return instance;
    }

    public void checkAndRequestPermissions(final Permissions permissions,
                                           final CheckRequestPermissionsListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkAndRequestPermissions(permissions, listener);
                }
            });
            return;
        }
        String[] names = permissions.getPermissionsString();
        Permission[] checked = check(names);
        List<String> missing = new ArrayList<>();
        for (Permission permission : checked) {
            if (!permission.isGranted()) {
                missing.add(permission.permissionName);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(checked);
            return;
        }
        PendingRequest request = new PendingRequest(names, missing.toArray(new String[0]), listener);
        Activity activity = findTopActivity();
        if (activity != null) {
            request.start(activity);
        } else {
            // No activity in front yet (e.g. asked from onCreate before the tracker saw it): the
            // request is made as soon as an activity is resumed.
            pending.add(request);
        }
    }

    private Permission[] check(String[] names) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            // When no Application could be found, every permission is counted as denied; the
            // library always has its Application, so it never takes this path.
            int grant = application == null ? PackageManager.PERMISSION_DENIED
                    : ContextCompat.checkSelfPermission(application, names[i]);
            result[i] = new Permission(names[i], grant);
        }
        return result;
    }

    private Activity findTopActivity() {
        Activity activity = topActivity.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        activity = resumedActivityFromActivityThread();
        if (activity != null) {
            topActivity = new WeakReference<>(activity);
        }
        return activity;
    }

    private void onActivityInFront(Activity activity) {
        topActivity = new WeakReference<>(activity);
        if (!pending.isEmpty()) {
            List<PendingRequest> requests = new ArrayList<>(pending);
            pending.clear();
            for (PendingRequest request : requests) {
                request.start(activity);
            }
        }
    }

    /** One request waiting for, or being answered by, the system dialog. */
    private final class PendingRequest {
        final String[] all;
        final String[] missing;
        final CheckRequestPermissionsListener listener;

        PendingRequest(String[] all, String[] missing, CheckRequestPermissionsListener listener) {
            this.all = all;
            this.missing = missing;
            this.listener = listener;
        }

        void start(Activity activity) {
            // Below Android M no dialog is shown and deliver re-checks at once, so the listener is
            // called right away, before this method returns.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deliver();
                return;
            }
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        /** Re-checks every permission of the request and reports the result. */
        void deliver() {
            Permission[] checked = check(all);
            List<Permission> refused = new ArrayList<>();
            for (Permission permission : checked) {
                if (!permission.isGranted()) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(checked);
            } else {
                Log.i(TAG, "refused: " + refused);
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }

    /** Headless fragment that asks for the missing permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        PendingRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            PendingRequest done = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.deliver();
        }
    }

    private final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityInFront(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }

    /** The running Application, as the library finds it without being handed a context. */
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no application found", e);
            return null;
        }
    }

    /** The resumed activity known to ActivityThread, when the tracker has not seen one yet. */
    private static Activity resumedActivityFromActivityThread() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            if (activityThread == null) {
                return null;
            }
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception ignored) {
            // Not available on this platform build: the tracker's activity is used instead.
        }
        return null;
    }
}
