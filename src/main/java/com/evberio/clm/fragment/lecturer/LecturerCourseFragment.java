/*
 * Lists a lecturer's courses page by page, using the adapter's load-more footer. initData reads
 * the lecturer id, shows the loading state and requests the first page. Each successful response
 * stores hasNext and nextPage into the inherited isNextPage and pageNumber, so the next request
 * continues where the last one ended, and isLoadMore decides whether the page is appended to
 * mCourseList or replaces it. Tapping a course either shows a toast for a hidden course or opens
 * its detail page.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.CourseAdapter;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：讲师课程
 */
public class LecturerCourseFragment extends BaseCommFragment {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    // 课程列表
    private ArrayList<CourseBean> mCourseList;
    //课程适配器
    private CourseAdapter mCourseAdapter;
    //讲师编号
    private String lecturerId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_course;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mCourseAdapter = new CourseAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mCourseAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mCourseList = new ArrayList<>();
        lecturerId = getArguments().getString("lecturerId");
        // Status 0 is shown while the first page is requested.
        lyLoad.setLoadStatus(0);
        getLecturerCourseList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The position indexes mCourseList, the same list handed to the adapter through
                // setNewData, so rows and entries line up.
                CourseBean courseBean = mCourseList.get(position);
                //课程详情
                if (courseBean.isHidden()) {
                    ToastUtil.showCustomToast(mContext, "此课程已屏蔽不能观看");
                } else {
                    // Long.valueOf throws NumberFormatException if the course id string is not a
                    // number.
                    NavigationUtils.openCourseDetailIfPublic(mContext,
                            courseBean.getZbxCourseId(),
                            Long.valueOf(courseBean.getId()),
                            courseBean.getOriginType(),
                            "C", 0);

                }
            }
        });
        mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage holds the hasNext flag of the last successful response.
                if (isNextPage) {
                    // Setting isLoadMore makes onSuccess append the next page instead of clearing
                    // the list.
                    isLoadMore = true;
                    getLecturerCourseList();
                } else {
                    // With no further page the footer is switched to its end state and no request
                    // is sent.
                    mCourseAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getLecturerCourseList();
            }
        });
    }

    /**
     * 查询讲师课程
     */
    private void getLecturerCourseList() {
        Map<String, Object> mapParameter = new HashMap();
        // pageNumber starts from the inherited value and is moved to nextPage after each
        // successful response; for example a first page answering nextPage 2 makes the next
        // load-more send pageNo 2.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("lecturerId", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getLecturerCourseListUrl(), CourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseDataBean bean = (CourseDataBean) result;
                // Both a status of 0 and a non-null values object are needed; otherwise the
                // response is handled like an error.
                if (bean.getExecuteStatus() == 0 && bean.getValues() != null) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();
                    // A response that is not a load-more replaces the list, so the first load and
                    // a retry start from an empty list.
                    if (!isLoadMore) {
                        mCourseList.clear();
                    }
                    //设置课程集合数据
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        mCourseList.addAll(bean.getValues().getResult());
                    }
                    // The footer is set from hasNext, so after the last page it shows its end
                    // state.
                    if (isNextPage) {
                        mCourseAdapter.loadMoreComplete();
                    } else {
                        mCourseAdapter.loadMoreEnd();
                    }
                    // Content status is set first and then overridden by the empty state if no
                    // course was gathered at all.
                    lyLoad.setLoadStatus(4);
                    //数据校验
                    if (DataUtils.isListEmpty(mCourseList)) {
                        lyLoad.setLoadStatus(1, "暂无任何课程");
                        lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_empty);
                    }
                    mCourseAdapter.setNewData(mCourseList);
                } else {
                    // When courses are already on screen a failure is reported through the
                    // load-more footer, so the list stays visible; only an empty list switches to
                    // the full error state.
                    if (!DataUtils.isListEmpty(mCourseList)) {
                        mCourseAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Network errors follow the same rule as a failed status above.
                if (!DataUtils.isListEmpty(mCourseList)) {
                    mCourseAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, message);
                }
            }
        });
    }
}
