/*
 * Holds fixed values for the live chat connection: a server port number and a resource name.
 */
package com.evberio.clm.service.live;

/**
 * 直播常量类。
 */
public final class LiveConstant {

	private LiveConstant(){}

	/**
	 * 直播服务器端口号。
	 */
	public static final int PORT = 5222;
	
	/**
	 * xmpp资源名称。
	 */
	public static final String RESOURCE_NAME = "qida";
	
}
