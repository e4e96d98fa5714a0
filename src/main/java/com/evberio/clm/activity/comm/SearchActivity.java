/*
 * Runs a keyword search screen that finds either courses or lecturers, depending on the integer
 * type passed in the launching intent. initView picks the list adapter for that type, initData
 * loads the saved search history for the same type into a tag cloud, and initEvent wires the text
 * field, buttons and list callbacks. Each search goes through searchData, which records new
 * keywords in history and then calls the lecturer or course request. Course results are paged with
 * the inherited pageNumber, pageSize, isNextPage and isLoadMore fields, while lecturer results
 * arrive as one list with no further pages.
 */
package com.evberio.clm.activity.comm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.CourseAdapter;
import com.evberio.clm.adapter.lecturer.LecturerInfoAdapter;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.bean.lecturer.LecturerInfoBean;
import com.evberio.clm.bean.lecturer.LecturerListDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.SearchHistoryEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.weight.ClearEditText;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchActivity extends BaseCommActivity implements View.OnClickListener {
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.tf_history)
    TagFlowLayout tfHistory;
    @BindView(R.id.tf_hot)
    TagFlowLayout tfHot;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Only one of the two adapter and list pairs is created in initView, chosen by type; the other
     * pair stays null, so code that touches them first branches on type or null-checks the
     * adapter.
     */
    private CourseAdapter mCourseAdapter;
    private ArrayList<CourseBean> mCourseList;
    private LecturerInfoAdapter mLecturerInfoAdapter;
    private ArrayList<LecturerInfoBean> mLecturerInfoList;

    private TagAdapter mHistoryAdapter;

    /**
     * After initData this holds only the history entries whose type matches this screen's type,
     * and it is the list the tag adapter draws from.
     */
    private ArrayList<SearchHistoryEntity> mHistoryList;
    /**
     * Follows the text field on every edit through onTextChanged, so it can change while results
     * for an earlier key are still on screen.
     */
    private String searchKey;
    // The key of the search whose results are shown; its later pages are fetched with it.
    private String resultKey;
    /**
     * Read from the intent in initView; a missing extra gives 0, which equals START_COURSE_PLAY
     * and so takes the course path.
     */
    private int type;//返回类型
    public static final int START_COURSE_PLAY = 0; //表示开始播放课程打开搜索界面
    public static final int SELECTED_COURSE = 1;//表示添加课程打开搜索界面
    public static final int SEARCH_LECTURER = 2;//表示搜索讲师打开搜索界面

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(true, "", "", "", 0, 0, null);
        // Views annotated with BindView are null until this bind runs, so the view setup below
        // must come after it.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra(LoginUtils.TYPE,0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        if(type == SEARCH_LECTURER) {
            etSearch.setHint("搜索讲师");
            mLecturerInfoList = new ArrayList<>();
            mLecturerInfoAdapter = new LecturerInfoAdapter(mLecturerInfoList);
            rvData.setAdapter(mLecturerInfoAdapter);
            mLecturerInfoAdapter.setMoreText("已加载全部讲师");
        }else{
            mCourseList = new ArrayList<>();
            mCourseAdapter = new CourseAdapter();
            rvData.setAdapter(mCourseAdapter);
            mCourseAdapter.setMoreText("已加载全部课程");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The cache can return null, so an empty list is used instead; the tag adapter and later
        // add calls need a non-null list.
        mHistoryList = CacheUtils.getSearchHistory(mContext);
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        if(!DataUtils.isListEmpty(mHistoryList)){
            // The iterator's remove is used because removing through the list inside a loop over
            // it would throw a concurrent modification error. For example, on the lecturer screen
            // (type 2), an entry saved with type 0 is dropped here, so it is neither shown nor
            // passed to deleteSearchHistory later.
            Iterator<SearchHistoryEntity> iterator = mHistoryList.iterator();
            while (iterator.hasNext()){
                SearchHistoryEntity historyEntity = iterator.next();
                if(historyEntity.getType() != type){
                    iterator.remove();
                }
            }
        }
        if (!DataUtils.isListEmpty(mHistoryList)) {
            scrollView.setVisibility(View.VISIBLE);

        }
        mHistoryAdapter = new TagAdapter<SearchHistoryEntity>(mHistoryList) {

            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryEntity bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.layout_check_type, tfHistory, false);
                tv.setText(bean.getTitle());
                return tv;
            }
        };
        tfHistory.setAdapter(mHistoryAdapter);
        tfHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Setting the field text below also fires onTextChanged, which writes the same
                // value back into searchKey; searchData then reads and trims the field again.
                searchKey = mHistoryList.get(position).getTitle();
                scrollView.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                etSearch.setText(searchKey);
                etSearch.setSelection(searchKey.length());
                // Returning true reports that the click was handled.
                DisplayUtils.closeKeybord(etSearch, mContext);
                searchData();
                return true;
            }
        });

        // Retrying calls the same request as the last search but with false, so no progress dialog
        // appears; the course retry keeps the current pageNumber and isLoadMore values.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                if(type == SEARCH_LECTURER){
                    queryLecturerList(false);
                }else{
                    getCourseListByKeyUrl(false);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Only course searches get item clicks and load-more paging, since mCourseAdapter is null
        // on the lecturer screen.
        if (mCourseAdapter != null) {
            mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    CourseBean courseBean = mCourseList.get(position);
                    // A hidden course only shows a toast, whatever the screen type.
                    if(courseBean.isHidden()){
                        ToastUtil.showCustomToast(mContext,"此课程已屏蔽不能观看");
                    }else {
                        // In selection mode the chosen course goes back to the caller with result
                        // code 10 and four extras, and this screen closes; the other modes open
                        // the course detail instead.
                        if (type == SELECTED_COURSE) {
                            Intent intent = new Intent();
                            intent.putExtra("course_id", String.valueOf(courseBean.getId()));
                            intent.putExtra("course_img_src", courseBean.getImgPath());
                            intent.putExtra("course_title", courseBean.getName());
                            intent.putExtra("originType", (courseBean).getOriginType());
                            setResult(10, intent);
                            finish();
                        } else {
                            NavigationUtils.openCourseDetailIfPublic(mContext, (courseBean).getZbxCourseId(), Long.valueOf((courseBean).getId()), (courseBean).getOriginType(), "C", 0);
                        }
                    }
                }
            });
            mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // isNextPage and pageNumber come from the last course response, so a load-more
                    // asks for the page the server named as next. isLoadMore tells the response
                    // handler to append instead of replacing.
                    if (isNextPage) {
                        isLoadMore = true;
                        getCourseListByKeyUrl(false);
                    } else {
                        mCourseAdapter.loadMoreEnd();
                    }
                }
            }, rvData);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence searchKey, int start, int before, int count) {
                // The parameter shadows the field, so the field is written through
                // SearchActivity.this.
                SearchActivity.this.searchKey = searchKey.toString();
                // Clearing the field empties the shown results and brings the history back only
                // when it has entries, so a screen with no history shows neither panel.
                if (TextUtils.isEmpty(searchKey.toString())) {
                    if(mHistoryList != null && mHistoryList.size() > 0) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    rlLoading.setVisibility(View.GONE);
                    if (type == SEARCH_LECTURER) {
                        mLecturerInfoList.clear();
                        mLecturerInfoAdapter.setNewData(mLecturerInfoList);
                    } else {
                        mCourseList.clear();
                        mCourseAdapter.setNewData(mCourseList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSearch.setOnClickListener(this);
        flBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData();
                }
                // Returning false lets the keyboard action go on to its default handling after the
                // search starts.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                DisplayUtils.closeKeybord(flBack, mContext);
                finish();
                break;
            case R.id.iv_delete:
                // deleteSearchHistory receives the filtered list, so only this type's entries are
                // passed for removal from the cache; the tag view is hidden rather than refreshed.
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    scrollView.setVisibility(View.GONE);
                    CacheUtils.deleteSearchHistory(mContext, mHistoryList);
                    mHistoryList.clear();
                }
                break;
            case R.id.tv_search:
                searchData();
                break;
        }
    }

    private void searchData() {
        // The empty check runs on the untrimmed field value, and the trimmed text read afterwards
        // is what gets searched and saved.
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtil.showCustomToast(mContext,"请输入搜索关键字");
        } else {
            searchKey = etSearch.getText().toString().trim();
            // resultKey fixes the key for the results now shown, so course load-more pages keep
            // using it even if the user edits the field afterwards.
            resultKey = searchKey;
            boolean isSaveSerarchHistory = true;
            if (!DataUtils.isListEmpty(mHistoryList)) {
                for (int i = 0; i < mHistoryList.size(); i++) {
                    String title = mHistoryList.get(i).getTitle();
                    // Duplicates are found by exact, case-sensitive match on the trimmed key; a
                    // repeat search neither saves a second entry nor moves the old one.
                    if (title.equals(searchKey)) {
                        isSaveSerarchHistory = false;
                        break;
                    }
                }
            }
            if (isSaveSerarchHistory) {
                saveSearchHistory();
            }
            scrollView.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            // A new search starts again at page 1 with isLoadMore false, so the first response
            // replaces the course list instead of adding to it.
            isLoadMore = false;
            pageNumber = 1;
            if(type == SEARCH_LECTURER){
                queryLecturerList(true);
            }else{
                getCourseListByKeyUrl(true);
            }

        }
    }

    /**
     * The whole result set arrives in one response, so after a non-empty result the adapter's
     * load-more is ended at once. Only the success callback is given, so this method defines no
     * error handling of its own. The null argument and searchKey are passed to the request as they
     * stand.
     */
    private void queryLecturerList(boolean isShowDialog) {
        if(!TextUtils.isEmpty(searchKey)){
            LecturerHttpRequest.queryLecturerList(mContext, isShowDialog,null,searchKey, new LecturerHttpRequest.OnLecturerHttpListener() {
                @Override
                public void onSuccess(Object data) {
                    // A null result puts the loading layout into its failure state with a retry
                    // message, and the tip click there calls this method again.
                    if(data == null){
                        lyLoad.setLoadStatus(3, "加载失败,请点击重试!");
                    }else{
                        lyLoad.setLoadStatus(4);
                        LecturerListDataBean dataBean = (LecturerListDataBean) data;
                        ArrayList<LecturerInfoBean>lecturerInfoList = dataBean.getValues().getResult();
                        // An empty result keeps the previous lecturer list in memory and shows the
                        // no-lecturer message.
                        if(!DataUtils.isListEmpty(lecturerInfoList)){
                            mLecturerInfoList.clear();
                            mLecturerInfoList.addAll(lecturerInfoList);
                            mLecturerInfoAdapter.setNewData(mLecturerInfoList);
                            mLecturerInfoAdapter.loadMoreEnd();
                        }else{
                            lyLoad.setLoadStatus(1, "没有搜索到任何讲师~");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        DisplayUtils.closeKeybord(flBack, mContext);
        finish();
    }

    /**
     * Writes the entry to the cache and appends it to the in-memory list, then hands the list to
     * the tag adapter so the new tag appears at the end of the cloud.
     */
    private void saveSearchHistory() {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.setType(type);
        entity.setTitle(searchKey);
        CacheUtils.insertSearchHistory(mContext, entity);
        mHistoryList.add(entity);
        mHistoryAdapter.setmTagDatas(mHistoryList);
    }

    /**
     * Posts keyword, pageNo and pageSize to the course search URL and parses the reply as
     * CourseDataBean; the keyword is always resultKey, never the live field text.
     */
    private void getCourseListByKeyUrl(boolean isShowDialog) {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("keyword", resultKey);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", isShowDialog, RequestUrlManager.getCourseListByKeyUrl(), CourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result changes nothing, so the list and loading layout keep their
                // previous state.
                if (result != null) {
                    CourseDataBean bean = (CourseDataBean) result;
                    // An execute status of 0 counts as success. For example, a first search whose
                    // reply has hasNext true and nextPage 2 stores 2 in pageNumber, so the next
                    // load-more requests page 2 with isLoadMore true and adds those courses after
                    // the first page.
                    if (bean.getExecuteStatus() == 0) {
                        isNextPage = bean.getValues().isHasNext();
                        pageNumber = bean.getValues().getNextPage();
                        // Only a load-more keeps the existing items, so any other request shows
                        // just the new page.
                        if (!isLoadMore) {
                            mCourseList.clear();
                        }
                        if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                            mCourseList.addAll(bean.getValues().getResult());
                            if (isNextPage) {
                                mCourseAdapter.loadMoreComplete();
                            } else {
                                mCourseAdapter.loadMoreEnd();
                            }
                        }
                        lyLoad.setLoadStatus(4);
                        // The empty message is shown only when nothing is shown at all, meaning an
                        // empty later page leaves the earlier courses visible.
                        if(!DataUtils.isListEmpty(mCourseList)){
                            mCourseAdapter.loadMoreEnd();
                        }else{
                            lyLoad.setLoadStatus(1, "没有搜索到任何课程~");
                        }
                        mCourseAdapter.setNewData(mCourseList);
                    } else {
                        // With courses already shown, a failure is reported through the adapter's
                        // load-more footer. Otherwise the loading layout shows the server's error
                        // message, and its retry reruns the request.
                        if(!DataUtils.isListEmpty(mCourseList)){
                            mCourseAdapter.loadMoreFail();
                        }else{
                            lyLoad.setLoadStatus(3, bean.getErrorMsg());
                        }
                    }
                }
            }
            @Override
            public void onError(String message) {
                // A network or request error follows the same split: a load-more failure if
                // courses are already listed, else the loading layout with the message.
                if(!DataUtils.isListEmpty(mCourseList)){
                    mCourseAdapter.loadMoreFail();
                }else{
                    lyLoad.setLoadStatus(3, message);
                }
            }
        });
    }
}
