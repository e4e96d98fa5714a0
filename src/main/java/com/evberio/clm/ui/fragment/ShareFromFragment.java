/*
 * Shows a paged, pull-to-refresh list of share entries fetched by CourseManager.getShareList with
 * type "2". loadView builds the list and adapter, creates the first Page (page 1, 20 rows) and
 * calls loadData. onRefresh and onLoadMore change the page number on that same Page and request
 * again. Results arrive through mHandler, which replaces or appends adapter rows, switches between
 * the loading, empty and content views through setViewOnloading, and enables pull-up only while
 * pages remain. The loadingMore flag lets the failure branch undo the page step made by
 * onLoadMore.
 */
package com.evberio.clm.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bo.CourseManager;
import com.evberio.clm.bo.Page;
import com.evberio.clm.dto.entity.ShareEntity;
import com.evberio.clm.ui.adapter.ShareAdapter;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.util.QidaUiUtil;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享到列表
 */
public class ShareFromFragment extends BaseFragment implements XListView.IXListViewListener{

	private ShareAdapter mAdapter;
	private List<ShareEntity> resultcourses;
	private XListView list_share_from;
	private LinearLayout mLoadingView;
	private RelativeLayout rl_content;
	public Page<ShareEntity> page;
	/**
	 * Set only by onLoadMore and cleared on any result or refresh, so the failure branch knows
	 * whether the page number was advanced and must be rolled back.
	 */
	private boolean loadingMore;
	
	/**
	 * Receives the getShareList results on the main thread. what 0 carries a Page; what 2 stops
	 * both pull indicators, steps a failed load-more back a page and leaves the list unchanged.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadingMore = false;
				// This local Page shadows the field, so the field keeps the instance the fragment
				// created, and later requests keep stepping that one.
				Page<ShareEntity> page = (Page<ShareEntity>) msg.obj;
				List<ShareEntity> courses = page.getResult();
				mAdapter.totalNum = page.totalCount;
				
				
				// 刷新列表
				resultcourses = null;
				// On page 1 a null result leaves resultcourses null, which the check below shows
				// as the empty view; on later pages 20 existing rows plus a 20-row page give 40.
				if (page.getPageNo() == 1) {
					// 第一页，清空数据
					resultcourses = courses;
				} else {
					// 缓存数据
					resultcourses = mAdapter.list;
					// 后续页，追加数据
					resultcourses.addAll(courses);
				}
				mAdapter.list = resultcourses;
				
				mAdapter.notifyDataSetChanged();
				// Null or empty data shows the no-content view; any rows reveal the list.
				if (resultcourses != null && resultcourses.size() > 0) {
					setViewOnloading(2);
				} else {
					setViewOnloading(1);
				}

				// Stop the indicator that matches the request: page 1 comes from the first load or
				// a pull-down, higher pages from a pull-up.
				if (page.getPageNo() == 1) {
					list_share_from.stopRefresh();
				} else {

					list_share_from.stopLoadMore();
				}
				// Pull-up stays on only while pages remain, e.g. page 2 of 3 enables it and page 3
				// of 3 disables it.
				if (page.getPageNo() < page.getPageCount()) {
					list_share_from.setPullLoadEnable(true);
				} else {
					list_share_from.setPullLoadEnable(false);
				}
				list_share_from.setRefreshTime(DateUtil.getDateStrSync());

				break;
				
			case 2:
				if (loadingMore) {
					// Undo the step from onLoadMore, e.g. a failed request for page 3 sets the
					// number back to 2, so the next pull-up asks for page 3 again.
					ShareFromFragment.this.page.setPageNo(ShareFromFragment.this.page.getPageNo() - 1);
					loadingMore = false;
				}
				list_share_from.stopRefresh();
				list_share_from.stopLoadMore();
				break;
			}

		}

	};

	
	
	@Override
	public void onResume() {
		// The adapter is null until loadView has run; once it exists, rows are redrawn on every
		// resume.
		if(mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 加载分享列表数据
	 */
	private void loadData() {
		// Without a network no request is sent and only the no-network view is shown.
		if (QidaUiUtil.isNetworkOk(activity)) {
			setViewOnloading(0);
			CourseManager.getInstance().getShareList(mHandler, "2",page);
		} else {
			setViewOnloading(3);
		}
	}

	@Override
	public View loadView() {
		View view = inflater.inflate(R.layout.share_list, null);
		list_share_from = (XListView) view.findViewById(R.id.list);
		mLoadingView = (LinearLayout) view.findViewById(R.id.loading_view);
		rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
		list_share_from.setPullRefreshEnable(true);
		list_share_from.setXListViewListener(this);
		// The adapter starts on this empty list; the result branch later swaps adapter.list for
		// the returned or appended list.
		resultcourses = new ArrayList<ShareEntity>();
		mAdapter = new ShareAdapter(resultcourses,activity,mHandler);
		list_share_from.setAdapter(mAdapter);
		
		list_share_from.setTag(R.id.page, page);
		// The Page must exist before loadData, which passes it to getShareList.
		page = new Page<ShareEntity>();
		page.setPageNo(1);
		page.setPageSize(20);
		// 加载分享列表数据
		loadData();
		return view;
	}

	@Override
	public void onRefresh() {
		// 重置分页
		loadingMore = false;
		// Refresh restarts at page 1 from any page and clears loadingMore, so a failed refresh
		// does not step the number below 1.
		page.setPageNo(1);
		CourseManager.getInstance().getShareList(mHandler, "2",page);
		
	}

	@Override
	public void onLoadMore() {
		// Advance the page before requesting, e.g. 1 becomes 2; loadingMore records that this step
		// must be undone on failure.
		int tempPageNo = page.getPageNo();
		tempPageNo = tempPageNo + 1;
		page.setPageNo(tempPageNo);
		loadingMore = true;
		CourseManager.getInstance().getShareList(mHandler, "2",page);

	}
	/**
	 * 页面载入各种状态
	 * 
	 * @param status
	 */
	private void setViewOnloading(int status) {
		TextView loadingTxt = (TextView) mLoadingView
				.findViewById(R.id.loading_txt);
		ImageView loadingiv = (ImageView) mLoadingView
				.findViewById(R.id.loading_img);
		// Status 3 leaves the image visibility as the previous status set it, and an unknown
		// status changes nothing.
		switch (status) {
		case 0:// 加载中。。
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);

			loadingiv.setVisibility(View.GONE);
			loadingTxt.setText(getResources().getString(R.string.loading_tips));
			break;
		case 1:// 暂无内容
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			loadingiv.setVisibility(View.VISIBLE);
			loadingTxt
					.setText(getResources().getString(R.string.no_content));

			break;
		case 2:// 加载完成
			rl_content.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);

			break;

		case 3:// 网络不可用
			rl_content.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);

			loadingTxt.setText(getResources().getString(
					R.string.no_network_tips));

			break;

		}
	}
}
