/*
 * Shows the user's course browsing history in a list and lets the user clear it. onInitView builds
 * the views, sets the loading layout to status 0 and asks UserBiz for the history with this
 * activity as callback. onSuccess fills the adapter or shows the empty state, and onFailure sets
 * status 3, from which a tap on the tips reloads. The right title-bar menu asks for confirmation
 * and posts a delete request whose result empties the adapter.
 */
package com.evberio.clm.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.me.adapter.BrowsingHistoryAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 
 * @Description 浏览历史
 *
 */
public class BrowsingHistoryActivity extends BaseStyleActivity implements ResponseCallback<List<HistoryBean>> {

    private XListView mHistoryListView;
    private BrowsingHistoryAdapter mHistoryAdapter;
    private LoadingLayout mLoadingLayout;
    private UserBiz mUserBiz;

    @Override
    public void onInitView(Bundle savedInstanceState) {
	super.onInitView(savedInstanceState);
	setTitleBarTitle(R.string.my_footmark);
	mUserBiz = UserBizImpl.getInstance();
	this.setupView();
	mLoadingLayout.setLoadStatus(0);
	loadData();

    }

    private void setupView() {
	setContentView(R.layout.browsing_history_list);
	// The right menu is the clear-history entry handled in onRightMenuClick.
	mTitleBarLayout.setDisplayRightMenuView(true);
	mTitleBarLayout.setRightMenuText("清除");
	mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
	mHistoryListView = (XListView) findViewById(R.id.xlist);

	mHistoryAdapter = new BrowsingHistoryAdapter(this);
	mHistoryListView.setAdapter(mHistoryAdapter);

	// Paging and pull-to-refresh are both turned off; the whole history comes from one request.
	mHistoryListView.setPullLoadEnable(false);
	mHistoryListView.setPullRefreshEnable(false);

	mLoadingLayout.setLoadStatus(0);

	mHistoryListView.setOnItemClickListener(new ListViewHeaderClick(mHistoryListView) {
	    @Override
	    public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onProxyItemClick(parent, view, position, id);
		// A position with no bean is ignored; otherwise the course is opened from the bean's
		// status, resource id, origin type, zbx course id and name, with 0 as the last argument.
		HistoryBean historyBean = mHistoryAdapter.getItem(position);
		if (historyBean != null) {
		    NavigationUtils.openCourseDetailIfPublic(BrowsingHistoryActivity.this, historyBean.getCourseStatus(), historyBean
			.getResourceId(), historyBean.getOriginType(), historyBean.getZbxCourseId(), historyBean
				    .getResourceName(), 0);
		}
	    }
	});
	mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {

	    @Override
	    public void onTipsClick() {
		// Reloading from the tips reuses the same request and callback as the first load.
		loadData();
	    }
	});
    }

    private void loadData() {
	mUserBiz.getMyCourseBrowsingHistory(this);

    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onSuccess(final Response<List<HistoryBean>> result) {

	List<HistoryBean> historyList = result.getValues();
	// A null or empty result sets status 1 with a message telling the user there is no history
	// yet.
	if (historyList == null || historyList.isEmpty()) {
	    mLoadingLayout.setLoadStatus(1, "没有任何足迹，快去学习吧~");
	    return;
	}
	mLoadingLayout.setLoadStatus(4);
	// Clearing before adding replaces the list rather than appending, so a reload shows each entry
	// once.
	mHistoryAdapter.clear();
	mHistoryAdapter.addAll(historyList);
	mHistoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
	mLoadingLayout.setLoadStatus(3);
    }

    @Override
    public void onRightMenuClick(View v) {
	super.onRightMenuClick(v);
	// The confirmation dialog only appears when the adapter holds entries; with none, the menu tap
	// does nothing.
	if (!DataUtils.isListEmpty(mHistoryAdapter.getList())) {
	    DialogUtil.createAlertDialog(this, "您确定要清空当前所有浏览记录？", new CustomDialog.OnClickListener() {
		@Override
		public void onClick(CustomDialog dialog) {
		    deleteLookHistoryUrl();
		}
	    });
	}
    }

    private void deleteLookHistoryUrl() {

	// Posts to the delete-history URL with no parameters and parses the reply as a BaseBean.
	HttpAsyncTaskRequest.getInstance().onPostParam(this, "清除中..", true, RequestUrlManager.deleteHistoryUrl(), BaseBean.class, null,
	    new HttpRequestListener() {

	    @Override
	    public void onSuccess(Object result) {
		BaseBean bean = (BaseBean) result;
		// An executeStatus of 0 counts as success: the adapter is emptied and the layout goes to
		// status 1, the same status used for an empty history; any other value shows the server's
		// error message.
		if (bean.getExecuteStatus() == 0) {
		    mHistoryAdapter.clear();
		    mLoadingLayout.setLoadStatus(1);
		} else {
		    ToastUtils.showCustomToast(BrowsingHistoryActivity.this, bean.getErrorMsg());
		}
	    }

	    @Override
	    public void onError(String message) {
		// Request errors only raise a toast; the list is kept.
		ToastUtils.showCustomToast(BrowsingHistoryActivity.this, message);
	    }
	});

    }
}
