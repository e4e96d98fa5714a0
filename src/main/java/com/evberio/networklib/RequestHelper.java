/*
 * Gives the process one network entry point. init builds a main-thread callback executor and an
 * HTTP stack whose user agent comes from the app's package name and version. execute and
 * executeAsync hand each request straight to that stack. init must run before execute,
 * executeAsync or getContext return anything useful, because mHttpStack and mAppContext stay null
 * until then. The debug flag is static and is set apart from init.
 */
package com.evberio.networklib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.Executor;

/***
 * 请求回调管理器
 * 
 */
public final class RequestHelper {
	private static final String TAG = RequestHelper.class.getSimpleName();
	private static final RequestHelper sInstance = new RequestHelper();
	/**
	 * Set last in init, so later init calls skip setup and a second context passed to init is
	 * ignored.
	 */
	private volatile boolean mInit = false;
	private HttpStack mHttpStack;
	private Executor mCallbackExecutor;
	private Context mAppContext;
	private static final long TIME_OUT_MS = 5000;
	private static boolean mDebug;

	private RequestHelper() {
	}

	public static RequestHelper getInstance() {
		return sInstance;
	}

	public void init(Context appContext) {
		if (!mInit) {
			mCallbackExecutor = new MainThreadExecutor();
			mAppContext = appContext;
			// Built after mAppContext is assigned, because getUserAgent reads the package name
			// from it.
			mHttpStack = new OkHttpStack(getUserAgent(), TIME_OUT_MS);
			mInit = true;
		}
	}

	private String getUserAgent() {
		String userAgent = "Android-CLM";
		try {
			String packageName = mAppContext.getPackageName();
			PackageInfo info = mAppContext.getPackageManager().getPackageInfo(
					packageName, 0);
			// For example, package com.example with versionName 1.2 and versionCode 12 gives
			// Android-CLM/com.example/1.2-12.
			userAgent += "/" + packageName + "/" + info.versionName + "-"
					+ info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the bare prefix is returned as the user agent.
			Log.e(TAG, e.getMessage());
		}
		return userAgent;
	}

	public <T> T execute(BaseRequest<T> request) throws ResponseException {
		return mHttpStack.execute(request);
	}

	public <T> void executeAsync(BaseRequest<T> request) {
		mHttpStack.executeAsync(request);
	}

	public Executor getCallbackExecutor() {
		return mCallbackExecutor;
	}

	public static boolean isDebug() {
		return mDebug;
	}

	public static void setDebug(boolean debug) {
		mDebug = debug;
	}

	public Context getContext() {
		return mAppContext;
	}

}
