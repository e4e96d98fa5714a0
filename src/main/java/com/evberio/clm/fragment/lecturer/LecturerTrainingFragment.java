/*
 * Shows one lecturer's training list page by page in a RecyclerView, fetching each page by POST
 * with the lecturer id taken from the fragment arguments. initView creates the list and adapter
 * that initData and initEvent then use. Each successful response updates the shared paging fields
 * pageNumber and isNextPage. The adapter's load-more callback reads those fields to decide whether
 * to fetch again. The LoadingLayout shows progress, empty or error states when there are no rows
 * to show.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.lecturer.LecturerTrainingAdapter;
import com.evberio.clm.bean.lecturer.LecturerTrainingBean;
import com.evberio.clm.bean.lecturer.LecturerTrainingDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LecturerTrainingFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    LecturerTrainingAdapter mAdapter;
    /**
     * Backing list for the adapter. Each page's results are merged here, and the whole list is
     * handed to the adapter after every successful response.
     */
    ArrayList<LecturerTrainingBean> mList;
    private String lecturerId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_training;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mList = new ArrayList<>();
        mAdapter = new LecturerTrainingAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The arguments must hold a "lecturerId" string. It is sent as teacherId in every request.
        lecturerId = getArguments().getString("lecturerId");
        // Status 0 is shown before the first request, and the success or failure handling below
        // replaces it.
        lyLoad.setLoadStatus(0);
        getLecturerTrainingList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage holds the last response's hasNext, so once the server reports no more
                // pages the footer is ended instead of requesting again.
                if (isNextPage) {
                    // Setting isLoadMore makes the success handler append to mList instead of
                    // clearing it.
                    isLoadMore = true;
                    getLecturerTrainingList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying from the tips view requests again with whatever pageNumber the last
                // success left.
                getLecturerTrainingList();
            }
        });
    }

    /**
     * 讲师培训列表
     */
    private void getLecturerTrainingList() {
        // pageNumber is replaced by the server's nextPage after each success, so consecutive calls
        // walk forward through the pages. pageSize is sent unchanged.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("teacherId", lecturerId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getLecturerTrainingListUrl(), LecturerTrainingDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LecturerTrainingDataBean bean = (LecturerTrainingDataBean) result;
                // A non-zero executeStatus or a null values object both count as failure and go to
                // the else branch.
                if (bean.getExecuteStatus() == 0 && bean.getValues() != null) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();
                    // A fresh load replaces the list and a load-more appends to it. For example,
                    // 10 rows shown plus a page of 10 gives 20 rows.
                    if (!isLoadMore) {
                        mList.clear();
                    }
                    if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                        mList.addAll(bean.getValues().getResult());
                    }
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Status 4 is set first so that the empty check below can override it when
                    // mList is still empty after merging.
                    lyLoad.setLoadStatus(4);

                    if (DataUtils.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(1, "暂无计划");
                        lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_empty);
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // With rows already shown, the failure goes to the load-more footer and the
                    // list stays visible. With nothing shown, the whole layout shows the server's
                    // error text.
                    if (!DataUtils.isListEmpty(mList)) {
                        //第1页之前有数据
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(3, bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                // A request failure is split the same way as a server failure, using the
                // listener's message as the error text.
                if (!DataUtils.isListEmpty(mList)) {
                    //第1页之前有数据
                    mAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, message);
                }
            }
        });
    }

}
