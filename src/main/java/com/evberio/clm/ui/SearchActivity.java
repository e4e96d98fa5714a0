/*
 * Search screen: the user types a keyword or taps a saved one, and the screen fetches matching
 * courses page by page into a pull-to-refresh list. CourseManager.getCourses does the work and
 * reports back through mHandler, which switches between the course list and the history area. The
 * Page object stored as a tag on mCourseList is the one state shared by the refresh, load-more and
 * new-search paths, so each of them sets its page number before making the request. handlerView
 * picks what to show whenever the keyword is cleared or tapped.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Category;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.CourseAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 搜索界面
 * */
public class SearchActivity extends Activity implements XListView.IXListViewListener, ActivityManager.ReloadDataListener {
	// 搜索关键字
	private EditText mKey;
	private ImageView btpassdele;
	// 热门词搜索，搜索历史界面
	private GridView mHotKeyGrid;
	private View mSearchHistoryArea;
	private ListView mHistoryList;
	private String keyWord;
	private CourseAdapter mAdapter;
	private View mCourseArea;
	private XListView mCourseList;
	
	// 热门搜索Adpater
	private HotKeyAdapter mHotKeyAdapter;
	// 搜索记录Adapter
	private HistoryAdapter mHistoryAdapter;

	/**
	 * Receives the results of CourseManager requests, keyed by msg.what: 0 carries a Page of
	 * courses, 2 a network error, 9 a QidaException, 10000 hot-key categories, and 1001 is the
	 * delayed refresh trigger posted by onRefresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Page<Course> page = (Page<Course>) msg.obj;
				// 课程查询结果
				List<Course> courses = page.getResult();
				List<Course> resultCourses = null;
				if (courses != null && courses.size() > 0) {
					mSearchHistoryArea.setVisibility(View.GONE);
					mHotKeyGrid.setVisibility(View.GONE);
					mCourseArea.setVisibility(View.VISIBLE);
					// Page 1 replaces the list outright; a later page is appended to the adapter's
					// current list, so loading page 2 after 10 results leaves 20 rows.
					if (page.getPageNo() == 1) {
						resultCourses = courses;
					} else {
						resultCourses = mAdapter.getCourses();
						resultCourses.addAll(courses);
					}
					// Only the list gesture that matches the page number is stopped: page 1 comes
					// from refresh or a new search, later pages from load-more.
					if (page.getPageNo() == 1) {
						mCourseList.stopRefresh();
					} else {
						mCourseList.stopLoadMore();
					}
					// Load-more stays enabled only while pages remain, e.g. page 2 of 3 keeps it
					// on and page 3 of 3 turns it off.
					if (page.getPageNo() < page.getPageCount()) {
						mCourseList.setPullLoadEnable(true);
					} else {
						mCourseList.setPullLoadEnable(false);
					}
					mCourseList.setRefreshTime(DateUtil.getDateStrSync());
				} else {
					// 搜索结果为空
					ToastUtil.showSelfToast(SearchActivity.this, "暂无相关内容！");
					mCourseArea.setVisibility(View.GONE);
					handlerView();
				}
				// The adapter is set to null first and then to the new list, because on pages
				// after the first resultCourses is the same list object the adapter already holds.
				mAdapter.setCourses(null);
				mAdapter.setCourses(resultCourses);
				mAdapter.notifyDataSetChanged();
				break;
			case 2: // 报错
				// The request type is unknown here, so both the refresh and load-more indicators
				// are stopped.
				mCourseList.stopRefresh();
				mCourseList.stopLoadMore();
				ToastUtil.showSelfToast(SearchActivity.this,
						getString(R.string.network_error_tips));
				break;
			case 9: {
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(SearchActivity.this, e.getMessage());
				break;
			}
			case 10000:
				List<Category> categorys = (List<Category>) msg.obj;
				mHotKeyAdapter.setCategorys(categorys);
				mHotKeyAdapter.notifyDataSetChanged();
				break;

			case 1001:
				toFresh = true;
				onRefresh();
				break;

			}
		}

	};

	/**
	 * A touch outside any view hides the soft keyboard. The event counts as consumed only when a
	 * view has focus and the keyboard was actually hidden.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ActivityManager so this screen can be tracked and given reload calls;
		// onDestroy removes it.
		ActivityManager.getInstance().add(this);

		setContentView(R.layout.search_page);
		init();
		handlerView();// 根据搜索历史切换显示区域
	}
	
	@Override
	public void onResume() { // 重写onResume方法
		super.onResume();
		// Takes the reload listener on every resume, so reload() reaches whichever screen was
		// shown last.
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onResume(this);// 友盟 统计时长
	}

	public void onPause() {// 重写onPause方法
		super.onPause();
		MobclickAgent.onPause(this);
	}



	
	/**
	 * Used by the title-bar search icon: it rejects an empty trimmed keyword with a toast, hides
	 * the keyboard, then searches only if the network check passes.
	 */
	View.OnClickListener searchClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String key = mKey.getText().toString().trim();
			if (key == null || "".equals(key)) {
				ToastUtil.showSelfToast(SearchActivity.this, "请输入搜索关键字");
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mKey.getWindowToken(), 0);

			if (QidaUiUtil.isNetworkOk(SearchActivity.this)) {
				search();
			}
		}
	};
	
	/**
	 * A typed search is saved to history before the request is sent. Searches started from a
	 * history row use refeshCourseContent directly and are not saved again.
	 */
	private void search() {
		String key = mKey.getText().toString().trim();
		PreferencesManager.getInstance().addSearchHistory(key);
		refeshCourseContent(key);
	}
	
	private void init() {
		UiUtil.setTitle(this, getResources().getString(R.string.search));
		UiUtil.enabledBackButton(this);
		ImageView rightBtn = (ImageView) findViewById(R.id.right_sou);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(searchClickListener);
		mKey = (EditText) findViewById(R.id.search_input);
		btpassdele = (ImageView) findViewById(R.id.passdele);
		btpassdele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the text also hides the clear icon at once and shows the history area
				// again instead of old results.
				mKey.setText("");
				btpassdele.setVisibility(View.GONE);
				handlerView();
			}
		});
		mKey.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlerView();
			}
		});
		mKey.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only when the trimmed text has at least one character,
				// so spaces alone keep it hidden.
				if (mKey.getText().toString().trim().length() > 0) {
					btpassdele.setVisibility(View.VISIBLE);
				}else{
					btpassdele.setVisibility(View.GONE);
				}
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		// Focus and the keyboard are requested 500 ms later, after the layout is set up, so the
		// keyboard opens with the input field ready.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mKey.setFocusable(true);
				mKey.setFocusableInTouchMode(true);
				mKey.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mKey, 0);
			}
		}, 500);

		// 显示热门搜索
		mHotKeyGrid = (GridView) findViewById(R.id.hotkey_grid);
		mSearchHistoryArea = findViewById(R.id.history_area);
		mHistoryList = (ListView) findViewById(R.id.history_list);
		
		// The hot-key grid starts empty and is filled only when message 10000 delivers a list of
		// categories.
		mHotKeyAdapter = new HotKeyAdapter();
		mHotKeyGrid.setAdapter(mHotKeyAdapter);

		Button footerBtn = (Button) findViewById(R.id.footer_btn);
		footerBtn.setText(getResources().getString(R.string.clean_history));

		mHistoryAdapter = new HistoryAdapter();
		mHistoryList.setAdapter(mHistoryAdapter);

		footerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After history is cleared, handlerView runs again so the history area hides if no
				// entries remain.
				PreferencesManager.getInstance().cleanHistory();
				handlerView();
			}
		});

		initCourseArea();
	}
	
	
	/**
	 * Starts a fresh search for key: the shared Page is reset to page 1 with no results, and the
	 * login flag is true only for an authenticated user. The answer comes back on mHandler.
	 */
	private void refeshCourseContent(String key) {
		// 加载课程列表
		Page<Course> page = (Page<Course>) mCourseList.getTag(R.id.page);
		page.setPageNo(1);
		page.setResult(null);
		boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}
		CourseManager.getInstance().getCourses(mHandler, null, 0,
				page, key, null, ResourceActivity.signnum, isLogin, "0",false);

	}
	
	/**
	 * Must run before any search, because refeshCourseContent, onRefresh and onLoadMore all read
	 * the Page tag set here (page 1, size 10).
	 */
	private void initCourseArea() {
		mCourseArea = findViewById(R.id.course_area);
		mCourseList = (XListView) findViewById(R.id.course_list);
		// 课程列表
		mAdapter = new CourseAdapter(this, true, mHandler, false);
		if (mAdapter.bitmapUtils == null)
			mAdapter.bitmapUtils = new BitmapUtils(this);
		mCourseList.setAdapter(mAdapter);
		Page<Course> page = new Page<Course>();
		page.setPageNo(1);
		page.setPageSize(10);
		mCourseList.setTag(R.id.page, page);
		mAdapter.setmHasLongClick(false);
		mCourseList.setPullLoadEnable(true);
		mCourseList.setXListViewListener(this);

	}
	

	
	/**
	 * Always hides the course list. The history area is shown only when PreferencesManager returns
	 * a history array; the hot-key grid is hidden in both branches.
	 */
	private void handlerView() {
		mCourseArea.setVisibility(View.GONE);
		String[] historys = PreferencesManager.getInstance().getSearchHistorys();
		if (historys == null) {
			mSearchHistoryArea.setVisibility(View.GONE);
			mHotKeyGrid.setVisibility(View.GONE);
		} else {
			mHotKeyGrid.setVisibility(View.GONE);
			mSearchHistoryArea.setVisibility(View.VISIBLE);
			mHistoryAdapter.resetHistory(historys);
			mHistoryAdapter.notifyDataSetChanged();
		}
	}
	
	
	// 热门搜索
	private class HotKeyAdapter extends BaseAdapter {
		private List<Category> categorys = null;

		@Override
		public int getCount() {
			// No categories yet gives zero cells, so getView is not called before message 10000
			// arrives.
			return categorys == null ? 0 : categorys.size();
		}
		

		public void setCategorys(List<Category> categorys) {
			this.categorys = categorys;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.hotkey_grid_item, null);
				holder = new ViewHolder();
				holder.mHotKey = (TextView) convertView
						.findViewById(R.id.hotkey);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Category category = categorys.get(position);
			holder.mHotKey.setText(category.getName());
			// The cell's position is stored on the TextView so the shared click listener can look
			// up the tapped category.
			holder.mHotKey.setTag(position);
			holder.mHotKey.setOnClickListener(onClickListener);
			return convertView;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QidaUiUtil.isNetworkOk(SearchActivity.this)) {
					int position = (Integer) v.getTag();
					Category category = categorys.get(position);
					// The chosen category is handed over through CourseManager rather than the
					// Intent; CourseListActivity reads it from there.
					CourseManager.getInstance().setCategory(category);
					Intent intent = new Intent(SearchActivity.this, CourseListActivity.class);
					startActivity(intent);
				}
			}
		};

		private class ViewHolder {
			TextView mHotKey;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the shared reload listener only if this instance still owns it, so a newer screen
		// that took over in its onResume keeps its listener.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	// 搜索记录
	private class HistoryAdapter extends BaseAdapter {
		private String[] historys;

		private void resetHistory(String[] historys) {
			this.historys = historys;
		}

		@Override
		public int getCount() {
			return historys == null ? 0 : historys.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.history_list_item, null);
				holder = new ViewHolder();
				holder.mHistoryKey = (TextView) convertView
						.findViewById(R.id.history_key);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mHistoryKey.setText(historys[position]);
			holder.mHistoryKey.setTag(position);
			holder.mHistoryKey.setOnClickListener(onClickListener);
			return convertView;
		}

		private class ViewHolder {
			TextView mHistoryKey;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QidaUiUtil.isNetworkOk(SearchActivity.this)) {
					int position = (Integer) v.getTag();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mKey.getWindowToken(), 0);
					
					// The tapped entry is copied into the input field and the cursor moved to its
					// end, so later refreshes and load-more requests use this keyword.
					mKey.setText(historys[position]);
					CharSequence text = mKey.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
					
					refeshCourseContent(historys[position]);
					
				}
			}
		};
	}

	
	/**
	 * Guards onRefresh: false means a pull only schedules a request, true means the delayed
	 * message has arrived and the request should run.
	 */
	private boolean toFresh = false;
	
	@Override
	public void onRefresh() {
		if (toFresh) {
			toFresh = false;
			Page<Course> page = (Page<Course>) mCourseList.getTag(R.id.page);
			page.setPageNo(1);
			String key = mKey.getText().toString().trim();
			boolean isLogin = false;
			User user = UserManager.getInstance().getUser();
			if (user != null && user.isAuth()) {
				isLogin = true;
			}

			CourseManager.getInstance().getCourses(
					mHandler,
					null,
					0,
					page,
					key,
					null,
					ResourceActivity.signnum,
					isLogin,
					"0",false);
		} else {
			if (mHandler.hasMessages(1001)) {
				mHandler.removeMessages(1001);
			}
			mHandler.sendEmptyMessageDelayed(1001, 1000);
		}
	}
	@Override
	public void onLoadMore() {
		Page<Course> page = (Page<Course>) mCourseList.getTag(R.id.page);
		// The page number is advanced before the request. On a network error getCourses steps it
		// back before posting 2.
		int tempPageNo = page.getPageNo();
		tempPageNo++;
		page.setPageNo(tempPageNo);

		String key = mKey.getText().toString().trim();
		boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		if (user != null && user.isAuth()) {
			isLogin = true;
		}
		CourseManager.getInstance().getCourses(
				mHandler,
				null,
				0,
				page,
				key,
				null,
				ResourceActivity.signnum,
				isLogin,
				"0",false);

	}

	@Override
	public void reload() {
		search();
	}


}
