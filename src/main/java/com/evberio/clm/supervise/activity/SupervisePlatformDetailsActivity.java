/*
 * Lists the courses of a learning project, fetched again on every resume. A tap on a course that
 * has started passes through a supervision-setting check, and when needed a real-name check,
 * before the course detail opens. getLearnProjectDetails posts taskId as the projectId, sets the
 * title and copies project-level data onto each item before giving the list to the adapter.
 * LoadingLayout status 0 is set in initData, 4 after a successful fetch and 3 with a message on
 * failure; a tap on the tips retries. dataBean is shared state, and checkSuperviseConfig takes its
 * project id from the last successful fetch.
 */
package com.evberio.clm.supervise.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnProjectAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnProjectDetailsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.supervise.bean.SuperviseConfigBean;
import com.evberio.clm.supervise.util.SuperviseConfig;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SupervisePlatformDetailsActivity extends BaseCommActivity {

	@BindView(R.id.rv_course)
	MyRecyclerView rvCourse;
	@BindView(R.id.ll_course_new)
	LinearLayout llCourseNew;
	@BindView(R.id.ly_load)
	LoadingLayout lyLoad;
	/**
	 * Read from the "taskId" intent extra and sent as projectId in the details request.
	 */
	private String taskId;
	/**
	 * Int extra that defaults to 0 and is passed straight to the adapter.
	 */
	private int type;
	private ArrayList<LearnProjectBean> mLearnProjectList;
	private LearnProjectAdapter mLearnProjectAdapter;
	private LearnProjectDetailsDataBean dataBean;

	@Override
	public int getLayoutId() {
		return R.layout.activity_supervise_platform_details;
	}

	@Override
	public void initView() {
		super.initView();
		ButterKnife.bind(this);
		setTitleBar(false, "", null, null, 0, 0, null);
		taskId = getIntent().getStringExtra("taskId");
		type = getIntent().getIntExtra("type", 0);
		mLearnProjectList = new ArrayList<>();
		mLearnProjectAdapter = new LearnProjectAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		rvCourse.setLayoutManager(layoutManager);
		rvCourse.setAdapter(mLearnProjectAdapter);
		mLearnProjectAdapter.setType(type);
		// With nested scrolling off, the list does not take nested scroll events itself.
		rvCourse.setNestedScrollingEnabled(false);
	}

	@Override
	public void initData() {
		super.initData();
		lyLoad.setLoadStatus(0);
	}

	private void getLearnProjectDetails() {

		Map<String, Object> mapParameter = new HashMap<>();
		mapParameter.put("projectId", taskId);
		// A page size of 1000 lets one page normally carry the whole course list; pageNumber comes
		// from the base class.
		mapParameter.put("pageNo", pageNumber);
		mapParameter.put("pageSize", 1000);
		HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnProjectDetails(), LearnProjectDetailsDataBean.class, mapParameter, new HttpRequestListener() {

			@Override
			public void onSuccess(Object result) {
				dataBean = (LearnProjectDetailsDataBean) result;

				// An executeStatus of 0 means success; any other value shows the server's error
				// message, but only while isInstance is true.
				if (dataBean.getExecuteStatus() == 0) {
					if (dataBean.getValues() != null) {
						setTitleText(dataBean.getValues().getName());

					}
					// Items are replaced only when the study content has a non-empty result;
					// otherwise the adapter keeps its earlier data, yet the status below still
					// becomes 4.
					if (dataBean.getStudyContent() != null && !DataUtils.isListEmpty(dataBean.getStudyContent().getValues().getResult())) {
						mLearnProjectList.clear();
						ArrayList<LearnProjectBean> list = dataBean.getStudyContent().getValues().getResult();
						for (int i = 0; i < list.size(); i++) {
							LearnProjectBean learnProjectBean = list.get(i);
							// Server time is copied onto every item; project-level start date,
							// deadline and day count are copied when values is present.
							// getTaskDays must parse as an int.
							learnProjectBean.setLocalTime(DateUtil.getDate(dataBean.getLocalTime()));
							if (dataBean.getValues() != null) {
								learnProjectBean.setStartDate(dataBean.getValues().getStartDate());
								learnProjectBean.setDeadlineDate(dataBean.getValues().getDeadlineDate());
								learnProjectBean.setTaskDays(Integer.valueOf(dataBean.getValues().getTaskDays()));
							}
							learnProjectBean.setShowTaskNumber(false);
							mLearnProjectList.add(learnProjectBean);
						}
						// The adapter gets the server list itself, whose items were already
						// updated in the loop above.
						mLearnProjectAdapter.setNewData(list);
					}
					lyLoad.setLoadStatus(4);
					// After one success, later failures no longer switch the page to the error
					// state, so content already shown stays visible.
					isInstance = false;
				} else {
					if (isInstance) {
						lyLoad.setLoadStatus(3, dataBean.getErrorMsg());
					}
				}
			}

			@Override
			public void onError(String message) {
				if (isInstance) {
					lyLoad.setLoadStatus(3, message);
				}
			}
		});
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mLearnProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {
			@Override
			public void onItemClick(BaseQuickAdapter<LearnProjectBean, ? extends BaseViewHolder> adapter, View view, int position) {
				// Position indexes the adapter's data, which is the list from the latest fetch.
				LearnProjectBean learnProjectBean = mLearnProjectAdapter.getData().get(position);
				// A course that has not started shows a toast with its start date; a started one
				// goes to the setting check.
				if (!learnProjectBean.isStartTask()) {
					ToastUtils.showCustomToast(mContext, "当前学习任务还未开始,开始时间:" + learnProjectBean.getStartDate());
				} else {
					checkSuperviseConfig(learnProjectBean);
				}
			}
		});
		lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override
			public void onTipsClick() {
				getLearnProjectDetails();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first display, so coming back from a course reloads
		// the list.
		getLearnProjectDetails();

	}

	/**
	 * Reached only when realNameAuthentication is not 0 or values is null. It posts an empty
	 * parameter map, and status 0 opens the same detail page as the path without verification.
	 */
	private void checkRealNameVerify(LearnProjectBean learnProjectBean) {
		Map<String, Object> mapParameter = new HashMap<>();
		HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getSuperviseVerify(), BaseBean.class, mapParameter, new HttpRequestListener() {

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					hideDialog();
					BaseBean bean = (BaseBean) result;
					if (bean.getExecuteStatus() == 0) {
						// getTaskId must parse as an int, or Integer.parseInt throws
						// NumberFormatException.
						NavigationUtils.openSupervisePlatformCourseDetail(mContext, learnProjectBean.getZbxCourseId(), learnProjectBean.getResourceId(), learnProjectBean.getOriginType(), Integer.parseInt(learnProjectBean.getTaskId()), true);
					} else {
						ToastUtils.showFailToast(mContext, bean.getErrorMsg());
					}
				}
			}

			@Override
			public void onError(String message) {
				ToastUtils.showFailToast(mContext, message);
				hideDialog();
			}
		});
	}


	private void checkSuperviseConfig(final LearnProjectBean learnProjectBean) {
		// Stays empty if no fetch has succeeded yet or the fetched values are null.
		String projectId = "";
		if (dataBean != null && dataBean.getValues() != null) {
			projectId = dataBean.getValues().getId();
		}
		Map<String, Object> mapParameter = new HashMap<>();
		mapParameter.put("projectId", projectId);
		HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", true, RequestUrlManager.getSuperviseSetting(), SuperviseConfigBean.class, mapParameter, new HttpRequestListener() {

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					SuperviseConfigBean bean = (SuperviseConfigBean) result;
					if (bean.getExecuteStatus() == 0) {
						// Stored in the SuperviseConfig singleton before either branch navigates.
						SuperviseConfig.getInstance().config = bean;
						// A null values also takes the verification branch.
						if (bean.values != null && bean.values.realNameAuthentication == 0) {//实名认证没有开启
							hideDialog();
							NavigationUtils.openSupervisePlatformCourseDetail(mContext, learnProjectBean.getZbxCourseId(), learnProjectBean.getResourceId(), learnProjectBean.getOriginType(), Integer.parseInt(learnProjectBean.getTaskId()), true);
						} else {
							// The dialog stays up here; checkRealNameVerify hides it when its
							// request returns.
							checkRealNameVerify(learnProjectBean);
						}

					} else {
						ToastUtils.showFailToast(mContext, bean.getErrorMsg());
						hideDialog();
					}
				}
			}

			@Override
			public void onError(String message) {
				ToastUtils.showFailToast(mContext, message);
				hideDialog();
			}
		});
	}
}
