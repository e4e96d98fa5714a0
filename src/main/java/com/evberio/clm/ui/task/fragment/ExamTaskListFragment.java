/*
 * Shows a paged list of exam tasks filtered to the "N" and "I" status codes, with a blank header
 * row above the tasks. When there is nothing to show, an empty-state view offers a button to the
 * user's own exam list. onLoadView wires the list, a ListViewLoadHelper and the adapter, then
 * starts the first load. The fragment implements the helper's callbacks: onRequestData asks the
 * task service for one page and passes the helper as the receiver, onRequestFinish appends results
 * to the list the adapter shares, onRefreshFinish clears it, and onNotContent swaps in the tips
 * view. Tapping a row opens its details for a result, and a commit or saved-answer result reloads
 * the list.
 */
package com.evberio.clm.ui.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.service.util.Logger;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.activity.MyExamTaskListActivity;
import com.evberio.clm.ui.task.adapter.ExamTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试任务
 */
public class ExamTaskListFragment extends BaseFragment implements ListViewLoadHelper.ListViewLoadCallback<ExamTask>, ListViewHeaderClick.OnListItemClick {

	/**
	 * Number of tasks requested per page.
	 */
	private final static int PAGE_SIZE = 10;
	private XListView mExamTaskListView;
	private ListViewHeaderClick mListViewHeaderClick;
	private ExamTaskListAdapter mExamTaskListAdapter;
	/**
	 * Shared with the adapter, which renders whatever this list holds; the fragment only adds to
	 * and clears it, then notifies the adapter.
	 */
	private List<ExamTask> mExamTaskList = new ArrayList<ExamTask>();
	private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();
	private ListViewLoadHelper<ExamTask> mListViewLoadHelper;
	private LoadingLayout mLoadingLayout;
	/**
	 * Status codes sent with every page request; they are filled in onLoadView before the first
	 * load.
	 */
	private List<String> mStatus = new ArrayList<String>();
	private ButtonImageTipsLayout mButtonImageTipsLayout;
	/**
	 * Inflated into mButtonImageTipsLayout on the first empty result.
	 */
	private ViewStub mViewStub;

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(getResources().getString(R.string.log_class), getClass().toString());
		View view = inflater.inflate(R.layout.fragment_exam_task_list, null);
		mExamTaskListView = (XListView) view.findViewById(R.id.xlist);
		mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
		mListViewLoadHelper = new ListViewLoadHelper<ExamTask>(mExamTaskListView, mLoadingLayout, this);
		// The header is added before setAdapter, because on older platform versions ListView
		// rejects addHeaderView once an adapter is set.
		addBlankHeaderView();
		mExamTaskListAdapter = new ExamTaskListAdapter(this, mExamTaskList);
		mExamTaskListView.setAdapter(mExamTaskListAdapter);
		mListViewHeaderClick = new ListViewHeaderClick(mExamTaskListView);
		mListViewHeaderClick.setOnListItemClick(this);
        // The codes go in before initData, so the very first request already carries the filter.
        mStatus.add("N");
        mStatus.add("I");
        mListViewLoadHelper.initData();
		return view;
	}
	
	/**
	 * 设置ListView的HeaderView
	 */
	private void addBlankHeaderView() {
		View blankView = new View(getContext());
		// The height is the area_margin dimension, which gives a transparent gap above the first
		// task.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.area_margin) );
		blankView.setLayoutParams(layoutParams);
		blankView.setBackgroundColor(getResources().getColor(R.color.transparent));
		mExamTaskListView.addHeaderView(blankView);
	}
	

	@Override
	public void onRequestData(int pageNo) {
		mTaskBiz.getExamTasks(mStatus, pageNo, PAGE_SIZE, mListViewLoadHelper);
	}

	@Override
	public void onRefreshFinish() {
		// Emptying here and appending in onRequestFinish means pages accumulate until a refresh
		// starts the list over.
		mExamTaskList.clear();
	}

	@Override
	public void onNotContent() {
		mLoadingLayout.setVisibility(View.GONE);
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mExamTaskListView);
        
        // A ViewStub can be inflated only once, since it removes itself from its parent. The
        // inflated layout is therefore configured once, kept in a field and only made visible
        // again on later empty results.
        if ( mButtonImageTipsLayout == null ) {
        	mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
        	mButtonImageTipsLayout.setButtonTextTips(R.string.my_exam);
        	mButtonImageTipsLayout.setTextTips(R.string.exam_task_not);
        	mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_exam);
        	mButtonImageTipsLayout.setButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openMeExamUi();
				}
			});
        } 
        mButtonImageTipsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestFinish(List<ExamTask> datas) {
		// A later non-empty result undoes onNotContent: the list is shown again, and the tips view
		// is hidden if it was ever inflated.
		mExamTaskListView.setVisibility(View.VISIBLE);
		if ( mButtonImageTipsLayout != null ) {
			mButtonImageTipsLayout.setVisibility(View.GONE);
		}
		mExamTaskList.addAll( datas );
		mExamTaskListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHeader() {

	}

	@Override
	public void onFooter() {

	}

	private void openMeExamUi() {
		Intent intent = new Intent( getActivity(), MyExamTaskListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null from the adapter means there is no task at that position, and the tap is ignored.
		ExamTask examTaskBean = mExamTaskListAdapter.getItem(position);
		if ( examTaskBean != null ) {
			Intent intent = TaskOpenHelpers.buildExamTaskDetailsIntent(getActivity(), examTaskBean.getTaskId());
			// Started for a result so that onActivityResult can reload the list after an exam is
			// submitted or answers are saved.
			startActivityForResult(intent, RequestCode.REQUEST_EXAM_TASK_DETAILS);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the exam and details requests are handled. Commit and save both reload the list
		// through the helper, and any other result code leaves it as is.
		if ( requestCode == RequestCode.REQUEST_EXAM || requestCode == RequestCode.REQUEST_EXAM_TASK_DETAILS) {
			switch (resultCode) {
			case ResultCode.RESULT_COMMIT_EXAM:
			case ResultCode.RESULT_SAVE_ANSWER:
				mListViewLoadHelper.reLoadData();
				break;
			}
		}
	}
}
