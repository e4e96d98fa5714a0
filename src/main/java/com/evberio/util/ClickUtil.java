/*
 * Throttles clicks app-wide by keeping the time of the last accepted click in a static field.
 */
package com.evberio.util;

/**
 * 防止短时间内连续点击
 * 
 */
public class ClickUtil {
	private static long lastClickTime;
	private static final int DELAY = 1000;

	/**
	 * 判断是否快速点击，如果快速点击，返回true，否则返回false
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A call 400 ms after the last accepted click returns true and keeps the old time, so
		// rejected clicks do not extend the window.
		if (time - lastClickTime < DELAY) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
