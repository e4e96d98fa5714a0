/*
 * Shows a paged list of study tasks filtered to the "N" and "I" status codes, with an empty-state
 * view whose button opens self study. onLoadView finds the views, then runs initAdapter, initEvent
 * and initData in that order. The adapter and list must exist before the click handler is attached
 * and before the helper starts the first load. The fragment implements the helper's callbacks.
 * onRequestData asks the task service for one page. onRefreshFinish clears the list the adapter
 * shares. onRequestFinish appends the new page and shows the list. onNotContent shows the tips
 * view instead.
 */
package com.evberio.clm.ui.task.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.adapter.StudyTaskListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class StudyTaskListFragment extends BaseFragment implements ListViewLoadHelper.ListViewLoadCallback<StudyTask> {

    /**
     * Number of tasks requested per page.
     */
    private final static int PAGE_SIZE = 10;
    private XListView mListView;
    private ListViewHeaderClick mListViewHeaderClick;
    private StudyTaskListAdapter mStudyTaskListAdapter;
    private ITaskBiz mTaskBiz = TaskBizImpl.getInstance();
    /**
     * Shared with the adapter; changes here appear only after notifyDataSetChanged.
     */
    private List<StudyTask> mStudyTaskLisk = new ArrayList<StudyTask>();
    private ListViewLoadHelper<StudyTask> mListViewLoadHelper;
    private LoadingLayout mLoadingLayout;
    /**
     * Status codes sent with each request, the same codes the list adapter turns into not-started
     * and in-progress rows.
     */
    private ArrayList<String> status = new ArrayList<String>();
    private ButtonImageTipsLayout mButtonImageTipsLayout;
    private ViewStub mViewStub;

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_task_list, null);
        mListView = (XListView) view.findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
        mViewStub = (ViewStub) view.findViewById(R.id.viewstub);
        initAdapter();
        initEvent();
        initData();
		return view;
	}
	
    private void initAdapter() {
        // The adapter is bound to mStudyTaskLisk itself, so later additions and clears show up
        // through it.
        mStudyTaskListAdapter = new StudyTaskListAdapter(getActivity(), mStudyTaskLisk);
        mListView.setAdapter(mStudyTaskListAdapter);
    }

    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mListView);
        // Taps go through ListViewHeaderClick. When the adapter returns a null item nothing opens;
        // otherwise the task id goes to the details screen.
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudyTask studyTask = mStudyTaskListAdapter.getItem(position);
                if (studyTask != null) {
                    openStudyTaskDetails(studyTask.getTaskId());
                }
            }
        });
    }

    private void initData() {
        // The helper is created only after the adapter is set, because its first load leads to
        // callbacks that fill that adapter's list.
        mListViewLoadHelper = new ListViewLoadHelper<StudyTask>(mListView, mLoadingLayout, this);
        // The codes are added before initData so that the first request already carries the
        // filter.
        status.add("N");
        status.add("I");
        mListViewLoadHelper.initData();
    }

    @Override
    public void onRequestData(int pageNo) {
        mTaskBiz.getStudyTasks(status, pageNo, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRefreshFinish() {
        // Clearing here and appending in onRequestFinish keeps pages accumulating until a refresh
        // starts over.
        mStudyTaskLisk.clear();
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mListView);
        // The stub can be inflated only once, so the first empty result inflates and configures
        // the tips layout, and later empty results reuse the kept layout and show it.
        if (mButtonImageTipsLayout == null) {
            mButtonImageTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mButtonImageTipsLayout.setButtonTextTips(R.string.my_learn);
            mButtonImageTipsLayout.setTextTips(R.string.study_task_not);
            mButtonImageTipsLayout.setImageTips(R.drawable.icon_not_study);
            mButtonImageTipsLayout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMeStudyUi();
                }
            });
        } else {
            ViewUtils.showView(mButtonImageTipsLayout);
        }
    }

	private void openMeStudyUi() {
		TaskOpenHelpers.openSelfStudyActivity( getActivity());
	}
	
	private void openStudyTaskDetails(long taskId) {
		TaskOpenHelpers.openStudyTaskDetails( getActivity(), taskId);
	}
	
	@Override
	public void onRequestFinish(List<StudyTask> datas) {
		// The new page is appended to the shared list before notifying the adapter. The loading
		// layout and any tips view are then hidden and the list shown, which undoes onNotContent.
		mStudyTaskLisk.addAll( datas );
        mStudyTaskListAdapter.notifyDataSetChanged();
        mLoadingLayout.hide();
        ViewUtils.hideView(mButtonImageTipsLayout);
        ViewUtils.showView(mListView);
	}

}
