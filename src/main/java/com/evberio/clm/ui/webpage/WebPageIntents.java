/*
 * Holds the intent extra key that the web page screen reads.
 */
package com.evberio.clm.ui.webpage;

public class WebPageIntents {
	
	public static final String EXTRA_WEB_URL="target_url";// 要访问的网页地址
	

}
