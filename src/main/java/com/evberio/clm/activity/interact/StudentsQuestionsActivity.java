/*
 * Shows a paged list of student questions that can be filtered by title or by user name, and opens
 * the detail screen for a tapped row. Every load goes through getTudentQuestionList, which posts
 * the current filters and page to the question list URL. searchData, pull-to-refresh and clearing
 * the search box first reset the page to 1 and clear isLoadMore, so the response replaces the
 * list. The adapter's load-more callback instead keeps the page number the previous response
 * returned and sets isLoadMore, so new rows are appended. At most one of the two filter fields is
 * non-null at a time.
 */
package com.evberio.clm.activity.interact;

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
import com.evberio.clm.adapter.interact.StudentsQuestionsAdapter;
import com.evberio.clm.bean.interact.StudentsQuestionsBean;
import com.evberio.clm.bean.interact.StudentsQuestionsDataBean;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学员提问 界面
 */
public class StudentsQuestionsActivity extends BaseCommActivity implements View.OnClickListener {

    //搜索
    PopupMenu mSearchPopupMenu;

    /** 数据加载动画 */
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * Label of the search field selector; searchData compares its text with 标题 (title), and any
     * other text makes the search use the user name instead.
     */
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    /** 搜索框 */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvStudentsAction;
    /** 提问适配器*/
    private StudentsQuestionsAdapter studentsQuestionsAdapter;
    /** 提问列表*/
    private ArrayList<StudentsQuestionsBean> mStudentsQuestionsList;

    /** 用户名 */
    private String userName;
    /** 标题 */
    private String activityName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_students_questions;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学员提问", null, null, 0, 0, null);
        // This is the list that responses clear or append to and that is passed to setNewData, so
        // item clicks can read ids from it by position.
        mStudentsQuestionsList=new ArrayList<>();
        studentsQuestionsAdapter=new StudentsQuestionsAdapter();
        rvStudentsAction.setLayoutManager(new LinearLayoutManager(mContext));
        rvStudentsAction.setAdapter(studentsQuestionsAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Status 0 is set before the first page request, which sends no filters because both
        // filter fields are still null.
        lyLoad.setLoadStatus(0);
        getTudentQuestionList(false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvSearchTitle.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        studentsQuestionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<StudentsQuestionsBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<StudentsQuestionsBean, ? extends BaseViewHolder> adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The position indexes mStudentsQuestionsList, the list given to the adapter, so
                // the detail screen gets the tapped question's id under the key questionId that it
                // reads back in its initView.
                bundle.putString("questionId",mStudentsQuestionsList.get(position).getId());
                startActivity(StudentsQuestionsDetailsActivity.class,bundle);
            }
        });
        initSearch();

    }


    /**
     *  监听输入法
     *  EditText 监听
     *  刷新监听
     */
    public void initSearch(){
        //输入法事件监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; an empty box shows a prompt
                // instead of sending an unfiltered query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                    }else{
                        searchData(false);
                    }
                }
                // Returning false lets the system go on handling the editor action after the
                // search has started.
                return false;
            }
        });

        // editext 监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Clearing the box drops both filters and reloads from page 1, so the full list
                // comes back without pressing search; non-empty edits do nothing until a search is
                // requested.
                if (TextUtils.isEmpty(sequence.toString())) {
                    userName=null;
                    activityName=null;
                    searchData(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 加载更多监听
         */
        studentsQuestionsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage holds the last response's hasNext; when it is true, the page number
                // saved from that response is requested and appended, otherwise the adapter is
                // told there is nothing more.
                if(isNextPage){
                    isLoadMore = true;
                    getTudentQuestionList(false);
                }else{
                    studentsQuestionsAdapter.loadMoreEnd();
                }

            }
        }, rvStudentsAction);

        /**
         * 下拉刷新监听
         */
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the active filters but restarts at page 1 and clears
                // isLoadMore, so the response replaces the rows.
                pageNumber=1;
                isLoadMore=false;
                getTudentQuestionList(false);
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry from the loading layout's tip resends the request with the current filters
                // and paging state unchanged.
                getTudentQuestionList(false);
            }
        });

        // Starts in title mode, so a search from the box filters by activityName until a menu
        // choice changes the label.
        tvSearchTitle.setText("标题");
    }



    /**
     * 开始搜索
     * 过滤数据
     */
    private void searchData(boolean isShowDialog) {
        DisplayUtils.closeKeybord(etSearch,mContext);
        String searchKey = tvSearchTitle.getText().toString();
        // Example: with label 标题 and text abc the request sends activityName=abc and
        // userName=null; with any other label it sends userName=abc and activityName=null.
        if("标题".equals(searchKey)){
            activityName=etSearch.getText().toString();
            userName=null;
        }else{
            userName= etSearch.getText().toString();
            activityName=null;
        }

        // Resetting to page 1 with isLoadMore false makes the success callback clear the old rows
        // before adding the filtered ones.
        pageNumber=1;
        isLoadMore=false;
        getTudentQuestionList(isShowDialog);
    }



    /**
     * 获取提问列表
     */
    private void getTudentQuestionList(boolean isShowDialog){
        Map<String, Object> mapParameter = new HashMap<>();

        // Inactive filters are put as null values; pageNo and pageSize come from the paging fields
        // shared by every caller.
        mapParameter.put("userName",userName);
        mapParameter.put("activityName",activityName);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", isShowDialog,RequestUrlManager.studentQuestionListUrl(), StudentsQuestionsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    StudentsQuestionsDataBean bean = (StudentsQuestionsDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        // The response drives paging. For example, page 1 with hasNext true and
                        // nextPage 2 stores 2, so the next load-more posts pageNo 2 and appends
                        // its rows.
                        isNextPage=bean.getValues().isHasNext();
                        pageNumber=bean.getValues().getNextPage();
                        // Only a load-more keeps the existing rows; refresh, search and the first
                        // load replace them.
                        if (!isLoadMore) {
                            mStudentsQuestionsList.clear();
                        }
                        if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                            mStudentsQuestionsList.addAll(bean.getValues().getResult());
                            if(isNextPage){
                                studentsQuestionsAdapter.loadMoreComplete();
                            }else{
                                studentsQuestionsAdapter.loadMoreEnd();
                            }
                        }
                        // After any successful response the loading layout switches to status 4,
                        // then falls back to status 1 with the no-data text when the combined list
                        // is empty.
                        lyLoad.setLoadStatus(4);
                        if (!DataUtils.isListEmpty(mStudentsQuestionsList)) {
                            studentsQuestionsAdapter.loadMoreEnd();
                        } else {
                            lyLoad.setLoadStatus(1,"暂无数据~");
                        }
                        // The whole accumulated list is handed to the adapter again, after both
                        // appends and replacements.
                        studentsQuestionsAdapter.setNewData(mStudentsQuestionsList);
                    } else {
                        // When rows are already shown, a non-zero status only marks load-more as
                        // failed and keeps them; when there are none, the loading layout shows
                        // status 3 with the server message.
                        if (!DataUtils.isListEmpty(mStudentsQuestionsList)) {
                            studentsQuestionsAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }
                    }
                }
                // The refresh indicator is finished on every success path, including a null
                // result, so a pull does not stay spinning.
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                // Transport errors follow the same rule as a failed status: visible rows are kept,
                // otherwise the message is shown in the loading layout.
                if (!DataUtils.isListEmpty(mStudentsQuestionsList)) {
                    studentsQuestionsAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(3, message);
                }
                swRefresh.finishRefresh();
            }
        });
    }


    /**
     * 显示搜索条件
     * @param view
     */
    private void showSearchPopupMenu(View view) {
        // The popup is built on first tap and reused; choosing an item copies its title into the
        // selector label, which searchData reads on the next search, without starting a search
        // itself.
        if (mSearchPopupMenu == null) {
            mSearchPopupMenu = new PopupMenu(this, view);
            mSearchPopupMenu.getMenuInflater().inflate(R.menu.student_menu, mSearchPopupMenu.getMenu());
            mSearchPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tvSearchTitle.setText(item.getTitle());
                    return false;
                }
            });

        }
        mSearchPopupMenu.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_title:
                showSearchPopupMenu(v);
                break;
            case R.id.iv_search:
                // The search icon applies the same empty-text check as the keyboard search action.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                } else {
                    searchData(false);
                }
                break;
        }

    }
}
