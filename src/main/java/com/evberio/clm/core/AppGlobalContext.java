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
	 * Only the first call takes effect. Contexts passed later are ignored.
	 */
	public static void initialize(Context context) {
		if (sInstance == null)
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
