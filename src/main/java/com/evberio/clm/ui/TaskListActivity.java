/*
 * Lists the user's tasks in a pull-to-refresh list, 15 per page. init builds the adapter and a
 * Page tagged on the list, then loadData requests it through CourseManager and shows the loading
 * panel. The handler's case 0 merges each reply into the adapter and switches between the loading,
 * empty and content panels through setViewOnloading. Refresh resets the tagged page to 1;
 * load-more increments it. When launched with "from_receiver", onDestroy opens MainActivity.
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

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Task;
import com.evberio.clm.dto.User;
import com.evberio.clm.ui.adapter.TaskAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TaskListActivity extends Activity implements
		XListView.IXListViewListener, ActivityManager.ReloadDataListener {

	private String mKeyword;
	private XListView mtaskList;
	private TaskAdapter mAdapter;
	private Page<Task> page;
	private User user;
	private LinearLayout mLoadingView;
	private RelativeLayout rl_content;
	/**
	 * Set from the "from_receiver" extra; when true, onDestroy starts MainActivity.
	 */
	private boolean fromReceiver=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask_list);
		ActivityManager.getInstance().add(this);
		fromReceiver=getIntent().getBooleanExtra("from_receiver", false);
		init();
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		user = UserManager.getInstance().getUser();
		String title="我的任务";
		tv.setText(title);
		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		mtaskList = (XListView) findViewById(R.id.list);
		rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		mAdapter = new TaskAdapter(this,true,mHandler);
		mAdapter.setmHasLongClick(false);
		mtaskList.setAdapter(mAdapter);
		
		page = new Page<Task>();
		page.setPageNo(1);
		page.setPageSize(15);
		// Tagged so onRefresh and onLoadMore read back and change this same Page instance.
		mtaskList.setTag(R.id.page, page);
		// Enabled up front; each case 0 reply then sets it from the page number and page count.
		mtaskList.setPullLoadEnable(true);
		mtaskList.setXListViewListener(this);
		
		
		loadData();
	}
	
	
/**
 * Requests whatever page number page currently holds and shows the loading panel (state 0) until a
 * reply switches panels.
 */
private void loadData(){
		
		final User user = UserManager.getInstance().getUser();
		if(user != null && user.isAuth()){
		}else{
		}
			CourseManager.getInstance().getTasks(mHandler,0, page);
		
		setViewOnloading(0);
	}
	
	private Handler mHandler = new Handler(){
		// Kept between messages; on later pages it is the adapter's own list, extended in place.
		List<Task> resultTasks;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Page 1 replaces the list; later pages append when non-null. A non-empty result shows
			// the content panel (2), an empty or null one the empty panel (1). With pageNo 1 of
			// pageCount 4, refresh stops and load-more stays on.
			case 0:
				Page<Task> page = (Page<Task>)msg.obj;
				List<Task> tasks = ((Page<Task>) page).getResult();
				resultTasks = null;
				if (page.getPageNo() == 1) {
					resultTasks = tasks;
				} else {
					resultTasks =mAdapter.getTasks();
					if(tasks!=null)
						resultTasks.addAll(tasks);
				}
					mAdapter.setTasks(resultTasks);
				mAdapter.notifyDataSetChanged();
				if (resultTasks != null && resultTasks.size() > 0) {
					setViewOnloading(2);
				} else {
					setViewOnloading(1);
				}
				if (page.getPageNo() == 1) {
					mtaskList.stopRefresh();
				} else {
					mtaskList.stopLoadMore();
				}

				if (page.getPageNo() < page
						.getPageCount()) {
					mtaskList.setPullLoadEnable(true);
				} else {
					mtaskList.setPullLoadEnable(false);
				}
				mtaskList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			// Only stops both list indicators; the data and panels stay as they were.
			case 2:
				mtaskList.stopRefresh();
				mtaskList.stopLoadMore();
				break;
			
			}
		}
	};
	
	/**
	 * States: 0 loading text with no image, 1 empty text with image, 2 list content, 3 no-network
	 * text with the image's visibility left as is; other values do nothing.
	 */
	private void setViewOnloading(int status) {
		TextView loadingTxt = (TextView) mLoadingView.findViewById(R.id.loading_txt);
		ImageView loadingiv=(ImageView) mLoadingView.findViewById(R.id.loading_img);
		switch (status) {
		case 0:
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		case 1:
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_content));
			break;
		case 2:
			rl_content.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		case 3:
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_network_tips));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(fromReceiver){
			// Cleared before starting MainActivity.
			fromReceiver=false;
			Intent intent= new Intent();
			intent.setClass(TaskListActivity.this,MainActivity.class);
			startActivity(intent);
		}
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When getNetworkInfo returns 9, shows the no-network panel and calls
		// QidaUiUtil.isNetworkOk; no data is requested here in either case.
		if(NetworkUtils.getNetworkInfo(this) == 9){
			setViewOnloading(3);
			QidaUiUtil.isNetworkOk(this);
		}
		
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// The same Page object set up in init.
		Page<Task> page = (Page<Task>) mtaskList.getTag(R.id.page);
		page.setPageNo(1);
		final User user = UserManager.getInstance().getUser();
		if(user != null && user.isAuth()){
			
		}else{

		}
			CourseManager.getInstance().getTasks(mHandler, 0, page);

	}

	@Override
	public void onLoadMore() {
		Page<Task> page = (Page<Task>) mtaskList.getTag(R.id.page);
		// The incremented number reaches the handler's reply, which then appends instead of
		// replacing.
		int tempPageNo = page.getPageNo();
		tempPageNo++;
		page.setPageNo(tempPageNo);

		final User user = UserManager.getInstance().getUser();
		if(user != null && user.isAuth()){
			
		}else{

		}

			CourseManager.getInstance().getTasks(mHandler, 0, page);
	}

	@Override
	public void reload() {
		// Uses the same network test as onResume; otherwise loadData refetches the current page
		// number.
		if(NetworkUtils.getNetworkInfo(this) == 9){
			setViewOnloading(3);
			QidaUiUtil.isNetworkOk(this);
		}else{
			loadData();
		}
	}

}
