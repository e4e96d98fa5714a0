/*
 * Asks the server for version information for a client type and version number on the shared
 * executor and passes the resulting Version to the caller's Handler under a caller-chosen tag, or
 * 2 on failure.
 */
package com.evberio.clm.bo;

import android.os.Handler;

import com.evberio.clm.dto.Version;
import com.evberio.clm.http.HttpInfoProvider;

public class VersionManager {

	private static final VersionManager instance = new VersionManager();
	private HttpInfoProvider httpProvider;
	/**
	 * Holds the latest fetched Version and is written from the worker thread.
	 */
	private Version version;

	private VersionManager() {
		httpProvider = HttpInfoProvider.getInstance();
	}

	public static VersionManager getInstance() {
		return instance;
	}

	public void getVersionInfo(final Handler handler,final String clientType,final int visionnum,final int tag){
		ExecutorServiceManager.getExecutorInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean isSendServerBusy = false;
				try {
					// 检查最新信息
					version = httpProvider.getVersionInfo(clientType,visionnum);
				} catch (Exception e) {
					e.printStackTrace();
					isSendServerBusy = true;
					HandlerUtil.handleRequest(handler, 2);
				}
				// The flag stops a failed request from also sending a Version with the success
				// tag, so the handler gets only the 2.
				if(!isSendServerBusy){
					HandlerUtil.handleRequest(handler, version, tag);
				}
			}
		});
	}
}
