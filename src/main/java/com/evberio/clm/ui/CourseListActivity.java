/*
 * Shows a paged list of courses for the current category or for a search keyword, with
 * pull-to-refresh and load-more. Each request goes through CourseManager.getCourses with one
 * shared Page object kept as the list view's tag. Results come back to mHandler as message 0 (a
 * page) or 2 (stop both indicators). Page 1 replaces the adapter's list and later pages append to
 * it. While resumed, the activity is the reload listener, so reload() fetches again.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.ui.adapter.CourseAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 显示课程列表
 * 
 */
public class CourseListActivity extends Activity implements
		XListView.IXListViewListener, ActivityManager.ReloadDataListener {

	private XListView mCourseList;
	private CourseAdapter mAdapter;
	/**
	 * 课程类别
	 */
	private Category category;
	/**
	 * The same object is stored as the list's tag, so onRefresh and onLoadMore change this page
	 * number too.
	 */
	private Page<Course> page;
	private LinearLayout mLoadingView;
	private String mKeyword;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				Page<Course> page = (Page<Course>) msg.obj;
				List<Course> resultCourses = page.getResult();

				/**
				 * XListView课程列表适配
				 */
				List<Course> courses;
				// Page 1 replaces the list; any later page is appended in place to the adapter's
				// own list. With 10 shown and 10 more returned for page 2, the adapter holds 20.
				if (page.getPageNo() == 1) {
					courses = resultCourses;
				} else {
					courses = mAdapter.getCourses();
					courses.addAll(resultCourses);
				}

				mAdapter.setCourses(courses);
				mAdapter.notifyDataSetChanged();

				if (courses != null && courses.size() > 0) {
					setViewOnloading(2);
				} else {
					setViewOnloading(1);
				}

				if (page.getPageNo() == 1) {
					mCourseList.stopRefresh();
				} else {
					mCourseList.stopLoadMore();
				}
				// Load-more stays on only while pages remain: page 3 of 3 turns it off.
				if (page.getPageNo() < page.getPageCount())
					mCourseList.setPullLoadEnable(true);
				else
					mCourseList.setPullLoadEnable(false);
				mCourseList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			case 2:
				mCourseList.stopRefresh();
				mCourseList.stopLoadMore();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list);
		ActivityManager.getInstance().add(this);
		init();
	}

	private void init() {
		UiUtil.enabledBackButton(this);
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		mKeyword = getIntent().getStringExtra("keyword");

		// With no keyword the title comes from this shared category, so it must be set before this
		// screen opens.
		category = CourseManager.getInstance().getCategory();

		String title;
		if (mKeyword != null) {
			title = "搜索 " + mKeyword + " 的结果";
		} else {
			title = category.getName();
		}
		tv.setText(title);

		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);

		mCourseList = (XListView) findViewById(R.id.list);
		mAdapter = new CourseAdapter(this, true, mHandler, false);
		// A BitmapUtils is created only when the adapter did not supply one.
		if (mAdapter.bitmapUtils == null)
			mAdapter.bitmapUtils = new BitmapUtils(this);
		mAdapter.setmHasLongClick(false);
		mCourseList.setAdapter(mAdapter);

		page = new Page<Course>();
		page.setPageNo(1);
		page.setPageSize(10);
		mCourseList.setTag(R.id.page, page);

		mCourseList.setPullLoadEnable(true);
		mCourseList.setXListViewListener(this);
		// Without network no request is made, and the loading view stays as laid out.
		if (QidaUiUtil.isNetworkOk(this)) {
			loadData();
		}
	}

	private void loadData() {
		boolean isLogin = false;
		// Reports logged-in only when a user exists and is authenticated.
		User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}

		// Requests whatever page number the shared Page currently holds, so a reload after
		// load-more fetches that later page.
		CourseManager.getInstance()
				.getCourses(mHandler,
						CourseManager.getInstance().getCourseTypeIndexStr(), 0,
						page, mKeyword, category, ResourceActivity.signnum,
						isLogin, "0", true);

	}

	/**
	 * 设置状态 加载・成功
	 * 
	 * @param status
	 *            状态
	 */
	private void setViewOnloading(int status) {
		TextView loadingTxt = (TextView) mLoadingView
				.findViewById(R.id.loading_txt);
		ImageView loadingiv = (ImageView) mLoadingView
				.findViewById(R.id.loading_img);
		switch (status) {
		case 0: // 加载中
			// Status 1 shows the no-content text with its image; status 2 shows the list and hides
			// the loading view.
			mCourseList.setVisibility(View.GONE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		case 1: // 无内容
			mCourseList.setVisibility(View.GONE);
			loadingiv.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_content));
			break;
		case 2: // 成功
			mCourseList.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the listener only if it still points here, so a newer screen that registered
		// since keeps it.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering on each resume makes the foreground screen the reload target.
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
		Category category = CourseManager.getInstance().getCategory();
		Page<Course> page = (Page<Course>) mCourseList.getTag(R.id.page);
		// Resetting to page 1 makes the Handler replace the list instead of appending.
		page.setPageNo(1);
		boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}

		CourseManager.getInstance()
				.getCourses(mHandler,
						CourseManager.getInstance().getCourseTypeIndexStr(), 0,
						page, mKeyword, category, ResourceActivity.signnum,
						isLogin, "0", true);

	}

	@Override
	public void onLoadMore() {
		Category category = CourseManager.getInstance().getCategory();
		Page<Course> page = (Page<Course>) mCourseList.getTag(R.id.page);
		int tempPageNo = page.getPageNo();
		// The page number advances before the request, so the Handler treats the reply as a later
		// page and appends it.
		page.setPageNo(++tempPageNo);
		boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}

		CourseManager.getInstance()
				.getCourses(mHandler,
						CourseManager.getInstance().getCourseTypeIndexStr(), 0,
						page, mKeyword, category, ResourceActivity.signnum,
						isLogin, "0", true);

	}

	@Override
	public void reload() {
		loadData();
	}
}
