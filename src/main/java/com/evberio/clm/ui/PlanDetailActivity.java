/*
 * Shows a learning plan: its title, course count and a collapsible summary, and one ListView page
 * per phase in a ViewPager, with a row of phase tabs when there is more than one phase. onCreate
 * calls inits_date, which reads pid and originType from the intent, binds the views, installs the
 * listeners and asks PlanManager for the detail with mHandler. On what 0 the handler passes the
 * bean to setNetDate, which builds the pages and tabs; on what 9 it toasts the exception's
 * message. Swiping pages calls setJieduan to highlight the matching tab. A layout listener records
 * the summary's height and, on its first change, caps it and makes it scroll.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.PlanManager;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PlanePhasesBean;
import com.evberio.clm.exception.QidaException;
import com.evberio.clm.ui.adapter.PlanedetailListAdapter;
import com.evberio.clm.ui.adapter.PlanedetailViewpageAdapter;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.view.JieduanView;
import com.evberio.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailActivity extends Activity {
	FrameLayout frame_planedetail;
	ImageButton ib_zhankai,ib_shouqi,ib_back;  //zhankai只是展开按钮.shouqi只是收起按钮,back只是返回上一页按钮
	RelativeLayout rela_introduce;//包住简介
	TextView tv_title;//标题
	TextView tv_num;//总资源个数
	TextView tv_introduce;//简介
	ViewPager vp;  //多个列表
	LinearLayout line_jieduan;  //放阶段 一直放在frame最底部
	Button bt_yinying;  //遮住列表项
	ImageView iv_xian;  //跟随列表的线条
	Animation an_hiden = null;  //向上隐藏的动画
	Animation an_show = null;  //向下展开的动画
	/**
	 * Read by the layout listener: the first pass only records the height, and later passes
	 * compare against it.
	 */
	public boolean isFirstMeasure = true;  //判断是否第一次测量tv_introduce(测量高度)
	int textheight = 0;  //当前tv_introduce测量得到的高度
	/**
	 * A single params object shared by every tab; width 0 with weight 1 gives each child of the
	 * tab row an equal share of the width.
	 */
	LinearLayout.LayoutParams params;  //每个阶段textview的LayoutParams 所有阶段共用一个
	ArrayList<JieduanView> jdlist;//存放所有阶段
	String originType;//专题来源类型，随请求一起传给接口
	int pid = 0;//专题id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
		setContentView(R.layout.activity_planedetail);
		inits_date();
	}
	/**
	 * 初始化控件并加载数据
	 */
	public void inits_date(){
		// Missing extras leave pid at 0 and originType null, and both are sent with the request
		// unchanged.
		this.pid = getIntent().getIntExtra("pid",0);
		this.originType = getIntent().getStringExtra("originType");
		
		frame_planedetail = (FrameLayout) findViewById(R.id.frame_planedetail);
		ib_zhankai = (ImageButton) findViewById(R.id.ib_planedetail_zhankai);
		ib_shouqi = (ImageButton) findViewById(R.id.ib_planedetail_shouqi);
		ib_back = (ImageButton) findViewById(R.id.ib_planedetail_back);
		rela_introduce = (RelativeLayout) findViewById(R.id.relative_planedetail_introduce);
		tv_title = (TextView) findViewById(R.id.tv_planedetail_title);
		tv_num = (TextView) findViewById(R.id.tv_planedetail_num);
		tv_introduce = (TextView) findViewById(R.id.tv_planedetail_introduce);
		vp = (ViewPager) findViewById(R.id.vp_planedetail);
		line_jieduan = (LinearLayout) findViewById(R.id.line_planedetail_jieduan);
		bt_yinying = (Button) findViewById(R.id.bt_planedetail_yingying);
		iv_xian = (ImageView) findViewById(R.id.iv_planedetail_xiantiao);
		params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				
		setListener();
		getNetDate();
	}
	/**
	 * 监听事件
	 */
	public void setListener(){
		//展开摘要
		ib_zhankai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding hides the expand button and slides the summary panel in.
				ib_zhankai.setVisibility(View.INVISIBLE);
				rela_introduce.startAnimation(getShowAnimation());
				rela_introduce.setVisibility(View.VISIBLE);
			}
		});
		//收起摘要
		ib_shouqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing slides the summary out and brings the expand button back with the
				// show animation; the mask button below does the same.
				rela_introduce.startAnimation(getHidenAnimation());
				ib_zhankai.startAnimation(getShowAnimation());
				rela_introduce.setVisibility(View.INVISIBLE);
				ib_zhankai.setVisibility(View.VISIBLE);
			}
		});
		//返回上一级
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//遮罩
		bt_yinying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rela_introduce.startAnimation(getHidenAnimation());
				ib_zhankai.startAnimation(getShowAnimation());
				rela_introduce.setVisibility(View.INVISIBLE);
				ib_zhankai.setVisibility(View.VISIBLE);
			}
		});
		//监听简介
		ViewTreeObserver vto = tv_introduce.getViewTreeObserver();  
		// The first layout only records the height; the first later layout with a different
		// height, such as after the summary text is set, applies the cap and removes the listener,
		// so the cap is applied at most once.
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//第一次进来，测量tv_introduce的高度
				if (isFirstMeasure) {
					isFirstMeasure = false;
					textheight = tv_introduce.getHeight();
				}else {
					//之后高度有变化时重新设置高度，并移除监听
					if (tv_introduce.getHeight() != textheight) {
						textheight = tv_introduce.getHeight();
						setTextViewHeight();
						System.out.println("计算高度");
						PlanDetailActivity.this.tv_introduce.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
					}
				}
			}
		});
	}
	/**
	 * 向上隐藏的动画
	 * @return
	 */
	public Animation getHidenAnimation(){
		// Loaded once and cached, so every click reuses the same Animation object.
		if (an_hiden == null) {
			an_hiden = AnimationUtils.loadAnimation(this, R.anim.planedetail_jianjie_hiden);
		}
		return an_hiden;
	}
	/**
	 * 向下展开的动画
	 * @return
	 */
	public Animation getShowAnimation(){
		if (an_show == null) {
			an_show = AnimationUtils.loadAnimation(this, R.anim.planedetail_jianjie_show);
		}
		return an_show;
	}
	/**
	 * 加载数据
	 */
	public void getNetDate(){
		// pid is passed twice, the second time as a string.
		PlanManager.getInstance().getPlanDetail(mHandler,pid,originType,pid+"");
	}
	public void setNetDate(PlaneDetailBean listbean){
		// A null bean leaves the header texts unchanged; pages and tabs are then built from an
		// empty bean.
		if (listbean == null) {
			listbean = new PlaneDetailBean();
		}else{
			tv_title.setText(listbean.planName);
			SpannableString styledText =
				 new SpannableString("共 "+listbean.resourceCount+" 门系列课程");
			// The prefix before the count is 2 characters and the suffix after it is 6, so only
			// the number is styled; e.g. count 12 gives a 10-character string, styled from index 2
			// to 4, which is "12".
			styledText.setSpan(new TextAppearanceSpan(this, R.style.style_planedetail_neibu), 2, styledText.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_num.setText(styledText, TextView.BufferType.SPANNABLE);
			tv_introduce.setText("简介:"+listbean.summary);
		}
		List<PlanePhasesBean> phaseslist = listbean.planPhases;
		List<View> vplist = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		//设置所有阶段列表
		jdlist = new ArrayList<JieduanView>();
		
		// Clears old tabs so that a repeated reply does not add a second set.
		line_jieduan.removeAllViews();//防止view重复添加
		if (phaseslist != null) {
			for (int i = 0; i < phaseslist.size(); i++) {
				//设置每一个list
				View view_lv = lf.inflate(R.layout.planedetail_list, null);
				ListView lv = (ListView) view_lv.findViewById(R.id.lv_planedetail_item);
					View headview = lf.inflate(R.layout.planedetail_listview_headview, null);
						Button bt_headview = (Button) headview.findViewById(R.id.bt_planedetail_headview);
						TextView tv_title_headview = (TextView) headview.findViewById(R.id.tv_planedetail_headview_title);
						tv_title_headview.setText(phaseslist.get(i).phaseName+"");
						TextView tv_content_headview = (TextView) headview.findViewById(R.id.tv_planedetail_headview_content);
						// A null or empty description hides the content line of the phase header.
						if(phaseslist.get(i).description == null || "".equals(phaseslist.get(i).description)){
							tv_content_headview.setVisibility(View.GONE);
						}else{
							tv_content_headview.setText(phaseslist.get(i).description+"");
						}
					lv.addHeaderView(headview);
					PlanedetailListAdapter ada = new PlanedetailListAdapter(
							this, phaseslist.get(i).resources);
					lv.setAdapter(ada);
				vplist.add(view_lv);
				
				//设置阶段
				String text_jieduan = "阶段";
				// With several phases, the header and the tab frame are shown and one tab is built
				// per phase; with a single phase, neither is added.
				if (phaseslist.size() > 1) {//多于一个阶段时显示阶段栏
					headview.setVisibility(View.VISIBLE);
					frame_planedetail.setVisibility(View.VISIBLE);
					JieduanView jv = new JieduanView(this,i);
					jv.setGravity(Gravity.CENTER_HORIZONTAL);
					// Only indices 0 to 5 get numbered labels; a seventh phase or later keeps the
					// plain label. Only the first tab starts selected.
					switch (i) {
					case 0:
						// With exactly two phases, a blank filler goes before the first tab here
						// and another after the second tab below, so the two tabs sit in the
						// middle of four equal slots.
						if (phaseslist.size() == 2) {
							JieduanView jv2 = new JieduanView(this,false);
							jv2.setGravity(Gravity.CENTER_HORIZONTAL);
							line_jieduan.addView(jv2,params);
						}
						text_jieduan = "阶段一";
						jv.setChoice(true);
						break;
					case 1:
						text_jieduan = "阶段二";
						jv.setChoice(false);
						break;
					case 2:
						text_jieduan = "阶段三";
						jv.setChoice(false);
						break;
					case 3:
						text_jieduan = "阶段四";
						jv.setChoice(false);
						break;
					case 4:
						text_jieduan = "阶段五";
						jv.setChoice(false);
						break;
					case 5:
						text_jieduan = "阶段六";
						jv.setChoice(false);
						break;
					default:
						break;
					}
					jv.setText(text_jieduan);//设置阶段的名称
					bt_headview.setText(text_jieduan);
					jdlist.add(jv);//添加到阶段列表中
					// This changes the shared params, so the fillers added later also get LEFT
					// gravity.
					params.gravity = Gravity.LEFT;
					line_jieduan.addView(jv,params);//阶段view
					if (1== i) {
						if (2== phaseslist.size()) {
							if (phaseslist.size() == 2) {
								JieduanView jv2 = new JieduanView(this,false);
								jv2.setGravity(Gravity.CENTER_HORIZONTAL);
								line_jieduan.addView(jv2,params);
							}
						}
					}
				}else{
					//只有一个阶段时不需要headview，在填充进入数据集之后移除
					lv.removeHeaderView(headview);
				}
			}
			
			// Pages are added in the same order as the tabs in jdlist, and the fillers are not in
			// jdlist, so a page index is also a tab index.
			PlanedetailViewpageAdapter ada_vp = new PlanedetailViewpageAdapter( vplist);
			vp.setAdapter(ada_vp);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Swipe path: the pager has already moved, so only the tab highlight is
					// updated.
					setJieduan(position,false);//滑动到此页面
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		
		}
	}
	/**
	 * 专门判断哪个阶段选中，
	 * pos:哪个阶段需要选中
	 * clickflag:是否是点击阶段，如果为true，则viewpage.setcurrentitem();
	 */
	public void setJieduan(int pos ,boolean clickflag){
		// Click path: acts only when there are at least two tabs and a pager, then highlights the
		// tab at pos and moves the pager to that page.
		if (clickflag) {
			if (jdlist != null && jdlist.size() > 1) {
				if (vp != null) {
					for (int i = 0; i < jdlist.size(); i++) {
						JieduanView jv=jdlist.get(i);
						if (i == pos) {
							jv.setChoice(true);
						}else{
							jv.setChoice(false);
							
						}
					}
					vp.setCurrentItem(pos);
				}
			}
		}else{
			// jdlist is assigned in setNetDate before the page listener is attached, so it is set
			// here; with one phase it is empty and nothing changes.
			for (int i = 0; i < jdlist.size(); i++) {
				JieduanView jv=jdlist.get(i);
				if (i == pos) {
					jv.setChoice(true);
				}else{
					jv.setChoice(false);
					
				}
			}
		}
	}
	/** 
	 * Handler对象
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PlaneDetailBean listbean;
			switch (msg.what) {
			case 0://请求成功，列表加载完毕
				// what 0 carries a PlaneDetailBean in obj, and what 9 carries a QidaException
				// whose message is shown.
				listbean = (PlaneDetailBean) msg.obj;
				//设置网络接口数据给ui的操作
				setNetDate(listbean);
				break;
			case 9:
				QidaException e = (QidaException) msg.obj;
				ToastUtil.showSelfToast(PlanDetailActivity.this, e.getMessage());
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}
	/**
	 * 设置tv_introduce的高度
	 */
	public void setTextViewHeight(){
		// Uses the smaller of the recorded height and the cap; e.g. a 1920 px screen at density 3
		// gives 1152 − 450 = 702, so a 900 px summary becomes 702 px and scrolls.
		int measureTextHeight = getTextOriginHeight();
		int bigTextHeight = getTextMaxHeight();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv_introduce.getLayoutParams();
		if (measureTextHeight <= bigTextHeight) {
			params2.height = measureTextHeight;
		}else{
			params2.height = bigTextHeight;
		}
		params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		tv_introduce.setLayoutParams(params2);
		// Lets a capped summary scroll inside its shortened box.
		tv_introduce.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	/**
	 * 返回简介测量得到的高度
	 * @return
	 */
	public int getTextOriginHeight(){
		return textheight;
	}
	/**
	 * 返回简介最大高度
	 * @return
	 */
	public int getTextMaxHeight(){
		 WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		 int screenHeight = wm.getDefaultDisplay().getHeight();  
		 // The cap is three-fifths of the screen height minus 150 dp; on short screens this can be
		 // negative and is clamped to 0 below.
		 int textmaxheight = screenHeight*3/5-DensityUtils.dp2px(this, 150.0f);   
		 if (textmaxheight <= 0) {
			 textmaxheight = 0;
		 }
		return textmaxheight;
	}
}
