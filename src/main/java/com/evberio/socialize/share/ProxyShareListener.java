/*
 * Forwards sharing-SDK callbacks as messages posted to the main looper, so the subclass's
 * onSuccess, onCancel and onFailed run on the main thread. Each callback maps the platform name to
 * a ShareType through ShareType.getType and carries it in msg.obj. An error's Throwable travels in
 * a Bundle under KEY_ERROR. handleMessage switches on msg.what to call the matching abstract
 * method.
 */
package com.evberio.socialize.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public abstract class ProxyShareListener extends Handler implements
		PlatformActionListener {

	private static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_FAIL = 1;
	private static final int MESSAGE_CANCEL = -1;
	private static final String KEY_ERROR = "share_error";

	public ProxyShareListener() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MESSAGE_SUCCESS:
			onSuccess((ShareType) msg.obj);
			break;
		case MESSAGE_FAIL:
			onFailed((ShareType) msg.obj,
					(Throwable) msg.getData().getSerializable(KEY_ERROR));
			break;
		case MESSAGE_CANCEL:
			onCancel((ShareType) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message message = Message.obtain(this, MESSAGE_SUCCESS);
		// Platform names that match no constant become ShareType.NONE.
		message.obj = ShareType.getType(platform.getName());
		message.sendToTarget();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message message = Message.obtain(this, MESSAGE_CANCEL);
		message.obj = ShareType.getType(platform.getName());
		message.sendToTarget();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message message = Message.obtain(this, MESSAGE_FAIL);
		message.obj = ShareType.getType(platform.getName());
		Bundle bundle = new Bundle();
		// The Throwable is stored as a Serializable and read back under the same key in
		// handleMessage.
		bundle.putSerializable(KEY_ERROR, throwable);
		message.setData(bundle);
		message.sendToTarget();

	}

	public abstract void onSuccess(ShareType shareType);

	public abstract void onCancel(ShareType shareType);

	public abstract void onFailed(ShareType shareType, Throwable throwable);

}
