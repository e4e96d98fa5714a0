/*
 * Handler for one error code, registered with ErrorProcessManager under that code.
 */
package com.evberio.networklib.intercept;

public interface ErrorIntercept {
	
	void onHandleError();

	int getErrorCode();

}
