/*
 * Lists forum posts in one of three modes taken from the int "type" argument. NEW and HOT query
 * the post list URL with optional title or poster filters, and HOT also sorts by browse count in
 * descending order. FOCUS_ON queries a separate followed-posts URL and hides the search bar. In
 * the search bar, a popup menu sets the label that chooses which field is searched, and searchData
 * turns the edit box text into the activityName or userName filter and reloads from page 1. Every
 * load path ends in getBBSList, which shares paging state with the base fragment, and a post
 * returned from the details screen replaces the entry at its recorded position.
 */
package com.evberio.clm.fragment.interact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.interact.StudentsBBSDetailsActivity;
import com.evberio.clm.adapter.interact.StudentsBBSAdapter;
import com.evberio.clm.bean.interact.StudentsBBSBean;
import com.evberio.clm.bean.interact.StudentsBBSDataBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 学员论坛
 */

public class StudentsBBSFragment extends BaseCommFragment implements View.OnClickListener {
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_data)
    RecyclerView rvStudentsAction;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;

    /**
     * Backing list for the adapter. Refreshes clear it and load-mores append to it, and both item
     * clicks and the detail result index into it.
     */
    private ArrayList<StudentsBBSBean> mStudentsBBSList;
    private StudentsBBSAdapter mStudentsBBSAdapter;
    /**
     * Read from the arguments in initData, which must run before initEvent uses it to decide
     * whether to hide the search bar.
     */
    private int type;
    /**
     * Created on the first tap of the label and reused afterwards, so the menu is inflated only
     * once.
     */
    PopupMenu mSearchPopupMenu;
    // 标题
    private String activityName;
    // 发起人
    private String userName;

    // 最新帖子
    public static final int NEW = 0;
    // 热门帖子
    public static final int HOT = 1;
    // 我关注的帖子
    public static final int FOCUS_ON = 2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_students_bbs;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mStudentsBBSList = new ArrayList<>();
        mStudentsBBSAdapter = new StudentsBBSAdapter();
        rvStudentsAction.setLayoutManager(new LinearLayoutManager(mContext));
        rvStudentsAction.setAdapter(mStudentsBBSAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs the Bundle from newInstance; if the key is absent, getInt returns 0, which is NEW.
        type = getArguments().getInt("type");
        mStudentsBBSAdapter.setType(type);
        lyLoad.setLoadStatus(0);
        getBBSList(false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvSearchTitle.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        mStudentsBBSAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<StudentsBBSBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<StudentsBBSBean, ? extends BaseViewHolder> adapter, View view, int position) {
                StudentsBBSBean studentsBBSBean = mStudentsBBSList.get(position);
                // The position is stored in the bean before it is serialized for the detail
                // screen, so the copy returned to onActivityResult knows which slot to replace.
                studentsBBSBean.setPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("beanData", mStudentsBBSList.get(position));
                // Request code 1000. onActivityResult checks the result code for 1000, not the
                // request code.
                startActivityForResult(StudentsBBSDetailsActivity.class, bundle, 1000);
            }
        });
        // The followed-posts list sends no search filters, so the search bar is hidden and its
        // listeners are never attached.
        if (FOCUS_ON == type) {
            llSearch.setVisibility(View.GONE);
        } else {
            initSearch();
        }
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry and pull-to-refresh both reset to page 1 with isLoadMore false, so the
                // next success replaces the list; the current search filters are kept.
                pageNumber = 1;
                isLoadMore = false;
                getBBSList(false);
            }
        });
        mStudentsBBSAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Relies on isNextPage from the last successful response. The follow-up request
                // keeps the current filters and the server-supplied pageNumber.
                if (isNextPage) {
                    isLoadMore = true;
                    getBBSList(false);
                } else {
                    mStudentsBBSAdapter.loadMoreEnd();
                }
            }
        }, rvStudentsAction);
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                isLoadMore = false;
                getBBSList(false);
            }
        });
    }

    /**
     * 初始化搜索
     */
    public void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled, with the same empty-text check as
                // the search icon. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        searchData(false);
                    } else {
                        ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                    }
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the box drops both filters and reloads the unfiltered list right away,
                // without the user pressing search.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    userName = null;
                    activityName = null;
                    searchData(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 搜索数据
     * @param isShowDialog 是否显示加载框
     */
    private void searchData(boolean isShowDialog) {
        DisplayUtils.closeKeybord(etSearch, mContext);
        String searchKey = tvSearchTitle.getText().toString();
        // The label text, which the popup menu sets from the item title, picks the filter. "标题"
        // stores the text in activityName, and any other label stores it in userName. The other
        // field is nulled so that only one filter is sent.
        if ("标题".equals(searchKey)) {
            activityName = etSearch.getText().toString();
            userName = null;
        } else {
            userName = etSearch.getText().toString();
            activityName = null;
        }
        pageNumber = 1;
        isLoadMore = false;
        getBBSList(isShowDialog);
    }

    /**
     * 获取数据
     */
    private void getBBSList(boolean isShowDialog) {
        String url = RequestUrlManager.studentBBSListUrl();
        Map<String, Object> mapParameter = new HashMap<>();
        // NEW and HOT both send the search filters, which may be null, and FOCUS_ON swaps the URL
        // and sends only paging. For example, a HOT refresh sends userName, activityName, order
        // DESC, orderBy browseNumber, pageNo 1 and pageSize.
        switch (type) {
            case NEW:
                mapParameter.put("userName", userName);
                mapParameter.put("activityName", activityName);
                break;
            case HOT:
                mapParameter.put("userName", userName);
                mapParameter.put("activityName", activityName);
                mapParameter.put("order", "DESC");
                mapParameter.put("orderBy", "browseNumber");
                break;
            case FOCUS_ON:
                url = RequestUrlManager.studentFocusOnListUrl();
                break;
        }
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        // The "搜索中..." dialog is shown only when isShowDialog is true; every caller in this class
        // passes false.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", isShowDialog, url, StudentsBBSDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result skips all list and load-state updates, but the refresh
                        // spinner is still stopped below.
                        if (result != null) {
                            StudentsBBSDataBean bean = (StudentsBBSDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                isNextPage = bean.getValues().isHasNext();
                                // The server's nextPage becomes the page that the next load-more
                                // requests.
                                pageNumber = bean.getValues().getNextPage();
                                // A fresh load replaces the list, and a load-more appends to it.
                                if (!isLoadMore) {
                                    mStudentsBBSList.clear();
                                }
                                if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                                    mStudentsBBSList.addAll(bean.getValues().getResult());
                                    // Footer state is updated here only when this page returned
                                    // rows.
                                    if (isNextPage) {
                                        mStudentsBBSAdapter.loadMoreComplete();
                                    } else {
                                        mStudentsBBSAdapter.loadMoreEnd();
                                    }
                                }
                                lyLoad.setLoadStatus(4);
                                // When any rows exist, the footer is set to its end state. When
                                // the list is empty, the empty tip replaces the content state set
                                // just before.
                                if (!DataUtils.isListEmpty(mStudentsBBSList)) {
                                    mStudentsBBSAdapter.loadMoreEnd();
                                } else {
                                    lyLoad.setLoadStatus(1, "暂无数据~");
                                }
                                mStudentsBBSAdapter.setNewData(mStudentsBBSList);
                            } else {
                                // A failure keeps rows already shown and only marks the load-more
                                // footer as failed. With no rows, the error page shows the server
                                // message, and tapping it retries through the tips handler.
                                if (!DataUtils.isListEmpty(mStudentsBBSList)) {
                                    mStudentsBBSAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(3, bean.getErrorMsg());
                                }
                            }
                        }
                        swRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(String message) {
                        if (!DataUtils.isListEmpty(mStudentsBBSList)) {
                            mStudentsBBSAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(3, message);
                        }
                        swRefresh.finishRefresh();
                    }
                });
    }

    private void showSearchPopupMenu(View v) {
        if (mSearchPopupMenu == null) {
            mSearchPopupMenu = new PopupMenu(mContext, v);
            MenuInflater inflater = mSearchPopupMenu.getMenuInflater();
            inflater.inflate(R.menu.student_menu, mSearchPopupMenu.getMenu());
            mSearchPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the label changes here; the chosen field is applied when the next
                    // search runs. Returning false leaves the menu's default click handling in
                    // place.
                    tvSearchTitle.setText(item.getTitle());
                    return false;
                }
            });
        }
        mSearchPopupMenu.show();
    }

    @Override
    public void onClick(View v) {
        // The label opens the field chooser. The search icon applies the same empty-text check as
        // the keyboard search action before calling searchData.
        switch (v.getId()) {
            case R.id.tv_search_title:
                showSearchPopupMenu(v);
                break;
            case R.id.iv_search:
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    searchData(false);
                } else {
                    ToastUtils.showCustomToast(mContext, "请填写搜索内容");
                }
                break;
        }
    }

    /**
     * The switch in getBBSList has branches only for NEW, HOT and FOCUS_ON. Any other value keeps
     * the post list URL and sends only paging parameters.
     */
    public static StudentsBBSFragment newInstance(int type) {
        StudentsBBSFragment studentsBBSFragment = new StudentsBBSFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        studentsBBSFragment.setArguments(bundle);
        return studentsBBSFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 triggers an update. The returned bean's stored position picks
        // which list slot to overwrite, and then the whole list is rebound to the adapter.
        if (resultCode == 1000) {
            // 更新此item
            StudentsBBSBean mStudentsBBSBean = (StudentsBBSBean) data.getSerializableExtra("beanData");
            mStudentsBBSList.set(mStudentsBBSBean.getPosition(), mStudentsBBSBean);
            mStudentsBBSAdapter.setNewData(mStudentsBBSList);
        }
    }
}
