/*
 * Shows a paged list of lecturer question-and-answer entries in a RecyclerView and lets the user
 * ask, reply to and delete them. The integer loadType picks the source: 0 pages the question list,
 * and any other value pages the entries of one thread named by threadId. Both requests feed
 * setData, which fills mList and sets the adapter's load-more state. showQuestionsView then
 * toggles the empty placeholder and the host activity's comment bar. Adapter callbacks open a
 * shared CommentPopupWindow, whose own listener posts a question or a reply and reloads, or open a
 * confirm dialog that deletes; a mode-2 thread delete raises the adapter's static REMOVE flag,
 * which a mode-0 instance consumes in onResume.
 */
package com.evberio.clm.fragment.lecturer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.activity.lecturer.LecturerDetailsActivity;
import com.evberio.clm.adapter.lecturer.LecturerAnsweringQuestionsAdapter;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsBean;
import com.evberio.clm.bean.lecturer.LecturerAnsweringQuestionsDataBean;
import com.evberio.clm.dialog.CommentPopupWindow;
import com.evberio.clm.listener.OnAnsweringQuestionsListener;
import com.evberio.clm.request.LecturerHttpRequest;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;

/**
 * 讲师-答疑解惑
 */
public class LecturerAnsweringQuestionsFragment extends BaseCommFragment {

    /**
     * Argument key for the load mode read in initView; 0 loads the question list, any other value
     * loads one thread's details.
     */
    public static final String LOAD_TYPE = "loadType";

    /**
     * Argument key for the thread id that getQuestionsDetails needs in the detail modes.
     */
    public static final String THREAD_ID = "threadId";

    LecturerAnsweringQuestionsAdapter mAdapter;

    /**
     * Rows backing the adapter: setData clears it on a fresh load and appends on load-more, and
     * the delete handlers remove from it by positionOne.
     */
    ArrayList<LecturerAnsweringQuestionsBean> mList;

    /**
     * 评论弹框
     */
    private CommentPopupWindow mCommentPopupWindow;

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private int loadType; //加载类型

    private String threadId; //话题ID

    /**
     * Set after a reply succeeds so that setData scrolls to the last row; the shown code never
     * sets it back to false, so later loads scroll too.
     */
    private boolean isScrollBottom = false; //是否滚动到底部、

    /**
     * Host activity when it is a LecturerDetailsActivity, otherwise null, in which case
     * showQuestionsView does nothing.
     */
    private LecturerDetailsActivity mLecturerDetailsActivity; //详情页面

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lecturer_answering_questions;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        // Without arguments loadType stays 0 and threadId stays null, so the fragment works in
        // question-list mode.
        Bundle bundle = getArguments();
        if (bundle!=null){
            loadType = bundle.getInt(LOAD_TYPE);
            threadId = bundle.getString(THREAD_ID);
        }
        if (getActivity() instanceof LecturerDetailsActivity)
            mLecturerDetailsActivity = (LecturerDetailsActivity) getActivity();

        mList = new ArrayList<>();
        mAdapter = new LecturerAnsweringQuestionsAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);

        // The adapter is told the mode here; setQuestionsDetailsData repeats this whenever the
        // mode changes later.
        mAdapter.setLoadType(loadType);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mAdapter.setOnAnsweringQuestionsListener(new OnAnsweringQuestionsListener() {
            @Override
            public void onAnsweringQuestions(String operationType, int questionsType
                    , int positionOne, int positionTwo, String questions) {
                // Both question kinds open the comment popup and both delete kinds open the
                // confirm dialog; any other operationType string is ignored.
                switch (operationType){
                    case "oneQuestions":
                    case "twoQuestions":
                        showCommentPopupWindow(operationType,questionsType,positionOne,positionTwo,questions);
                        break;
                    case "oneDelete":
                    case "twoDelete":
                        showDeletedDialog(operationType,positionOne,positionTwo);
                        break;
                    default:
                        break;
                }
            }
        });
        //加载内容为空时点击
        lyLoad.setShimmerTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty-list tap opens the popup as a new question: questionsType 1 with
                // positionOne 0 takes the "ask" branch in MyCommentQuestionsListener.
                showCommentPopupWindow("oneQuestions",1,0,0,null);
            }
        });
        lyLoad.setOnClick(false);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage and pageNumber come from the last setData; setting isLoadMore makes
                // setData append instead of replacing the list.
                if (isNextPage) {
                    isLoadMore = true;
                    if (loadType==0) {
                        getQuestionsList();
                    }else {
                        getQuestionsDetails();
                    }
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
    }

    /**
     * 显示评论弹框
     */
    public void showCommentPopupWindow(String operationType,int questionsType
            ,int positionOne,int positionTwo, String questions) {
        // The popup is built once and reused; its listener is attached only at creation, and each
        // later call only resets the target arguments before showing it.
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new CommentPopupWindow(mContext, rvData);
            mCommentPopupWindow.setOnAnsweringQuestionsListener(new MyCommentQuestionsListener());
        }
        mCommentPopupWindow.setAnsweringQuestions(operationType,questionsType,positionOne,positionTwo,questions);
        mCommentPopupWindow.showCommentPopupWindow();
    }

    /**
     * Data grab
     */
    private void loadData() {
        // A fresh load starts again at page 1 and lets setData replace the whole list.
        isLoadMore = false;
        pageNumber = 1;
        if (loadType == 0) {
            getQuestionsList();
        }else {
            getQuestionsDetails();
        }
    }

    /**
     * 显示删除确定弹框
     */
    private void showDeletedDialog(String operationType,int positionOne, int positionTwo) {
        boolean isDeleteAll = false; //是否删除整个话题
        // By default the tapped row's own id is deleted as a single dialogue; positionOne must
        // index mList.
        String id = mList.get(positionOne).getId(); //删除为ID
        String message = "确定要删除此条对话？"; //提示信息
        // A whole-thread delete applies to every row in mode 0 and to the first row in modes 2 and
        // 3. For example, with loadType 2 and positionOne 0 the thread id is deleted, while with
        // positionOne 3 only that row's id is.
        if (loadType == 0 || (positionOne == 0 && (loadType == 2 || loadType == 3))) {
            isDeleteAll = true;
            if (loadType == 0) {
                id = mList.get(positionOne).getId();
            }else {
                id = mList.get(positionOne).getThreadId();
            }
            message = "确定要删除整个对话？";
        }
        // Effectively final copies are needed so the anonymous callbacks below can capture them.
        boolean finalIsDeleteAll = isDeleteAll;
        String finalId = id;
        DialogUtil.createAlertDialog(mContext, message, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                LecturerHttpRequest.deleteLecturerQuestions(mContext, finalIsDeleteAll
                        , finalId, new LecturerHttpRequest.OnLecturerHttpListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // In a detail mode, a whole-thread delete empties the page instead
                                // of removing a single row.
                                if ((loadType==2||loadType==3)&&finalIsDeleteAll) {
                                    // Only the question list (mode 0) reads REMOVE; the article
                                    // page that opens mode 3 reloads on resume instead.
                                    if (loadType == 2) {
                                        LecturerAnsweringQuestionsAdapter.REMOVE = true;
                                    }
                                    // Pushing the empty list lets showQuestionsView show the
                                    // placeholder and hide the activity's comment bar.
                                    mList.clear();
                                    mAdapter.setNewData(mList);
                                    //显示占位视图
                                    showQuestionsView();
                                }else {
                                    // Every other delete drops the row at positionOne; positionTwo
                                    // plays no part in the removal.
                                    removeQuestions(positionOne);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the question-list mode consumes the static flag; it removes the row at the
        // adapter's static POSITION and clears the flag so this happens once.
        if (loadType == 0 && LecturerAnsweringQuestionsAdapter.REMOVE) {
            removeQuestions(LecturerAnsweringQuestionsAdapter.POSITION);
            LecturerAnsweringQuestionsAdapter.REMOVE = false;
        }
    }

    /**
     * 删除消息
     * @param positionOne
     */
    private void removeQuestions(int positionOne) {
        // positionOne must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
        mList.remove(positionOne);
        mAdapter.setNewData(mList);
        //显示占位视图
        showQuestionsView();
    }

    /**
     * 显示占位视图
     */
    public void showQuestionsView() {
        // Does nothing outside LecturerDetailsActivity, because it needs the activity's llComments
        // view.
        if (mLecturerDetailsActivity != null) {
            if (DataUtils.isListEmpty(mList)) {
                // An empty list shows status 1 with the "ask a question" tip and hides the comment
                // bar; otherwise status 4 is set and the bar is shown.
                lyLoad.setLoadStatus(1);
                lyLoad.setTipsDrawable(R.mipmap.icon_lecturer_answering_questions_empty);
                lyLoad.setTipsHtmlText("还没有内容，赶紧来<font color='#FF9449'>提问</font>吧！");
                mLecturerDetailsActivity.llComments.setVisibility(View.GONE);
            }else {
                mLecturerDetailsActivity.llComments.setVisibility(View.VISIBLE);
                lyLoad.setLoadStatus(4);
            }
        }
    }

    /**
     * 评论监听事件
     */
    class MyCommentQuestionsListener implements OnAnsweringQuestionsListener {

        @Override
        public void onAnsweringQuestions(String operationType, int questionsType
                , int positionOne, int positionTwo, String questions) {
            // questionsType 0 or 1 at positionOne 0 creates a question for the static lecturerId.
            // Anything else replies to row positionOne, using that row's thread id, poster id and
            // id; for example, the placeholder tap sends (1, 0) and creates.
            if ((questionsType == 1||questionsType == 0)&&positionOne==0){ //提问问题
                LecturerHttpRequest.createdQuestions(mContext,null,LecturerDetailsActivity.lecturerId
                        ,questions, new LecturerHttpRequest.OnLecturerHttpListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // Reloads from page 1; the showQuestionsView call that follows
                                // runs before the reload answers, so it reflects the list as it is
                                // now.
                                loadData();
                                //显示占位视图
                                showQuestionsView();
                            }
                        });
            }else {//回复问题
                LecturerAnsweringQuestionsBean questionsBean = mList.get(positionOne);
                LecturerHttpRequest.questionsReply(mContext, null, questionsBean.getThreadId()
                        , questionsBean.getPostUserId(), questionsBean.getId()
                        , questions, new LecturerHttpRequest.OnLecturerHttpListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The reply lands at the end of the thread, so the reload is
                                // marked to scroll there.
                                isScrollBottom = true;
                                loadData();
                            }
                        });
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Every time the fragment becomes visible it reloads from page 1, discarding pages loaded
        // before.
        loadData();
    }

    /**
     * 获取问题数据
     */
    public void getQuestionsList() {
        // Question-list request, keyed by the activity's static lecturerUserId and the current
        // pageNumber.
        LecturerHttpRequest.getQuestionsList(mContext, null, LecturerDetailsActivity.lecturerUserId
                , pageNumber, new LecturerHttpRequest.OnLecturerHttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        setData(data);
                    }
                });
    }

    /**
     * 设置LoadType
     * @param loadType
     */
    public void setQuestionsDetailsData(int loadType,String threadId){
       // Lets the host switch this fragment to another mode or thread; the mode goes to the
       // adapter and the list reloads from page 1.
       this.threadId = threadId;
       this.loadType = loadType;
       mAdapter.setLoadType(loadType);
       loadData();
    }

    /**
     * 获取问题详情
     */
    public void getQuestionsDetails(){
        // Without a thread id no request is sent and the list keeps its current rows.
        if (threadId!=null){
            LecturerHttpRequest.getQuestionsDetails(mContext, null, LecturerDetailsActivity.lecturerUserId
                    , pageNumber, threadId, new LecturerHttpRequest.OnLecturerHttpListener() {
                        @Override
                        public void onSuccess(Object data) {
                            setData(data);
                        }
                    });
        }
    }

    /**
     * 设置数据
     * @param data
     */
    private void setData(Object data) {
        // Null data or a non-zero execute status leaves the list and paging state as they were,
        // but the placeholder is still refreshed below.
        if (null != data) {
            LecturerAnsweringQuestionsDataBean bean = (LecturerAnsweringQuestionsDataBean) data;
            if (bean.getExecuteStatus() == 0) {
                // The server supplies the next page number, and the next load-more request sends
                // it as is.
                isNextPage = bean.getValues().isHasNext();
                pageNumber = bean.getValues().getNextPage();
                // A fresh load replaces the rows, while a load-more appends to them.
                if (!isLoadMore) {
                    mList.clear();
                }
                if (!DataUtils.isListEmpty(bean.getValues().getResult())) {
                    // In modes 2 and 3 each incoming row gets its content copied into title and
                    // its name copied into userName before it is added.
                    if (loadType==2||loadType==3) {
                        for (LecturerAnsweringQuestionsBean questionsBean : bean.getValues().getResult()) {
                            questionsBean.setTitle(questionsBean.getContent());
                            questionsBean.setUserName(questionsBean.getName());
                        }
                    }
                    mList.addAll(bean.getValues().getResult());
                    if (isNextPage){
                        mAdapter.loadMoreComplete();
                    }else {
                        mAdapter.loadMoreEnd();
                    }
                }else {
                    // An empty page ends load-more, whatever hasNext said.
                    mAdapter.loadMoreEnd();
                }
                lyLoad.setLoadStatus(4);
                // The scroll is issued before setNewData, using the list size after the new rows
                // were appended.
                if (isScrollBottom){  //是否滚动到底部
                    if (!DataUtils.isListEmpty(mList)) {
                        //滚动到最后一条
                        rvData.smoothScrollToPosition(mList.size() - 1);
                    }
                }
                // The adapter is given the same mList instance every time.
                mAdapter.setNewData(mList);
            }
        }
        //显示占位视图
        showQuestionsView();
    }
}
