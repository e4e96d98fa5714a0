/*
 * Builds the home screen: a course list whose header holds an endlessly looping image banner and
 * four category tiles. initData fires three CourseManager requests, each with its own Handler:
 * bannerHandler takes banner items and also drives the two-second auto-advance, mHandler takes
 * category groups, and courseHandler takes course pages. The shared page object tracks the last
 * requested course page. Pull-to-refresh restarts it at page 1, load-more steps it forward, and a
 * failed load steps it back. Banner and tile clicks open detail, list, web or error screens.
 */
package com.evberio.clm.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.PreferencesManager;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.HomeBannerItem;
import com.evberio.clm.dto.NewCategory;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.HomeCourseAdapter;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.webpage.activity.WebPageActivity;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout header;
	private HomeCourseAdapter mAdapter;
	private ViewPager banner;
	private LinearLayout pointGroup;
	private List<ImageView> imageList;
	private DisplayImageOptions build;
	private XListView courseList;
	private List<String> imgUrls;
	private List<Course> resultcourses;
	private List<Course> courses;
	/**
	 * Index of the currently enabled dot; starts at 0 to match the first dot enabled in
	 * initBanner.
	 */
	protected int lastPosition;
	private List<TextView> tv_categories;
	private List<String> categoryNames;
	/**
	 * While true, each auto-advance message schedules the next one; onDestroy clears it.
	 */
	private boolean isRunning = false;
	private Page<Course> page;
	/**
	 * Public and static, so the last parsed category groups stay reachable from other classes;
	 * replaced when mHandler receives fresh groups.
	 */
	public static List<NewCategory> categories;
	private List<HomeBannerItem> bannerItems;
	/**
	 * Set once the banner has been sized from an image; freshBanners clears it so new banners can
	 * size the pager again.
	 */
	private boolean hasSetHeight = false;
	private Handler bannerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Banner data arrived: keep the items, flag CategoryActivity to refresh, and reload
			// images into the existing views.
			case 0:
				CategoryActivity.isToFresh=true;
				bannerItems = (ArrayList<HomeBannerItem>) msg.obj;
				freshBanners();
				break;
			case 1:
				// Moves one page right every 2000 ms; starting from the middle of the pager leaves
				// about a billion pages ahead.
				banner.setCurrentItem(banner.getCurrentItem() + 1);
				if (isRunning) {
					bannerHandler.sendEmptyMessageDelayed(1, 2000);
				}
				break;
			case 9:
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(activity, e.getMessage());
				break;
			}
		}
	};
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				switch (msg.arg1) {
				case 1:
					// Only the first group's item names label the tiles; categoryNames is refilled
					// before freshCategories reads it by index.
					categories = (List<NewCategory>) msg.obj;
					categoryNames.clear();
					for (CommonItem ci : categories.get(0).content) {
						categoryNames.add(ci.categoryName);
					}
					freshCategories();
					break;
				case 3:
					Page<Course> page = (Page<Course>) msg.obj;
					List<Course> courses = page.getResult();
					// Same paging rule as courseHandler: page 1 replaces the shown courses, later
					// pages append.
					if (page.getPageNo() == 1) {
						resultcourses = courses;
					} else {
						resultcourses.addAll(courses);
					}
					mAdapter.setCourses(resultcourses);
					mAdapter.notifyDataSetChanged();
					int count = resultcourses == null ? 0 : resultcourses.size();
					if (page.getPageNo() == 1) {
						courseList.stopRefresh();
					} else {
						courseList.stopLoadMore();
					}
					if (page.getPageNo() < page.getPageCount()) {
						courseList.setPullLoadEnable(true);
					} else {
						courseList.setPullLoadEnable(false);
					}
					courseList.setRefreshTime(DateUtil.getDateStrSync());
					break;
				default:
					break;
				}
				break;
			case 9:
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(activity, e.getMessage());
				break;
			default:
				break;
			}

		}

	};
	private Handler courseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Page<Course> page = (Page<Course>) msg.obj;
				List<Course> courses = page.getResult();

				// Page 1, from a first load or a refresh, replaces the shown courses; later pages
				// append. With 10 courses from page 1, page 2 adds 10 more, giving 20.
				if (page.getPageNo() == 1) {
					resultcourses = courses;
				} else {
					resultcourses.addAll(courses);
				}
				mAdapter.setCourses(resultcourses);
				mAdapter.notifyDataSetChanged();
				// Closes whichever indicator started this load: the pull-down refresh for page 1,
				// the load-more footer otherwise.
				if (page.getPageNo() == 1) {
					courseList.stopRefresh();
				} else {
					courseList.stopLoadMore();
				}
				// Load-more stays on only while pages remain and getNetworkInfo does not return 9.
				// Page 2 of 5 keeps it on; page 5 of 5 turns it off.
				if (page.getPageNo() < page.getPageCount() && NetworkUtils.getNetworkInfo() != 9) {
					courseList.setPullLoadEnable(true);
				} else {
					courseList.setPullLoadEnable(false);
				}
				courseList.setRefreshTime(DateUtil.getDateStrSync());
				break;
			case 9:
				QidaException e = (QidaException) msg.obj;
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again. A failed page 3 sets pageNo back to 2, and page 1 is never lowered.
				if (HomeActivity.this.page.getPageNo() > 1) {
					HomeActivity.this.page.setPageNo(HomeActivity.this.page.getPageNo() - 1);
				}
				ToastUtil.showSelfToast(activity, e.getMessage());
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void init() {
		setContentView(R.layout.activity_home);
		ActivityManager.getInstance().add(this);
		initTitle();
		initView();
		initData();
	}

	private void initData() {
		CourseManager.getInstance().getBanners(bannerHandler, 0);
		CourseManager.getInstance().getNewCategories(mHandler, 0, 1);
		// A new Page on each call means the first load and every refresh ask for page 1, with 10
		// courses per page.
		page = new Page<>();
		page.setPageNo(1);
		page.setPageSize(10);
		CourseManager.getInstance().getHotCourse2(courseHandler, page, 3, true);
	}

	private void initView() {
		// The header holds the banner and category tiles; initCourseList adds it to the list so it
		// scrolls with the courses.
		header = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.header_home_list, null);
		initBanner();
		initCategory();
		initCourseList();
	}

	private void initCourseList() {
		courseList = (XListView) findViewById(R.id.list);
		mAdapter = new HomeCourseAdapter(activity, false, bannerHandler, false);
		// A BitmapUtils using the loading drawable for both loading and failed images is supplied
		// only when the adapter has none.
		if (mAdapter.bitmapUtils == null) {
			BitmapUtils bitmapUtils = new BitmapUtils(activity);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
			mAdapter.bitmapUtils = bitmapUtils;
		}
		resultcourses = new ArrayList<>();

		courseList.addHeaderView(header);
		courseList.setAdapter(mAdapter);
		courseList.setPullLoadEnable(true);
		courseList.setPullRefreshEnable(true);
		courseList.setXListViewListener(this);
	}

	// 测试数据
	private void imitate() {
		courses = new ArrayList<Course>();
		Course c = new Course();
		c.setGrade("3");
		c.setName("示例课程");
		c.setReleaseDateStr(new Date().toString());
		c.setImgUrl("http://203.0.113.73:8080/a.jpg");
		for (int i = 0; i < 30; i++) {
			courses.add(c);
		}
	}

	private void initCategory() {
		tv_categories = new ArrayList<>();
		categoryNames = new ArrayList<>();
		// Uses the category JSON cached under new_category, or else a built-in array of two
		// groups; only the first group's title and items are used here.
		String value = PreferencesManager.getInstance().getValue("new_category");
		if (TextUtils.isEmpty(value)) {
			value = "[" + "{" + "\"content\":[" + "{" + "\"id\":2," + "\"categoryName\":\"岗位学习方案\"" + "}," + "{" + "\"id\":100014,"
					+ "\"categoryName\":\"人才发展项目\"" + "}," + "{" + "\"id\":100015," + "\"categoryName\":\"师说\"" + "}," + "{"
					+ "\"id\":100000," + "\"categoryName\":\"一企上课\"" + "}" + "]," + "\"title\":\"企大公开课\"" + "}," + "{" + "\"content\":["
					+ "{" + "\"id\":\"\"," + "\"categoryName\":\"内部课程\"" + "}," + "{" + "\"id\":\"\","
					+ "\"categoryName\":\"内部学习计划\"" + "}" + "]," + "\"title\":\"内部资料\"" + "}" + "]";
		}
		categories = JSONArray.parseArray(value, NewCategory.class);
		UiUtil.setTitle(activity, categories.get(0).title);
		for (CommonItem ci : categories.get(0).content) {
			categoryNames.add(ci.categoryName);
		}
		freshCategories();
	}

	private void freshCategories() {
		LinearLayout ll_categories = (LinearLayout) header.findViewById(R.id.ll_categories);
		int childCount = ll_categories.getChildCount();
		tv_categories.clear();
		for (int i = 0; i < childCount; i++) {
			// Each tile is a LinearLayout whose second child is its label. Tile i reads
			// categoryNames.get(i), so there must be at least as many names as tiles; tiles 2 and
			// 3 then get fixed labels.
			TextView textView = (TextView) ((LinearLayout) ll_categories.getChildAt(i)).getChildAt(1);
			textView.setText(categoryNames.get(i));
			if (i == 2) {
				textView.setText("师说");
			} else if (i == 3) {
				textView.setText("更多");
			}
			ll_categories.getChildAt(i).setOnClickListener(onClickListener);
			tv_categories.add(textView);
		}
		UiUtil.setTitle(activity, categories.get(0).title);
	}

	private void initBanner() {
		banner = (ViewPager) header.findViewById(R.id.banner);
		pointGroup = (LinearLayout) header.findViewById(R.id.point_group);
		imageList = new ArrayList<ImageView>();

		build = new DisplayImageOptions.Builder().showStubImage(R.drawable.banner).showImageForEmptyUri(R.drawable.banner)
				.showImageOnFail(R.drawable.banner).cacheInMemory(true).cacheOnDisc(true).build();
		// When this runs from init, bannerItems is still null, so four empty slots and four dots
		// are created.
		int imgCount = 4;
		imgUrls = new ArrayList<String>();
		for (int i = 0; i < imgCount; i++) {
			imgUrls.add("");
		}
		if (bannerItems != null && bannerItems.size() > 0) {
			imgCount = bannerItems.size();
			imgUrls.clear();
			for (HomeBannerItem hbi : bannerItems) {
				imgUrls.add(hbi.imgUrl);
			}
		}
		for (int i = 0; i < imgCount; i++) {
			ImageView image = new ImageView(this);
			imageList.add(image);

			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			// Only the first dot starts enabled, matching lastPosition 0.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}
		freshBanners();
		banner.setAdapter(new MyPagerAdapter());
		// Starts near the middle of the huge count, at a multiple of the image count, so the first
		// image shows and swiping works both ways. With 4 images, Integer.MAX_VALUE / 2 is
		// 1073741823 with remainder 3, so the pager starts at 1073741820, and 1073741820 % 4 is 0.
		banner.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % imageList.size()));
		banner.setOnPageChangeListener(new MyOnPageChangeListener());
		isRunning = true;
		bannerHandler.sendEmptyMessageDelayed(1, 2000);
	}

	private void freshBanners() {
		hasSetHeight=false;
		if (bannerItems != null && bannerItems.size() > 0) {
			imgUrls.clear();
			for (HomeBannerItem hbi : bannerItems) {
				imgUrls.add(hbi.imgUrl);
			}
		}
		int size = imageList.size();
		for (int i = 0; i < size; i++) {
			final int index = i;
			// the banner views are created once, so there may be more views than loaded urls
			ImageLoader.getInstance().displayImage(i < imgUrls.size() ? imgUrls.get(i) : "", imageList.get(i), build, new ImageLoadListener());
			// Listeners are replaced on each refresh; index fixes the slot, while bannerItems is
			// read at click time.
			imageList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores clicks that come before banner data arrives, and clicks on slots
					// with no matching item.
					if (bannerItems == null || index >= bannerItems.size()) {
						return;
					}
					Intent i = new Intent();
					// gotoType "D" opens course detail with the course id and origin type; any
					// other type opens the link in WebPageActivity, or does nothing if the link is
					// empty.
					if (bannerItems.get(index).gotoType.equals("D")) {
						i.setClass(activity, CourseDetailActivity.class);
						i.putExtra("course_id", bannerItems.get(index).params.crsId);
						i.putExtra("originType", bannerItems.get(index).params.originType);
						startActivity(i);
					}else{
						String url = bannerItems.get(index).params.link;
						if(!TextUtils.isEmpty(url)){
							i.setClass(activity, WebPageActivity.class);
							i.putExtra("target_url", url);
							startActivity(i);
						}
					}
				}
			});
		}
	}

	private class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Maps the pager position back to a slot; with 4 images, position 1073741821 gives dot
			// 1.
			int i = position % imageList.size();
			pointGroup.getChildAt(i).setEnabled(true);
			pointGroup.getChildAt(lastPosition).setEnabled(false);
			lastPosition = i;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The near-endless count lets the banner loop; instantiateItem and onPageSelected wrap
			// positions with % imageList.size().
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every position that maps to a slot reuses that slot's single ImageView.
			container.addView(imageList.get(position % imageList.size()));
			return imageList.get(position % imageList.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}
	}

	private class ImageLoadListener implements ImageLoadingListener{			
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Sizes the pager from the placeholder drawable before the real image arrives: height
			// is image height × screenWidth / image width, plus 1. A 750×300 image on a
			// 1080-pixel-wide screen gives 432 + 1 = 433.
			Bitmap loadedImage=BitmapFactory.decodeResource(res, R.drawable.banner);
			float width=loadedImage.getWidth();
			float scale=width/screenWidth;
			int imageHeight=(int) (loadedImage.getHeight()/scale);
			ViewGroup.LayoutParams params = banner.getLayoutParams();
			params.height=imageHeight+1;
			banner.setLayoutParams(params);
			hasSetHeight=true;
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Resizes by the same formula from the loaded bitmap, only for a non-empty URI and
			// only while hasSetHeight is false.
			if(!TextUtils.isEmpty(imageUri) && !hasSetHeight){
				float width=loadedImage.getWidth();
				float scale=width/screenWidth;
				int imageHeight=(int) (loadedImage.getHeight()/scale);
				ViewGroup.LayoutParams params = banner.getLayoutParams();
				params.height=imageHeight+1;
				banner.setLayoutParams(params);
				hasSetHeight=true;
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.category_first:
				// Tiles one and two open items 0 and 1 of the first group; an item whose isHidden
				// is not 0 leads to ErrorActivity. rawpos passes the tile's 1-based place.
				CommonItem com1 = categories.get(0).content.get(0);
				intent.putExtra("pid", com1.id);
				intent.putExtra("originType", "Q");
				intent.putExtra("titleName", com1.categoryName);
				intent.putExtra("rawpos", 1);
				if (com1.isHidden == 0)
				{
					intent.setClass(HomeActivity.this, PlanListActivity.class);
				} else {
					intent.setClass(HomeActivity.this, ErrorActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.category_second:
				CommonItem com2 = categories.get(0).content.get(1);
				intent.putExtra("pid", com2.id);
				intent.putExtra("originType", "Q");
				intent.putExtra("titleName", com2.categoryName);
				intent.putExtra("rawpos", 2);
				if (com2.isHidden == 0)
				{
					intent.setClass(HomeActivity.this, PlanListActivity.class);
				} else {
					intent.setClass(HomeActivity.this, ErrorActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.category_third:
				List<CommonItem> tempCom = categories.get(0).content;
				// The third tile takes the second-to-last item of the first group; in the built-in
				// four-item group that is index 2.
				CommonItem com3 = tempCom.get(tempCom.size() - 2);
				intent.putExtra("titleName", com3.categoryName);
				intent.putExtra("rawpos", 3);
				if (com3.isHidden == 0) {
					intent.setClass(HomeActivity.this, TeacherSayActivity.class);
				} else {
					intent.setClass(HomeActivity.this, ErrorActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.category_fourth:
				
				// The fourth tile switches the main activity's tab instead of starting a new
				// screen.
				QidaApplication.mainActivity.setTab(0, "TWO");//更多
				break;
			default:
				break;
			}
		}
	};

	private void initTitle() {
		ImageView rightView = UiUtil.setRightDrawable(activity, R.drawable.icon_search);
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(SearchActivity.class);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing isRunning stops the auto-advance from rescheduling itself; a message already
		// queued still runs once.
		isRunning = false;
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key without calling super skips the default Activity key
		// handling, back included.
		return false;
	}

	@Override
	public void onRefresh() {
		// A refresh reloads banners, categories and page 1 of courses.
		initData();
	}

	@Override
	public void onLoadMore() {
		// Advances the shared page before requesting it; courseHandler's failure branch steps it
		// back.
		int tempPageNo = page.getPageNo();
		page.setPageNo(++tempPageNo);
		CourseManager.getInstance().getHotCourse2(courseHandler, page, 3, true);
	}
}
