/*
 * Shows a paged list of courses for one category (pid), with a grid of sub-category labels and
 * three sort buttons above it. onCreate reads pid, rawpos and titleName from the intent, then asks
 * CourseManager2 for the label grid (code 1000) and page 1 of the course list (code 1001), passing
 * mHandler so the replies arrive as messages that handleMessage dispatches on msg.what. Label
 * taps, sort buttons, pull-to-refresh and load-more all reset or advance the shared page and
 * reissue the list request with the current pid, searchType and fromPositionGrid. The filter block
 * sits inside the list header, with a duplicate overlay above the list, and the scroll listener
 * swaps between them so the filters stay reachable after the header scrolls away.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager2;
import com.evberio.clm.bo.Page;
import com.evberio.clm.dto.Course;
import com.evberio.clm.dto.PlanelistLabelBean;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.InnerCourseAdapter;
import com.evberio.clm.ui.adapter.PlanelistGridAdapter;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.view.InnerCourseXListView;
import com.evberio.clm.ui.view.PlaneGridView;
import com.evberio.util.DateUtil;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IXListViewListener so the list's pull gestures call onRefresh and onLoadMore below.
 */
public class InnerCourseActivity extends Activity implements InnerCourseXListView.IXListViewListener{

	/**
	 * linelayout_below lives in the list header and scrolls with it; linelayout_up overlays the
	 * list and is only opened through bt_up.
	 */
	LinearLayout linelayout_below,linelayout_up;
	//当前进入Pid
	int screenHeight = 0, screenWidth = 0 ,pid = 0;;
	PlanelistGridAdapter ada_gv;
	Button bt_hot, bt_new,bt_jingping,bt_up;
	Button bt_hot2, bt_new2, bt_jingping2;
	GridView gv_up;
	PlaneGridView gv_below;
	InnerCourseXListView  lv_content;
	/**
	 * Indices match grid positions because handleMessage inserts an extra first label at index 0
	 * before this list is stored.
	 */
	public List<PlanelistLabelBean> labesresult;
	TextView topbar_title;
	float lastpos = 0;
	private InnerCourseAdapter mAdapter;
	/**
	 * Shared paging state: onRefresh, onLoadMore and every filter change set its page number
	 * before a request, and a 1001 reply replaces the whole object.
	 */
	private Page<Course> page;
	private List<Course> resultcourses;
	String originType = "Q";
	String titleName = "未知";
	/**
	 * One of "N", "R" or "P", set by ButtonClickListener; the default "N" matches the initial
	 * setsearchTypeButton(1) highlight.
	 */
	String searchType = "N";
	
	int fromPositon=0;
	/**
	 * Built by string concatenation, not addition: rawpos 2 and pid 15 give "215". It is rebuilt
	 * whenever pid changes.
	 */
	String fromPositionGrid="00";
	ImageView iv_noresource ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innercourse);
		ActivityManager.getInstance().add(this);
		pid = getIntent().getIntExtra("pid",0);
		fromPositon = getIntent().getIntExtra("rawpos",0);
		fromPositionGrid = fromPositon+""+pid;
		titleName = getIntent().getStringExtra("titleName");
		// Must exist before inits_date wires the buttons, since any button click calls
		// page.setPageNo.
		page = new Page<Course>();
		page.setPageNo(1);
		page.setPageSize(10);
		inits_date();
		// The codes 1000 and 1001 come back as msg.what and select the matching case in mHandler.
		CourseManager2.getInstance().getInnerCourseGrid(mHandler ,1000,fromPositon);
		CourseManager2.getInstance().getInnerCourseList(page, mHandler, searchType,pid, 1001,fromPositionGrid);
		
	}

	public  void  inits_date(){
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(titleName);
		iv_noresource = (ImageView) findViewById(R.id.iv_innercourse_noresource);
		UiUtil.enabledBackButton(this);
		linelayout_up = (LinearLayout) findViewById(R.id.line_innercourse_up);
		gv_up = (GridView) findViewById(R.id.gv_innercourse_up);
		
		//设置ListView头
		View myheadview = View.inflate(this, R.layout.innercourse_listview_headview, null);
		// The filter buttons and lower grid are looked up inside the inflated header, not the
		// activity layout, because they only exist there.
		linelayout_below = (LinearLayout) myheadview.findViewById(R.id.line_innercourse_below);
		gv_below = (PlaneGridView) linelayout_below.findViewById(R.id.gv_innercourse_below);
		
		//绑定ListView
		lv_content = (InnerCourseXListView) findViewById(R.id.lv_innercourse);
		lv_content.setXListViewListener(this);
		lv_content.setPullLoadEnable(true);
		// The header is added here, before any adapter is set; the adapter is only attached later
		// when the first list reply arrives.
		lv_content.addHeaderView(myheadview, null, true);
		
		setListviewScroll();

		ButtonClickListener BClistener = new ButtonClickListener();
		bt_hot = (Button) linelayout_below.findViewById(R.id.bt_innercouse_hot);
		bt_hot.setOnClickListener(BClistener);
		bt_new = (Button) linelayout_below.findViewById(R.id.bt_innercouse_new);
		bt_new.setOnClickListener(BClistener);
		bt_jingping = (Button) linelayout_below.findViewById(R.id.bt_innercouse_jingping);
		bt_jingping.setOnClickListener(BClistener);
		
		bt_hot2 = (Button) findViewById(R.id.bt_innercouse_hot2);
		bt_hot2.setOnClickListener(BClistener);
		bt_jingping2 = (Button) findViewById(R.id.bt_innercouse_jingping2);
		bt_jingping2.setOnClickListener(BClistener);
		bt_new2 = (Button) findViewById(R.id.bt_innercouse_new2);
		bt_new2.setOnClickListener(BClistener);
		bt_up = (Button) findViewById(R.id.bt_innercourse);
		setsearchTypeButton(1);
		
		setClickListener();
		// Fills screenHeight and screenWidth, which setGridviewHeight needs. inits_date runs
		// before onCreate sends the grid request.
		getScreenHeight();
	}

	private void setClickListener() {
		bt_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the overlay grid and hides the collapsed button that stood in for it.
				linelayout_up.setVisibility(View.VISIBLE);
				bt_up.setVisibility(View.INVISIBLE);
			}
		});
	}
	public void setListviewScroll() {

		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override   
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				// Once the first visible row is past index 1, the in-header filters are hidden and
				// bt_up appears. Both branches hide the overlay, so any scroll closes an opened
				// overlay.
				if(firstVisibleItem > 1){
					linelayout_below.setVisibility(View.GONE);
					bt_up.setVisibility(View.VISIBLE);
					linelayout_up.setVisibility(View.INVISIBLE);
				}
				else{
					linelayout_below.setVisibility(View.VISIBLE);
					bt_up.setVisibility(View.INVISIBLE);
					linelayout_up.setVisibility(View.INVISIBLE);
				}
			}
		});

	
	}

	public void set_gridview(List<PlanelistLabelBean> labes) {
		// One adapter is shared by both grids, so changeState highlights the same label in each.
		// Position 0 is the inserted first label.
		ada_gv = new PlanelistGridAdapter(InnerCourseActivity.this, labes);
		gv_up.setAdapter(ada_gv);
		gv_below.setAdapter(ada_gv);
		setGridviewHeight(labes.size());
		setGridViewClickListener();
		ada_gv.changeState(0);

	}


	
	public void setGridViewClickListener(){
		
		gv_below.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches to the tapped label's category and reloads from page 1; the current
				// searchType is kept.
				pid = labesresult.get(position).id;
				fromPositionGrid = fromPositon+""+pid;
				page.setPageNo(1);
				CourseManager2.getInstance().getInnerCourseList(page,mHandler, searchType,pid, 1001,fromPositionGrid);
				ada_gv.changeState(position);
				bt_up.setText("" + labesresult.get(position).name);
				
			}
		});

		
		
		
		gv_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pid = labesresult.get(position).id;
				fromPositionGrid = fromPositon+""+pid;
				page.setPageNo(1);
				CourseManager2.getInstance().getInnerCourseList(page,mHandler, searchType,pid,1001,fromPositionGrid);
				ada_gv.changeState(position);
				bt_up.setText("" + labesresult.get(position).name);
				linelayout_up.setVisibility(View.INVISIBLE);
				bt_up.setVisibility(View.INVISIBLE);
				
				// Keeps the header grid in step with the overlay choice, then jumps the list to
				// row 1 so the header filters are in view.
				gv_below.smoothScrollToPosition(position);
				lv_content.setSelection(1);
			}
		});

		
	}
	
	
	/**
	 * Row count for a 3-column grid is the length divided by 3, rounded up. For example, 7 labels
	 * give 7 / 3 + 1 = 3 rows, and at density 2 that is 3 * 90 + 4 * 10 = 310 px, since each row
	 * is 45dp and the 4 gaps are 5dp each.
	 */
	public void setGridviewHeight(int length) {
		int linenums;
		if (length % 3 != 0)
			linenums = length / 3 + 1;
		else
			linenums = length / 3;

		int needHeight = linenums
				* DensityUtils.dp2px(InnerCourseActivity.this, 45)
				+ (linenums + 1)
				* DensityUtils.dp2px(InnerCourseActivity.this, 5);

		// The grid's height is capped at three fifths of the screen minus 50dp. For a 1920 px
		// screen at density 2 the cap is 1152 - 100 = 1052, so the 310 px example fits.
		if (needHeight <= screenHeight * 3 / 5
				- DensityUtils.dp2px(InnerCourseActivity.this, 50)) {
			LinearLayout.LayoutParams params0 = (android.widget.LinearLayout.LayoutParams) gv_below
					.getLayoutParams();
			params0.height = needHeight;
			params0.width = screenWidth;
			gv_below.setLayoutParams(params0);
		} else {
			
			LinearLayout.LayoutParams params0 = (android.widget.LinearLayout.LayoutParams) gv_below
					.getLayoutParams();
			// When the cap is exceeded, both grids get the same fixed height. In the example above
			// that is 1152 - 90 - 100 = 962 px. Only in this branch is gv_up resized.
			params0.height = screenHeight * 3 / 5
					- DensityUtils.dp2px(InnerCourseActivity.this, 45)
					- DensityUtils.dp2px(InnerCourseActivity.this, 50);
			params0.width = screenWidth;
			gv_below.setLayoutParams(params0);

			LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) gv_up
					.getLayoutParams();
			params1.height = params0.height;
			params1.width = params0.width ;
			gv_up.setLayoutParams(params1);
		}

	}

	public void getScreenHeight() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Stores the default display's size in pixels, for the grid sizing below.
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth() ;
	}

	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there
	 * and may touch views directly.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//处理GridView数据
			case 1000: {
				ArrayList<PlanelistLabelBean> list = (ArrayList<PlanelistLabelBean>) msg.obj;
				if (list != null) {
					PlanelistLabelBean  quanbu = new PlanelistLabelBean();
					quanbu.id=pid;
					quanbu.pid=pid;
					quanbu.name="全部";
					quanbu.folderCount=10;
					// The inserted label carries the current pid as its id, so tapping position 0
					// reloads the whole category.
					list.add(0, quanbu);
					labesresult = list;
					linelayout_below.setVisibility(View.VISIBLE);
					set_gridview(list);
				}
				else{
					// With no labels, set_gridview never runs, so the grid click listeners are
					// never attached.
					labesresult = new ArrayList<PlanelistLabelBean>();
				}
								
			}
				break;

			case 1001: {

				// The reply object replaces page, so its page number and page count drive the
				// pull-load and refresh checks below.
				page = (Page<Course>) msg.obj;
				List<Course> courses = page.getResult();
				// Page 1 replaces the shown list (an empty or null result shows the no-resource
				// image), while later pages append.
				if(page.getPageNo()==1) {
					resultcourses=courses;
					if(resultcourses!=null&&resultcourses.size()>=1){
						iv_noresource.setVisibility(View.INVISIBLE);
					}else{
						resultcourses = new ArrayList<Course>();
						iv_noresource.setVisibility(View.VISIBLE);
					}
				}else {
					resultcourses.addAll(courses);
					
				}
				
				
				if (mAdapter != null) {
					mAdapter.setCourses(resultcourses);
					mAdapter.notifyDataSetChanged();
				} else {
					// The adapter is built lazily on the first list reply, with the same
					// placeholder image for loading and for failed loads.
					mAdapter = new InnerCourseAdapter(InnerCourseActivity.this,null,false);
					if( mAdapter.bitmapUtils == null){
						mAdapter.bitmapUtils = new BitmapUtils(InnerCourseActivity.this);
						mAdapter.bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
						mAdapter.bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading); 
					}
			    	   mAdapter.setCourses(resultcourses);
			    	   lv_content.setAdapter(mAdapter);
						// 设置课程item点击
						lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The item id, not the position, indexes resultcourses. A negative
								// id, which ListView reports for header rows, is ignored.
								int rawPosition = (int)id ;
								if (rawPosition < 0) {
									return;
								}
								Course c = resultcourses.get(rawPosition);
							
								Intent intent = new Intent(InnerCourseActivity.this,CourseDetailActivity.class);
								intent.putExtra("course_id", c.getId());
								intent.putExtra("course_title",c.getName());
								intent.putExtra("originType", c.getOriginType());
								startActivity(intent);
							}
						});
				
				}
			        // Stops whichever spinner matches the request: refresh for page 1, load-more
			        // otherwise.
			        if (page.getPageNo() == 1) {
			        	lv_content.stopRefresh();
					} else {
						lv_content.stopLoadMore();
					}
					// Load-more stays enabled only while pages remain. For example, pageNo 3 of
					// pageCount 3 disables it.
					if (page.getPageNo() < page.getPageCount()) {
						lv_content.setPullLoadEnable(true);
					} else {
						lv_content.setPullLoadEnable(false);
					}
					lv_content.setRefreshTime(DateUtil.getDateStrSync());
			}
			
			break;
				
			case 1002: {
				// The reply to onLoadMore. The existing page object is kept, and only its page
				// number is copied from the reply.
				Page<Course> page1 = (Page<Course>) msg.obj;
				List<Course> courses = page1.getResult();
		
				resultcourses.addAll(courses);	
				mAdapter.setCourses(resultcourses);
				mAdapter.notifyDataSetChanged();
				lv_content.stopLoadMore();
				page.setPageNo(page1.getPageNo());
				if (page.getPageNo() < page.getPageCount()) {
					lv_content.setPullLoadEnable(true);
				} else {
					lv_content.setPullLoadEnable(false);
				}
				lv_content.setRefreshTime(DateUtil.getDateStrSync());
			};
				break;

			// Network failure: both spinners stop. A failed page 1 empties the list, while a later
			// page is rolled back.
			case 1:
				ToastUtil.showSelfToast(InnerCourseActivity.this,
						getResources().getString(R.string.network_error_tips));
				lv_content.stopRefresh();
				lv_content.stopLoadMore();
				if (mAdapter != null) {
					if (page != null) {
						if (page.getPageNo() == 1) {
							resultcourses = new ArrayList<Course>();
							mAdapter.setCourses(resultcourses);
							mAdapter.notifyDataSetChanged();
						} else {
							// onLoadMore increments the page number before sending, so a failed
							// page 4 goes back to 3 and the next load-more asks for 4 again.
							page.setPageNo(page.getPageNo() - 1);
						}
					}else{
						// If page is null, it is rebuilt with the same defaults as onCreate (page
						// 1, size 10).
						page = new Page<Course>();
						page.setPageNo(1);
						page.setPageSize(10);
						resultcourses = new ArrayList<Course>();
						mAdapter.setCourses(resultcourses);
						mAdapter.notifyDataSetChanged();
					}
				}
					break;
				case 9:
					// For this code, msg.obj is expected to be a QidaException, and its message is
					// shown as a toast.
					QidaException e = (QidaException) msg.obj;
					ToastUtil.showSelfToast(InnerCourseActivity.this, e.getMessage());
					break;
				default:
					break;
			}
		};

	};

	@Override
	public void onRefresh() {
		page.setPageNo(1);
		CourseManager2.getInstance().getInnerCourseList(page, mHandler, searchType,pid, 1001,fromPositionGrid);
	}

	@Override
	public void onLoadMore() {
		// Increments the page number before the request; a network failure in handleMessage undoes
		// the increment.
		int tempPageNo = page.getPageNo();
		tempPageNo++;
		page.setPageNo(tempPageNo);
		CourseManager2.getInstance().getInnerCourseList(page, mHandler, searchType,pid, 1002,fromPositionGrid);
	}


	/**
	 * Resets all six buttons (header and overlay copies) to their unselected look, then highlights
	 * the chosen pair. A choiceid outside 1 to 3 leaves all of them unselected.
	 */
	public void setsearchTypeButton(final int choiceid){
		bt_new.setBackgroundResource(R.drawable.xxk1);
		bt_new2.setBackgroundResource(R.drawable.xxk1);
		bt_new.setTextColor(Color.rgb(21, 21, 21));
		bt_new2.setTextColor(Color.rgb(21, 21, 21));
		bt_hot.setBackgroundResource(R.drawable.xxk2);
		bt_hot2.setBackgroundResource(R.drawable.xxk2);
		bt_hot.setTextColor(Color.rgb(21, 21, 21));
		bt_hot2.setTextColor(Color.rgb(21, 21, 21));
		bt_jingping.setBackgroundResource(R.drawable.xxk3);
		bt_jingping2.setBackgroundResource(R.drawable.xxk3);
		bt_jingping.setTextColor(Color.rgb(21, 21, 21));
		bt_jingping2.setTextColor(Color.rgb(21, 21, 21));
		
		
		switch(choiceid){
		case 1:
			bt_new.setBackgroundResource(R.drawable.xxk1_1);
			bt_new2.setBackgroundResource(R.drawable.xxk1_1);
			bt_new.setTextColor(Color.WHITE);
			bt_new2.setTextColor(Color.WHITE);
			break;
		case 2:
			bt_hot.setBackgroundResource(R.drawable.xxk2_1);
			bt_hot2.setBackgroundResource(R.drawable.xxk2_1);
			bt_hot.setTextColor(Color.WHITE);
			bt_hot2.setTextColor(Color.WHITE);
			break;
		case 3:
			bt_jingping.setBackgroundResource(R.drawable.xxk3_1);	
			bt_jingping2.setBackgroundResource(R.drawable.xxk3_1);
			bt_jingping.setTextColor(Color.WHITE);
			bt_jingping2.setTextColor(Color.WHITE);
			break;
	}
		
}
	/**
	 * Header and overlay copies of a button map to the same searchType, so the two bars always
	 * agree.
	 */
	class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_innercouse_new2:
				setsearchTypeButton(1);
				searchType = "N";
				break;
			case R.id.bt_innercouse_hot2:
				setsearchTypeButton(2);
				searchType = "R";
				break;
			case R.id.bt_innercouse_jingping2:
				setsearchTypeButton(3);
				searchType = "P";
				break;

			case R.id.bt_innercouse_new:
				setsearchTypeButton(1);
				searchType = "N";
				break;
			case R.id.bt_innercouse_hot:
				setsearchTypeButton(2);
				searchType = "R";
				break;
			case R.id.bt_innercouse_jingping:
				setsearchTypeButton(3);
				searchType = "P";
				break;

			default:
				break;
			}
			// Runs for every click, even an unmatched id, and reloads page 1 with the current
			// searchType.
			page.setPageNo(1);
			CourseManager2.getInstance().getInnerCourseList(page,mHandler, searchType,pid,1001,fromPositionGrid);
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the reload listener only if this activity is the one registered, leaving any
		// other registration in place.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}


}
