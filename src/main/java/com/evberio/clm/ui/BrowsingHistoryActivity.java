/*
 * Shows the user's course browsing history in a pull-to-refresh list and lets them delete all of
 * it. loadData and onRefresh ask CourseManager for the history, with mHandler as the reply target.
 * The handler then fills the adapter and switches setViewOnloading between content, empty, loading
 * and no-network states, showing the clear button only when entries exist. The clear button opens
 * a confirmation dialog that asks CourseManager to delete everything, and its Boolean reply
 * empties the local list. While resumed, the screen is registered with ActivityManager as the
 * reload listener, so reload can refetch once the network is back.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.ui.adapter.HistoryAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.MyDialog;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * <pre>
 * 
 *  浏览记录页面
 *  
 */
public class BrowsingHistoryActivity extends Activity implements
		XListView.IXListViewListener, ActivityManager.ReloadDataListener {
	private String TAG = BrowsingHistoryActivity.class.getSimpleName();
	/** 浏览记录列表 */
	private XListView mHistoryList;
	/** 适配器 */
	private HistoryAdapter mAdapter;

	public List<Course> resultcourses = null;
	private LinearLayout mLoadingView;
	private RelativeLayout rl_content;

	private Intent intent = new Intent();;
	/** 是否第一次进入 */
	private int firstIn = 1;
	/** 清空按钮 */
	private TextView textbian;
	private MyDialog mDialog;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_list);
		ActivityManager.getInstance().add(this);
		init();
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		String title = "浏览记录";
		tv.setText(title);
		user = UserManager.getInstance().getUser();
		textbian = (TextView) findViewById(R.id.right_text);
		textbian.setVisibility(View.GONE);
		textbian.setText(getResources().getString(R.string.deleteAll));
		textbian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog = new MyDialog(BrowsingHistoryActivity.this);
				mDialog.show();
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setTitle(getResources().getString(
						R.string.dialog_delete_tips));
				mDialog.setContent(getResources().getString(
						R.string.dialog_deleteAll_content));
				mDialog.setCancelable(false);
				// The confirming "确定" action is placed on the cancel slot and "取消" on the OK slot.
				// The delete request is sent only with a network connection, but the analytics
				// event and the dismiss happen either way.
				mDialog.setCancelBtn("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							if (QidaUiUtil.isNetworkOk(BrowsingHistoryActivity.this)) {
								CourseManager.getInstance().deleteHistory(
										mHandler, 10000);
							}
							MobclickAgent.onEvent(BrowsingHistoryActivity.this, "Count_myHistory_clear");
							mDialog.dismiss();
						}
					}
				});
				mDialog.setOKBtn("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
				mDialog.setMyDialogWidth();
			};
		});
		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		mHistoryList = (XListView) findViewById(R.id.list);
		mHistoryList.setPullLoadEnable(false);
		mHistoryList.setPullRefreshEnable(true);
		mHistoryList.setXListViewListener(this);
		mAdapter = new HistoryAdapter(this, true,mHandler);
		mAdapter.setmHasLongClick(false);
		mHistoryList.setAdapter(mAdapter);
		loadData();
	}

	private void loadData() {
		if (user != null && user.isAuth()) {
		}
		if (QidaUiUtil.isNetworkOk(BrowsingHistoryActivity.this)) {
			// The loading state is shown only when online, but the history request below is sent
			// regardless.
			setViewOnloading(0);
		}
		CourseManager.getInstance().getHistory(mHandler,
				0);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 第一次加载（刷新）
				// A null result leaves the adapter's data as it was, and only the view switches to
				// the empty state.
				resultcourses = (List<Course>) msg.obj;
				if (resultcourses != null)
					mAdapter.setstudys(resultcourses);
				if (resultcourses != null && resultcourses.size() > 0) {
					setViewOnloading(2);
					textbian.setVisibility(View.VISIBLE);
				} else {
					setViewOnloading(1);
					textbian.setVisibility(View.GONE);
				}
				mHistoryList.stopRefresh();
				mAdapter.notifyDataSetChanged();
				// 更新结束刷新时间
				mHistoryList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			case 10000:
				// The delete reply carries a Boolean; the local list is cleared only on true, and
				// the view state is then re-derived from what remains.
				boolean result = (Boolean) msg.obj;
				if (result && resultcourses != null)
					resultcourses.clear();

				if (resultcourses != null && resultcourses.size() > 0) {
					setViewOnloading(2);
					textbian.setVisibility(View.VISIBLE);
				} else {
					setViewOnloading(1);
					textbian.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case 2: // 重置listview
				mHistoryList.stopRefresh();
				mHistoryList.stopLoadMore();
				break;
			}
		}
	};

	/**
	 * Status codes: 0 loading text, 1 empty with image, 2 list content, 3 no-network text; any
	 * other value changes nothing.
	 */
	private void setViewOnloading(int status){
		TextView loadingTxt = (TextView) mLoadingView
				.findViewById(R.id.loading_txt);
		ImageView loadingiv = (ImageView) mLoadingView
				.findViewById(R.id.loading_img);
		switch (status) {
		case 0:
			rl_content.setVisibility(View.GONE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt
					.setText(getResources().getString(R.string.loading_tips));
			break;

		case 1:
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.VISIBLE);
			loadingTxt
					.setText(getResources().getString(R.string.no_content));
			break;
		case 2:
			rl_content.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		case 3:
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt
					.setText(getResources().getString(R.string.no_network_tips));
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// The listener is cleared only if it still points here, so a screen that registered later
		// keeps its registration.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	@Override
	public void onResume() {
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);

		// On later resumes the view is rebuilt from the cached list without a new request, and the
		// clear button follows whether entries exist.
		if (resultcourses != null && resultcourses.size() > 0
				&& firstIn != 1) {
			setViewOnloading(2);
			textbian.setVisibility(View.VISIBLE);
		} else if (firstIn != 1) {
			setViewOnloading(1);
			textbian.setVisibility(View.GONE);
		}

		mAdapter.notifyDataSetChanged();
		firstIn++;
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		LogUtils.i("refresh");
		CourseManager.getInstance().getHistory(mHandler,
				0);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void reload() {
		// A network type of 9 switches to the no-network view before the online check decides
		// whether to reload.
		if (NetworkUtils.getNetworkInfo(this) == 9) {
			setViewOnloading(3);
		}
		if (QidaUiUtil.isNetworkOk(BrowsingHistoryActivity.this)) {
			loadData();
		}
	}
}
