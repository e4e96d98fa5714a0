/*
 * Lazily builds one process-wide Apache HttpClient and hands the same instance to every caller.
 * The client has 20-second timeouts and a thread-safe pooled connection manager, so several
 * threads can send requests through it at once. After shutdownHttpClient, the next getHttpClient
 * call builds a fresh client. Both methods are synchronized on the class, so creation and shutdown
 * cannot interleave.
 */
package com.evberio.clm.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 旧版接口共用的 HttpClient（线程安全连接池，保留登录 cookie）；关闭后下次获取时重新创建。
 */
public class HttpClientManager {

	/**
	 * In milliseconds: 20 000 ms, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIME_OUT = 20 * 1000;

	private static HttpClient sHttpClient;

	private HttpClientManager() {
	}

	public static synchronized HttpClient getHttpClient() {
		if (sHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			// The JVM's HTTP proxy setting (http.proxyHost/http.proxyPort) is followed, as the
			// other network stacks of the app do.
			String proxyHost = System.getProperty("http.proxyHost");
			if (proxyHost != null && !proxyHost.isEmpty()) {
				org.apache.http.conn.params.ConnRouteParams.setDefaultProxy(params,
						new org.apache.http.HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
			}
			// This throwaway client only supplies its default scheme registry (http on 80, https
			// on 443) to the pooled connection manager built below.
			DefaultHttpClient client = new DefaultHttpClient(params);
			sHttpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(params, client.getConnectionManager().getSchemeRegistry()), params);
		}
		return sHttpClient;
	}

	public static synchronized void shutdownHttpClient() {
		// Closes the pooled connections; clearing the field makes the next getHttpClient call
		// build a new client.
		if (sHttpClient != null) {
			sHttpClient.getConnectionManager().shutdown();
			sHttpClient = null;
		}
	}
}
