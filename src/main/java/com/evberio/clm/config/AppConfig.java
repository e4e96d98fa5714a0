package com.evberio.clm.config;

/**
 * @描述: app 配置信息
 */
public class AppConfig {
	/**
	 * A process-wide switch that starts as false.
	 */
	public static boolean isShowSupervise = false;
}
