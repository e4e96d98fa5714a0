/*
 * Shows two swipeable tabs of paged lists, previews at index 0 and lives at index 1, each inflated
 * from the same list-page layout with its adapter stored as a keyed view tag. Fetches go through
 * CourseManager with this activity's handler and a code of 10000 for the preview tab or 20000 for
 * the live tab, and the handler turns that code back into a tab index. The handler replaces or
 * appends list data, switches between content and the loading, empty or no-network panel, and sets
 * whether pull-to-load stays on. init must run before refreshContent, since init creates both Page
 * objects. While resumed, a 30-second runnable redraws both lists, and an offline pull gesture is
 * remembered so reload() can replay it.
 */
package com.evberio.clm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.ActivityManager;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.bo.UserManager;
import com.evberio.clm.dto.Live;
import com.evberio.clm.dto.PreView;
import com.evberio.clm.dto.User;
import com.evberio.clm.listener.CoursePageChangeListener;
import com.evberio.clm.ui.adapter.CoursePageAdapter;
import com.evberio.clm.ui.adapter.LiveAdapter;
import com.evberio.clm.ui.adapter.PreViewAdapter;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;
import com.evberio.util.NetworkUtils;
import com.evberio.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the login callback and the reload callback re-issue fetches, so this activity registers
 * itself with UserManager and ActivityManager and unregisters in onDestroy.
 */
public class LiveActivity extends Activity implements UserManager.OnUserLoginListener, ActivityManager.ReloadDataListener {
	
	private LinearLayout mTopTabArea;
	private ViewPager mViewPager;
	/**
	 * Position matters: index 0 is the preview page and index 1 is the live page. The handler,
	 * refreshRunnable and the pager listener all read pages by index.
	 */
	private List<View> mListViews = new ArrayList<View>();
	/**
	 * The same object is stored as the R.id.page tag on the preview list, so refreshContent and
	 * the pull listener change one shared page number.
	 */
	private Page<PreView> firstPage;
	/**
	 * Shared the same way with the live list's R.id.page tag.
	 */
	private Page<Live> page;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_tab_live);
		ActivityManager.getInstance().add(this);
		init();
		UserManager.getInstance().addLoginListener(this);
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			XListView list;
			// Codes 0 and 1 do nothing. Code 2 ends every pull animation and puts the no-network
			// panel on both tabs.
			switch (msg.what) {
			case 0:
			case 1:
				break;
			case 2:
				for(View view : mListViews){
					ViewGroup page = (ViewGroup)view;
					list = (XListView) page.getChildAt(0);
					list.stopRefresh();
					list.stopLoadMore();
					try {
						// Uses setViewOnloading even for the preview tab, so that tab keeps
						// whatever image it last had.
						setViewOnloading(page, 3);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				// msg.what is (tab index + 1) * 10000
				int index = msg.what/10000 - 1;
				LinearLayout view = (LinearLayout) mListViews.get(index);
				list = (XListView) view.findViewById(R.id.list);
				Page<PreView> previewPageResult;
				List<PreView> previewResult;
				List<PreView> previews;
				Page<Live> livePageResult;
				List<Live> liveResult;
				LiveAdapter liveAdapter;
				List<Live> lives;
				PreViewAdapter previewAdapter;
				switch (index) {
				case 0:
					previewPageResult = (Page<PreView>) msg.obj;
					previewResult = previewPageResult.getResult();
					previewAdapter = (PreViewAdapter)list.getTag(R.id.adapter);
					// A page-1 result replaces the adapter data, so a refresh drops all earlier
					// pages. Later pages are appended to the adapter's current list.
					if(previewPageResult.getPageNo() == 1){
						previews = previewResult;
					}else{
						previews = previewAdapter.getPreviews();
						previews.addAll(previewResult);
					}
					previewAdapter.setPreviews(previews);
					previewAdapter.notifyDataSetChanged();
					// A non-empty result shows the list. An empty or null result shows the
					// no-network panel when getNetworkInfo returns 9, and the no-live image
					// otherwise.
					if (previewResult != null && previewResult.size() > 0) {
						setPreviewOnloading(view, 2);
					} else {
						if (9 == NetworkUtils.getNetworkInfo(LiveActivity.this)) {
							setPreviewOnloading(view, 3);
						} else {
							setPreviewOnloading(view, 1);
						}
					}
					// Page 1 answers a refresh and later pages answer load-more, so the matching
					// animation is stopped.
					if(previewPageResult.getPageNo() == 1){
						list.stopRefresh();
					}else{
						list.stopLoadMore();
					}
					// Example: page 2 of 3 keeps the load-more footer on, and page 3 of 3 turns it
					// off.
					if(previewPageResult.getPageNo() < previewPageResult.getPageCount()){
						list.setPullLoadEnable(true);
					}else{
						list.setPullLoadEnable(false);
					}
					break;
				case 1:
					livePageResult = (Page<Live>) msg.obj;
					liveResult = livePageResult.getResult();
					liveAdapter = (LiveAdapter)list.getTag(R.id.adapter);
					// Same merge rules as the preview tab, but the panels are set through
					// setViewOnloading.
					if(livePageResult.getPageNo() == 1){
						lives = liveResult;
					}else{
						lives = liveAdapter.getLives();
						lives.addAll(liveResult);
					}
					liveAdapter.setLives(lives);
					liveAdapter.notifyDataSetChanged();
					if (liveResult != null && liveResult.size() > 0) {
						setViewOnloading(view, 2);
					} else {
						if (9 == NetworkUtils.getNetworkInfo(LiveActivity.this)) {
							setViewOnloading(view, 3);
						} else {
							setViewOnloading(view, 1);
						}
					}
					if(livePageResult.getPageNo() == 1){
						list.stopRefresh();
					}else{
						list.stopLoadMore();
					}
					if(livePageResult.getPageNo() < livePageResult.getPageCount()){
						list.setPullLoadEnable(true);
					}else{
						list.setPullLoadEnable(false);
					}
					break;
				default:
					break;
				}
				// Runs for either tab, including an index that matches neither case.
				list.setRefreshTime(DateUtil.getDateStrSync());
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Starts the redraw loop now; it reposts itself every 30 s until onPause removes it.
		// refreshContent then refetches page 1 of both tabs on every resume.
		mHandler.post(refreshRunnable);
		refreshContent();
		ActivityManager.getInstance().setReloadDataListener(this);
		MobclickAgent.onPageStart("LiveActivity");
	}
	
	/**
	 * Resetting both page numbers to 1 makes the handler replace the lists instead of appending.
	 * Both pages are created in init.
	 */
	public void refreshContent(){
		firstPage.setPageNo(1);
		page.setPageNo(1);
		CourseManager.getInstance().getPreViews(mHandler, firstPage, 10000);
		CourseManager.getInstance().getLives(mHandler, page, 20000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending post stops the self-rescheduling loop while the activity is not
		// visible.
		mHandler.removeCallbacks(refreshRunnable);
		MobclickAgent.onPageEnd("LiveActivity");
	}

	/**
	 * Redraws without fetching: the preview adapter refreshes its sign buttons, and the live
	 * adapter rebinds its rows.
	 */
	private Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			for(int i = 0; i < mListViews.size(); i++){
				LinearLayout listLayout = (LinearLayout) mListViews.get(i);
				XListView list = (XListView) listLayout.findViewById(R.id.list);
				if(i == 0){
					PreViewAdapter adapter = (PreViewAdapter) list.getTag(R.id.adapter);
					adapter.refreshSignButtons();
				}else if(i == 1){
					LiveAdapter adapter = (LiveAdapter) list.getTag(R.id.adapter);
					adapter.notifyDataSetChanged();
				}
			}
			mHandler.postDelayed(this, 30000);
		}
	};

	/**
	 * Status 0 shows loading text and hides content and image, but does not itself make the
	 * loading view visible. Status 1 is no content, 2 shows the list and 3 is no network; any
	 * other value changes nothing.
	 */
	private void setViewOnloading(View parentView, int status) {
		View contentArea = parentView.findViewById(R.id.content_area);
		View loadingView = parentView.findViewById(R.id.loading_view);
		TextView loadingTxt = (TextView) parentView.findViewById(R.id.loading_txt);
		// Looked up inside loadingView, while setPreviewOnloading searches the whole page.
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
	
	/**
	 * The preview variant also swaps the image per status. Status 1 shows the no-live image with
	 * empty text instead of a text message.
	 */
	private void setPreviewOnloading(View parentView, int status) {
		View contentArea = parentView.findViewById(R.id.content_area);
		View loadingView = parentView.findViewById(R.id.loading_view);
		TextView loadingTxt = (TextView) parentView.findViewById(R.id.loading_txt);
		ImageView loadingImg = (ImageView) parentView.findViewById(R.id.loading_img);
		switch (status) {
		case 0:
			contentArea.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingImg.setImageResource(R.drawable.no_content_bg);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		case 1:
			contentArea.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingImg.setImageResource(R.drawable.no_live_tips);
			loadingImg.setVisibility(View.VISIBLE);
			loadingTxt.setText("");
			break;
		case 2:
			contentArea.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			break;
		case 3:
			contentArea.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingImg.setImageResource(R.drawable.no_content_bg);
			loadingTxt.setText(getResources().getString(R.string.no_network_tips));
			break;
		default:
			break;
		}
	}
	
	private void init() {
		UiUtil.setTitle(this, getResources().getString(R.string.live));
		UiUtil.enabledBackButton(this);
		mTopTabArea = (LinearLayout) findViewById(R.id.top_tab_area);
		// Selects the first tab to match the pager's initial item 0.
		mTopTabArea.getChildAt(0).setSelected(true);
		for(int i = 0; i < mTopTabArea.getChildCount(); i++){
			View view = mTopTabArea.getChildAt(i);
			// The index tag is what onTopTabClickListener reads to pick the pager item.
			view.setTag(i);
			view.setOnClickListener(onTopTabClickListener);
		}
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		LinearLayout preViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ic_list_page, null);
		final XListView list = (XListView) preViewLayout.findViewById(R.id.list);
		list.setTag(0);
		final PreViewAdapter preViewAdapter = new PreViewAdapter(this);
		list.setAdapter(preViewAdapter);
		// Keyed tags sit apart from the plain tag set just above. The handler and refreshRunnable
		// get the adapter back through R.id.adapter.
		list.setTag(R.id.adapter, preViewAdapter);
		mListViews.add(preViewLayout);
		LinearLayout liveLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ic_list_page, null);
		final XListView list1 = (XListView) liveLayout.findViewById(R.id.list);
		list1.setTag(1);
		final LiveAdapter liveAdapter = new LiveAdapter(this);
		list1.setAdapter(liveAdapter);
		list1.setTag(R.id.adapter, liveAdapter);
		mListViews.add(liveLayout);
		CoursePageChangeListener listener = new CoursePageChangeListener(mTopTabArea, mListViews);
		CoursePageAdapter adapter = new CoursePageAdapter(mListViews); 
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(listener);
		firstPage = new Page<PreView>();
		firstPage.setPageNo(1);
		firstPage.setPageSize(10);
		// The same object as firstPage, so changes made here through the tag also reach
		// refreshContent.
		list.setTag(R.id.page, firstPage);
		list.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Offline, the gesture is not sent. This listener and the refresh/load-more choice
				// are saved for reload(), and the spinner is stopped.
				if (!QidaUiUtil.isNetworkOk(LiveActivity.this)){
					LiveActivity.this.iXListListene = this;
					isRefresh = true;
					list.stopRefresh();
				} else {
					Page<PreView> page = (Page<PreView>)list.getTag(R.id.page);
					page.setPageNo(1);
					CourseManager.getInstance().getPreViews(mHandler, page, 10000);
				}
			}
			
			@Override
			public void onLoadMore() {
				if (!QidaUiUtil.isNetworkOk(LiveActivity.this)){
					LiveActivity.this.iXListListene = this;
					isRefresh = false;
					list.stopLoadMore();
				} else {
					Page<PreView> page = (Page<PreView>)list.getTag(R.id.page);
					// The shared page number goes up before the fetch, so the handler sees a
					// number above 1 and appends the result.
					int tempPageNo = page.getPageNo();
					tempPageNo++;
					page.setPageNo(tempPageNo);
					CourseManager.getInstance().getPreViews(mHandler, page, 10000);
				}
			}
		});
		page = new Page<Live>();
		page.setPageNo(1);
		page.setPageSize(10);
		list1.setTag(R.id.page, page);
		// Only the live list turns load-more on here. The preview list gets its setting once its
		// first page arrives in the handler.
		list1.setPullLoadEnable(true);
		list1.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if (!QidaUiUtil.isNetworkOk(LiveActivity.this)){
					LiveActivity.this.iXListListene = this;
					isRefresh = true;
					list1.stopRefresh();
				} else {
					Page<Live> page = (Page<Live>)list1.getTag(R.id.page);
					page.setPageNo(1);
					CourseManager.getInstance().getLives(mHandler, page, 20000);
				}
			}
			
			@Override
			public void onLoadMore() {
				if (!QidaUiUtil.isNetworkOk(LiveActivity.this)){
					LiveActivity.this.iXListListene = this;
					isRefresh = false;
					list1.stopLoadMore();
				} else {
					Page<Live> page = (Page<Live>)list1.getTag(R.id.page);
					int tempPageNo = page.getPageNo();
					tempPageNo++;
					page.setPageNo(tempPageNo);
					CourseManager.getInstance().getLives(mHandler, page, 20000);
				}
			}
		});
		// The first panel shows the loading text, or the no-network text when getNetworkInfo
		// returns 9. Both tabs use setViewOnloading at this point.
		if (9 != NetworkUtils.getNetworkInfo(LiveActivity.this)){
			setViewOnloading(preViewLayout, 0);
			setViewOnloading(liveLayout, 0);
		} else {
			setViewOnloading(preViewLayout, 3);
			setViewOnloading(liveLayout, 3);	
		}
	}

	private View.OnClickListener onTopTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the index tag set in init.
			int tabIndex = (Integer) v.getTag();
			for(int i = 0; i < mTopTabArea.getChildCount(); i++){
				View view = mTopTabArea.getChildAt(i);
				if(i == tabIndex){
					view.setSelected(true);
				}else{
					view.setSelected(false);
				}
				mViewPager.setCurrentItem(tabIndex);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().remove(this);
		UserManager.getInstance().removeLoginListener(this);
		// Clears the reload listener only if it is still this activity, so another activity's
		// registration is kept.
		if (ActivityManager.getInstance().getReloadDataListener() == this) {
			ActivityManager.getInstance().setReloadDataListener(null);
		}
	}

	@Override
	public void login(User user) {
		// A login refetches both tabs from page 1.
		refreshContent();
	}

	/**
	 * The last pull listener that ran while offline, from either tab. isRefresh records whether
	 * that gesture was a refresh or a load-more.
	 */
	private XListView.IXListViewListener iXListListene;
	private boolean isRefresh;
	@Override
	public void reload() {
		// Stays null until a pull happens offline. The replayed gesture checks the network again,
		// and the pending gesture is not cleared after replay.
		if (iXListListene != null){
			if (isRefresh){
				iXListListene.onRefresh();
			} else {
				iXListListene.onLoadMore();
			}
		}
	}

}
