/*
 * Shows a lecturer's articles in a paged RecyclerView with three tabs: published (type 0), drafts
 * (1) and under audit (2). Tab changes and the retry tip call loadData, which resets paging.
 * getCecturerArticleList builds a POST with page, size and teacherId, plus filters chosen by type,
 * and its callback fills mList and sets the load-more and placeholder states. The fragment
 * registers on EventBus in initView and unregisters in onDestroy, and on the main thread it
 * patches like counts (event 6000) and titles (event 7000) in mList. onLazyLoad reveals the tabs
 * for a bound lecturer and loads only when the list is empty.
 */
package com.evberio.clm.fragment.lecturer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.adapter.lecturer.LecturerArticleAdapter;
import com.evberio.clm.bean.lecturer.LecturerArticleBean;
import com.evberio.clm.bean.lecturer.LecturerArticleDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讲师文章管理
 */
public class LecturerArticleFragment extends BaseCommFragment {

    private LecturerArticleAdapter mAdapter;

    private ArrayList<LecturerArticleBean> mList;

    @BindView(R.id.rb_article)
    RadioButton rbArticle;

    @BindView(R.id.rb_draft)
    RadioButton rbDraft;

    @BindView(R.id.rb_audit)
    RadioButton rbAudit;

    @BindView(R.id.rb_group)
    RadioGroup rbGroup;

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private String lecturerId; //讲师ID

    /**
     * The current tab; the tab listener compares against it so reselecting does not reload, and
     * every loaded row is stamped with it.
     */
    int type = 0; //列表类型

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_article;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        // Paired with the unregister in onDestroy; events arriving in between reach postExitApp.
        EventBus.getDefault().register(this);
        mList = new ArrayList<>();
        mAdapter = new LecturerArticleAdapter(mList);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs fragment arguments holding lecturerId; if getArguments() returns null this line
        // throws. This value also replaces any id given through setLecturerId before this point.
        lecturerId = getArguments().getString("lecturerId");
        getCecturerArticleList();
        lyLoad.setLoadStatus(3);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown checked id keeps 0 and so selects the published tab.
                int currentType = 0;
                switch (checkedId) {
                    case R.id.rb_article:
                        currentType = 0;
                        break;
                    case R.id.rb_draft:
                        currentType = 1;
                        break;
                    case R.id.rb_audit:
                        currentType = 2;
                        break;
                    default:
                        break;
                }
                // Only a real change of tab resets paging and reloads.
                if (currentType != type) {
                    type = currentType;
                    loadData();
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marking a load-more makes the response append to mList rather than clear it.
                if (isNextPage) {
                    isLoadMore = true;
                    getCecturerArticleList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void loadData() {
        // Page 1 with isLoadMore false makes the response replace the whole list.
        pageNumber = 1;
        isLoadMore = false;
        getCecturerArticleList();
    }

    /**
     * 获取文章列表
     */
    private void getCecturerArticleList() {
        String url = RequestUrlManager.articleListUrl(); //文章列表接口
        Map<String, Object> mapParameter = new HashMap<>();
        // pageNumber and pageSize are inherited paging fields; pageNumber is advanced by each
        // successful response.
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("teacherId", lecturerId);
        // Type 0 filters status R with pass Y, type 1 filters status D, and type 2 switches to the
        // audit URL with no status filter.
        switch (type) {
            case 0:
                mapParameter.put("status", "R");
                mapParameter.put("pass", "Y");
                break;
            case 1:
                mapParameter.put("status", "D");
                break;
            case 2:
                url = RequestUrlManager.articleAuditListUrl();
                break;
            default:
                break;
        }

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, url
                , LecturerArticleDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != result) {
                            LecturerArticleDataBean bean = (LecturerArticleDataBean) result;
                            // On a non-zero status the list is kept: load-more is marked failed if
                            // rows are shown, otherwise the error message goes to the placeholder.
                            if (bean.getExecuteStatus() == 0) {
                                isNextPage = bean.getValues().isHasNext();
                                // The next request asks for the page number the server returned.
                                pageNumber = bean.getValues().getNextPage();
                                if (!isLoadMore) {
                                    mList.clear();
                                }
                                if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                    mList.addAll(bean.getValues().getResult());
                                    if (isNextPage) {
                                        mAdapter.loadMoreComplete();
                                    } else {
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                                lyLoad.setLoadStatus(4);
                                // Stamps the current tab onto every row, including rows from
                                // earlier pages.
                                if (!DataUtils.isListEmpty(mList)) {
                                    mAdapter.loadMoreEnd();
                                    for (LecturerArticleBean lecturerArticleBean : mList) {
                                        lecturerArticleBean.setType(type);
                                    }
                                }else {
                                    // An empty result on a fresh load shows the "no articles" tip.
                                    lyLoad.setLoadStatus(1,"暂无任何文章");
                                }
                                mAdapter.setNewData(mList);
                            } else {
                                if (!DataUtils.isListEmpty(mList)) {
                                    mAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A request error is handled like a failure status: load-more fails when
                        // rows exist, otherwise status 3 shows the message.
                        if (!DataUtils.isListEmpty(mList)) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                    }
                });
    }

    /**
     * Sets the lecturer id used as teacherId; initData later overwrites it from the arguments.
     */
    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The tab bar is shown only for a bound lecturer (also when initData already loaded the list).
        if (LecturerDetailsActivity.isBindLecturer) {
            rbGroup.setVisibility(View.VISIBLE);
        }
        //数据为空时加载
        if (DataUtils.isListEmpty(mList)) {
            // Skips the reload when initData has already filled the list.
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the destroyed fragment stops receiving events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postExitApp(MessageEvent messageEvent) {
        // For 6000 the event's position must index mList; for 7000 rows are matched by article id.
        switch (messageEvent.getType()) {
            case 6000: //文章点赞成功，按点赞类型更新计数
                LecturerArticleBean articleBean = mList.get(messageEvent.getPosition());
                if ("U".equals(messageEvent.getGiveLikeType())) {
                    // Counts are kept as strings and are parsed, incremented and written back, so
                    // "12" becomes "13"; any like type other than "U" increments the down count,
                    // and a non-numeric count throws NumberFormatException.
                    articleBean.setUpCount((Integer.valueOf(articleBean.getUpCount()) + 1) + "");
                } else {
                    articleBean.setDownCount((Integer.valueOf(articleBean.getDownCount()) + 1) + "");
                }
                // Records which like type was applied on this row.
                articleBean.setClick(messageEvent.getGiveLikeType());
                mAdapter.setNewData(mList);
                break;
            case 7000: //文章更改成功，设置更改后的数据
                for (LecturerArticleBean lecturerArticleBean : mList) {
                    // Every row with a matching id gets the new title; a null article id in the
                    // event would throw here.
                    if (messageEvent.getArticleId().equals(lecturerArticleBean.getId())) {
                        lecturerArticleBean.setTitle(messageEvent.getTitle());
                    }
                }
                mAdapter.setNewData(mList);
                break;
            default:
                break;
        }
    }
}
