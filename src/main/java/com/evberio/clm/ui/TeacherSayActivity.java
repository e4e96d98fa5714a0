/*
 * Shows a paged list of talks for one category, with a grid of filter labels above it. onCreate
 * asks PlanManager for the labels and the first page, and every answer comes back through
 * mHandler, which fills the label grid (what 1000), replaces the list (1001) or appends a page
 * (1002). The grid sits in the list as a header, and a copy pinned over the list (gv_up) shares
 * the same adapter, so a pick in either one highlights both. pid, currentPageNum and
 * fromPositionGrid hold the current filter and page, and every label pick and every
 * pull-to-refresh resets them.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PlanManager;
import com.evberio.clm.dto.TeacherSayGridBean;
import com.evberio.clm.dto.TeacherSayListBean;
import com.evberio.clm.dto.TeacherSayListOneBean;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.TeacherSayGridAdapter;
import com.evberio.clm.ui.adapter.TeacherSayListAdapter;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.view.PlaneGridView;
import com.evberio.clm.ui.view.PlaneXListView;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外训导师说
 * 
 * */
public class TeacherSayActivity extends Activity implements PlaneXListView.IXListViewListener {
	PlaneXListView lv_content;//主体内容
	PlaneGridView gv_below;//展开的那个
	GridView gv_up;//置顶的那个筛选菜单
	Button bt_up;//模拟用来代替gv_up
	ImageView iv_noresource;//没有语音的时候
	TextView topbar_title;//标题
	
	/**
	 * Filter labels as delivered by what 1000, with the "全部" entry at index 0; grid click
	 * positions index straight into this list.
	 */
	public List<TeacherSayGridBean> labesresult;
	/**
	 * Rows backing the list adapter; item clicks read tutor ids from this list.
	 */
	public List<TeacherSayListOneBean> listresult;
	/**
	 * Last response of a fresh load; load-more compares its pageNo against this one and appends
	 * into its result list.
	 */
	TeacherSayListBean tsBean;
	
	int screenHeight = 0;//屏幕的高
	int screenWidth = 0;//屏幕的宽
	int pid = 0; //数据类筛选用的id
	float lastpos = 0;
	
	boolean gvcansee = true;
	String originType = "Q";//默认分类
	String titleName = "未知";//头部标题的名称
	int currentPageNum=1;//当前页码
	
	int fromPositon = 0;//用来判断从什么界面进入到了这个页面的,
	String fromPositionGrid = "00";
	TeacherSayGridAdapter  ada_gv;//筛选按钮的adapter
	TeacherSayListAdapter tslistadapter = null;//问题 列表的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.activity_planelist);
		
		fromPositon = this.getIntent().getIntExtra("rawpos", 0);//从哪个界面进入的索引
		// This is string concatenation, not addition: rawpos 2 and pid 15 give "215". At this
		// point pid is still 0, so rawpos 2 gives "20".
		fromPositionGrid = ""+fromPositon+pid;//每个grid保存的position是不一样的,所以要区别对待  
		titleName = this.getIntent().getStringExtra("titleName");
		
		// pid 0 is the same id that the 1000 case gives to the "全部" label, so the first page is
		// unfiltered.
		PlanManager.getInstance().getTSSort(mHandler, pid,fromPositon);
		PlanManager.getInstance().getTSList(mHandler, pid, currentPageNum,1001,fromPositionGrid);
		inits_date();
		
	}
	/**init部分的东西开始*/
	public void inits_date(){
		
		topbar_title = (TextView) this.findViewById(R.id.topbar_title);
		topbar_title.setText(titleName);
		iv_noresource = (ImageView) this.findViewById(R.id.iv_planelist_noresource);
		UiUtil.enabledBackButton(this);//添加返回按钮
		
		View myheadview = View.inflate(this, R.layout.planelist_gridview_item2, null);//需要外部layout原因是:gv不适合放到listv里 ，因为有冲突
		gv_below = (PlaneGridView) myheadview.findViewById(R.id.gv_planelist_below);//里面放一个gridview和一个选项
		gv_up = (GridView) this.findViewById(R.id.gv_planelist_up);//置顶的筛选菜单
		lv_content = (PlaneXListView) this.findViewById(R.id.lv_planelist);//显示列表内容的
		// Pull-to-load stays off until a response with hasNext turns it on.
		lv_content.setXListViewListener(this);
		lv_content.setPullLoadEnable(false);
		lv_content.addHeaderView(myheadview,null,true);//因为gridview，所以只能这样做了，不支持那个多个view的那样子的
		setListviewScroll();//设置整个显示 列表 滚动的时候显示的东西
		
		bt_up = (Button) this.findViewById(R.id.bt_planelist);
		setClickListener();//按钮点击
		// screenHeight and screenWidth are read only by setGridviewHeight, which runs when labels
		// arrive, so they must be set before then.
		getScreenHeight();//获得屏幕的宽和高,用来设置指定处的高度和宽度，因为要展现出那么个效果
	}
	
	/**按钮的点击监听*/
	private void setClickListener() {
		bt_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the collapsed button shows the pinned grid in its place; the next scroll
				// event hides the grid again.
				gv_up.setVisibility(View.VISIBLE);
				bt_up.setVisibility(View.INVISIBLE);
			}
		});
		
	}
	

	
	/**把data给set进去*/
	private void set_listview(){
		// The adapter and its click listener are built once; later responses only swap in new
		// data.
		if(tslistadapter == null){
			tslistadapter = new TeacherSayListAdapter(TeacherSayActivity.this, listresult);
			if(tslistadapter.bitmapUtils == null&&tslistadapter.bitmapUtils == null){
				tslistadapter.bitmapUtils = new BitmapUtils(this);
				tslistadapter.bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);
				tslistadapter.bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading);
			}
			lv_content.setAdapter(tslistadapter);
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row id, rather than the position, is the index into listresult, since
					// positions also count the header rows; header rows give a negative id and are
					// skipped.
					int rawPosition = (int) id;
					if(rawPosition < 0){
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("tutor_id", listresult.get(rawPosition).id  );
					intent.setClass(TeacherSayActivity.this, TutorTalkActivity.class);
					startActivity(intent);
				}
			});
		}else{
			tslistadapter.setValue(listresult);
			tslistadapter.notifyDataSetChanged();
		}
		// Index 1 is the filter header, so each fresh load scrolls back until the header is at the
		// top.
		lv_content.setSelection(1);//设置他默认选中哪个item
	}
	
	/**动态添加listviewdate*/
	public void add_listviewdate(){
		// Only refreshes the views; the 1002 case has already extended tsBean.result in place.
		tslistadapter.notifyDataSetChanged();
	}
	
	/**设置Listviewscroll的事件*/
	public void setListviewScroll(){
		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem >1){//默认中有三个第一个是进度条，第二个是展开筛选，第三个是listview的第一个，所以第一个可见的是大于1的我才需要展现出来
					bt_up.setVisibility(View.VISIBLE);
					gv_up.setVisibility(View.INVISIBLE);
				}else{
					// Near the top the inline grid is on screen, so both the button and the pinned
					// copy are hidden.
					bt_up.setVisibility(View.INVISIBLE);
					gv_up.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**放置接口调用过来的标签*/ 
	public void set_gridview(List<TeacherSayGridBean> labes){
		//这两个应该共享一个adapter,因为需要点击事件,所以不能直接setVisibility
		ada_gv = new TeacherSayGridAdapter(TeacherSayActivity.this, labes);
		// One adapter feeds both grids, so changeState marks the chosen label in each of them at
		// once.
		gv_up.setAdapter(ada_gv);
		gv_below.setAdapter(ada_gv);
		setGridviewHeight(labes.size());//gridview的高度的设置是根据个数去设定的，如果个数比较多的时候做一些处理
		
		setGridViewClickListener();
		// Index 0 is the "全部" label added by the 1000 case, which matches the starting pid of 0.
		ada_gv.changeState(0);//默认选中第一项
	}
	
	/**给Gridview加上点击事件*/
	public void setGridViewClickListener(){
		gv_below.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new filter restarts at page 1 and uses what 1001, so the list is replaced
				// rather than appended to.
				currentPageNum = 1;
				pid = labesresult.get(position).id;
				fromPositionGrid = ""+fromPositon+pid;//每个gridview中的保存的position是不一样的,所以要区别对待  
				PlanManager.getInstance().getTSList(mHandler, pid, currentPageNum,1001,fromPositionGrid);
				ada_gv.changeState(position);
				// The collapsed button shows the name of the current label.
				bt_up.setText(""+labesresult.get(position).name);
			}
		});
		gv_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentPageNum = 1;
				pid = labesresult.get(position).id;
				fromPositionGrid = ""+fromPositon+pid;//每个gridview中的保存的position是不一样的,所以要区别对待  
				PlanManager.getInstance().getTSList(mHandler, pid, currentPageNum,1001,fromPositionGrid);
				ada_gv.changeState(position);
				bt_up.setText(""+labesresult.get(position).name);
				// Unlike the inline grid, a pick in the pinned grid collapses it back to the
				// button and scrolls the inline grid to the same label.
				bt_up.setVisibility(View.INVISIBLE);
				gv_up.setVisibility(View.INVISIBLE);
				gv_below.smoothScrollToPosition(position);
			}
		});
	}
	/**设置Gridview的高度,因为当给gridview中的数量改变的时候,;需要重设,这里根据数量的不同去设置*/
	public void setGridviewHeight(int length){
		// Labels are laid out three per row, rounding up: 7 labels give 3 rows.
		int linenums = 0;
		if(length %3!=0){
			linenums = length/3 + 1;
		}else{
			linenums = length/3;
		}
		// Each row is 45dp tall, with a 5dp gap above, between and below the rows: 3 rows need
		// 3*45 + 4*5 = 155dp.
		int needHeight = DensityUtils.dp2px(this, 45)*linenums + DensityUtils.dp2px(this, 5)*(linenums+1);
		// The cap is three fifths of the screen height minus 45dp; a 1280px screen at density 2
		// gives 768 - 90 = 678px, so 155dp (310px) fits under it.
		if(needHeight<= (screenHeight*3)/5-DensityUtils.dp2px(this, 45)){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
			params.height = needHeight;
			params.width = screenWidth;
			gv_below.setLayoutParams(params);
			
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_below.getLayoutParams();
			params.height = (screenHeight*3)/5-DensityUtils.dp2px(this, 45);
			params.width = screenWidth;
			gv_below.setLayoutParams(params);
			
			// Only in the capped case is the pinned grid resized too, to the same height and
			// width.
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) gv_up.getLayoutParams();
			params2.height =params.height;
			params2.width = params.width;
			gv_up.setLayoutParams(params2);
		}
	}
	/**获得屏幕的高和宽*/
	public void getScreenHeight(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
		screenHeight= wm.getDefaultDisplay().getHeight(); 
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	/**init部分的东西结束*/
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 of the current filter and replaces the list through what
		// 1001.
		currentPageNum = 1;
		PlanManager.getInstance().getTSList(mHandler, pid, currentPageNum,1001,fromPositionGrid);
	}
	@Override
	public void onLoadMore() {
		// currentPageNum moves forward before the request is sent; the 1002 reply is appended to
		// the list.
		currentPageNum +=1;
		PlanManager.getInstance().getTSList(mHandler, pid, currentPageNum,1002,fromPositionGrid);
	}

	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				/**返回标签*/
				ArrayList<TeacherSayGridBean> list = (ArrayList<TeacherSayGridBean>) msg.obj;
				if (list != null) {
					// A made-up first label with id 0 stands for all items, so each grid position
					// is one ahead of its index in the list the server sent.
					TeacherSayGridBean quanbu = new TeacherSayGridBean();//加一个全部的标签
					quanbu.id = 0;//0代表全部
					quanbu.companyId = 0;
					quanbu.name = "全部";
					quanbu.folderCount = 10;
					list.add(0, quanbu);
					labesresult = list;
					set_gridview(list);
				} else {
					// With no labels, the grids get no adapter and no click listeners, so nothing
					// can be picked.
					labesresult = new ArrayList<TeacherSayGridBean>();
				}
				break;
			case 1001:
				/**---------------普通情况下-------------------------------*/
				/**返回列表结果*/
				TeacherSayListBean listbean = (TeacherSayListBean) msg.obj;
				if (listbean != null) {
					if(listbean.result!=null&&listbean.result.size()>0){//无数据判断要注意，有可能是null，有可能是list的长度是0
						/**这里只是ListV后面的一些标识的设置*/
						tsBean = listbean;
						listresult = tsBean.result;
						lv_content.stopRefresh();
						iv_noresource.setVisibility(View.GONE);
						// hasNext alone decides whether pull-to-load is offered.
						if(listbean.hasNext){
							lv_content.setPullLoadEnable(true);
						}else{
							lv_content.setPullLoadEnable(false);
						}
					}else{
						/**如果没有的话----------------------*/
						tsBean = new TeacherSayListBean();
						// Both empty branches show the no-content image and still reach
						// set_listview, so the adapter is emptied rather than left with the
						// previous filter's rows.
						listresult = new ArrayList<TeacherSayListOneBean>();
						iv_noresource.setVisibility(View.VISIBLE);
						lv_content.setPullLoadEnable(false);
						lv_content.stopRefresh();
					}
				}else{
					/**如果没有的话----------------------*/
					tsBean = new TeacherSayListBean();
					listresult = new ArrayList<TeacherSayListOneBean>();
					iv_noresource.setVisibility(View.VISIBLE);
					lv_content.setPullLoadEnable(false);
					lv_content.stopRefresh();
				}
				set_listview();
				break;
			case 1002:
				/**---------------加载更多的时候-------------------------------*/
				lv_content.stopRefresh();
				/**返回列表结果*/
				TeacherSayListBean listbeanc = (TeacherSayListBean) msg.obj;
				if (listbeanc != null) {
					// A page whose pageNo equals the one kept from the last fresh load is taken as
					// the end: loading is switched off and nothing is appended.
					if(listbeanc.pageNo == tsBean.pageNo){//相同则没数据了，
						lv_content.setPullLoadEnable(false);
						break;
					}
					/**这里只是ListV后面的一些标识的设置*/
					tsBean.hasNext = listbeanc.hasNext;
					if(listbeanc.hasNext){
						lv_content.setPullLoadEnable(true);
					}else{
						lv_content.setPullLoadEnable(false);
					}
					if(listbeanc.result!=null){
						for (int j = 0; j < listbeanc.result.size(); j++) {
							// Rows are added to tsBean.result, and listresult is pointed at that
							// list before the adapter is notified.
							tsBean.result.add(listbeanc.result.get(j));
						}
						listresult = tsBean.result;
						add_listviewdate();
					}
				}
				break;
			case 1:
				// 网络中断，请稍候重试，
				ToastUtil.showSelfToast(
						TeacherSayActivity.this,
						getResources().getString(
								R.string.network_error_tips));
				// Rows already shown keep their data, so a tap on one still finds its tutor.
				if (tsBean == null) {
					tsBean = new TeacherSayListBean();
					listresult = new ArrayList<TeacherSayListOneBean>();
				}
				lv_content.stopRefresh();
				// Load-more is switched off after a network error; a later fresh load with hasNext
				// turns it back on.
				lv_content.setPullLoadEnable(false);
				break;
			case 9:
				// what 9 carries a QidaException, and its message is shown as a toast.
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(TeacherSayActivity.this,
						e.getMessage());
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		// Clears the shared reload listener only if it still points at this activity.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
}
