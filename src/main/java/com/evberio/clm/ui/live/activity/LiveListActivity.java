/*
 * Shows a paged list of lives, ten per page, with ListViewLoadHelper driving paging through this
 * activity's callbacks. onRequestData asks the live service for a page, onRequestFinish appends
 * it, onRefreshFinish clears the adapter and onNotContent swaps in an empty-state view. On start
 * the activity also logs into LiveChatClient with the stored user's id and password, and it logs
 * out on destroy. When the player returns with a state-change flag, the helper's initData runs
 * again.
 */
package com.evberio.clm.ui.live.activity;

import af.LiveChatClient;

import ah.LoginInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.live.adapter.LiveListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class LiveListActivity extends BaseStyleActivity implements
		ListViewLoadHelper.ListViewLoadCallback<Live> {

	private static final int PAGE_SIZE = 10;

	private static final String TAG = "LiveListActivity";

	/**
	 * Static, so one LoginInfo is shared by all instances and overwritten with the current
	 * credentials on each onInitView.
	 */
	private static LoginInfo sLoginInfo = new LoginInfo();

	private ListViewLoadHelper<Live> mListViewLoadHelper;

	private XListView mLiveList;

	private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();

	private LiveListAdapter mLiveListAdapter;

	private LoadingLayout mLoadingLayout;

	private ButtonImageTipsLayout mNotDataTipsLayout;

	private ViewStub mViewStub;

	/**
	 * Blank footer whose height is the actionbar_title_height dimension, added below the list
	 * items.
	 */
	private View createBottomSpace() {
		View view = new View(this);
		int height = getResources().getDimensionPixelOffset(
				R.dimen.actionbar_title_height);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
		return view;
	}

	private void initData() {
		mListViewLoadHelper.initData();
	}

	private void setupView() {
		setContentView(R.layout.livesdk_fragment_list);
		mLiveList = (XListView) findViewById(R.id.lv_live_list);
		mViewStub = (ViewStub) findViewById(R.id.vs_not_data_layout);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.ly_explore_loading);
		// Created here, so setupView must run before initData.
		mListViewLoadHelper = new ListViewLoadHelper<Live>(mLiveList,
				mLoadingLayout, this);
		mLiveList.addFooterView(createBottomSpace());
		mLiveListAdapter = new LiveListAdapter(this);
		mLiveList.setAdapter(mLiveListAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; LivePlayerActivity returns that only after its live
		// state changed, with the flag under EXTRA_LIVE_STATE_CHANGE.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 273:
			boolean stateChange = data.getBooleanExtra(
					LivePlayerActivity.EXTRA_LIVE_STATE_CHANGE, false);
			if (stateChange) {
				mListViewLoadHelper.initData();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LiveChatClient.getInstance().logout();
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setTitleBarTitle(R.string.livesdk_main_menu_live);
		setDisplayRightMenu(true);
		setupView();
		initData();

		// The numeric user id is stored as text through String.valueOf.
		sLoginInfo.setUserId(String.valueOf(LoginUserUtils.getLoginUserId(this)));
		sLoginInfo.setPassword(LoginUserUtils.getPassword(this));
		LiveChatClient.getInstance().login(sLoginInfo);
	}

	@Override
	public void onNotContent() {
		ViewUtils.hideView(mLoadingLayout);
		ViewUtils.hideView(mLiveList);
		// A ViewStub can be inflated only once, so the tips view is built and configured on the
		// first empty result and simply shown again afterwards.
		if (mNotDataTipsLayout == null) {
			mNotDataTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
			mNotDataTipsLayout.setDisplayButton(false);
			mNotDataTipsLayout.setImageTips(R.drawable.ic_live_not_data);
			mNotDataTipsLayout.setTextTips(R.string.livesdk_empty_live_list);
		} else {
			ViewUtils.showView(mNotDataTipsLayout);
		}
	}

	@Override
	public void onRefreshFinish() {
		mLiveListAdapter.clear();
	}

	@Override
	public void onRequestData(int page) {
		// The helper itself is passed as the service callback, so responses go back through it to
		// these callbacks.
		mLiveBiz.getAllLiveList(page, PAGE_SIZE, mListViewLoadHelper);
	}

	@Override
	public void onRequestFinish(List<Live> list) {
		ViewUtils.hideView(mLoadingLayout);
		ViewUtils.hideView(mNotDataTipsLayout);
		ViewUtils.showView(mLiveList);
		mLiveListAdapter.addAll(list);
	}
}
