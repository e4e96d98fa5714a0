package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.ui.adapter.MessageAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的消息界面
 * 
 */
public class MyMessageActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * This same object is stored as the list's tag, so onRefresh and onLoadMore change this
	 * field's page number too.
	 */
	private Page<com.evberio.clm.dto.Message> page;
	private MessageAdapter mAdapter;
	private List<com.evberio.clm.dto.Message> resultMessages;
	private XListView mAccountList;
	private LinearLayout mLoadingView;
	private ProgressBar mProgressBar;
	
	private boolean fromReceiver = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_message);
		init();

		if (NetworkUtils.getNetworkInfo(this) == 9) {
			setViewOnloading(3);
		}
		if (!QidaUiUtil.isNetworkOk(this)) {
			ToastUtil.showSelfToast(this, "请检测您的网络");
		}
		// Every handler message hides this bar, whatever its what value.
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		tv.setText(getResources().getString(R.string.myxiaoxi));

		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		mAccountList = (XListView) findViewById(R.id.common_list);
		mAdapter = new MessageAdapter(this);
		mAccountList.setAdapter(mAdapter);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		page = new Page<com.evberio.clm.dto.Message>();
		// Paging starts at 1 with 20 items per page.
		page.setPageNo(1);
		page.setPageSize(20);
		mAccountList.setTag(R.id.page, page);
		mAccountList.setPullLoadEnable(true);
		mAccountList.setXListViewListener(this);
		loadData();
	}

	/**
	 * 请求第一页消息并显示加载状态
	 */
	private void loadData() {
		UserManager.getInstance().getMyMessages(mHandler, page);
		setViewOnloading(0);
	}

	/**
	 * 下拉刷新
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh() {
		// Setting the page number back to 1 makes the handler replace the list instead of
		// appending to it.
		Page<com.evberio.clm.dto.Message> page = (Page<com.evberio.clm.dto.Message>) mAccountList.getTag(R.id.page);
		page.setPageNo(1);
		UserManager.getInstance().getMyMessages(mHandler, page);
	}

	/**
	 * 上拉分页
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onLoadMore() {
		Page<com.evberio.clm.dto.Message> page = (Page<com.evberio.clm.dto.Message>) mAccountList.getTag(R.id.page);
		// The page number goes up before the request, so 2 becomes 3. Any page other than 1 is
		// appended.
		int tempPageNo = page.getPageNo();
		page.setPageNo(++tempPageNo);
		UserManager.getInstance().getMyMessages(mHandler, page);
	}

	/** 从服务端获取消息的回调方法 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				List<com.evberio.clm.dto.Message> messages = page.getResult();
				Page<com.evberio.clm.dto.Message> page = (Page<com.evberio.clm.dto.Message>) msg.obj;
				// Page 1 replaces the adapter's list. Later pages are added to the end of the list
				// the adapter already holds.
				if (page.getPageNo() == 1) {
					resultMessages = messages;
				} else {
					resultMessages = mAdapter.getMessages();
					if (messages != null) {
						resultMessages.addAll(messages);
					}
				}
				mAdapter.setMessages(resultMessages);
				mAdapter.notifyDataSetChanged();
				// 设置加载状态
				if (resultMessages != null && resultMessages.size() > 0) {
					setViewOnloading(2);
				} else {
					setViewOnloading(1);
				}
				// 停止刷新状态
				if (page.getPageNo() == 1) {
					mAccountList.stopRefresh();
				} else {
					mAccountList.stopLoadMore();
				}
				// 判断是否有下一分页
				if (page.getPageNo() < page.getPageCount()) {
					mAccountList.setPullLoadEnable(true);
				} else {
					mAccountList.setPullLoadEnable(false);
				}
				mAccountList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			// 停止刷新或加载分页
			case 2:
				// what 2 ends both the refresh and the load-more indicators, because either one
				// may be running.
				mAccountList.stopRefresh();
				mAccountList.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Status 0 shows the loading tip, 1 the empty state, 2 the list and 3 the network tip. Other
	 * values change nothing.
	 */
	private void setViewOnloading(int status) {
		TextView loadingTxt = (TextView) mLoadingView
				.findViewById(R.id.loading_txt);
		ImageView loadingiv=(ImageView)mLoadingView.findViewById(R.id.loading_img);
		switch (status) {
		case 0:
			mAccountList.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(this.getResources().getString(
					R.string.loading_tips));
			break;
		case 1:
			mAccountList.setVisibility(View.GONE);
			loadingiv.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(this.getResources().getString(
					R.string.no_content));
			break;
		case 3:
			mAccountList.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(this.getResources().getString(
					R.string.no_network_tips));
			break;
		case 2:
			mAccountList.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session start; paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (this.fromReceiver) {
			this.fromReceiver = false;
			
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
		}

		// 移除数据重载监听器
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);	
		}
	}
}
