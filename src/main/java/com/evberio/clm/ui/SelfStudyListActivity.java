/*
 * Lists the user's self-study courses 15 per page, with pull-to-refresh and load-more driven by
 * one Page object stored both statically and on the list tag. loadData asks CourseManager for the
 * list, and replies reach mHandler as what 0, which replaces page 1 or appends later pages. The
 * static page and resultcourses are shared with SelfStudyElectActivity, which the edit button
 * opens. That screen may change them, so onResume rebinds the adapter from the statics. The edit
 * button is shown only when a loaded list holds a course not in status "C".
 */
package com.evberio.clm.ui;

import android.annotation.SuppressLint;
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
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.StudyAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的自学选修页面类
 * 
 */
@SuppressLint("HandlerLeak")
public class SelfStudyListActivity extends Activity implements
		XListView.IXListViewListener, ActivityManager.ReloadDataListener {

	private String TAG = SelfStudyListActivity.class.getSimpleName();
	/**
	 * Read by SelfStudyElectActivity during its init, so it must be set before that screen opens.
	 */
	public static Page<Course> page;
	/**
	 * Also read, appended to and replaced by SelfStudyElectActivity.
	 */
	public static List<Course> resultcourses = null;
	public static List<Course> coursesUnfinished = null;

	private XListView mstudyList;
	private LinearLayout mLoadingView;
	private RelativeLayout rl_content;
	private StudyAdapter mAdapter;
	private User user;
	private TextView textbian;
	/**
	 * One Intent, reused for every tap on the edit button.
	 */
	private Intent intent = new Intent();

	/**
	 * Equals 1 during the first onResume, which skips the empty-state choice because loading has
	 * only just begun; each resume increments it.
	 */
	private int firstIn = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.mytask_list);

		init();
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		String title = "我的自学";
		tv.setText(title);

		user = UserManager.getInstance().getUser();
		textbian = (TextView) findViewById(R.id.right_text);
		// Hidden until a loaded list holds an unfinished course.
		textbian.setVisibility(View.GONE);
		textbian.setText(getResources().getString(R.string.editestring));
		textbian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent.setClass(SelfStudyListActivity.this,
						SelfStudyElectActivity.class);
				startActivity(intent);

			}
		});
		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);

		// list
		mstudyList = (XListView) findViewById(R.id.list);
		// 数据源加载
		page = new Page<Course>();
		// Starts at page 1 with 15 courses per request; the same object goes on the list tag,
		// which onRefresh and onLoadMore read back.
		page.setPageNo(1);
		page.setPageSize(15);
		mAdapter = new StudyAdapter(this, true, mHandler);
		// Long-click is enabled here, but the edit screen turns it off.
		mAdapter.setmHasLongClick(true);
		mstudyList.setAdapter(mAdapter);
		mstudyList.setTag(R.id.page, page);
		// 是否启动下拉滚动加载事件
		mstudyList.setPullLoadEnable(true);
		mstudyList.setXListViewListener(this);
		// The first fetch starts in onCreate, before the first onResume.
		loadData();
	}

	private void loadData() {
		if (user != null && user.isAuth()) {

		}
		if (QidaUiUtil.isNetworkOk(this)) {
			setViewOnloading(0);
		}
		// The course-list reply arrives in mHandler as what 0.
		CourseManager.getInstance().getselfstudy(mHandler, 0, page);
		// 计划加载
		Page<Course> page = new Page<Course>();
		CourseManager.getInstance()
				.getSelfStudyPlan(null, 0, page);

	}

	/**
	 * Unlike the edit screen, status 3 is handled here and shows the no-network text.
	 */
	private void setViewOnloading(int status) {
		TextView loadingTxt = (TextView) mLoadingView
				.findViewById(R.id.loading_txt);
		ImageView loadingiv = (ImageView) mLoadingView
				.findViewById(R.id.loading_img);
		switch (status) {
		case 0: // loading
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		case 1: // 无内容
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_content));
			break;
		case 2: // finished
			rl_content.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		case 3: // 无网络
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(
					R.string.no_network_tips));
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}

	}

	@Override
	public void onResume() {

		// Runs before super.onResume; load-more is recomputed from the shared page, which the edit
		// screen may have advanced.
		if (page.getPageNo() < page.getPageCount()) {
			mstudyList.setPullLoadEnable(true);
		} else {
			mstudyList.setPullLoadEnable(false);
		}
		// On the first resume, with firstIn at 1, neither branch changes the view. From the second
		// resume on, the content or no-content view follows the static list.
		if (resultcourses != null && resultcourses.size() > 0 && firstIn != 1) {
			setViewOnloading(2);
			if (!isAllFinish()) {
				textbian.setVisibility(View.VISIBLE);
			} else {
				textbian.setVisibility(View.GONE);
			}
		} else {
			if (firstIn != 1) {
				setViewOnloading(1);
				textbian.setVisibility(View.GONE);
			}
		}
		// Rebinds the adapter to the static list, which the edit screen may have replaced.
		if (resultcourses != null) {
			mAdapter.setstudys(resultcourses);
		}

		mAdapter.notifyDataSetChanged();
		firstIn++;

		super.onResume();
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// This local page shadows the static field; it is the Page that the request
				// carried.
				Page<Course> page = (Page<Course>) msg.obj;
				List<Course> courses = page.getResult();

				resultcourses = null;
				if (page.getPageNo() == 1) {
					resultcourses = courses;

				} else {

					// Appends to the adapter's current list in place: 15 rows plus a page of 7
					// gives 22.
					resultcourses = mAdapter.getstudys();
					resultcourses.addAll(courses);
				}

				mAdapter.setstudys(resultcourses);
				mAdapter.notifyDataSetChanged();
				if (resultcourses != null && resultcourses.size() > 0) {
					setViewOnloading(2);
					// Editing is offered only while at least one course is not finished.
					if (!isAllFinish()) {
						textbian.setVisibility(View.VISIBLE);
					} else {
						textbian.setVisibility(View.GONE);
					}
				} else {
					setViewOnloading(1);
					textbian.setVisibility(View.GONE);
				}
				if (page.getPageNo() == 1) {
					mstudyList.stopRefresh();
				} else {
					mstudyList.stopLoadMore();

				}
				// Disables load-more once the last page has arrived; for example, pageNo 3 of
				// pageCount 3 stops further loads.
				if (page.getPageNo() < page.getPageCount()) {
					mstudyList.setPullLoadEnable(true);
				} else {
					mstudyList.setPullLoadEnable(false);

				}
				mstudyList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			case 2:
				mstudyList.stopRefresh();
				mstudyList.stopLoadMore();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 9:

				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(SelfStudyListActivity.this,
						e.getMessage());

				break;

			case 1001:
				toFresh = true;
				onRefresh();
				break;
			}

		}
	};
	private boolean toFresh = false;

	@Override
	public void onRefresh() {
		// Debounced as on the edit screen: pulls post a 1001 message delayed by 1000 ms, and only
		// its arrival fetches page 1.
		if (toFresh) {
			toFresh = false;
			Page<Course> page = (Page<Course>) mstudyList
					.getTag(R.id.page);
			page.setPageNo(1);

			CourseManager.getInstance().getselfstudy(mHandler, 0, page);
		} else {
			if (mHandler.hasMessages(1001)) {
				mHandler.removeMessages(1001);
			}
			mHandler.sendEmptyMessageDelayed(1001, 1000);
		}
	}

	@Override
	public void onLoadMore() {
		Page<Course> page = (Page<Course>) mstudyList
				.getTag(R.id.page);
		// Advances the tagged page number by one before requesting, and the handler appends the
		// result.
		int tempPageNo = page.getPageNo();
		tempPageNo += 1;
		page.setPageNo(tempPageNo);

		CourseManager.getInstance().getselfstudy(mHandler, 0, page);

	}

	@Override
	public void reload() {
		if (NetworkUtils.getNetworkInfo(this) == 9) {
			setViewOnloading(3);
		}
		if (QidaUiUtil.isNetworkOk(this)) {
			loadData();
		}

	}

	/**
	 * Returns true when every course has status "C" and stops at the first that does not; an empty
	 * list gives true. Callers check first that resultcourses is non-empty.
	 */
	public boolean isAllFinish() {
		boolean isAllFinish = true;

		for (Course c : resultcourses) {
			if (!c.getLearnStatus().equals("C")) {
				isAllFinish = false;
				break;
			}
		}

		return isAllFinish;
	}

}
