/*
 * Keeps a process-wide map from error code to a single ErrorIntercept. Callers register handlers
 * and later look one up by code to handle that error.
 */
package com.evberio.networklib.intercept;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ErrorProcessManager {

	private static ErrorProcessManager sInstance = new ErrorProcessManager();

	private Map<Integer, ErrorIntercept> mProcessIntercepts;

	private ErrorProcessManager() {
		mProcessIntercepts = new ConcurrentHashMap<Integer, ErrorIntercept>();
	}

	public static ErrorProcessManager getInstance() {
		return sInstance;
	}

	public void registerProcessIntercept(ErrorIntercept intercept) {
		if (intercept != null) {
			// The first registration for a code wins; a later intercept with the same code is
			// dropped until that code is unregistered.
			if (!mProcessIntercepts.containsKey(intercept.getErrorCode())) {
				mProcessIntercepts.put(intercept.getErrorCode(), intercept);
			}
		}
	}

	public void unregisterProcessIntercept(int errorCode) {
		mProcessIntercepts.remove(errorCode);
	}

	public ErrorIntercept getProcessIntercept(int errorCode) {
		return mProcessIntercepts.get(errorCode);
	}

	public void clear() {
		mProcessIntercepts.clear();
	}

}
