/*
 * Shows a paged ranking list that a ListViewLoadHelper drives. The helper calls onRequestData with
 * a page number, which asks UserBiz for PAGE_SIZE entries and passes the helper as the result
 * callback. Results come back through onRequestFinish, which appends them to the adapter and swaps
 * the loading layout for the list, and onRefreshFinish empties the adapter. A push of type "R"
 * reloads through the helper that initView creates, so initView has to run first.
 */
package com.evberio.clm.ui.rank.activity;

import android.os.Bundle;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.rank.adapter.RankListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 排行榜
 */
public class RankActivity extends PushActivity implements ListViewLoadCallback<RankBean> {

    private XListView mRanKList;
    private RankListAdapter mRankListAdapter;
    private LoadingLayout mLoadLayout;
    /**
     * Number of entries asked for in each page request.
     */
    private static final int PAGE_SIZE = 15;
    private ListViewLoadHelper<RankBean> mLoadHelper;
    private UserBiz mUserBiz = UserBizImpl.getInstance();

    private void initView() {
	setContentView(R.layout.rank_list_layout);
	// 绑定控件
	mRanKList = (XListView) findViewById(R.id.lv_rank_list);
	mLoadLayout = (LoadingLayout) findViewById(R.id.loading_layout);
	mRankListAdapter = new RankListAdapter(this);

	mRanKList.setAdapter(mRankListAdapter);

	// The helper takes this activity as its callback, so each load ends in the callback methods
	// below.
	mLoadHelper = new ListViewLoadHelper<RankBean>(mRanKList, mLoadLayout, this);
	// This starts the first load as soon as the list is bound.
	mLoadHelper.initData();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
	super.onInitView(savedInstanceState);
	initView();
	setTitleBarTitle(R.string.rank_list_activity_label);
    }

    @Override
    protected void onMessagePush(String msgType, Bundle values) {
	super.onMessagePush(msgType, values);
	if ("R".equals(msgType)) {
	    // 排行榜变化重新刷新
	    mLoadHelper.initData();
	}
    }

    @Override
    public void onNotContent() {
    }

    @Override
    public void onRefreshFinish() {
	// This clears the old rows so that reloaded data replaces them and is not added after them.
	mRankListAdapter.clear();
    }

    @Override
    public void onRequestData(int pageNo) {
	mUserBiz.getRankList(PAGE_SIZE, pageNo, mLoadHelper);
    }

    @Override
    public void onRequestFinish(List<RankBean> result) {
	// New rows are appended, so earlier pages stay until onRefreshFinish clears the adapter.
	mRankListAdapter.addAll(result);
	ViewUtils.hideView(mLoadLayout);
	ViewUtils.showView(mRanKList);
    }
}
