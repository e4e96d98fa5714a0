/*
 * Static Activity helpers: a finishing check, and a walk from any Context down to the Activity it
 * wraps.
 */
package com.evberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/***
 * Activity管理工具类
 * 
 */
public class ActivityHelper {

	private ActivityHelper() {
	}

	public static boolean isActivityDestroy(Activity activity) {
		// A null activity returns false.
		if (activity != null && activity.isFinishing()) {
			return true;
		} else {
			return false;
		}
	}

	public static Activity getActivityByContext(Context context) {
		Activity activity = null;
		// Unwraps base contexts until an Activity is found. A context that is not a ContextWrapper
		// ends the loop and yields null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				activity = (Activity) context;
				break;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return activity;
	}

}
