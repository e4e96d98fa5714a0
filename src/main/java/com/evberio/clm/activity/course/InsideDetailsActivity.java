/*
 * Lists the children of one training category: either its subcategories or a paged list of its
 * courses or plans, depending on whether the category has child folders. type is INSIDE_COURSE or
 * INSIDE_PLAN. It chooses the request URL and what a tapped item opens. initData chooses the mode
 * and creates exactly one of the two adapters, and initEvent and refreshData repeat the same
 * folder-count test so that only that adapter is used. Pull-to-refresh and the loading layout's
 * tip both call refreshData. The course list tracks paging in pageNumber, isNextPage and
 * isLoadMore across requests.
 */
package com.evberio.clm.activity.course;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.course.InsideCourseCategoryAdapter;
import com.evberio.clm.adapter.course.InsideCourseListAdapter;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.bean.course.CourseCategoryDataBean;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 集中召训-班级、计划
  * @ClassName InsideDetailsActivity 
 */
public class InsideDetailsActivity extends BaseCommActivity {

	@BindView(R.id.sw_refresh) SmartRefreshLayout swRefresh;
	@BindView(R.id.rv_data) RecyclerView rvData;
	@BindView(R.id.ly_load) LoadingLayout lyLoad;

	/**
	 * These values are read from the intent under LoginUtils.TYPE, and INSIDE_COURSE is the
	 * default.
	 */
	public static final int INSIDE_COURSE = 0;
	public static final int INSIDE_PLAN = 1;
	private int type = INSIDE_COURSE;
	private ArrayList<CourseCategoryBean> mCategoryList;
	private ArrayList<CourseBean> mCourseList;

	/**
	 * Its id is sent as pid, categoryId or planCategoryId, and its folder count decides the mode.
	 */
	private CourseCategoryBean categoryBean;

    private InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;
	private InsideCourseListAdapter mCourseAdapter;

    @Override
    public int getLayoutId() {
		return R.layout.activity_inside_course;
	}

	@Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
		mCategoryList = new ArrayList<>();
		mCourseList = new ArrayList<>();
		type = getIntent().getIntExtra(LoginUtils.TYPE, INSIDE_COURSE);
		categoryBean = (CourseCategoryBean) getIntent().getSerializableExtra(LoginUtils.DATA);
    }

    @Override
    public void initData() {
        super.initData();
		// With no category in the intent, no adapter, title or request is set up here.
		if(categoryBean != null){
			lyLoad.setLoadStatus(0);
			setTitleBar(false, categoryBean.getName(), null, null,0, 0,null);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			rvData.setLayoutManager(layoutManager);
			//有子级别的分类
			if (categoryBean.getFolderCount() > 0) {
                mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter();
				rvData.setAdapter(mInsideCourseCategoryAdapter);
				getCategoryList();
			} else {
				mCourseAdapter = new InsideCourseListAdapter();
				rvData.setAdapter(mCourseAdapter);
				getCourseList();
			}
		}
    }

    @Override
    public void initEvent() {
        super.initEvent();
		//有子级别的分类
		if (categoryBean.getFolderCount() > 0) {
			mInsideCourseCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseCategoryBean>(){
				@Override
				public void onItemClick(BaseQuickAdapter<CourseCategoryBean, ? extends BaseViewHolder> adapter, View view, int position) {
					// The tapped subcategory is passed on together with the current type, so a
					// plan category stays in plan mode.
					NavigationUtils.openInsideCourseDetails(mContext,mCategoryList.get(position),type);
				}
			});
		} else {
			mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>(){
				@Override
				public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
					CourseBean courseBean = mCourseList.get(position);
					// Taps on hidden items are ignored.
					if (!courseBean.isHidden()) {
						if(type == INSIDE_COURSE){
							NavigationUtils.openCourseDetailIfPublic(mContext, courseBean.getZbxCourseId(), Long.valueOf(courseBean.getId()), courseBean.getOriginType(), "C", 0);
						}else{
							NavigationUtils.openPlanActivity(mContext, courseBean.getId(), courseBean.getOriginType());
						}
					}
				}
			});

			mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
				@Override
				public void onLoadMoreRequested() {
					// isNextPage comes from the last course response. Without a next page, the
					// adapter is told the list has ended.
					if(isNextPage){
						isLoadMore = true;
						getCourseList();
					}else{
						mCourseAdapter.loadMoreEnd();
					}
				}
			}, rvData);
		}
		swRefresh.setOnRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				refreshData();
			}
		});

		lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override public void onTipsClick() {
				refreshData();
			}
		});
    }

	private void refreshData(){
		if (categoryBean.getFolderCount() > 0) {
			getCategoryList();
		} else {
			// A refresh restarts at page 1 and clears isLoadMore, so the response replaces the
			// list instead of adding to it.
			pageNumber = 1;
			isLoadMore = false;
			getCourseList();
		}
	}

	/**
	 * 查询分类列表
	 */
	private void getCategoryList() {
		String url = RequestUrlManager.getInsideCourseCategoryListUrl();

		// Plan mode loads first-level study plan categories instead of course categories.
		if(type == INSIDE_PLAN){
			url = RequestUrlManager.getStudyPlanFirstLevel();
		}

		Map<String, Object> mapParameter = new HashMap<>();
		mapParameter.put("pid", categoryBean.getId());
		HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中..", false, url, CourseCategoryDataBean.class, mapParameter, new HttpRequestListener() {
			@Override
			public void onSuccess(Object result) {
				CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
				// Only executeStatus 0 replaces the list. Any other status shows the server's
				// error message on the loading layout.
				if (bean.getExecuteStatus() == 0) {
					// The list is cleared before filling, so a refresh does not duplicate entries.
					mCategoryList.clear();
					if (bean.getValues() != null && bean.getValues().size() > 0) {
						mCategoryList.addAll(bean.getValues());
						lyLoad.setLoadStatus(4);
					} else {
						lyLoad.setLoadStatus(1,"目前还没有任何课程");
					}
					mInsideCourseCategoryAdapter.setNewData(mCategoryList);
				}else{
					lyLoad.setLoadStatus(3,bean.getErrorMsg());
				}
				// The refresh indicator is stopped on every path, success or error.
				swRefresh.finishRefresh();
			}
			@Override
			public void onError(String message) {
				lyLoad.setLoadStatus(3,message);
				swRefresh.finishRefresh();
			}
		});
	}

	/**
	 * 查询课程列表
	 */
	private void getCourseList() {
		String url = RequestUrlManager.getInsideCourseListUrl();

		Map<String, Object> mapParameter = new HashMap<>();

		// Plan mode uses the plan list URL with planCategoryId. Course mode sends categoryId with
		// an empty searchType.
		if(type == INSIDE_PLAN){
			url = RequestUrlManager.getInsidePlanListUrl();
			mapParameter.put("planCategoryId",categoryBean.getId());
		}else{
			mapParameter.put("searchType", "");
			mapParameter.put("categoryId", categoryBean.getId());
		}

		// pageNumber comes from the previous response's nextPage. For example, the first request
		// sends pageNo 1, a reply with nextPage 2 is stored, and the next load-more sends pageNo
		// 2.
		mapParameter.put("pageNo", pageNumber);
		mapParameter.put("pageSize", pageSize);
		HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, url, CourseDataBean.class, mapParameter, new HttpRequestListener() {
			@Override
			public void onSuccess(Object result) {
				// A null result leaves the list unchanged but still stops the refresh indicator.
				if (result != null) {
					CourseDataBean bean = (CourseDataBean) result;
					if (bean.getExecuteStatus() == 0) {
						isNextPage = bean.getValues().isHasNext();
						pageNumber = bean.getValues().getNextPage();
						// Only a load-more keeps the earlier pages. Any other request starts from
						// an empty list.
						if (!isLoadMore)
							mCourseList.clear();
						if(!DataUtils.isListEmpty(bean.getValues().getResult())){
							mCourseList.addAll(bean.getValues().getResult());
							if (isNextPage) {
								mCourseAdapter.loadMoreComplete();
							} else {
								mCourseAdapter.loadMoreEnd();
							}
						}
						lyLoad.setLoadStatus(4);
						if (!DataUtils.isListEmpty(mCourseList)) {
							mCourseAdapter.loadMoreEnd();
						}else{
							lyLoad.setLoadStatus(1,"暂无任何课程~");
						}
						mCourseAdapter.setNewData(mCourseList);
					}else{
						// The error replaces the whole view only when nothing is listed. Otherwise
						// load-more is marked failed and the loaded items stay visible.
						if (DataUtils.isListEmpty(mCourseList)) {
							lyLoad.setLoadStatus(3,bean.getErrorMsg());
						} else {
							mCourseAdapter.loadMoreFail();
						}
					}
				}
				swRefresh.finishRefresh();
			}
			@Override
			public void onError(String message) {
				// A network error follows the same rule: show the message when the list is empty,
				// or mark load-more failed when items are already listed.
				if (DataUtils.isListEmpty(mCourseList)) {
					lyLoad.setLoadStatus(3,message);
				} else {
					mCourseAdapter.loadMoreFail();
				}
				swRefresh.finishRefresh();
			}
		});
	}
}
