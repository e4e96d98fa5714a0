/*
 * Shows one student activity with its comments, and lets the user open the image, jump to the
 * comment box and go to the sign-up screen. The activity id arrives in the "actionId" extra. It is
 * used both for the detail request and by the comments adapter set up in initData. A header view
 * inflated in initView holds every detail widget and is attached to the comments adapter, so
 * details and comments scroll as one list. getActionDetails runs on every onResume and on
 * pull-to-refresh, and initActionDetails copies its result into the header; the adapter itself
 * loads and posts comments.
 */
package com.evberio.clm.activity.interact;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.interact.InteractCommentsOneLevelAdapter;
import com.evberio.clm.bean.interact.InteractCommentsBean;
import com.evberio.clm.bean.interact.StudentsActionDataBean;
import com.evberio.clm.bean.interact.StudentsActionValuesBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.InteractHttpRequest;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.CommentEditInputLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学员活动详情
 */
public class StudentsActionDetailActivity extends BaseCommActivity implements View.OnClickListener {
    @BindView(R.id.comment_input_layout)
    CommentEditInputLayout commentInputLayout;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SmartRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * The header widgets are found by hand from layoutView because they live in the inflated
     * header, not in the activity layout that the binding covers.
     */
    private View layoutView;
    CircleImageView ivHeadPhoto;
    TextView tvName;
    TextView tvActionTitle;
    TextView tvState;
    TextView tvTime;
    TextView tvLookNumber;
    TextView tvActionTime;
    TextView tvSignTime;
    TextView tvSignPersonNumber;
    ImageView ivPhoto;
    WebView wbUrl;
    TextView tvReply;
    TextView tvSignUp;
    TextView tvRegisteredNumber;
    TextView tvCommentsNumber;

    private InteractCommentsOneLevelAdapter mCommentsOneLevelAdapter;
    private ArrayList<InteractCommentsBean> mInteractCommentsList;
    private String actionId;    //互动Id

    /**
     * Holds the single activity image for the photo browser, which opens at index 0; it is cleared
     * and refilled on every detail load.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();//图片大图

    @Override
    public int getLayoutId() {
        return R.layout.activity_students_action_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "活动详情", null, null, 0, 0, null);
        // getExtras() must not be null here, so callers have to start this screen with a Bundle,
        // as the list screen does with "actionId".
        actionId = getIntent().getExtras().getString("actionId");
        // Inflated without a parent; addHeaderView below places it above the comment rows.
        layoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_students_action_head, null);
        ivHeadPhoto = layoutView.findViewById(R.id.iv_head_photo);
        tvName = layoutView.findViewById(R.id.tv_name);
        tvActionTitle = layoutView.findViewById(R.id.tv_action_title);
        tvState = layoutView.findViewById(R.id.tv_state);
        tvTime = layoutView.findViewById(R.id.tv_time);
        tvLookNumber = layoutView.findViewById(R.id.tv_look_number);
        tvActionTime = layoutView.findViewById(R.id.tv_action_time);
        tvSignTime = layoutView.findViewById(R.id.tv_sign_time);
        tvSignPersonNumber = layoutView.findViewById(R.id.tv_sign_person_number);
        wbUrl = layoutView.findViewById(R.id.wb_url);
        tvReply = layoutView.findViewById(R.id.tv_reply);
        tvSignUp = layoutView.findViewById(R.id.tv_sign_up);
        tvRegisteredNumber = layoutView.findViewById(R.id.tv_registered_number);
        ivPhoto = layoutView.findViewById(R.id.iv_photo);
        tvCommentsNumber = layoutView.findViewById(R.id.tv_comments_number);
        mInteractCommentsList = new ArrayList<>();
        mCommentsOneLevelAdapter = new InteractCommentsOneLevelAdapter();
        mCommentsOneLevelAdapter.addHeaderView(layoutView);
        // The adapter starts with the empty list, so the header shows before any comments arrive.
        mCommentsOneLevelAdapter.setNewData(mInteractCommentsList);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mCommentsOneLevelAdapter);
        // JavaScript and DOM storage are enabled for the introduction HTML, while app cache,
        // database storage and HTTP caching are switched off.
        WebSettings webSettings = wbUrl.getSettings();
        webSettings.setJavaScriptEnabled(true);//加载JS
        webSettings.setAppCacheEnabled(false);//关闭缓存
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setLoadWithOverviewMode(true);//使页面自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        wbUrl.setVerticalScrollBarEnabled(false);
        wbUrl.setVerticalScrollbarOverlay(false);
        wbUrl.setHorizontalScrollBarEnabled(false);
        wbUrl.setHorizontalScrollbarOverlay(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void initData() {
        super.initData();
        // Details are not requested here; onResume issues that request.
        lyLoad.setLoadStatus(4);
        // Records a view of this activity id under the STUDENTS_ACTIVITY type before the comments
        // are loaded.
        InteractHttpRequest.addBrowseNumber(mContext, actionId, InteractHttpRequest.STUDENTS_ACTIVITY);
        // The adapter receives the list view, the comment input field and the activity id, so it
        // can load, post and reply to comments on its own.
        mCommentsOneLevelAdapter.initInteract(this, rvData, commentInputLayout.getEditComments(), actionId, 1);
        mCommentsOneLevelAdapter.refreshInteractComments();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivPhoto.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        // Refresh reloads both the header details and the comment list; only the details request
        // callbacks call finishRefresh.
        swRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getActionDetails();
                mCommentsOneLevelAdapter.refreshInteractComments();
            }
        });
        // The input layout only signals events; posting comments and resetting the reply target
        // are done by the adapter.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen resumes, so after returning from the sign-up screen the
        // signed-up state and counts are reloaded.
        getActionDetails();
    }

    /**
     * 获取活动详情
     */
    private void getActionDetails() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", actionId);
        HttpAsyncTaskRequest.getInstance()
                .onPostParam(mContext, null, false, RequestUrlManager.actionDetailUrl(), StudentsActionDataBean.class,
                        mapParameter, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                StudentsActionDataBean dataBean = (StudentsActionDataBean) result;
                                // executeStatus 0 fills the header; any other status shows the
                                // server's errorMsg as a toast and leaves the header as it was.
                                if (dataBean.getExecuteStatus() == 0) {
                                    StudentsActionValuesBean actionBean = dataBean.getValues();
                                    initActionDetails(actionBean);
                                } else {
                                    ToastUtils.showFailToast(mContext, dataBean.getErrorMsg());
                                }
                                swRefresh.finishRefresh();
                            }

                            @Override
                            public void onError(String message) {
                                // The refresh animation is stopped on both success and error.
                                swRefresh.finishRefresh();
                                ToastUtils.showFailToast(mContext, message);
                            }
                        });
    }

    private void initActionDetails(StudentsActionValuesBean actionBean) {
        tvState.setText(actionBean.getActivityStateName());
        // The avatar falls back to the default head icon and the activity image to a vertical
        // placeholder, both through the same head-image loader.
        ImageLoaderUtlis.displayHeadImage(mContext, actionBean.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
        ImageLoaderUtlis.displayHeadImage(mContext, actionBean.getImage(), R.drawable.image_vertical_default, ivPhoto);
        imageUrlList.clear();
        imageUrlList.add(actionBean.getImage());
        // Name, title and release date are set only when non-empty, so an empty value keeps the
        // earlier text or the layout's default.
        if (!TextUtils.isEmpty(actionBean.getUserName())) {
            tvName.setText(actionBean.getUserName());
        }
        if (!TextUtils.isEmpty(actionBean.getActivityName())) {
            tvActionTitle.setText(actionBean.getActivityName());
        }
        tvActionTime.setText("活动时间：" + actionBean.getStartDate() + "-" + actionBean.getEndDate());
        tvSignTime.setText("报名时间：" + actionBean.getSignDate() + "-" + actionBean.getSignEndDate());
        String senateNumber;
        // A senate number of "-1" is shown as "不限" (no limit); any other value gets "人" appended.
        // So "30" shows "参与人数：30人" and, with 12 signed up, "报名：12人/30人".
        if ("-1".equals(actionBean.getSenateNumber())) {
            senateNumber = "不限";
        } else {
            senateNumber = actionBean.getSenateNumber() + "人";
        }
        tvSignPersonNumber.setText("参与人数：" + senateNumber);
        if (!TextUtils.isEmpty(actionBean.getActivityIntroduced())) {
            // Every img tag gets an inline style containing max-width:100% so images stay within
            // the WebView width; the HTML is loaded as UTF-8 with a null base URL.
            String html = actionBean.getActivityIntroduced().replace("<img", "<img style=\"display:        ;max-width:100%;\"");
            wbUrl.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        tvRegisteredNumber.setText("报名：" + actionBean.getSignNumber() + "人/" + senateNumber);
        tvCommentsNumber.setText("评论" + actionBean.getCommentsNumber());
        tvLookNumber.setText("浏览" + actionBean.getBrowseNumber());
        if (!TextUtils.isEmpty(actionBean.getReleaseDate())) {
            tvTime.setText(actionBean.getReleaseDate());
        }
        // Sign-up is enabled only when the state code is "B" and the user has not signed up; the
        // label "已报名" (signed up) or "报名" (sign up) depends on isSignUp alone.
        if (actionBean.getActivityState().equals("B") && (!actionBean.isSignUp())) {
            tvSignUp.setEnabled(true);
        } else {
            tvSignUp.setEnabled(false);
        }
        if (actionBean.isSignUp()) {
            tvSignUp.setText("已报名");
        } else {
            tvSignUp.setText("报名");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // Opens the photo browser on the single stored image at position 0.
                NavigationUtils.startPhotoBrowseActivity(mContext, true, imageUrlList, 0);
                break;
            case R.id.tv_reply:
                DisplayUtils.openKeybord(commentInputLayout.getEditComments(), mContext);
                break;
            case R.id.tv_sign_up:
                // Passes the same id under "actionId" to the sign-up screen.
                Bundle bundle = new Bundle();
                bundle.putString("actionId", actionId);
                startActivity(StudentsActionSignUpActivity.class, bundle);
                break;
        }
    }
}
