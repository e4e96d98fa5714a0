/*
 * Plays one live. onInitView reads the live id and the last known state from the intent and
 * requests the details. onSuccess then shows a password fragment if the live has a password, or
 * goes straight to onInputPasswordComplete, which marks the room verified and shows the fragment
 * for the current state. LiveProxy calls from fragments (disableLive, recoveryLive, finishLive)
 * rewrite liveStatus and flag a change, and finishLive also refetches the details to show the
 * finished view. On finish, a flagged change is returned as RESULT_OK with
 * EXTRA_LIVE_STATE_CHANGE.
 */
package com.evberio.clm.ui.live.activity;

import com.evberio.util.ActivityHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.evberio.clm.R;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.live.LiveProxy;
import com.evberio.clm.ui.live.frament.AbstractLiveFragment;
import com.evberio.clm.ui.util.ToastUtil;

public class LivePlayerActivity extends BaseActivity implements
		ResponseCallback<Live>, LiveProxy {

	/**
	 * Result extra read by LiveListActivity.onActivityResult.
	 */
	public static final String EXTRA_LIVE_STATE_CHANGE = "state_change";

	private static final String TAG = "LivePlayerActivity";

	Live mLiveDetails;

	/**
	 * True only after onInputPasswordComplete; until then reloadLiveDetail does nothing.
	 */
	private boolean mRoomVerified;

	private FragmentManager mFragmentManager;

	private long mLiveId;

	private AbstractLiveFragment mLiveFragment;

	private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();

	/**
	 * Holds -1 when the intent gives no state, which onSuccess treats as unknown and so never as a
	 * change.
	 */
	private int mOldLiveState;

	private boolean mStateChange;

	// 重新请求最新的数据
	private ResponseCallback<Live> mUpdateFinishCallback = new DefaultResponseCallback<Live>() {
		@Override
		public void onSuccess(Response<Live> response) {
			if (ActivityHelper.isActivityDestroy(LivePlayerActivity.this)) {
				return;
			}
			if (response == null || response.getValues() == null) {
				return;
			}
			// Replaces the details with the refreshed copy before the finished view is built from
			// it.
			mLiveDetails = response.getValues();
			showFinishLive();
		}
	};

	private void reloadLiveDetail() {
		// 如果用户初始不认证直接就不处理
		if (!mRoomVerified) {
			return;
		}
		mLiveBiz.getLiveDetails(mLiveId, mUpdateFinishCallback);
	}

	private void setWindowBackground() {
		int color = ContextCompat.getColor(this,
				R.color.livesdk_color_black_alpha);
		ColorDrawable drawable = new ColorDrawable(color);
		getWindow().setBackgroundDrawable(drawable);
	}

	private void setupView() {
		setContentView(R.layout.livesdk_activity_player);
	}

	/**
	 * Looks up a fragment by the tag for the state and removes the current one. It then reuses the
	 * found fragment, or creates and adds a new one. The commit allows state loss, so it does not
	 * throw after the activity state is saved.
	 */
	private void showAndHideLiveFragment(int newLiveState) {
		String fragmentTag = AbstractLiveFragment
				.makeFragmentTag(newLiveState);
		AbstractLiveFragment newLiveFragment = (AbstractLiveFragment) mFragmentManager
				.findFragmentByTag(fragmentTag);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLiveFragment != null) {
			ft.remove(mLiveFragment);
		}
		if (newLiveFragment == null) {
			newLiveFragment = AbstractLiveFragment
					.createStateFragment(mLiveDetails);
			ft.add(R.id.fl_live_main, newLiveFragment, fragmentTag);
		} else {
			if (newLiveFragment.getView() == null) {
				ft.detach(newLiveFragment);
			} else {
				ft.show(newLiveFragment);
			}
		}
		mLiveFragment = newLiveFragment;
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides rather than removes the current fragment, then adds a new state fragment under the tag
	 * for state 4.
	 */
	final void showFinishLive() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLiveFragment != null) {
			ft.hide(mLiveFragment);
		}
		mLiveFragment = AbstractLiveFragment.createStateFragment(mLiveDetails);
		ft.add(R.id.fl_live_main, mLiveFragment,
				AbstractLiveFragment.makeFragmentTag(4));
		ft.commitAllowingStateLoss();
	}

	private void showLivePassword() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Added without a tag; it becomes mLiveFragment, so the next showAndHideLiveFragment
		// removes it.
		mLiveFragment = AbstractLiveFragment.createPasswordFragment(mLiveDetails);
		ft.add(R.id.fl_live_main, mLiveFragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Flags a change only when the value differs, and never clears the flag. From status 1,
	 * disableLive sets 3 and the flag; a later recoveryLive back to 1 keeps the flag true.
	 */
	private void updateLiveState(int newState) {
		mOldLiveState = mLiveDetails.liveStatus;
		mLiveDetails.liveStatus = newState;
		if (mOldLiveState != mLiveDetails.liveStatus) {
			mStateChange = true;
		}
	}

	@Override
	public void disableLive() {
		updateLiveState(3);
	}

	@Override
	public void finish() {
		// 退出页面前，先通知当前直播片段退出
		if (mLiveFragment != null) {
			mLiveFragment.onExitLive();
		}
		// The result is set before super.finish so that it reaches the caller.
		if (mStateChange) {
			Intent data = new Intent();
			data.putExtra(EXTRA_LIVE_STATE_CHANGE, true);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
		overridePendingTransition(R.anim.slide_out_from_bottom,
				R.anim.slide_out_to_bottom);
	}

	@Override
	public void finishLive() {
		// Sets the state before the refetch; a successful reply then shows the finished view
		// through mUpdateFinishCallback.
		updateLiveState(4);
		reloadLiveDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		if (ActivityHelper.isActivityDestroy(LivePlayerActivity.this)) {
			return;
		}
		ToastUtil.showCustomToast(LivePlayerActivity.this, errorMessage);
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_change);
		setWindowBackground();
		mFragmentManager = getSupportFragmentManager();
		Intent data = getIntent();
		// Defaults to live id 0 and state -1 when the extras are missing.
		mLiveId = data.getLongExtra("live_id", 0L);
		mOldLiveState = data.getIntExtra("live_state", -1);
		setupView();
		mLiveBiz.getLiveDetails(mLiveId, this);
	}

	@Override
	public void onInputPasswordComplete() {
		mRoomVerified = true;
		showAndHideLiveFragment(mLiveDetails.liveStatus);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(Response<Live> response) {
		if (ActivityHelper.isActivityDestroy(LivePlayerActivity.this)) {
			return;
		}
		if (response == null || response.getValues() == null) {
			return;
		}
		mLiveDetails = response.getValues();
		// Example: an intent state of 1 and a fetched status of 4 set the flag; with no intent
		// state (-1) it stays false whatever the status.
		mStateChange = mOldLiveState != -1
				&& mLiveDetails.liveStatus != mOldLiveState;
		mOldLiveState = mLiveDetails.liveStatus;
		// 如果直播间没有设置密码, 就重用输入密码结束的操作逻辑
		if (!TextUtils.isEmpty(mLiveDetails.passwd)) {
			showLivePassword();
			return;
		}
		onInputPasswordComplete();
	}

	@Override
	public void recoveryLive() {
		updateLiveState(1);
	}
}
