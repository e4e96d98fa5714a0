/*
 * Static helpers that post results from pool threads to a Handler; each one does nothing when the
 * handler is null.
 */
package com.evberio.clm.bo;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {

	/**
	 * 正常请求返回
	 * 
	 * @param handler
	 * @param obj
	 * @param tag
	 *            +0
	 */
	public static void handleRequest(Handler handler, Object obj, int tag) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// SUCCESS is 0, so what equals tag: tag 1001 arrives as 1001, and passing
			// DataConstant.FAIL as the tag yields what 1.
			msg.what = DataConstant.SUCCESS + tag;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 正常请求返回
	 * @param handler
	 * @param obj
	 * @param tag
	 * @param arg1
	 */
	public static void handleRequest(Handler handler, Object obj, int tag, int arg1) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DataConstant.SUCCESS + tag;
			msg.arg1 = arg1;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
	
	public static void handleRequest(Handler handler, int responseCode) {
		if (handler != null) {
			// Sends the code as what, with no obj or args.
			handler.sendEmptyMessage(responseCode);
		}
	}
	
	public static void handleBusy(Handler handler, int responseCode, int tag) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = responseCode;
			// Unlike handleRequest, this puts the response code in what and carries the tag in
			// arg1.
			msg.arg1 = tag;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 异常返回
	 * 
	 * @param handler
	 * @param e
	 */
	public static void handleException(Handler handler, Exception e) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = DataConstant.EXCEPTION;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}
}
