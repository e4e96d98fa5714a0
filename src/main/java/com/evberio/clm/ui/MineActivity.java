/*
 * Shows the user's learned courses as one pull-to-refresh list page per course type returned by
 * CourseManager.getLearnCourseTypes, inside a ViewPager switched by a row of top tabs. Each list
 * keeps its adapter, Page cursor, tip view and tip runnable as view tags. Its refresh and
 * load-more listeners request pages from CourseManager, which replies through mHandler with code
 * (page index + 1) * 10000 and the Page as obj. The handler merges the results, picks the loading,
 * content, empty or no-network state, and compares totals to report how many courses changed.
 * isRefreshContent stops onResume from reloading, and the exit, course and chapter callbacks clear
 * it so the next resume reloads.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hugo.image.fetcher.plugin.ImageFetcher;
import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Chapter;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.User;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CourseAdapter;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  我的课程
 */
public class MineActivity extends Activity implements UserManager.OnUserExitListener, 
	CourseManager.CourseListener, ActivityManager.ReloadDataListener{
	
	private LayoutInflater mInflater;
	
	private LinearLayout mTopTabArea;          //顶部tab工具条
	
	private List<View> mListViews = new ArrayList<View>(); //pageView
	
	private ViewPager mViewPager;
	
	private ImageFetcher mImageFetcher;
	
	/**
	 * Last total course count for page 0; mCountH and mCountJ hold the same for pages 1 and 2, and
	 * each is compared with the next first-page total to build the update tip.
	 */
	private int mCount = 0;
	
	private int mCountH = 0;
	
	private int mCountJ = 0;
	
	/**
	 * Set when refreshContent starts loading; onResume reloads only while it is false. It is
	 * cleared on exit, course add or delete, chapter learn, and when getNetworkInfo returns 9
	 * after a result arrives.
	 */
	private boolean isRefreshContent;
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 0, 1 and 50000 are ignored; 50000 would otherwise reach the default branch as
			// index 4.
			switch (msg.what) {
			case 0:
			case 1:
			case 50000:
				break;

			// Code 2 stops both the refresh and load-more indicators on every page.
			case 2:
				Iterator it = mListViews.iterator();
				while (it.hasNext()) {
					View pageView = (View) it.next();
					XListView mPullListView = (XListView)pageView.findViewById(R.id.list);
					mPullListView.stopRefresh();
					mPullListView.stopLoadMore();
				}
				break;

			default:
				// what = (页索引 + 1) * 10000
				int index = msg.what / 10000 - 1;
				// Example: what 20000 gives index 20000 / 10000 - 1 = 1, the second page; obj must
				// be the Page<Course> that was passed to getLearnCourses.
				Page<Course> tempPage = (Page<Course>)msg.obj;
				final List<Course> tempCourses = tempPage.getResult();
				
				View view = mListViews.get(index);
				final XListView mPullListView = (XListView) view.findViewById(R.id.list);
				
				final CourseAdapter adapter = (CourseAdapter)mPullListView.getTag(R.id.adapter);
				List<Course> courses = null;
				// Page 1 replaces the list outright; later pages are appended to the list returned
				// by adapter.getCourses().
				if(tempPage.getPageNo() == 1) {
					courses = tempCourses;
				}else {
					courses = adapter.getCourses();
					courses.addAll(tempCourses);
				}
				
                adapter.setCourses(courses);
                adapter.notifyDataSetChanged();
                
                // Runs only for page index 0 with a non-empty result after onCourseAdd set
                // addCourses, then clears the flag so later pages and refreshes skip the prefetch.
                if(tempCourses != null && tempCourses.size() > 0 && addCourses && index == 0) {
                	//加入课程后预取首尾课程的章节
                	CourseManager.getInstance().getChapters(null, tempCourses.get(0), -1);
                	CourseManager.getInstance().getChapters(null, tempCourses.get(tempCourses.size() - 1), -1);
                	addCourses = false;
                }
				
				// A non-empty result shows the list (status 2); an empty one shows the no-network
				// tip when getNetworkInfo returns 9, otherwise the no-content view.
				if(tempCourses != null && tempCourses.size() > 0) {
					setViewOnloading(view, 2);
				}else {
					if(9 == NetworkUtils.getNetworkInfo(MineActivity.this)) {
						setViewOnloading(view, 3);
						isRefreshContent = false;
					}else {
						setViewOnloading(view, 1);
					}
				}
				// Cleared whenever getNetworkInfo returns 9, even for a non-empty result, so the
				// next onResume loads again.
				if(9 == NetworkUtils.getNetworkInfo(MineActivity.this)) {
					isRefreshContent = false;
				}
				
				//总数
				int preCount = 0;
				
				// An index above 2 leaves preCount at 0, which suppresses the update tip.
				switch (index) {
					case 0:
						preCount = mCount;
						break;
					case 1:
						preCount = mCountH;
						break;
					case 2:
						preCount = mCountJ;
						break;
				}
				// The tip shows only for a first page from the server whose total differs from a
				// known non-zero previous total; e.g. a previous 8 and a new 10 shows 2. The
				// stored total is replaced either way.
				if(tempPage.getPageNo() == 1) {
					mPullListView.stopRefresh();
					
					//更新成功提示
					if(tempPage.isFromServer()
						&&tempPage.getTotalCount() != 0 
						&&preCount != 0 
						&&tempPage.getTotalCount() - preCount != 0) {
						TextView loadingTips = (TextView) mPullListView.getTag(R.id.loading_tips);
						loadingTips.setText("更新了" + Math.abs(tempPage.getTotalCount() - preCount) + "个课程");
						loadingTips.setVisibility(View.VISIBLE);
						// The tagged ShowLoadTipsRunnable over the same tip view is posted on this
						// handler 1.5 s later.
						Runnable temp = (Runnable) mPullListView.getTag(R.id.runnable);
						postDelayed(temp, 1500);
					}
					
					switch (index) {
					case 0:
						mCount = tempPage.getTotalCount();
						break;
					case 1:
						mCountH = tempPage.getTotalCount();
						break;
					case 2:
						mCountJ = tempPage.getTotalCount();
						break;
					}
				}else {
					mPullListView.stopLoadMore();
				}
				
				// Load-more stays enabled while pages remain; e.g. pageNo 3 of pageCount 3
				// disables it.
				if(tempPage.getPageNo() < tempPage.getPageCount()){
					mPullListView.setPullLoadEnable(true);
				}else{
					mPullListView.setPullLoadEnable(false);
				}
				
				mPullListView.setRefreshTime(DateUtil.getDateStrSync());
				
				break;
			}
			
		};
	};
	
	/**
	 * Set by onCourseAdd and read by the handler to prefetch chapters once for the refreshed first
	 * page.
	 */
	boolean addCourses = false;
	 
	//顶部工具条的监听
	private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab carries its index as an Integer tag set in init; only the clicked tab stays
			// selected and the pager moves to the same index.
			int tabIndex = (Integer) v.getTag();
			for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
				View view = mTopTabArea.getChildAt(i);
				if (i == tabIndex) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
			mViewPager.setCurrentItem(tabIndex);
		}
	};
	
	//左右按钮的监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tag 0 is the left button, which opens the account screen, and 1 is the right button,
			// which opens the rank screen; both tags are set in init.
			int tag = (Integer)v.getTag();
			
			Intent intent = null;
			switch (tag) {
				case 0:
					intent = new Intent(MineActivity.this, MyAccountActivity.class);
					break;
				case 1:
					intent = new Intent(MineActivity.this, RankActivity.class);
					break;
			}
			MineActivity.this.startActivity(intent);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init looks up views in this layout, so it must follow setContentView; the listeners
		// registered afterwards are removed in onDestroy.
		setContentView(R.layout.ic_tab_mine);
		ActivityManager.getInstance().add(this);
		addCourses = false;
		mImageFetcher = ImageFetcher.getInstance();
		init();
		UserManager.getInstance().addExitListener(this);
		CourseManager.getInstance().addCourseListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeExitListener(this);
		CourseManager.getInstance().removeCourseListener(this);
		ActivityManager.getInstance().remove(this);
		// Clears the reload listener only if this activity still holds it, so one set later by
		// another activity stays in place.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	private void init() {
		mInflater = getLayoutInflater();
		
		//标题设置
		UiUtil.setTitle(this, getResources().getString(R.string.my_course));
		ImageView leftBtn = (ImageView) findViewById(R.id.back_btn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.icon_mine);
		leftBtn.setTag(0);
		leftBtn.setOnClickListener(onClickListener);
		
		ImageView rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.icon_rank);
		rightBtn.setTag(1);
		rightBtn.setOnClickListener(onClickListener);
		
		//顶部tab
		mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
		// The first tab starts selected to match pager item 0, set below.
		mTopTabArea.getChildAt(0).setSelected(true);
		for (int i = 0; i < mTopTabArea.getChildCount(); i++) {
			View view = mTopTabArea.getChildAt(i);
			view.setTag(i);  //设置tab标记，0，1，2...
			view.setOnClickListener(onTopTabClickListener);
		}
		
		//下面ViewPager
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		
		//初始化pageView
		String[] methods = CourseManager.getInstance().getLearnCourseTypes();
		// One list page is inflated per learn-course type; i is both the page index and the basis
		// of the handler code (i + 1) * 10000, e.g. i = 2 gives 30000.
		for (int i = 0; i < methods.length; i++) {
			View view = mInflater.inflate(R.layout.ic_list_page, null);
			mListViews.add(view);
			
			XListView mPullListView = (XListView)view.findViewById(R.id.list);
			mPullListView.setTag(i);
			
			// Page index 2 gets an adapter without long-press support.
			boolean isSupportLongPress = true;
			if(i == 2) {
				isSupportLongPress = false;
			}
			CourseAdapter adapter = new CourseAdapter(this, isSupportLongPress, mHandler, true);
			if (adapter.bitmapUtils == null) {
				adapter.bitmapUtils = new BitmapUtils(this);
			}
			
			mPullListView.setAdapter(adapter);
			mPullListView.setTag(R.id.adapter, adapter);
			
			View loadintTips = view.findViewById(R.id.loading_tips);
			mPullListView.setTag(R.id.loading_tips, loadintTips);
			// The tip view and a runnable over it are tagged on the list, so the handler can reach
			// both from the list alone.
			mPullListView.setTag(R.id.runnable, new ShowLoadTipsRunnable(loadintTips));
			
			String method = methods[i];
			// Each page keeps its own Page cursor of 10 items as a tag; refresh resets it to 1,
			// load-more increments it, and the same object goes to getLearnCourses.
			Page<Course> page = new Page<Course>();
			page.setPageNo(1);
			page.setPageSize(10);
			int tag = (i + 1) * 10000;
			
			mPullListView.setTag(R.id.page, page);
			
			mPullListView.setPullLoadEnable(true);
			mPullListView.setXListViewListener(new IXListViewListenerImpl(mPullListView, method, tag));
		}
		
		mViewPager.setAdapter(new CoursePageAdapter(mListViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new CoursePageChangeListener(mTopTabArea, mListViews));
		
	}
	
	/**
	 * Sets isRefreshContent before sending requests so an onResume during the load does not start
	 * another; each page is reset to page 1, shown as loading and requested with its handler code.
	 */
	private void refreshContent() {
		
		isRefreshContent = true;
		
		String[] methods = CourseManager.getInstance().getLearnCourseTypes();
		for (int i = 0; i < methods.length; i++) {
			int tag = (i + 1) * 10000;
			String method = methods[i];
			
			View view = mListViews.get(i);
			XListView mPullListView = (XListView) view.findViewById(R.id.list);
			
			CourseAdapter adapter = (CourseAdapter)mPullListView.getTag(R.id.adapter);
			
			Page<Course> page = (Page<Course>) mPullListView.getTag(R.id.page);
			page.setPageNo(1); //设置为第一页
			
			setViewOnloading(view, 0);
			CourseManager.getInstance().getLearnCourses(mHandler, method, tag, page);
		}
	}
	
	/**
	 * Status 0 shows the loading text, 1 no content, 2 the list and 3 the no-network tip; any
	 * other value leaves the views unchanged.
	 */
	private void setViewOnloading(View parentView, int status) {
		View contentArea = parentView.findViewById(R.id.content_area);
		View loadingView = parentView.findViewById(R.id.loading_view);
		TextView loadingTxt = (TextView) parentView.findViewById(R.id.loading_txt);
		
		ImageView loadingiv = (ImageView) loadingView.findViewById(R.id.loading_img);
		
		switch (status) {
		case 0:
			contentArea.setVisibility(View.GONE);
			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		
		case 1:
			
			contentArea.setVisibility(View.GONE);
			loadingiv.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_content));
			break;
			
		case 2:
			contentArea.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			break;
			
		case 3:
			contentArea.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingTxt.setText(getResources().getString(R.string.no_network_tips));
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips the Activity's default key handling and reports every key as unhandled.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		User user = UserManager.getInstance().getUser();
		// An unauthenticated user is sent to LoginActivity with is_from_tab set; courses load only
		// for an authenticated user while isRefreshContent is false.
		if(!user.isAuth()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("is_from_tab", true);
			startActivity(intent);
			ToastUtil.showSelfToast(this, "尚未登录!");
		}
		if(user.isAuth()&&!isRefreshContent) {
			refreshContent();
		}
		
		// Takes the reload listener on every resume; onDestroy gives it up.
		ActivityManager.getInstance().setReloadDataListener(this);
		
		MobclickAgent.onPageStart("MineActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("MineActivity");
	}
	
	// 无网络时记下的监听，供reload()重试
	private IXListViewListenerImpl iXListListene;
	/**
	 * Which action reload() repeats: true for onRefresh, false for onLoadMore.
	 */
	private boolean isRefresh;
	/**
	 * Each instance is bound to one list, its course type and its handler code; without network it
	 * records itself and the action for reload() and stops the indicator instead of requesting.
	 */
	private class IXListViewListenerImpl implements XListView.IXListViewListener {
		
		private XListView mPullListView;
		private String mMethod;
		private int mTag;
		
		public IXListViewListenerImpl(XListView pullListView, String method, int tag) {
			this.mPullListView = pullListView;
			this.mMethod = method;
			this.mTag = tag;
		}
		
		@Override
		public void onRefresh() {
			if(!QidaUiUtil.isNetworkOk(MineActivity.this)) {
				MineActivity.this.iXListListene = this;
				MineActivity.this.isRefresh = true;
				mPullListView.stopRefresh();
				return;
			}
			Page<Course> page = (Page<Course>) mPullListView.getTag(R.id.page);
			page.setPageNo(1);
			CourseManager.getInstance().getLearnCourses(mHandler, mMethod, mTag, page);
		}

		@Override
		public void onLoadMore() {
			if(!QidaUiUtil.isNetworkOk(MineActivity.this)) {
				MineActivity.this.iXListListene = this;
				MineActivity.this.isRefresh = false;
				mPullListView.stopLoadMore();
				return;
			}
			// The page number is raised before the request, so the handler sees a page above 1 and
			// appends.
			Page<Course> page = (Page<Course>) mPullListView.getTag(R.id.page);
			int tempPageNo = page.getPageNo();
			tempPageNo++;
			page.setPageNo(tempPageNo);
			CourseManager.getInstance().getLearnCourses(mHandler, mMethod, mTag, page);
		}
		
	}
	
	/**
	 * 退出时：标记下次显示时重新刷新课程
	 */
	@Override
	public void exit() {
		isRefreshContent = false;
	}
	
	@Override
	public void onChapterLearn(Chapter chapter) {
		// A learned chapter marks the courses for reload on the next resume.
		isRefreshContent = false;
	}

	@Override
	public void onCourseAdd(Course course) {
		addCourses = true;
		// Reloads at once; isRefreshContent is then cleared after refreshContent set it, so the
		// next resume loads again as well.
		refreshContent();
		//标记下次显示时重新刷新课程
		isRefreshContent = false;
	}

	@Override
	public void onCourseDelete(Course course) {
		//标记下次显示时重新刷新课程
		isRefreshContent = false;
	}

	@Override
	public void reload() {
		// Repeats the last action skipped for lack of network, if there is one; the listener stays
		// recorded after the retry.
		if(iXListListene != null) {
			if(isRefresh) {
				iXListListene.onRefresh();
			}else {
				iXListListene.onLoadMore();
			}
		}
	}
	
}
