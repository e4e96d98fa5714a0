package com.evberio.clm.core;

import android.content.Context;

/**
 * 全局上下文
 */
public class AppGlobalContext {
	private Context mApplicationContext;

	private static AppGlobalContext sInstance;

	private AppGlobalContext(Context context) {
		mApplicationContext = context;
	}

	/**
	 * The application context of the process. A later call with another context (a host that
	 * builds a new application object, as Robolectric does for each test) replaces it.
	 */
	public static void initialize(Context context) {
		if (sInstance == null || sInstance.mApplicationContext != context)
			sInstance = new AppGlobalContext(context);
	}

	/**
	 * Throws until initialize has run, so initialize must be called before any use.
	 */
	public static AppGlobalContext getInstance() {
		if (sInstance == null) {
			throw new NullPointerException("Not initialize context.");
		}
		return sInstance;
	}

	public Context get() {
		return mApplicationContext;
	}
}
