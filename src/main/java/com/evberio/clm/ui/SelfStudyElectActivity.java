/*
 * Lets the user edit the self-study list: it shows only courses whose learn status is not "C",
 * supports select-all, and hands deletion to the adapter. It starts from SelfStudyListActivity's
 * static page and resultcourses. It writes merged results back to those statics, so both screens
 * share one list and one Page object. CourseManager.getselfstudy replies through mHandler with
 * what 0, and the handler rebuilds resultcourses, refilters it and rebinds the adapter.
 * Pull-to-refresh is debounced through a delayed 1001 message, while load-more advances the shared
 * page number and appends the reply.
 */
package com.evberio.clm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自学选修类
 * 
 */
@SuppressLint("HandlerLeak")
public class SelfStudyElectActivity extends Activity implements
		XListView.IXListViewListener, ActivityManager.ReloadDataListener {

	private XListView mstudyList;
	private LinearLayout mLoadingView;
	private RelativeLayout rl_content;
	private StudyAdapter mAdapter;
	/**
	 * True while every row is selected; it sets both the select-all label and whether the delete
	 * button is enabled.
	 */
	private boolean flagelc = false;
	/**
	 * Same Page object as SelfStudyListActivity.page and the list's R.id.page tag, so page-number
	 * changes made here are seen by the list screen too.
	 */
	public static Page<Course> page;// 自学选修的页码查询
	public List<Course> resultcourses = null;
	/**
	 * Static, so it keeps the last filtered list across instances; setUnfinished replaces it only
	 * when resultcourses holds courses.
	 */
	public static List<Course> coursesUnfinished = null;
	private User user;
	private TextView textque, textquxia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.mytask_list);
		init();

	}

	/**
	 * Reads SelfStudyListActivity.page and resultcourses, so that screen must have set them first;
	 * page is dereferenced at the end of this method.
	 */
	private void init() {
		TextView tv = (TextView) findViewById(R.id.topbar_title);
		user = UserManager.getInstance().getUser();
		String title = "我的自学";
		tv.setText(title);
		TextView textbian = (TextView) findViewById(R.id.right_text);
		textbian.setVisibility(View.VISIBLE);
		textbian.setText(getResources().getString(R.string.canlcestring));
		// Cancel just finishes this screen; the list screen rereads its static resultcourses when
		// it resumes.
		textbian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);

		// list
		mstudyList = (XListView) findViewById(R.id.list);
		// 数据源加载
		page = SelfStudyListActivity.page;
		// This list starts as the list screen's static results. It is filtered below, and
		// fetched afresh on resume only when it holds no courses.
		resultcourses = SelfStudyListActivity.resultcourses;
		// Builds coursesUnfinished before the adapter receives it, so only courses not in status
		// "C" are offered for editing.
		setUnfinished();
		mAdapter = new StudyAdapter(this, true, mHandler);
		mAdapter.setstudys(coursesUnfinished);
		mAdapter.setisselect(true);
		mAdapter.setmHasLongClick(false);// 长按事件
		mstudyList.setAdapter(mAdapter);
		mstudyList.setTag(R.id.page, page);
		// 是否启动下拉滚动加载事件
		mstudyList.setPullLoadEnable(true);
		mstudyList.setXListViewListener(this);
		textque = (TextView) findViewById(R.id.textque);
		textquxia = (TextView) findViewById(R.id.textshan);
		// Toggle trace: flagelc starts false, so the first tap sets the label to 取消全选, flips
		// flagelc to true, enables delete in red and selects every row; the next tap reverses all
		// of that.
		textque.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				queren(flagelc);
				if (flagelc) {
					flagelc = false;
					quxiao(flagelc);
					mAdapter.setselectsAll(false);
					mAdapter.notifyDataSetChanged();

				} else {
					flagelc = true;
					quxiao(flagelc);
					mAdapter.setselectsAll(true);
					mAdapter.notifyDataSetChanged();
					MobclickAgent.onEvent(SelfStudyElectActivity.this,
							"Count_myCourse_select_all");
				}

			}
		});
		// Deletion is carried out by the adapter; this screen only records the event and forwards
		// the tap.
		textquxia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(SelfStudyElectActivity.this,
						"Count_myCourse_delete");
				mAdapter.delecte();
			}
		});
		// setOnClickListener makes a view clickable, so disabling has to come after it; delete
		// stays off until select-all enables it through quxiao.
		textquxia.setClickable(false);
		// Load-more is offered only while pages remain: pageNo 2 of pageCount 3 enables it, and 3
		// of 3 disables it.
		if (page.getPageNo() < page.getPageCount()) {
			mstudyList.setPullLoadEnable(true);
		} else {
			mstudyList.setPullLoadEnable(false);
		}
	}

	/**
	 * True enables the delete button and colours it red; false disables it and colours it grey.
	 */
	public void quxiao(boolean flag) {
		if (flag) {
			textquxia.setClickable(true);
			textquxia.setTextColor(Color.rgb(255, 51, 51));

		} else {
			textquxia.setClickable(false);
			textquxia.setTextColor(Color.rgb(144, 144, 144));
		}

	}

	/**
	 * Takes the state from before the toggle: true shows 全选, false shows 取消全选.
	 */
	public void queren(boolean flag) {
		if (flag) {
			textque.setText("全选");
		} else {
			textque.setText("取消全选");
		}

	}

	private void loadData() {
		if (user != null && user.isAuth()) {

		}

		// Requests whatever page number page currently holds; the reply reaches mHandler as what
		// 0.
		CourseManager.getInstance().getselfstudy(mHandler, 0, page);

	}

	/**
	 * Status 0 shows the loading text, 1 the empty-content image and text, and 2 the list with the
	 * delete bar; any other value changes nothing here.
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
			findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);
			findViewById(R.id.textlibt).setVisibility(View.VISIBLE);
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
		// Clears the reload listener only if it still points at this screen, so a screen
		// registered later keeps its registration.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (QidaUiUtil.isNetworkOk(this)) {
			setViewOnloading(0);
		}
		if (NetworkUtils.getNetworkInfo(this) == 9) {
			setViewOnloading(3);
		}

		// Receives ActivityManager reload callbacks while this screen exists; onDestroy removes
		// the registration.
		ActivityManager.getInstance().setReloadDataListener(this);

		mAdapter.notifyDataSetChanged();
		// A non-empty shared list goes straight to the content view; otherwise, with the network
		// up, page 1 is fetched.
		if (resultcourses != null && resultcourses.size() > 0) {
			setViewOnloading(2);
		} else if (QidaUiUtil.isNetworkOk(this)) {
			// Resetting to page 1 makes the reply replace the list instead of appending to it.
			page.setPageNo(1);
			loadData();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	/**
	 * Created on the activity's thread, so messages are handled there: what 2 ends refresh and
	 * load-more, 9 carries a QidaException shown as a toast, and 1001 is the delayed refresh that
	 * onRefresh posts.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A page result. Page 1 replaces the list; later pages are appended to the full,
			// unfiltered list shared with the list screen.
			case 0:
				Page<Course> page = (Page<Course>) msg.obj;
				List<Course> courses = page.getResult();

				resultcourses = null;
				if (page.getPageNo() == 1) {
					resultcourses = courses;

				} else {

					// Appends in place, so this branch needs the list screen's static list to be
					// non-null.
					resultcourses = SelfStudyListActivity.resultcourses;
					resultcourses.addAll(courses);
				}
				// Stores the merged list back on the list screen and refilters it; an empty result
				// leaves coursesUnfinished as it was.
				setUnfinished();

				mAdapter.setstudys(coursesUnfinished);
				mAdapter.notifyDataSetChanged();
				// Emptiness is judged on the unfiltered list, so a result where every course is
				// finished still shows the content view, with no rows.
				if (resultcourses != null && resultcourses.size() > 0) {
					setViewOnloading(2);

				} else {
					setViewOnloading(1);
				}
				if (page.getPageNo() == 1) {
					mstudyList.stopRefresh();
				} else {
					mstudyList.stopLoadMore();

				}
				if (page.getPageNo() < page.getPageCount()) {
					mstudyList.setPullLoadEnable(true);
				} else {
					mstudyList.setPullLoadEnable(false);

				}
				// New data resets the toggle: the label returns to 全选 and flagelc to false.
				queren(true);
				flagelc = false;
				mstudyList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			case 2:
				mstudyList.stopRefresh();
				mstudyList.stopLoadMore();
				break;
			case 9:

				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(SelfStudyElectActivity.this,
						e.getMessage());

				break;

			case 1001:
				// Fires 1000 ms after the last pull; setting toFresh makes onRefresh fetch instead
				// of posting again.
				toFresh = true;
				onRefresh();
				break;
			}

		}
	};
	private boolean toFresh = false;

	/**
	 * Debounce trace: two pulls 300 ms apart each remove the pending 1001 and post a new one, so a
	 * single fetch runs 1000 ms after the second pull.
	 */
	@Override
	public void onRefresh() {
		if (toFresh) {
			toFresh = false;
			// Reads page back from the list tag, which holds the same object, and restarts at page
			// 1.
			page = (Page<Course>) mstudyList.getTag(R.id.page);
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
		// Advances the shared page number before requesting, so 2 becomes 3, and the handler then
		// appends the reply.
		page = (Page<Course>) mstudyList.getTag(R.id.page);
		int tempPageNo = page.getPageNo();
		tempPageNo++;
		page.setPageNo(tempPageNo);
		if (user != null && user.isAuth()) {
		}

		CourseManager.getInstance().getselfstudy(mHandler, 0, page);

	}

	@Override
	public void reload() {
		// Called through the ActivityManager reload listener; it refetches the current page number
		// when the network is up.
		if (NetworkUtils.getNetworkInfo(this) == 9) {
			setViewOnloading(3);
		}
		if (QidaUiUtil.isNetworkOk(this)) {
			loadData();
		}

	}

	/**
	 * 自学未完成课程自学任务与选修
	 */
	public void setUnfinished() {
		// Copies resultcourses back to SelfStudyListActivity and keeps each course not in status
		// "C"; for three courses where only the second is not "C", the list has one course. Each
		// course needs a non-null learn status, since equals is called on it.
		if (resultcourses != null && resultcourses.size() > 0) {
			SelfStudyListActivity.resultcourses = resultcourses;
			coursesUnfinished = new ArrayList<Course>();

			for (Course c : resultcourses) {
				if (!c.getLearnStatus().equals("C")) {
					coursesUnfinished.add(c);
				}
			}
		}
	}

}
