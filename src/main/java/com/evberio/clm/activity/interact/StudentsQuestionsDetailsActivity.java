/*
 * Shows one student question, picked by the questionId extra, as a header above its comment list,
 * and lets the user post comments through the bottom input layout. initView reads the id and
 * builds the header and its WebView, and initData relies on both. initData records a browse, wires
 * the comment adapter to the list, the input field and the id, loads the comments and then fetches
 * the question details. getQuestionsDetails fills the header views and renders the question's HTML
 * body in the WebView. Pull-to-refresh repeats both the detail load and the comment load.
 */
package com.evberio.clm.activity.interact;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.interact.InteractCommentsOneLevelAdapter;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.bean.interact.StudentsQuestionValuesBean;
import com.evberio.clm.bean.interact.StudentsQuestionsDataBean;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CommentEditInputLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问详情界面
 */
public class StudentsQuestionsDetailsActivity extends BaseCommActivity {

    /** 数据加载动画 */
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.comment_input_layout)
    CommentEditInputLayout commentInputLayout;

    /**
     * Read from the launching intent's extras in initView, so the activity must be started with a
     * bundle holding questionId, as the question list does; otherwise getExtras returns null and
     * initView throws.
     */
    private String questionId;

    private View layoutView;

    /**
     * These header views are not bound by ButterKnife; they are looked up in the inflated header
     * layout in initView and are usable only after it runs.
     */
    TextView tvQuestionTitle;
    TextView tvState;
    TextView tvTime;
    TextView tvCommentsNumber;
    TextView tvLookNumber;
    WebView wbUrl;


    private InteractCommentsOneLevelAdapter mCommentsOneLevelAdapter;
    private ArrayList<InteractCommentsBean> mInteractCommentsList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_questions_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "提问详情", null, null, 0, 0, null);
        questionId=getIntent().getExtras().getString("questionId");

        // Inflated with no parent so it can be attached as the adapter's header view, which makes
        // the question scroll together with its comments.
        layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_students_questions_head, null);
        tvQuestionTitle = (TextView) layoutView.findViewById(R.id.tv_question_title);
        tvState = (TextView) layoutView.findViewById(R.id.tv_state);
        tvTime = (TextView) layoutView.findViewById(R.id.tv_time);
        tvCommentsNumber = (TextView) layoutView.findViewById(R.id.tv_comments_number);
        tvLookNumber = (TextView) layoutView.findViewById(R.id.tv_look_number);
        wbUrl = (WebView) layoutView.findViewById(R.id.wb_url);

        /**评论列表*/
        mInteractCommentsList = new ArrayList<>();
        mCommentsOneLevelAdapter = new InteractCommentsOneLevelAdapter();
        mCommentsOneLevelAdapter.addHeaderView(layoutView);
        // The adapter starts with an empty list; comment rows are filled later by
        // refreshInteractComments.
        mCommentsOneLevelAdapter.setNewData(mInteractCommentsList);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mCommentsOneLevelAdapter);

        /**
         * WebView setting
         */
        WebSettings webSettings = wbUrl.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置是否开启应用缓存支持,默认是不支持的
        webSettings.setAppCacheEnabled(false);
        //设置WebView是否支持使用HTML5的"数据库存储API"
        webSettings.setDatabaseEnabled(false);
        //设置WebView是否启用DOM storage API
        webSettings.setDomStorageEnabled(true);
        //设置WebView是否使用预览模式加载页面。默认是false
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView是否使用布局方法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wbUrl.setVerticalScrollBarEnabled(false);  //取消垂直Scrollbar
        wbUrl.setVerticalScrollbarOverlay(false);
        wbUrl.setHorizontalScrollBarEnabled(false);  //remove horizontalScrollbar
        wbUrl.setHorizontalScrollbarOverlay(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    @Override
    public void initData() {
        // Called once per screen open, before any content loads, so each visit is counted; refresh
        // does not call it again.
        InteractHttpRequest.addBrowseNumber(mContext,questionId, InteractHttpRequest.STUDENTS_QUESTIONS);
        // The adapter has to be given the list, the input's edit field and the question id before
        // refreshInteractComments or addCommentsAndReply are used.
        mCommentsOneLevelAdapter.initInteract(this,rvData, commentInputLayout.getEditComments(),questionId,2);
        mCommentsOneLevelAdapter.refreshInteractComments();
        // Status 4 is set at once instead of waiting for the details, which are requested with the
        // dialog flag set to true.
        lyLoad.setLoadStatus(4);
        getQuestionsDetails();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Sending and resetting a comment are both delegated to the adapter, which holds the
        // comment state set up in initData.
        commentInputLayout.setOnCommentsListener(new CommentEditInputLayout.OnCommentsListener() {
            @Override
            public void onComments() {
                mCommentsOneLevelAdapter.addCommentsAndReply();
            }

            @Override
            public void onResetComments() {
                mCommentsOneLevelAdapter.resetCommentsType();
            }
        });

        /**
         * 下拉刷新监听
         */
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads details and comments separately; only the details callback
                // finishes the refresh indicator.
                getQuestionsDetails();
                mCommentsOneLevelAdapter.refreshInteractComments();
            }
        });
    }

    /**
     * 获取详情
     */
    private void getQuestionsDetails(){
        Map<String,Object> mapParameter = new HashMap<>();
        mapParameter.put("id",questionId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true,RequestUrlManager.studentQuestionDetailUrl(), StudentsQuestionsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                StudentsQuestionsDataBean dataBean= (StudentsQuestionsDataBean) result;
                if (  dataBean.getExecuteStatus() == 0) {
                    StudentsQuestionValuesBean actionBean= dataBean.getValues();
                    // Counts are shown after a 评论 (comments) or 浏览 (views) prefix; for example,
                    // answerNumber 3 displays as 评论3.
                    tvTime.setText(actionBean.getReleaseDate());
                    tvQuestionTitle.setText(actionBean.getQuestionName());
                    tvCommentsNumber.setText("评论"+actionBean.getAnswerNumber());
                    tvLookNumber.setText("浏览"+actionBean.getBrowseNumber());
                    if(!TextUtils.isEmpty(actionBean.getQuestionIntroduced())){
                        // Every <img tag gets an inline style with max-width:100% so body images
                        // are scaled to the WebView width. The HTML is loaded as UTF-8 text/html
                        // with no base URL, and an empty body leaves the WebView unchanged.
                        String html =actionBean.getQuestionIntroduced().replace("<img", "<img style=\"display:        ;max-width:100%;\"");
                        wbUrl.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }else {
                    // A non-zero execute status shows the server's error message in a toast, and
                    // the header keeps its previous values.
                    ToastUtils.showFailToast(mContext, dataBean.getErrorMsg());
                }
                swRefresh.finishRefresh();
            }

            @Override
            public void onError(String message) {
                // Network errors also stop the refresh indicator before showing the message.
                swRefresh.finishRefresh();
                ToastUtils.showFailToast(mContext, message);
            }
        });
    }
}
