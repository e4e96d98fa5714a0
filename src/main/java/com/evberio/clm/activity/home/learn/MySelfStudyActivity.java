/*
 * Lists the user's self-study items with paging, pull-to-refresh, retry from the loading layout,
 * and a floating add button that slides away while the list scrolls. initView sets up the adapter
 * and the button, initData shows load status 0 and sends the first request, and initEvent wires
 * the triggers, each of which ends in getSelfStudy. The inherited fields isNextPage, isLoadMore
 * and pageNumber are shared by every trigger and by the response handler. Triggers choose append
 * or replace mode, and each successful response stores the next page and whether one exists.
 */
package com.evberio.clm.activity.home.learn;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.MySelfLearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.RecyclerViewScrollListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我的自学页面
 */
public class MySelfStudyActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.tv_add_learning)
    TextView tvAddLearning;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;

    private MySelfLearnAdapter mMyLearnAdapter;
    /**
     * The accumulated list handed to the adapter: it is cleared on a fresh load and appended to on
     * load-more.
     */
    private ArrayList<LearnBean> mMyLearnList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_self_study;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "我的自学", null, null, 0, 0, null);

        tvAddLearning.setVisibility(View.VISIBLE);

        mMyLearnAdapter = new MySelfLearnAdapter();
        LinearLayoutManager myLearnLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(myLearnLayoutManager);
        rvData.setAdapter(mMyLearnAdapter);
        mMyLearnAdapter.setLoadingLayout(lyLoad);

        // Every change of scroll state, whether starting or stopping, resets the adapter's
        // scrolling menu to null.
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mMyLearnAdapter.setScrollingMenu(null);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The list is created before the first request because both response callbacks read and
        // modify it.
        mMyLearnList = new ArrayList<>();

        lyLoad.setLoadStatus(0);
        getSelfStudy();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mMyLearnAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the last response reported no further page, the adapter is told the end was
                // reached and no request is sent.
                if (isNextPage) {
                    // Append mode keeps the items already shown. pageNumber already holds the page
                    // the server named as next.
                    isLoadMore = true;
                    getSelfStudy();
                } else {
                    mMyLearnAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh and retry both restart at page 1 in replace mode, so the response
                // replaces the whole list.
                isLoadMore = false;
                pageNumber = 1;
                getSelfStudy();
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                isLoadMore = false;
                pageNumber = 1;
                getSelfStudy();
            }
        });

        tvAddLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加选课界面
                CommonHttpRequest.getTopCourseSort(mContext, null, null);
            }
        });

        // The helper listener reports hide and show as the list scrolls. Hide slides the button
        // out of view, show brings it back, and onTop is left empty.
        rvData.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.HideScrollListener() {
            @Override
            public void onHide() {
                hideTopAnim();
            }

            @Override
            public void onShow() {
                tvAddLearning.animate().alpha(1).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(3));
            }

            @Override
            public void onTop() {

            }
        }));

    }

    private void hideTopAnim() {
        // The cast requires the button's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAddLearning.getLayoutParams();
        // Shifting by height plus bottom margin moves the button fully below its resting spot. For
        // example, a 48 px button with a 16 px margin moves down 64 px while fading out over 300
        // ms.
        tvAddLearning.animate().alpha(0).translationY(tvAddLearning.getHeight() + layoutParams.bottomMargin).setDuration(300).setInterpolator(new AccelerateInterpolator(3));
    }

    private void getSelfStudy() {
        // The same four status codes filter both course status and plan status.
        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");
        statusList.add("C");
        statusList.add("P");

        Map<String, Object> mapParameter = new HashMap<>();
        // After refresh or retry this is 1; otherwise it is the next page from the previous
        // response.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("courseStatus", statusList);
        mapParameter.put("planStatus", statusList);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getSelfStudy(), LearnDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null result skips all list handling, but the refresh indicator is still
                // finished below.
                if (obj != null) {
                    LearnDataBean bean = (LearnDataBean) obj;
                    // Only an execute status of 0 updates paging and the list. Any other status
                    // goes to the failure branch with the server's message.
                    if (bean.getExecuteStatus() == 0) {
                        isNextPage = bean.getValues().isHasNext();
                        // The next page comes from the server rather than a local counter, so
                        // load-more asks for exactly the page the server named.
                        pageNumber = bean.getValues().getNextPage();

                        // In replace mode the old items are cleared first. A refresh returning 3
                        // items therefore shows just those 3, not 3 added to the old list.
                        if (!isLoadMore) {
                            mMyLearnList.clear();
                        }
                        if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                            mMyLearnList.addAll(bean.getValues().getResult());
                        }

                        // loadMoreComplete lets the adapter request more later, while loadMoreEnd
                        // stops further load-more calls.
                        if (isNextPage) {
                            mMyLearnAdapter.loadMoreComplete();
                        } else {
                            mMyLearnAdapter.loadMoreEnd();
                        }

                        // Status 4 is set first and then replaced by status 1 with a message when
                        // the accumulated list, not just this page, is empty.
                        lyLoad.setLoadStatus(4);
                        if (DataUtils.isListEmpty(mMyLearnList)) {
                            lyLoad.setLoadStatus(1, "暂无任何自学~");
                        }
                        mMyLearnAdapter.setNewData(mMyLearnList);

                    } else {
                        // If items are already shown, the failure appears in the load-more footer
                        // and the items stay. If not, the loading layout shows status 3 with the
                        // message.
                        if (!DataUtils.isListEmpty(mMyLearnList)) {
                            mMyLearnAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }
                    }
                }
                // Both callbacks finish the refresh so the pull indicator stops whichever trigger
                // started the request.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String error) {
                if (!DataUtils.isListEmpty(mMyLearnList)) {
                    mMyLearnAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, error);
                }
                swRefresh.finishRefresh();
            }
        });
    }

}
