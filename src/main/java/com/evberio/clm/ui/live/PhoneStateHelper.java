/*
 * Pauses a QDVideoView when a call starts ringing and resumes it when the call state returns to
 * idle, but only if this helper did the pausing. registerPhoneStateListener and
 * unregisterPhoneStatusListener start and stop call-state updates from TelephonyManager.
 */
package com.evberio.clm.ui.live;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evberio.clm.player.widget.media.QDVideoView;

public class PhoneStateHelper extends PhoneStateListener {

	private static final String TAG = "PhoneStateHelper";

	private QDVideoView mLiveVideoView;

	/**
	 * Set only when ringing paused a playing video, so returning to idle never resumes a video
	 * this helper did not pause.
	 */
	private boolean mPhoneCallPause;

	private TelephonyManager mTelephonyManager;

	public PhoneStateHelper(Context context, QDVideoView videoView) {
		mLiveVideoView = videoView;
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// Any other call state takes no action.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.i(TAG, "CALL_STATE_IDLE");
			if (mPhoneCallPause) {
				mPhoneCallPause = false;
				mLiveVideoView.resume();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.i(TAG, "CALL_STATE_RINGING");
			if (mLiveVideoView.isPlaying()) {
				mPhoneCallPause = true;
				mLiveVideoView.pause();
			}
			break;
		}
	}

	public void registerPhoneStateListener() {
		mTelephonyManager.listen(PhoneStateHelper.this,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void unregisterPhoneStatusListener() {
		mTelephonyManager.listen(PhoneStateHelper.this,
				PhoneStateListener.LISTEN_NONE);
	}

}
