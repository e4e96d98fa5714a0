/*
 * Shows one lecturer article (title, release time and HTML body in an X5 WebView) with like and
 * dislike buttons, plus either a paged question-and-answer thread (articleType 0) or edit and
 * audit-status panels (articleType 2). initView reads the article id, type, list position and
 * earlier vote from the Intent, then sets up the WebView and list. Each onResume refetches the
 * details and, for type 0, reloads the first question page. The adapter and the comment popup both
 * report actions through OnAnsweringQuestionsListener, which routes them to LecturerHttpRequest
 * calls for asking, replying or deleting. A successful vote is posted on EventBus with the
 * article's list position.
 */
package com.evberio.clm.activity.lecturer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.lecturer.LecturerAnsweringQuestionsAdapter;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsBean;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsDataBean;
import com.evberio.clm.bean.lecturer.LecturerArticleValuesBean;
import com.evberio.clm.dialog.CommentPopupWindow;
import com.evberio.clm.listener.OnAnsweringQuestionsListener;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.message.event.MessageEvent;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.giveLike.GiveLikeView;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 讲师 -----文章详情
 */

public class LecturerArticleDetailsActivity extends BaseCommActivity implements View.OnClickListener {

    /**
     * Filled from ARTICLE_TYPE with default 0. Value 0 shows comments and the question list, 2
     * shows edit and audit status, and any other value shows neither panel.
     */
    private int articleType;
    /**
     * Intent extra keys a caller sets before starting this screen; initView reads each of them
     * once.
     */
    public static final String ARTICLE_TYPE = "articleType";
    public static final String ARTICLE_ID = "articleID";
    public static final String ARTICLE_POSITION = "articlePosition";
    public static final String ARTICLE_GIVE_LIKE_TYPE = "articleGiveLikeType";
    private String articleId;
    private int articlePosition;
    /**
     * Holds "U" or "D" once a vote is known. Any non-empty value makes giveLike refuse further
     * votes.
     */
    private String articleGiveLikeType;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.wb_x5_url)
    WebView wbUrl;
    @BindView(R.id.gv_like_view)
    GiveLikeView gvLikeView;
    @BindView(R.id.gv_un_like_view)
    GiveLikeView gvUnLikeView;
    @BindView(R.id.tv_comments)
    ImageView tvComments;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.rl_audit)
    RelativeLayout rlAudit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_head_photo)
    ImageView ivHeadPhoto;
    @BindView(R.id.tv_audit_content)
    TextView tvAuditContent;
    @BindView(R.id.tv_audit_time)
    TextView tvAuditTime;

    /**
     * Backing list for mAdapter. setData clears it on a fresh load and appends to it on load-more;
     * the reply and delete paths index into it by positionOne.
     */
    ArrayList<LecturerAnsweringQuestionsBean> mList;
    LecturerAnsweringQuestionsAdapter mAdapter;
    private CommentPopupWindow mCommentPopupWindow;

    /**
     * Stays null until the first details response arrives; a tv_edit click does nothing while it
     * is null.
     */
    private LecturerArticleValuesBean mArticleValuesBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_article_details;
    }

    @Override
    public void initView() {
        // The extras are read before binding. ButterKnife.bind must run before wbUrl or rvData is
        // touched, because the bound fields are null until then.
        super.initView();
        Intent intent = getIntent();
        articleType = intent.getIntExtra(ARTICLE_TYPE, 0);
        articleId = intent.getStringExtra(ARTICLE_ID);
        articlePosition = intent.getIntExtra(ARTICLE_POSITION, 0);
        articleGiveLikeType = intent.getStringExtra(ARTICLE_GIVE_LIKE_TYPE);
        setTitleBar(false, "详情", null, null, 0, 0, null);
        ButterKnife.bind(this);
        WebSettings mWebSettings = wbUrl.getSettings();
        // JavaScript and DOM storage are on, while app cache, database and HTTP cache are off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDatabaseEnabled(false);
        mWebSettings.setDomStorageEnabled(true);//开启DOM存储
        mWebSettings.setLoadWithOverviewMode(true);
        // SINGLE_COLUMN together with overview mode fits the article to the screen width.
        // Scrollbars are hidden because the page container does the scrolling.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbUrl.setVerticalScrollBarEnabled(false);
        wbUrl.setVerticalScrollbarOverlay(false);
        wbUrl.setHorizontalScrollBarEnabled(false);
        wbUrl.setHorizontalScrollbarOverlay(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mList = new ArrayList<>();
        mAdapter = new LecturerAnsweringQuestionsAdapter();
        mAdapter.setLoadType(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvData.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll on its own inside a nested-scroll
        // parent. setData calls requestLayout after each update so the list is measured again.
        rvData.setHasFixedSize(true);
        rvData.setNestedScrollingEnabled(false);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        rvData.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the edit screen, so the details
        // and the first question page are fetched again.
        getLecturerArticleDetails();
        if (articleType == 0) {
            loadData();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnAnsweringQuestionsListener(new OnAnsweringQuestionsListener() {
            @Override
            public void onAnsweringQuestions(String operationType, int questionsType, int positionOne, int positionTwo, String questions) {
                // Only these four operation strings are handled; any other value is ignored.
                switch (operationType) {
                    case "oneQuestions":
                    case "twoQuestions":
                        showCommentPopupWindow(operationType, questionsType, positionOne, positionTwo, questions);
                        break;
                    case "oneDelete":
                    case "twoDelete":
                        showDeletedDialog(operationType, positionOne, positionTwo);
                        break;
                }
            }
        });

        tvComments.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        gvLikeView.setOnClickListener(this);
        gvUnLikeView.setOnClickListener(this);

        // isNextPage comes from the last setData. isLoadMore=true makes setData append instead of
        // replace, and pageNumber has already been advanced to the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isNextPage) {
                    isLoadMore = true;
                    getQuestionsList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

    }

    private void showDeletedDialog(String operationType, int positionOne, int positionTwo) {
            // The confirm callback deletes only the first-level item at positionOne.
            DialogUtil.createAlertDialog(mContext, "确定要删除此条答疑对话？", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                        // The item is captured when the user confirms. On success it is removed
                        // with List.remove(Object), which matches by equals, and the adapter is
                        // refreshed locally without a new request.
                        final LecturerAnsweringQuestionsBean target = mList.get(positionOne);
                        LecturerHttpRequest.deleteLecturerQuestions(mContext,true,target.getId(), new LecturerHttpRequest.OnLecturerHttpListener() {
                            @Override
                            public void onSuccess(Object data) {
                                mList.remove(target);
                                mAdapter.setNewData(mList);
                            }
                        });
                }
            });
    }

    public void showCommentPopupWindow(String operationType, int questionsType, int positionOne, int positionTwo, String questions) {
        // The popup is created lazily once, and its listener is attached once. Each later call
        // only overwrites the popup's parameters before showing it.
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new CommentPopupWindow(mContext, rvData);
            mCommentPopupWindow.setOnAnsweringQuestionsListener(new MyCommentQuestionsListener());
        }
        mCommentPopupWindow.setAnsweringQuestions(operationType, questionsType, positionOne, positionTwo, questions);
        mCommentPopupWindow.showCommentPopupWindow();

    }

    /**
     * Receives the text submitted from the popup and sends it either as a new question or as a
     * reply.
     */
    class MyCommentQuestionsListener implements OnAnsweringQuestionsListener {

        @Override
        public void onAnsweringQuestions(String operationType, int questionsType, int positionOne, int positionTwo, String questions) {
            // Types 0 and 1 at positionOne 0 create a new top-level question. The tv_comments
            // click passes ("oneQuestions", 1, 0, 0), so it always lands here; every other case
            // replies to mList[positionOne].
            if ((questionsType == 1 || questionsType == 0) && positionOne == 0) {
                LecturerHttpRequest.createdQuestions(mContext, articleId, LecturerDetailsActivity.lecturerId, questions, new LecturerHttpRequest.OnLecturerHttpListener() {
                    @Override
                    public void onSuccess(Object data) {

                        loadData();
                    }
                });
            } else {
                // The reply target supplies the thread id, creator id and item id used by
                // questionsReply.
                LecturerAnsweringQuestionsBean questionsBean = mList.get(positionOne);

                String s = null;
                if (questionsBean.isTeacher()) {
                    // Reply prefix example: a teacher named A gives "回复 A  讲师：:text", and a
                    // student named A gives "回复 A  学员:text".
                    s = questionsBean.getUserName() + "  " + "讲师：";
                } else {
                    s = questionsBean.getUserName() + "  " + "学员";
                }

                LecturerHttpRequest.questionsReply(mContext, articleId, questionsBean.getThreadId(), questionsBean.getCreatorId(), questionsBean.getId(), "回复 " + s + ":" + questions, new LecturerHttpRequest.OnLecturerHttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // A reply reloads from page 1, which replaces any pages loaded so far.
                        loadData();
                    }
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comments:
                // Opens the popup for a new top-level question; these arguments send the
                // submission to the createdQuestions branch.
                showCommentPopupWindow("oneQuestions", 1, 0, 0, "输入文字");
                break;
            case R.id.tv_edit:
                // The edit screen opens only after the details have loaded.
                if (null != mArticleValuesBean)
                    NavigationUtils.startLecturerArticleEdit(mContext, articleId);
                break;
            case R.id.gv_like_view:
                giveLike("U");
                break;
            case R.id.gv_un_like_view:
                giveLike("D");
                break;
        }
    }


    public void giveLike(final String status) {
        // Allows one vote per screen. Once articleGiveLikeType is non-empty, whether from the
        // Intent or a prior success, both buttons only show a toast.
        if (!TextUtils.isEmpty(articleGiveLikeType)) {
            ToastUtils.showCustomToast(mContext, "亲,您已经赞过啦(*￣︶￣)");
        } else {
            LecturerHttpRequest.giveLikeArticle(mContext, null, articleId, status, new LecturerHttpRequest.OnLecturerHttpListener() {
                @Override
                public void onSuccess(Object data) {
                    if (status.equals("U")) {
                        gvLikeView.startLike();
                    } else {
                        gvUnLikeView.startLike();
                    }
                    // Records the vote locally, then posts event code 6000 carrying the status and
                    // articlePosition so subscribers can update that row.
                    articleGiveLikeType = status;
                    MessageEvent messageEvent = new MessageEvent(6000);
                    messageEvent.setGiveLikeType(status);
                    messageEvent.setPosition(articlePosition);
                    EventBus.getDefault().post(messageEvent);
                }
            });
        }

    }

    private void getLecturerArticleDetails() {
        LecturerHttpRequest.getLecturerArticleDetails(mContext, articleId, new LecturerHttpRequest.OnLecturerHttpListener() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast directly to LecturerArticleValuesBean.
                mArticleValuesBean = (LecturerArticleValuesBean) data;
                tvArticleTitle.setText(mArticleValuesBean.getTitle());
                tvTime.setText("发布时间：" + mArticleValuesBean.getReleaseDate());
                // Adds an inline style with max-width:100% to every "<img" tag so images fit the
                // WebView width. The HTML is loaded with a null base URL.
                String html = mArticleValuesBean.getContent().replace("<img", "<img style=\"display:        ;max-width:100%;\"");
                wbUrl.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // The selected icon is set from articleGiveLikeType each time the details load; an
                // empty value leaves both icons unchanged.
                if ("U".equals(articleGiveLikeType)) {
                    gvLikeView.setLikeIcon(R.drawable.icon_give_like_selected);
                } else if ("D".equals(articleGiveLikeType)) {
                    gvUnLikeView.setLikeIcon(R.drawable.icon_un_give_like_selected);
                }
                // Chooses which panels become visible for the article type. Nothing here hides
                // panels again.
                switch (articleType) {
                    case 0:
                        llComments.setVisibility(View.VISIBLE);
                        vLine2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        llEdit.setVisibility(View.VISIBLE);
                        tvStatus.setVisibility(View.VISIBLE);
                        vLine2.setVisibility(View.VISIBLE);
                        vLine1.setVisibility(View.VISIBLE);
                        // A failed audit also shows the reviewer's name, avatar, update time and
                        // reason.
                        if (mArticleValuesBean.isAuditPass()) {
                            tvStatus.setText("审核通过");
                        } else {
                            tvStatus.setText("审核未通过");
                            rlAudit.setVisibility(View.VISIBLE);
                            tvName.setText(mArticleValuesBean.getReviewName());
                            tvAuditTime.setText(mArticleValuesBean.getUpdateDate());
                            tvAuditContent.setText(mArticleValuesBean.getReason());
                            ImageLoaderUtlis.displayHeadImage(mContext, mArticleValuesBean.getAvatar(), R.mipmap.icon_default_head, ivHeadPhoto);
                        }
                        break;

                }

            }
        });
    }

    public void getQuestionsList() {
        // Requests the page given by pageNumber, which loadData sets to 1 and setData advances.
        LecturerHttpRequest.getQuestionsList(mContext, articleId, LecturerDetailsActivity.lecturerUserId, pageNumber, new LecturerHttpRequest.OnLecturerHttpListener() {
            @Override
            public void onSuccess(Object data) {
                setData(data);
            }
        });
    }

    private void setData(Object data) {
        if (null != data) {
            LecturerAnsweringQuestionsDataBean bean = (LecturerAnsweringQuestionsDataBean) data;
            // Only executeStatus 0 is applied. Null data or any other status leaves the list and
            // paging state unchanged.
            if (bean.getExecuteStatus() == 0) {
                isNextPage = bean.getValues().isHasNext();
                pageNumber = bean.getValues().getNextPage();
                // Example: loadData sets page 1 and isLoadMore false, so the list is cleared. A
                // response with hasNext true and nextPage 2 then calls loadMoreComplete, and the
                // next load-more appends page 2.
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

                } else {
                    // An empty result ends load-more even when hasNext was true.
                    mAdapter.loadMoreEnd();
                }
                // The same mList instance is handed to the adapter on every update.
                mAdapter.setNewData(mList);
                rvData.requestLayout();

            }
        }
    }


    private void loadData() {
        // Resets paging so the next setData replaces the list starting from page 1.
        isLoadMore = false;
        pageNumber = 1;
        getQuestionsList();
    }

}
