/*
 * Shows a searchable, paged list of student tasks with pull-to-refresh, load-more paging and a
 * tap-through to a detail screen. The search field is picked from a popup menu, and the selected
 * title is shown in tvSearchTitle. searchData reads that title to decide whether the typed text
 * filters by activityName or by userName. Every request goes through getStudentTaskList, which
 * sends both filters plus the inherited pageNumber and pageSize. isLoadMore decides whether the
 * response replaces the list or is appended to it, and the next page number comes from each
 * response.
 */
package com.evberio.clm.fragment.interact;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.interact.StudentsTaskDetailActivity;
import com.evberio.clm.adapter.interact.StudentsTaskAdapter;
import com.evberio.clm.bean.interact.StudentsTaskBean;
import com.evberio.clm.bean.interact.StudentsTaskDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudentsTaskFragment extends BaseCommFragment implements View.OnClickListener {
    @BindView(R.id.rv_data)
    RecyclerView rvStudentsAction;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Created lazily on the first tap of tvSearchTitle and reused afterwards.
     */
    PopupMenu mSearchPopupMenu;

    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * 学员任务列表
     */
    private StudentsTaskAdapter mStudentsTaskAdapter;
    private ArrayList<StudentsTaskBean> mStudentsTaskList;

    /**
     * At most one of these two filters holds text at a time. searchData sets one and nulls the
     * other, and both are sent as request parameters even when null.
     */
    private String userName;
    private String activityName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_students_task;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mStudentsTaskList = new ArrayList<>();

        mStudentsTaskAdapter = new StudentsTaskAdapter();
        rvStudentsAction.setLayoutManager(new LinearLayoutManager(mContext));
        rvStudentsAction.setAdapter(mStudentsTaskAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(4);
        lyLoad.setLoadStatus(0);
        // The first load runs with the current filters, both still null, and without a progress
        // dialog.
        getStudentTaskList(false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvSearchTitle.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        mStudentsTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<StudentsTaskBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<StudentsTaskBean, ? extends BaseViewHolder> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The cast requires StudentsTaskBean to be Serializable. Otherwise the tap throws
                // ClassCastException before the detail activity starts.
                bundle.putSerializable("beanData", (Serializable) mStudentsTaskList.get(position));
                startActivity(StudentsTaskDetailActivity.class, bundle);
            }
        });
        initSearch();
    }

    public void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The IME search key and the search icon in onClick share the same check: with
                    // empty text only a toast is shown and no request is made.
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                    } else {
                        searchData(false);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Reacts only when the box becomes empty, for example after the user deletes the
                // last character. It then re-runs the search from page one so the list no longer
                // keeps the old filter.
                if (TextUtils.isEmpty(sequence.toString())) {
                    userName = null;
                    activityName = null;
                    searchData(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mStudentsTaskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last response. When it is true, isLoadMore makes the
                // response append, and pageNumber already holds the next page that the server
                // returned.
                if (isNextPage) {
                    isLoadMore = true;
                    getStudentTaskList(false);
                } else {
                    mStudentsTaskAdapter.loadMoreEnd();
                }
            }
        }, rvStudentsAction);

        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                isLoadMore = false;
                getStudentTaskList(false);
            }
        });

        // The retry reuses the current filters, pageNumber and isLoadMore as they stand. It does
        // not reset them.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getStudentTaskList(false);
            }
        });
    }

    /**
     * Example: with the menu set to "标题" and the text "abc", activityName becomes "abc", userName
     * becomes null, and page 1 is requested with the list replaced. Any other menu title sends the
     * text as userName instead.
     */
    private void searchData(boolean isShowDialog){
        /** 关闭软键盘 */
        DisplayUtils.closeKeybord(etSearch, mContext);
        // The displayed menu title is the only record of which field is being searched.
        // showSearchPopupMenu writes it.
        String searchKey = tvSearchTitle.getText().toString();
        if ("标题".equals(searchKey)) {
            activityName = etSearch.getText().toString();
            userName = null;
        } else {
            userName = etSearch.getText().toString();
            activityName = null;
        }
        // A new search must start over, so page 1 is requested and the result replaces rather than
        // extends the list.
        pageNumber = 1;
        isLoadMore = false;
        getStudentTaskList(isShowDialog);
    }

    private void getStudentTaskList(boolean isShowDialog) {

        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("userName", userName);
        mapParameter.put("activityName", activityName);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", isShowDialog, RequestUrlManager.studentTaskListUrl(), StudentsTaskDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            StudentsTaskDataBean bean = (StudentsTaskDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                // Paging follows the server. For example, a page-1 reply with
                                // hasNext true and nextPage 2 makes the next load-more request
                                // pageNo 2. This line assumes getValues() is present whenever the
                                // status is 0.
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();

                                // Refresh, search and first load (isLoadMore false) replace the
                                // rows. Load more keeps them and appends.
                                if (!isLoadMore) {
                                    mStudentsTaskList.clear();
                                }
                                if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                    mStudentsTaskList.addAll(bean.getValues().getResult());
                                    if (isNextPage) {
                                        mStudentsTaskAdapter.loadMoreComplete();
                                    } else {
                                        mStudentsTaskAdapter.loadMoreEnd();
                                    }
                                }
                                lyLoad.setLoadStatus(4);

                                // When the merged list is still empty, the empty tip is shown
                                // instead of rows.
                                if (!DataUtils.isListEmpty(mStudentsTaskList)) {
                                    mStudentsTaskAdapter.loadMoreEnd();

                                } else {
                                    lyLoad.setLoadStatus(1, "暂无数据~");
                                }
                                mStudentsTaskAdapter.setNewData(mStudentsTaskList);
                            } else {
                                // On a failed status, a list that already has rows shows the
                                // adapter's load-more failure footer. An empty list shows the
                                // server's error message in the loading layout. onError below does
                                // the same with the transport message.
                                if (!DataUtils.isListEmpty(mStudentsTaskList)) {
                                    mStudentsTaskAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                                }
                            }
                        }

                        // Reached for null results, failed status and success alike, so the
                        // refresh spinner always stops.
                        swRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(String message) {
                        if (!DataUtils.isListEmpty(mStudentsTaskList)) {
                            mStudentsTaskAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }

                        swRefresh.finishRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_title:
                // Only picks the search field; choosing an item does not start a search.
                showSearchPopupMenu(v);
                break;
            case R.id.iv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                } else {
                    searchData(false);
                }
                break;
            default:
                break;
        }
    }

    private void showSearchPopupMenu(View view){
        if (mSearchPopupMenu == null) {
            // The popup stays anchored to the view passed on the first call, since later calls
            // reuse the same instance.
            mSearchPopupMenu = new PopupMenu(mContext, view);
            mSearchPopupMenu.getMenuInflater().inflate(R.menu.student_menu, mSearchPopupMenu.getMenu());
            mSearchPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Copying the item title into tvSearchTitle is what switches the field that
                    // searchData fills. Returning false leaves the click unconsumed.
                    tvSearchTitle.setText(item.getTitle());
                    return false;
                }
            });
        }
        mSearchPopupMenu.show();
    }

}
