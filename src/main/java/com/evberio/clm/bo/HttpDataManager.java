/*
 * Singleton holding its own cached thread pool and HttpInfoProvider. Its private result codes 0, 1
 * and 2 match SUCCESS, FAIL and SERVER_BUSY in Constant, and its private helpers post them to a
 * Handler the same way HandlerUtil does.
 */
package com.evberio.clm.bo;

import android.os.Handler;
import android.os.Message;

import com.evberio.clm.http.HttpInfoProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class HttpDataManager {

	private static HttpDataManager instance = new HttpDataManager();

	private HttpInfoProvider httpProvider;

	private static final int SUCCESS = 0;
	private static final int FAIL = SUCCESS + 1;
	private static final int SERVER_BUSY = SUCCESS + 2;

	private ExecutorService executorService;

	private HttpDataManager() {
		executorService = Executors.newCachedThreadPool();
		httpProvider = HttpInfoProvider.getInstance();
	}

	private static HttpDataManager getInstance() {
		return instance;
	}

	/**
	 * There is no null check here, unlike HandlerUtil, so handler must be non-null.
	 */
	private void handleRequest(Handler handler, Object obj, int base) {
		Message msg = handler.obtainMessage();
		msg.what = SUCCESS + base;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	private void handleRequest(Handler handler, int responseCode) {
		handler.sendEmptyMessage(responseCode);
	}
}
