/*
 * Shows a paged list of tutors for one category and opens a tutor's detail screen on tap. The
 * category id is read from the arguments in onCreate. onLoadView builds the list, the loading
 * layout and a ListViewLoadHelper, then starts the first load. The helper drives the rest through
 * callbacks: onRequestData asks the tutor service for a page and passes the helper as the result
 * receiver, while onRefreshFinish, onNotContent and onRequestFinish clear, hide or fill the
 * adapter.
 */
package com.evberio.clm.ui.tutor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.adapter.TutorListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 导师列表
 */
public class TutorListFragment extends BaseFragment implements ListViewLoadHelper.ListViewLoadCallback<TutorBean> {
    /**
     * Number of tutors asked for per page.
     */
    private static final int PAGE_SIZE = 10;
    private XListView mTutorListView;
    private LoadingLayout mLoadingLayout;
    private ListViewLoadHelper<TutorBean> mListLoadHelper;
    private ITutorBiz mTutorBiz = TutorBizImpl.getInstance();
    private TutorListAdapter mTutorListAdapter;
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent to the service as the
     * category.
     */
    private long mCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing "categoryId" key yields 0.
            mCategoryId = arg.getLong("categoryId");
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.tutor_list, null);
        mTutorListView = (XListView) view.findViewById(R.id.listView);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mListLoadHelper = new ListViewLoadHelper<TutorBean>(mTutorListView, mLoadingLayout, this);
        mTutorListAdapter = new TutorListAdapter(getContext());
        mTutorListView.setAdapter(mTutorListAdapter);
        // The first load starts only after the adapter is attached, because the helper's results
        // are added to that adapter through onRequestFinish.
        initData();
        initEvent();
        return view;
    }

    private void initData() {
        mListLoadHelper.initData();
    }

    private void initEvent() {
        mTutorListView.setOnItemClickListener(new ListViewHeaderClick(mTutorListView) {
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                // The position handed to onProxyItemClick is used directly as the adapter index.
                TutorIntentHelper.startTutorDetail(getContext(), mTutorListAdapter.getItem(position).id);
            }
        });
    }

    @Override
    public void onRequestData(int pageNo) {
        // Requests page pageNo with PAGE_SIZE rows, passing an empty string and "P" as fixed
        // arguments along with the category. mListLoadHelper receives the result and calls back
        // into this fragment.
        mTutorBiz.getTutorList(pageNo, PAGE_SIZE, "", "P",
                mCategoryId, mListLoadHelper);
    }

    @Override
    public void onRefreshFinish() {
        // Empties the adapter on refresh, so the reloaded pages replace the old rows instead of
        // being appended to them.
        mTutorListAdapter.clear();
    }

    @Override
    public void onNotContent() {
        // With no content, the list is hidden and the loading layout is switched to status 1 in
        // its place.
        ViewUtils.hideView(mTutorListView);
        mLoadingLayout.setLoadStatus(1);
    }

    @Override
    public void onRequestFinish(List<TutorBean> datas) {
        // Each page is appended to the adapter; only onRefreshFinish empties it.
        mTutorListAdapter.addAll(datas);
        ViewUtils.showView(mTutorListView);
        ViewUtils.hideView(mLoadingLayout);
    }
}
