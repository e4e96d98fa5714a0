package com.evberio.clm.testing;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * All tests of a run share one JVM (as CI's {@code mvn test} does), while Robolectric builds a new
 * application, data folder and preferences for each test. On a phone each start is a new process:
 * the app's static singletons, cached preferences, flags and click guards start empty, and the
 * start-up (QidaApplication → AppControllerImpl.initialize) runs with the new application.
 * {@link #restart(Application)} puts the app's static state back to that of a new process, by
 * reflection, and runs the start-up again with the test's application.
 */
final class FreshProcess {
    private FreshProcess() {
    }

    /** Static fields that a new process starts with, as {class, field, value}. */
    private static final Object[][] START_VALUES = {
            // start-up singletons that keep the context of the application they were built with
            {"com.evberio.clm.app.AppControllerImpl", "sAppController", null},
            {"com.evberio.clm.service.database.QiDaSQLiteOpenHelper", "sInstance", null},
            {"com.evberio.clm.service.database.DataBaseSQLiteHelper", "sInstance", null},
            {"com.evberio.push.PushDispatcher", "sInstance", null},
            {"com.evberio.download.DownloadTaskManager", "sInstance", null},
            {"com.evberio.download.plugin.DownloadStatusDao", "mySqlHelper", null},
            {"com.evberio.clm.core.utils.CrashHandler", "instance", null},
            {"com.evberio.clm.ui.util.CrashHandlerUtils", "instance", null},
            {"com.evberio.clm.supervise.util.SuperviseConfig", "instance", null},
            {"com.evberio.clm.bo.ActivityManager", "instance", null},
            {"com.evberio.clm.service.util.ActivityManagerUtils", "instance", null},
            {"com.lzy.imagepicker.ImagePicker", "mInstance", null},
            {"com.qw.soul.permission.SoulPermission", "instance", null},
            {"com.hugo.image.fetcher.plugin.ImageFetcher", "instance", null},
            // cached preferences and the logged-in user
            {"com.evberio.clm.config.AppSetting", "instance", null},
            {"com.evberio.clm.service.user.LoginUserUtils", "sLoginUserConfig", null},
            {"com.evberio.clm.service.user.LoginUserUtils", "sLoginUserInfo", null},
            {"com.evberio.clm.service.util.DeviceUtil", "mDevicePreferences", null},
            {"com.evberio.clm.service.util.DeviceUtil", "sDeviceId", null},
            // requests, their dialogs and toasts made on earlier screens
            {"com.evberio.clm.request.common.HttpAsyncTaskRequest", "apiAsyncTask", null},
            {"com.evberio.clm.request.common.HttpAsyncTaskRequest", "mAccountKickHintDialog", null},
            {"com.evberio.clm.request.common.HttpAsyncTaskRequest", "REQUEST_RESULT", 0},
            {"com.evberio.clm.request.common.HttpAsyncTaskRequest", "IS_LOGIN", false},
            {"com.evberio.clm.ui.util.ToastUtil", "toast", null},
            {"com.evberio.clm.ui.util.ToastUtil", "tvMessage", null},
            {"com.evberio.util.ToastUtil", "toast", null},
            {"com.evberio.clm.service.util.ToastUtils", "toastRoot", null},
            {"com.evberio.clm.service.util.ToastUtils", "toastStart", null},
            {"com.evberio.clm.service.util.ToastUtils", "ivPhoto", null},
            {"com.evberio.clm.service.util.ToastUtils", "iv_image", null},
            {"com.evberio.clm.service.util.ToastUtils", "ll_photo", null},
            {"com.evberio.clm.service.util.ToastUtils", "tvLayoutMessage", null},
            {"com.evberio.clm.service.util.ToastUtils", "ll_layout", null},
            {"com.evberio.clm.service.base.BaseCommActivity", "rlLayout", null},
            // double-click guards (wall-clock times of the last click, which may be a click of the last test)
            {"com.evberio.clm.service.util.OperationUtils", "sLastClickTime", 0L},
            {"com.evberio.util.ClickUtil", "lastClickTime", 0L},
            {"com.evberio.util.UiUtil", "lastClickTime", 0L},
            {"com.evberio.clm.ui.download.DownloadHelpers", "sLastUpdateTime", 0L},
            // flags that screens set for the rest of the process
            {"com.evberio.clm.application.QidaApplication", "logout", false},
            {"com.evberio.clm.application.QidaApplication", "mainActivity", null},
            {"com.evberio.clm.ui.login.LoginUtils", "isLogin", false},
            {"com.evberio.clm.ui.home.activity.ClmMainActivity", "IS_EXIT_APPLICATION", false},
            {"com.evberio.clm.activity.me.learnMap.LearnMapActivity", "IS_RESET_LOAD", false},
            {"com.evberio.clm.activity.lecturer.LecturerDetailsActivity", "isBindLecturer", false},
            {"com.evberio.clm.activity.lecturer.LecturerDetailsActivity", "lecturerUserId", ""},
            {"com.evberio.clm.activity.lecturer.LecturerDetailsActivity", "lecturerId", ""},
            {"com.evberio.clm.adapter.lecturer.LecturerAnsweringQuestionsAdapter", "POSITION", -1},
            {"com.evberio.clm.adapter.lecturer.LecturerAnsweringQuestionsAdapter", "REMOVE", false},
            {"com.evberio.clm.request.CoursePlayHttpReuest", "ATTEMP_ID", null},
            {"com.evberio.clm.service.resource.biz.CourseTrackBizImpl", "attempId", ""},
            {"com.evberio.clm.service.resource.biz.supervise.CourseTrackBizImpl", "attempId", ""},
            {"com.evberio.clm.ui.note.adapter.NoteDetailsAdapter", "currentPosition", 0},
            {"com.evberio.download.plugin.DownloadManager", "mDontGoOn", false},
            {"com.evberio.clm.bean.me.SignInStateDataBean", "SIGN_IN_STATE", 0},
    };

    /** Singletons built when their class loads, as {class, field}: a new process has new ones. */
    private static final String[][] BUILT_AT_LOAD = {
            // its list of downloaded chapters, its context and download queue are the last test's
            {"com.evberio.clm.service.download.CourseDownloadManager", "sInstance"},
            {"com.evberio.clm.service.util.PlayerBreakPointHelper", "sInstance"},
            // its upload manager is the last process's
            {"com.evberio.clm.service.upload.UploadHelper", "sInstance"},
    };

    /** The application the state was last made for: later launches in the same test keep the process. */
    private static java.lang.ref.WeakReference<Application> sStarted = new java.lang.ref.WeakReference<>(null);

    /** Once per test, before its first screen: the state of a new process, then the app's start-up. */
    static void restart(Application app) {
        if (sStarted.get() == app) {
            return;
        }
        sStarted = new java.lang.ref.WeakReference<>(app);
        // the last process's screens end first, so that nothing they do on closing reaches the new state:
        // the requests they send as they close (a course's progress) end with the others
        Screens.forgetEarlierScreens();
        endLastRequests();
        ClassLoader loader = FreshProcess.class.getClassLoader();
        // the last process's start-up: its network monitor stops, its error interceptors go
        Object controller = get(loader, "com.evberio.clm.app.AppControllerImpl", "sAppController");
        if (controller != null) {
            try {
                Object monitor = controller.getClass().getMethod("getNetworkMonitor").invoke(controller);
                if (monitor != null) {
                    monitor.getClass().getMethod("stopMonitor").invoke(monitor);
                }
            } catch (Throwable ignored) {
                // the old application is gone; nothing is left to stop
            }
        }
        invokeStatic(loader, "com.evberio.networklib.intercept.ErrorProcessManager", "getInstance", "clear");
        for (Object[] v : START_VALUES) {
            set(loader, (String) v[0], (String) v[1], v[2]);
        }
        // the contacts picker's list is static: a new process starts with an empty one
        set(loader, "com.evberio.clm.ui.contacts.activity.ContactListActivity", "contactBeans", new java.util.ArrayList<>());
        // what QidaApplication.onCreate runs, now with this test's application
        set(loader, "com.evberio.clm.application.QidaApplication", "instance",
                isInstance(loader, "com.evberio.clm.application.QidaApplication", app) ? app : null);
        callStatic(loader, "com.evberio.clm.app.AppControllerImpl", "initialize", app);
        callStatic(loader, "com.evberio.clm.service.database.QiDaSQLiteOpenHelper", "initialize", app);
        for (String[] v : BUILT_AT_LOAD) {
            renew(loader, v[0], v[1]);
        }
    }

    /**
     * The last process's requests die with it: they are cancelled, and the replies and failures
     * they had posted to the main thread are dropped, so none reaches the new process's state;
     * their kept-alive connections (to the last test's server) close.
     */
    private static void endLastRequests() {
        com.lzy.okgo.OkGo go = com.lzy.okgo.OkGo.getInstance();
        endCalls(go.getOkHttpClient(), go.getDelivery());
        // networklib's own client (RequestHelper's OkHttpStack) and its main-thread executor
        Object helper = com.evberio.networklib.RequestHelper.getInstance();
        Object stack = instanceField(helper, "mHttpStack");
        Object executor = instanceField(helper, "mCallbackExecutor");
        endCalls(stack == null ? null : (okhttp3.OkHttpClient) instanceField(stack, "mCallFactory"),
                executor == null ? null : (android.os.Handler) instanceField(executor, "mHandler"));
    }

    private static void endCalls(okhttp3.OkHttpClient client, android.os.Handler delivery) {
        if (client == null) {
            return;
        }
        client.dispatcher().cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (delivery != null) {
            delivery.removeCallbacksAndMessages(null);
        }
        client.connectionPool().evictAll();
    }

    private static Object instanceField(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void renew(ClassLoader loader, String cls, String name) {
        Field f = field(loader, cls, name);
        if (f == null) {
            return;
        }
        try {
            java.lang.reflect.Constructor<?> c = f.getDeclaringClass().getDeclaredConstructor();
            c.setAccessible(true);
            f.set(null, c.newInstance());
        } catch (NoSuchMethodException e) {
            // built another way: left as it is
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    private static boolean isInstance(ClassLoader loader, String cls, Object o) {
        try {
            return Class.forName(cls, false, loader).isInstance(o);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Field field(ClassLoader loader, String cls, String name) {
        try {
            Field f = Class.forName(cls, false, loader).getDeclaredField(name);
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                return null;
            }
            f.setAccessible(true);
            return f;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // the class is not built in this run (not yet compiling), or has no such field
            return null;
        }
    }

    private static Object get(ClassLoader loader, String cls, String name) {
        Field f = field(loader, cls, name);
        try {
            return f == null ? null : f.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(ClassLoader loader, String cls, String name, Object value) {
        Field f = field(loader, cls, name);
        if (f == null) {
            return;
        }
        try {
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void callStatic(ClassLoader loader, String cls, String method, Object arg) {
        try {
            Method m = Class.forName(cls, false, loader).getMethod(method, android.content.Context.class);
            m.invoke(null, arg);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // not built in this run
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    private static void invokeStatic(ClassLoader loader, String cls, String getter, String method) {
        try {
            Object o = Class.forName(cls, false, loader).getMethod(getter).invoke(null);
            o.getClass().getMethod(method).invoke(o);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // not built in this run
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }
}
