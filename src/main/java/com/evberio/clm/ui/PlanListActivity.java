/*
 * Shows the plans under one parent id, with a grid of labels that filters the list and a paged,
 * pull-to-refresh list below it. onCreate reads pid, rawpos, originType and titleName from the
 * intent and builds the views. It then asks PlanManager for the labels with code 1000 and for page
 * 1 of the list with code 1001, and mHandler handles replies under those same codes. The label
 * grid appears twice: gv_below sits in the list header and scrolls away, and gv_up is a floating
 * copy that bt_up opens. Picking a label, refreshing and loading more all send new list requests
 * built from the shared pid, currentPageNum and fromPositionGrid.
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
import com.evberio.clm.dto.PlanelistLabelBean;
import com.evberio.clm.dto.PlanelistListBean;
import com.evberio.clm.dto.PlanelistListOneBean;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.PlanelistAdapter;
import com.evberio.clm.ui.adapter.PlanelistGridAdapter;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.view.PlaneGridView;
import com.evberio.clm.ui.view.PlaneXListView;
import com.evberio.util.ToastUtil;
import com.evberio.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanListActivity extends Activity implements PlaneXListView.IXListViewListener{
		
		//分组布局
		GridView gv_up;
		Button bt_up;
		PlaneGridView gv_below;
		PlaneXListView lv_content;
		ImageView iv_noresource;//提示无资源
		TextView topbar_title;//标题
		
		int screenHeight=0;//屏幕的高度
		int screenWidth=0;//屏幕的宽度
		/**
		 * Parent id of the plans shown. It starts from the intent and is replaced by the id of
		 * each label picked, so later refresh and load-more requests follow the chosen label.
		 */
		int pid=0;
		float lastpos = 0;
		String originType = "Q";//学习图谱的来源类型
		String titleName="未知";//图谱Title
		int currentPageNum=1;//计划列表当前页号
		/**
		 * Holds the last list reply. Load-more appends into its result list, and item clicks index
		 * into that list.
		 */
		PlanelistListBean plbean;//保存原来的学习图谱List内容
		
		int fromPositon=0;//这里判断从哪里进入的图谱
		/**
		 * Built from rawpos followed by pid as text: rawpos 2 and pid 15 give "215". It is rebuilt
		 * whenever pid changes and is sent with every list request.
		 */
		String fromPositionGrid ="00";//加上标签的pid用来记录哪个标签选择过哪些内容
		
		PlanelistAdapter planelistadapter=null;
		public List<PlanelistLabelBean> labesresult;
		public List<PlanelistListOneBean> listresult = null;
		PlanelistGridAdapter ada_gv;
		
		/**
		 * True when the intent carried no pid or a pid of 0; it is passed on to the list adapter.
		 */
		public boolean isfromInnerPlan=false;
		/**
		 * Handles PlanManager replies by message code. It is created on the main thread, so each
		 * case can change views directly.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 9:// toast提示
					    // Case 9 expects msg.obj to be a QidaException and shows its message.
					    QidaException ex = (QidaException)msg.obj;
						ToastUtil.showSelfToast(PlanListActivity.this, ex.getMessage());
						break;
					case 1:// 网络异常
						// Gives plbean an empty value when a load fails before any list has
						// arrived, so a later load-more reply finds an object to compare and
						// append to.
						if (plbean == null) {
							plbean = new PlanelistListBean();
							listresult = new ArrayList<PlanelistListOneBean>();
						}
						lv_content.stopRefresh();
						lv_content.stopLoadMore();
						ToastUtil.showSelfToast(PlanListActivity.this,getResources()
								.getString(R.string.network_error_tips));
						break;
					case 1000:// 上方标签处理
						java.util.ArrayList<PlanelistLabelBean> mlist = (java.util.ArrayList<PlanelistLabelBean>) msg.obj;
						if (mlist != null) {
								// Puts a "全部" label at index 0 with the current pid, so picking it
								// requests the unfiltered list. This shifts the server labels by
								// one, which matches the click handlers, since they index
								// labesresult by grid position.
								PlanelistLabelBean quanbu=new PlanelistLabelBean();
								quanbu.id=pid;
								quanbu.pid=pid;
								quanbu.name="全部";
								quanbu.folderCount=10;
								mlist.add(0,quanbu);
								labesresult = mlist;
								set_gridview(mlist);
	
						} else {
							labesresult = new ArrayList<PlanelistLabelBean>();
						}
						break;
	
					case 1001:// 加载图谱列表
						PlanelistListBean listbean = (PlanelistListBean) msg.obj;
						// A reply with rows replaces the list and turns pull-to-load on or off
						// from hasNext. A null or empty reply resets plbean and listresult to
						// empty, shows the no-resource image and turns load-more off.
						if (listbean != null) {
							
							plbean = listbean;
							if (listbean.result != null
									&& listbean.result.size() > 0) {
								listresult = listbean.result;
								lv_content.stopRefresh();
								if (listbean.hasNext) {// 还有更多
	
									lv_content.setPullLoadEnable(true);
								} else {
									lv_content.setPullLoadEnable(false);
								}
								iv_noresource.setVisibility(View.INVISIBLE);
							} else {
								plbean = new PlanelistListBean();
								listresult = new ArrayList<PlanelistListOneBean>();
								// 显示没有内容
								iv_noresource.setVisibility(View.VISIBLE);
								// 没有更多
								lv_content.setPullLoadEnable(false);
							}
		
						} else {
							plbean = new PlanelistListBean();
							listresult = new ArrayList<PlanelistListOneBean>();
							// 显示没有内容
							iv_noresource.setVisibility(View.VISIBLE);
							// 没有更多
							lv_content.setPullLoadEnable(false);
						}
						lv_content.stopRefresh();
						// Runs in every branch, so the adapter is created on the first reply and
						// updated on each later one.
						set_listview();
						break;
					case 1002:// 加载更多
						lv_content.stopRefresh();
						PlanelistListBean listbean2 = (PlanelistListBean) msg.obj;
						if (listbean2 != null) {
							// Accepts only the page right after the one held, so with page 2 held
							// only page 3 is appended. Any other page number turns load-more off
							// and the reply is dropped.
							if (listbean2.pageNo == (plbean.pageNo + 1)) {
								plbean.pageNo = listbean2.pageNo;
								// currentPageNum moves forward only here, not in onLoadMore, so a
								// failed request leaves it where it was.
								currentPageNum = currentPageNum + 1;
								plbean.hasNext = listbean2.hasNext;
								if (listbean2.hasNext) {// 还有更多
									lv_content.setPullLoadEnable(true);
								} else {
									lv_content.setPullLoadEnable(false);
								}
								if (listbean2.result != null) {
									for (int j = 0; j < listbean2.result.size(); j++) {
										plbean.result.add(listbean2.result.get(j));
									}
									// listresult then points at the grown plbean.result, and the
									// adapter is told the data changed.
									listresult = plbean.result;
									add_listviewdate();
								}
							} else {
								lv_content.setPullLoadEnable(false);
							}
						}
						break;
					default:
						break;
				}
			};
		};
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ActivityManager.getInstance().add(this);
			setContentView(R.layout.activity_planelist);
			//从哪儿传来的Pid和originType
			pid=getIntent().getIntExtra("pid", 0 );
			if(pid==0){
				isfromInnerPlan=true;
			}
			fromPositon=getIntent().getIntExtra("rawpos", 0);
			fromPositionGrid=""+fromPositon+pid;
			originType=getIntent().getStringExtra("originType");
			titleName=getIntent().getStringExtra("titleName");
			inits_date();
			// Requests the label list; the reply comes back to mHandler as code 1000.
			PlanManager.getInstance().getSinglePlanSort(mHandler,pid,originType, 1000,fromPositon);//获取分组
			//初始标签是全部
			PlanManager.getInstance().getSinglePlanList(mHandler,pid,"N",originType,currentPageNum,1001,fromPositionGrid);//获取计划列表
		}
		
		/**
		 * 初始控件
		 */
		public void inits_date(){
			topbar_title=(TextView)findViewById(R.id.topbar_title);
			topbar_title.setText(titleName);
			iv_noresource=(ImageView)findViewById(R.id.iv_planelist_noresource);
			UiUtil.enabledBackButton(this);
			// The header view carries gv_below, so the label grid scrolls with the list as its
			// first row. It is added here, before set_listview attaches the adapter.
			View myheadview=View.inflate(this, R.layout.planelist_gridview_item2, null);
			gv_below =(PlaneGridView)myheadview.findViewById(R.id.gv_planelist_below);//固定在listview上方
			gv_up=(GridView)findViewById(R.id.gv_planelist_up);
			lv_content=(PlaneXListView)findViewById(R.id.lv_planelist);
			lv_content.setXListViewListener(this);
			lv_content.setPullLoadEnable(false);//设置无上拉刷新
			lv_content.addHeaderView(myheadview,null,true);
			setListviewScroll();
			bt_up=(Button)findViewById(R.id.bt_planelist);
			setClickListener();
			//获取屏幕高度
			getScreenHeight();
		}	
		
		
		private void setClickListener(){
			bt_up.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gv_up.setVisibility(View.VISIBLE);
					bt_up.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		/**
		 * Builds the adapter and the item click listener on the first call only; later calls pass
		 * in the new data and notify. The closing setSelection(1) moves past the header row, so
		 * the label grid starts scrolled out of view.
		 */
		private void set_listview(){
			if(planelistadapter==null){
				planelistadapter=new PlanelistAdapter(PlanListActivity.this, listresult,isfromInnerPlan);
				if(planelistadapter.bitmapUtils==null&&planelistadapter.bitmapUtils==null){
					planelistadapter.bitmapUtils = new BitmapUtils(PlanListActivity.this);
					planelistadapter.bitmapUtils.configDefaultLoadingImage(R.drawable.picture_loading);//加载中图片
					planelistadapter.bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_loading);
				}
				lv_content.setAdapter(planelistadapter);
				lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						//进入图谱详情Ｖｉｅｗ
						int rawPosition = (int) id;
						Intent intent=new Intent();
						intent.putExtra("pid", plbean.result.get(rawPosition).id);
						intent.putExtra("originType", plbean.result.get(rawPosition).originType);
						intent.setClass(PlanListActivity.this,PlanDetailActivity.class);
						startActivity(intent);
						
				
					}
				});
			}else{
				planelistadapter.setValue(listresult);
				planelistadapter.notifyDataSetChanged();
			}
			lv_content.setSelection(1);
		}
		
		
		
		/**
		 * 更新listview
		 * 
		 */
		public void add_listviewdate() {
			planelistadapter.notifyDataSetChanged();
		}
		
		
		
		public void setListviewScroll() {
			lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Once the list has scrolled past its first rows, the header grid is off
					// screen, so bt_up is shown to open the floating grid. Near the top, both the
					// button and the floating grid are hidden.
					if(firstVisibleItem > 1) {
						bt_up.setVisibility(View.VISIBLE);
						gv_up.setVisibility(View.INVISIBLE);
					} else {
						bt_up.setVisibility(View.INVISIBLE);
						gv_up.setVisibility(View.INVISIBLE);
					}
				}
			});
		}

		/**
		 * 设置分组
		 * @param labes
		 */
		public void set_gridview(List<PlanelistLabelBean> labes){
			// Both grids share one adapter, so changeState marks the same label in each.
			ada_gv=new PlanelistGridAdapter(PlanListActivity.this, labes);
			gv_up.setAdapter(ada_gv);
			gv_below.setAdapter(ada_gv);
			setGridviewHeight(labes.size());
			setGridViewClickListener();
			ada_gv.changeState(0);//默认第一个选中
		}
		
		public void setGridViewClickListener(){
			gv_below.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A pick resets to page 1, rebuilds fromPositionGrid from the new pid,
					// requests the list again and puts the label name on bt_up.
					pid=labesresult.get(position).id;//如果有两个下拉列表，pid也得改了
					currentPageNum=1;
					//此处有标签
					fromPositionGrid=""+fromPositon+pid;
					PlanManager.getInstance().getSinglePlanList(mHandler,pid,"N",originType,currentPageNum,1001,fromPositionGrid);//获取计划列表
					ada_gv.changeState(position);
					bt_up.setText(labesresult.get(position).name+"");
				}
			});
			gv_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					currentPageNum=1;
					pid=labesresult.get(position).id;
					fromPositionGrid=""+fromPositon+pid;
					PlanManager.getInstance().getSinglePlanList(mHandler,pid,"N",originType,currentPageNum,1001,fromPositionGrid);//获取计划列表
					ada_gv.changeState(position);
					bt_up.setText(labesresult.get(position).name+"");
					// A pick from the floating grid also closes it and scrolls the header grid to
					// the same label.
					gv_up.setVisibility(View.INVISIBLE);
					bt_up.setVisibility(View.INVISIBLE);
					gv_below.smoothScrollToPosition(position);//滑到标签对应的位置
				}
			});
				
		}
		
		/**
		 * 动态设置gv_below的高度
		 * @param length
		 */
		public void setGridviewHeight(int length){
			
			// Counts rows of three labels, rounded up: 7 labels give 3 rows and 6 labels give 2.
			int linenums=0;
			if(length%3!=0){
				linenums=length/3+1;
			}else{
				linenums=length/3;
			}
			// Each row is 45dp, with 5dp gaps between rows and at both edges, so 3 rows need 3*45
			// + 4*5 = 155dp, converted to pixels.
			int needHeight=DensityUtils.dp2px(this, 45.0f)*linenums+
					(linenums+1)*DensityUtils.dp2px(this, 5.0f);
			// The height is capped at three fifths of the screen minus 45dp. Only when the cap
			// applies is gv_up resized to the same size as gv_below.
			if(needHeight<=(screenHeight*3/5-
					DensityUtils.dp2px(this, 45.0f))){
				android.widget.LinearLayout.LayoutParams param=
						(android.widget.LinearLayout.LayoutParams)gv_below.getLayoutParams();
				param.height=needHeight;
				param.width=screenWidth;
				gv_below.setLayoutParams(param);
			}else{
				android.widget.LinearLayout.LayoutParams param=
						(android.widget.LinearLayout.LayoutParams)gv_below.getLayoutParams();
				param.height=screenHeight*3/5-
						DensityUtils.dp2px(this, 45.0f);
				param.width=screenWidth;
				gv_below.setLayoutParams(param);
				RelativeLayout.LayoutParams param2=
						(RelativeLayout.LayoutParams)gv_up.getLayoutParams();
				param2.height=param.height;
				param2.width=param.width;
				gv_up.setLayoutParams(param2);
			}
		}
		
		/**
		 * 获得手机屏幕高度
		 */
		public void getScreenHeight(){
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// Stores the display size in pixels, which setGridviewHeight uses for the cap and the
			// grid width.
			screenHeight=wm.getDefaultDisplay().getHeight();
			screenWidth=wm.getDefaultDisplay().getWidth();
		}
		
		@Override
		public void onRefresh() {//PTR刷新
			// Restarts at page 1 for the current label; the reply replaces the list through code
			// 1001.
			currentPageNum=1;
			//此处有标签
			PlanManager.getInstance().getSinglePlanList(mHandler,pid,"N",originType,currentPageNum,1001,fromPositionGrid);//获取计划列表
		}

		@Override
		public void onLoadMore() {
			// Asks for the page after the last loaded one; the count moves on when that page
			// arrives. Refreshing and picking a label reset it to 1.
			PlanManager.getInstance().getSinglePlanList(mHandler,pid,"N",originType,currentPageNum+1,1002,fromPositionGrid);//获取计划列表
		}
	
		@Override
		public void onDestroy() {
			// Unregisters from ActivityManager, and clears the reload listener only if it still
			// points at this activity.
			super.onDestroy();
			ActivityManager.getInstance().remove(this);
			if (ActivityManager.getInstance().getReloadDataListener() == this) {
				ActivityManager.getInstance().setReloadDataListener(null);
			}
			
		}

}
