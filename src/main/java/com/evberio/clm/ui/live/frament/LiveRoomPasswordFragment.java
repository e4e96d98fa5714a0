/*
 * Gates entry to a live room behind a password typed into a PasswordInputView. When the input view
 * reports a finished entry, the text is compared with getLive().passwd. A match hides the soft
 * keyboard and tells mLiveProxy the password step is done. A mismatch shows a toast, shakes the
 * input view, vibrates if the device can, and clears the entry 300 ms after the shake ends.
 * onViewCreated must run first, since it sets the view and vibrator fields that onInputFinish
 * uses.
 */
package com.evberio.clm.ui.live.frament;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.ui.live.view.PasswordInputView;
import com.evberio.clm.ui.live.view.PasswordInputView.OnPasswordInputListener;
import com.evberio.clm.ui.util.ToastUtil;

public class LiveRoomPasswordFragment extends AbstractLiveFragment implements OnPasswordInputListener {

	PasswordInputView mPasswordInputView;

	private Animation mShakeAnimation;
	private static final long VIBRATOR_TIME = 500;
	private Vibrator mVibrator;

	/**
	 * Loads the shake animation once and reuses it for later wrong entries. Its end listener
	 * schedules mClearPassword, but skips this when isFragmentDestroy reports the fragment as
	 * destroyed.
	 */
	private void createShakeAnimation() {

		if (mShakeAnimation == null) {
			mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_animation);
			mShakeAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!isFragmentDestroy(LiveRoomPasswordFragment.this)) {
						mPasswordInputView.postDelayed(mClearPassword, 300);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}

	}

	@Override
	public void onInputFinish(String password) {

		// The comparison is exact and case-sensitive, and password must be non-null because equals
		// is called on it.
		if (password.equals(getLive().passwd)) {
			SystemUiUtils.hideSoftInputFromWindow(getActivity(), mPasswordInputView);
			mLiveProxy.onInputPasswordComplete();
		} else {
			ToastUtil.showCustomToast(getActivity(), R.string.live_password_invalid);
			createShakeAnimation();
			mPasswordInputView.startAnimation(mShakeAnimation);
			// hasVibrator guards devices without vibration hardware. VIBRATOR_TIME is in
			// milliseconds, so the buzz lasts half a second.
			if (mVibrator.hasVibrator()) {
				mVibrator.vibrate(VIBRATOR_TIME);
			}
		}

	}


	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_live_room_password, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Returns before wiring the views if the fragment is already destroyed, in which case
		// mPasswordInputView and mVibrator stay null.
		if (isFragmentDestroy(this)) {
			return;
		}
		mPasswordInputView = (PasswordInputView) view.findViewById(R.id.passwordInputView);
		mPasswordInputView.setOnPasswordInputListener(this);
		mVibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
	}


	/**
	 * Posted on the input view, so the clear runs on the UI thread once the shake has ended.
	 */
	final Runnable mClearPassword = new Runnable() {

		@Override
		public void run() {
			mPasswordInputView.clearPassword();
		}
	};


}
