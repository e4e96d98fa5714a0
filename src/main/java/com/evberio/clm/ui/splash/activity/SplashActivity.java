/*
 * A splash screen that chooses its next screen and fades in before going there. onInitView chooses
 * the guide when the app version code is higher than the stored one, otherwise the main screen if
 * a user is logged in, otherwise login. The first onResume fades the root view in over DURATION
 * milliseconds, and the listener starts the chosen screen only if the fade ends without being
 * canceled. onDestroy cancels the fade and recycles the background bitmap.
 */
package com.evberio.clm.ui.splash.activity;

import com.evberio.clm.config.AppSetting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.util.ToastUtil;

public class SplashActivity extends BaseActivity {

	private static final long DURATION = 3000;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes; when StorageUtils reports less than this available, a
	 * toast warns the user.
	 */
	private static final long AVAILABLE_SIZE = 100 * 1024 * 1024;

	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_PASSWORD = "password";

	private View mRootView;

	private ValueAnimator mAnimator;

	/**
	 * The destination is filled in during onInitView and started by the animation listener.
	 */
	final Intent mGotoIntent = new Intent(); // 要跳转到的页面

	@Override
	public void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		mRootView = findViewById(R.id.root_layout);
		// NEW_TASK together with CLEAR_TASK replaces the current task, so pressing back on the
		// destination does not return to the splash.
		mGotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (checkCurrentVersionFirstShould()) { // 当前版本第一次启动
			mGotoIntent.setClass(this, GuidePageActivity.class);
		} else {
			if (LoginUserUtils.isAlreadyLogin(this)) {
				mGotoIntent.setClass(this, ClmMainActivity.class);
			} else {
				mGotoIntent.setClass(this, LoginActivity.class);
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, not only the first.
		if (!StorageUtils.isAvailable(AVAILABLE_SIZE)) {
			ToastUtil.showCustomToast(this, getString(R.string.low_storage_unavailable));
		}
		// Starts the fade only on the first resume, so returning to this screen does not start
		// another fade or another navigation.
		if (mAnimator == null) {
			startDelayedActivity();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAnimator != null) {
			// Canceling marks the listener as canceled, so destroying the screen mid-fade does not
			// navigate.
			mAnimator.cancel();
		}
		recycle();
	}

	private void recycle() {
		// Only a bitmap background is recycled; after this the bitmap cannot be drawn again, which
		// is why it runs only in onDestroy.
		if (mRootView.getBackground() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) mRootView.getBackground()).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * For a VIEW intent with data, copies the account and password query parameters into the
	 * destination's extras; a missing parameter is stored as null.
	 */
	private void loginWithWIFI() {
		Intent intent = getIntent();
		if (intent != null) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				if (uri != null) {
					String account = uri.getQueryParameter(KEY_ACCOUNT);
					String password = uri.getQueryParameter(KEY_PASSWORD);
					mGotoIntent.putExtra(KEY_ACCOUNT, account);
					mGotoIntent.putExtra(KEY_PASSWORD, password);
				}
			}
		}
	}

	private void startDelayedActivity() {
		mAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
		mAnimator.setDuration(DURATION);
		mAnimator.addListener(new AnimatorListenerAdapter() {
			// Each listener has its own flag, set only by onAnimationCancel.
			private boolean mCanceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				mCanceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// onAnimationEnd is also called after a cancel, so navigation is skipped if the
				// fade is cut short.
				if (!mCanceled) {
					startActivity(mGotoIntent);
				}
			}
		});
		mAnimator.start();
	}

	private boolean checkCurrentVersionFirstShould() { // 当前版本第一次启动
		AppSetting appData = AppSetting.getInstance(this);
		int lastVersionCode = appData.getAppVersionCode();
		int currentVersionCode = AppUtils.getAppCurrentVersionCode(this);
		// Only a strictly newer version counts: stored 5 and current 6 shows the guide, while
		// equal codes skip it.
		if (currentVersionCode > lastVersionCode) {
			return true;
		}
		return false;
	}

}
