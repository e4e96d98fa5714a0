/*
 * Shows an exam paper as swipeable pages: one page per question plus a single answer-card
 * (outline) page, which comes first in result mode and last in the other modes. The show mode
 * comes from the fragment arguments and decides the title, whether the countdown runs, and what
 * the outline's hand-in button does. The host activity pushes the ExamBean in through
 * setExamDetail, which fills the shared page list and, in exam mode, starts the countdown. Page
 * changes update the bottom previous/next bar, the title and the right menu. When the countdown
 * ends, the server is asked for the remaining time, and the answers are committed once it reports
 * zero.
 */
package com.evberio.clm.ui.exam.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.media.MpListUtils;
import com.evberio.clm.media.VideoListUtils;
import com.evberio.clm.request.common.HttpAsyncTaskRequest;
import com.evberio.clm.request.common.HttpRequestListener;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.exam.entity.LeftTimeResultBean;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;
import com.evberio.clm.ui.exam.adapter.ExamPageAdapter;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CountDownView;
import com.evberio.util.ClickUtil;
import com.evberio.util.ClipBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试页面
 */
public class ExamPageFragment extends BaseFragment implements CountDownView.OnCountDownListener,
        View.OnClickListener, ExamOutlineView.OnTagClickListener, ExamOutlineView.OnHandPaperClickListener {

    /**
     * Prepended to each bottom-bar label built in initTextResource.
     */
    private static final String PREFIX = "";

    private ViewPager mViewPager;
    private ExamPageAdapter mExamAdapter;
    /**
     * Read from the arguments in onCreate and compared against the AbstractExamPageActivity TYPE_
     * constants everywhere below.
     */
    public int mShowMode;
    /**
     * Page data for the ViewPager: QuestionsBean entries plus the ExamOutlineView. It is handed to
     * the adapter while still empty and filled in showExamPageView, followed by
     * notifyDataSetChanged.
     */
    private List<Object> mPageObjects = new ArrayList<Object>();
    /**
     * Created on first use and reused; each showTipsDialog call replaces its text and its confirm
     * action.
     */
    private CustomDialog mTipsDialog;
    /**
     * Chosen in setUiState by whether the host activity's title is empty.
     */
    private int mPaperTitleRes;// 考试中 考试名称
    private int mOtherTitleRes;// 考生自评、考试解析时 显示的名称
    private ExamBean mExamDetail;

    private CharSequence mNextText;
    private CharSequence mLastText;
    /**
     * Shown on the previous button at position 1 in result mode, where stepping back leads to the
     * outline page.
     */
    private CharSequence mDetailText;
    /**
     * Shown on the next button on the page just before the outline in the non-result modes.
     */
    private CharSequence mCommitText;
    private TextView mLastQuestion;
    private TextView mNextQuestion;
    private Rect mIconRect;
    private TextView mTvCurrentItem;
    private TextView mTvQuestionTotal;

    private View mOptionLayout;// 上一题、下一题的布局

    private CountDownView mCountDownView;

    private AbstractExamPageActivity mExamPageActivity;
    /**
     * Answers chosen by mode in initCommitList; null until an ExamBean has been set.
     */
    private List<UserAnswers> mCommitList;
    private ExamOutlineView mExamOutlineView;

    /**
     * 考试模式
     *
     * @param mode 1：考试 2:自评 3：考试解析
     */
    public static ExamPageFragment newInstance(int mode) {
        // The key must match the one read in onCreate.
        Bundle arg = new Bundle();
        arg.putInt("paper_page_show_type", mode);
        ExamPageFragment fragment = new ExamPageFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been created through newInstance; with no arguments,
        // getArguments() returns null and this line throws.
        mShowMode = getArguments().getInt("paper_page_show_type");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AbstractExamPageActivity, or this cast throws ClassCastException.
        mExamPageActivity = (AbstractExamPageActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and countdown view are created in setupView, so this relies on onLoadView
        // having run; the countdown is cancelled only if it is still running.
        mExamAdapter.destroy();
        if (!mCountDownView.isCanceled()) {
            mCountDownView.cancelCountDown();
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflate(R.layout.exam_page_layout, null);
        // Order matters: the listeners and the UI state use the views found in setupView, and
        // setUiState also reads the activity stored in onAttach.
        setupView(view);
        bindListener();
        initTextResource();
        setUiState(mShowMode);// 设置UI展示状态

        return view;
    }

    private void setupView(View view) {

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        mLastQuestion = (TextView) view.findViewById(R.id.last_question_view);
        mNextQuestion = (TextView) view.findViewById(R.id.next_question_view);

        mTvCurrentItem = (TextView) view.findViewById(R.id.tv_current_item);
        mTvQuestionTotal = (TextView) view.findViewById(R.id.tv_total_page);
        mOptionLayout = view.findViewById(R.id.option_layout);
        mCountDownView = (CountDownView) view.findViewById(R.id.tv_countdown);

        // The adapter starts with an empty page list; the pages arrive later through
        // setExamDetail.
        mExamAdapter = new ExamPageAdapter(getActivity(), mPageObjects, mShowMode);
        mViewPager.setAdapter(mExamAdapter);
    }

    private void bindListener() {
        mLastQuestion.setOnClickListener(this);
        mNextQuestion.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(mExamPageChangeListener);
        mCountDownView.setOnCountDownListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClipBoardUtil.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Media players are released when the view goes away; any exception is printed and
        // swallowed so teardown carries on.
        try {
            VideoListUtils.getInstance().releaseAll();
            MpListUtils.getInstance().stopAllMp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTextResource() {

        Resources res = getResources();
        mIconRect = new Rect(0, 0, res
                .getDimensionPixelOffset(R.dimen.exam_bottom_arrow_width), res
                .getDimensionPixelOffset(R.dimen.exam_bottom_arrow_height));

        mLastText = PREFIX + getString(R.string.exam_last_question);
        mNextText = PREFIX + getString(R.string.exam_next_question);
        mDetailText = PREFIX + getString(R.string.exam_outline);
        // Uses the same string resource as mDetailText.
        mCommitText = PREFIX + getString(R.string.exam_outline);
    }

    /**
     * 设置标题
     */
    private void setUiState(int showMode) {

        // A non-empty activity title selects exam_page_paper; otherwise exam_page_title is used.
        if (!TextUtils.isEmpty(mExamPageActivity.title)) {
            mPaperTitleRes = R.string.exam_page_paper;
        } else {
            mPaperTitleRes = R.string.exam_page_title;
        }

        // An unknown mode falls through to the exam branch and gets a running countdown.
        switch (showMode) {
            case AbstractExamPageActivity.TYPE_PAPER_SELF_RATING:        // 自评
                mOtherTitleRes = R.string.exam_self_rating;
                mExamPageActivity.setTitleBarTitle(mPaperTitleRes);
                mExamPageActivity.setDisplayRightMenu(true);
                ViewUtils.hideView(mCountDownView);
                break;
            case AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT:        // 考试解析
                mOtherTitleRes = R.string.exam_outline;
                mExamPageActivity.setTitleBarTitle(mOtherTitleRes);
                mExamPageActivity.setDisplayRightMenu(false);
                // Result mode opens on the outline at index 0, where the bar and right menu are
                // hidden; onPageSelected later shows them on question pages.
                setOptionViewShowStatus(View.GONE);
                ViewUtils.hideView(mCountDownView);

                break;
            case AbstractExamPageActivity.TYPE_PAPER_EXAM: // 考试
            default:

                mOtherTitleRes = R.string.exam_outline;
                mExamPageActivity.setTitleBarTitle(mPaperTitleRes);
                mExamPageActivity.setDisplayRightMenu(true);
                ViewUtils.showView(mCountDownView);
                break;
        }
    }

    private void createOutlineView() {
        // Built only once, with the ExamBean that is current on the first call.
        if (mExamOutlineView == null) {
            mExamOutlineView = new ExamOutlineView(getActivity());
            mExamOutlineView.setExamBean(mExamDetail, mShowMode, this);
            mExamOutlineView.setOnHandPaperClickListener(this);
        }
    }

    private void addOutLineView() {

        createOutlineView();
        // The outline's index drives onPageSelected: index 0 in result mode, the last index in the
        // other modes.
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT) {
            mPageObjects.add(0, mExamOutlineView);
        } else {
            mPageObjects.add(mExamOutlineView);
        }
    }

    /**
     * 考生答案记录
     */
    private void initCommitList() {

        // Exam and result modes read the submitted answers, and self-rating reads the marked
        // answers. Any other mode leaves mCommitList as it was.
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM || mShowMode == AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT) {

            // 获取考生答案
            mCommitList = mExamDetail.getUserAnswers();
        } else if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_SELF_RATING) {

            mCommitList = mExamDetail.getMarkUserAnswers();
        }
    }

    /**
     * 显示考试界面
     */
    private void showExamPageView() {

        // Nothing is built until an ExamBean is present.
        if (mExamDetail == null) {
            return;
        }

        initCommitList();

        // 添加试卷对象数据
        PaperDetails paperDetailsBean = mExamDetail.getPaper();

        if (paperDetailsBean != null) {

            // Pages are appended rather than replaced, so this expects one ExamBean per fragment.
            mPageObjects.addAll(paperDetailsBean.getAllQuestions());
            // 添加答题卡展示视图
            addOutLineView();

            mTvCurrentItem.setText(String.valueOf(1));
            // Renders the total as, for example, "/20".
            mTvQuestionTotal.setText(String.format("/%s", paperDetailsBean.getAllQuestionCount()));
            mExamAdapter.notifyDataSetChanged();

            int size = mPageObjects.size();
            // Keeps every page alive. For 20 questions plus the outline, 21 pages give a limit of
            // 20, so no page is torn down while the user moves between them.
            mViewPager.setOffscreenPageLimit(size - 1);

            startCountDown();
        }

        // Gives the outline its starting unanswered and answered counts.
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {
            // 考试需要记录 未回答的题目个数
            mExamOutlineView.setNoAnswerCount(getAnswerNullCount(), getAnswerCount());
        }
    }

    private void startCountDown() {
        // Only exam mode runs the countdown; its start value is the ExamBean's left time.
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {

            mCountDownView.setStartTime(mExamDetail.getLeftTime());
            mCountDownView.startCountDown();
        }
    }

    private void resetCountDown() {

        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {
            mCountDownView.cancelCountDown();
            mCountDownView.setStartTime(mExamDetail.getLeftTime());
            mCountDownView.startCountDown();
        }
    }

    /**
     * If the fragment is not attached, the detail is dropped and not stored.
     */
    public void setExamDetail(ExamBean examDetail) {

        if (getActivity() == null) {
            return;
        }

        mExamDetail = examDetail;

        showExamPageView();
    }

    public long getCurrentCountDownTime() {
        return mCountDownView.getCurrentTime();
    }

    public List<UserAnswers> getCommitList() {
        return mCommitList;
    }

    /**
     * The resource chosen in setUiState.
     */
    public final int getExamPageTitle() {
        return mPaperTitleRes;
    }

    @Override
    public void onFinish() {// 倒计时结束回调

        // Asks the server for the remaining time instead of handing in immediately; getLeftTime
        // decides whether to submit.
        getLeftTime();

    }

    @Override
    public void onCancel(long currTime) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_question_view:// 上一题
                // Exceptions from either button are printed and swallowed, so a click cannot crash
                // the screen.
                try {
                    lastQuestion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.next_question_view:// 下一题
                try {
                    // Only the next button saves, and it does so before the page index changes.
                    mExamPageActivity.saveExamAnswer(-1);// 保存当前答案
                    nextQuestion();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 下一题
     */
    private void nextQuestion() {

        int currentItem = mViewPager.getCurrentItem();
        // On the final page the user gets a toast and stays where they are.
        if (currentItem == (mExamAdapter.getCount() - 1)) {
            ToastUtil.showCustomToast(getContext(), R.string.exam_last_question_tips);
            return;
        }
        switchPageItem(currentItem + 1, true);
    }

    /**
     * 上一题
     */
    private void lastQuestion() {
        int currentItem = mViewPager.getCurrentItem();
        // At index 0 this asks for -1, which switchPageItem ignores.
        switchPageItem(currentItem - 1, true);
    }

    private void switchPageItem(int pageItem, boolean scroll) {
        // Out-of-range targets, such as -1 from indexForQuestion, are silently ignored.
        if (pageItem >= 0 && pageItem < mExamAdapter.getCount()) {
            mViewPager.setCurrentItem(pageItem, scroll);
        }
    }

    public void showBackTipSaveExamDialog() {
        // Confirming cancels the countdown and then saves the answers through mSaveExamAnswer.
        showTipsDialog(getString(R.string.exam_exit_tips), null, mSaveExamAnswer);
    }

    private int indexForQuestion(QuestionsBean questionBean) {
        // Linear scan matching on serial number. It returns the first matching page index, or -1
        // if none matches.
        int num = mPageObjects.size();
        for (int i = 0; i < num; i++) {
            Object object = mPageObjects.get(i);
            if (object instanceof QuestionsBean) {
                QuestionsBean question = (QuestionsBean) object;
                if (questionBean.getSerialNumber() == question.getSerialNumber()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取没有回答的题目数量
     */
    public int getAnswerNullCount() {

        // Returns 0 before an ExamBean is set. After that it assumes mCommitList is non-null.
        if (mExamDetail == null) {
            return 0;
        }

        // 获取考试题目总数-用户答案数 =用户未回答的题目数量
        int nullCount = 0;
        // Questions with no answer entry plus entries whose answer is empty. For example, 20
        // questions and 15 entries with 2 empty give 5 + 2 = 7.
        nullCount = mExamDetail.getPaper().getAllQuestionCount() - mCommitList.size();
        // 遍历答案列表 是否有未回答的题目
        for (UserAnswers answers : mCommitList) {
            if (!answers.isAnswerNotNull()) {
                nullCount++;
            }
        }
        return nullCount;
    }

    /**
     * 获取答案不为空的个数
     */
    public int getAnswerCount() {

        // The complement of getAnswerNullCount; with the numbers above, 20 - 7 = 13.
        int answerCount = mExamDetail.getPaper().getAllQuestionCount() - getAnswerNullCount();

        return answerCount;
    }

    private int getUserNotMark() {
        // Counts answer entries that have no mark yet.
        int count = 0;
        for (UserAnswers answers : mCommitList) {
            if (!answers.isMark()) {
                count++;
            }
        }

        return count;
    }

    private void processOutlineButtonClick() {

        if (mExamDetail == null) {
            return;
        }

        // In exam mode, unanswered questions trigger a confirmation showing their count, and
        // otherwise the paper is committed at once with a null parameter. In self-rating mode, the
        // parameter tells the activity whether everything was rated.
        switch (mShowMode) {
            case AbstractExamPageActivity.TYPE_PAPER_EXAM:

                if (ClickUtil.isFastClick()) {// 快速点击忽略
                    return;
                }
                int notDoneCount = getAnswerNullCount();
                if (notDoneCount > 0) {
                    showTipsDialog(getString(R.string.exam_commit_tips, notDoneCount), null, mCommitAnswer);
                } else {
                    mCommitAnswer.onCallback(null);
                }
                break;
            case AbstractExamPageActivity.TYPE_PAPER_SELF_RATING:// 考生自评
                // Missing rating entries plus unmarked ones. For example, 5 subjective questions
                // with 4 entries, 1 of them unmarked, give 1 + 1 = 2, so the dialog appears and
                // confirming commits with FALSE.
                int notCommitCount = mExamDetail.getPaper().getSubjectiveCount() - mCommitList.size();
                notCommitCount += getUserNotMark();// 评分分数为空视为未回答

                if (notCommitCount > 0) {
                    showTipsDialog(getString(R.string.exam_rating_tip, notCommitCount), Boolean.FALSE, mCommitRating);
                } else {
                    mCommitRating.onCallback(Boolean.TRUE);
                }
                break;
            case AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT:// 试卷解析

                // Index 1 is the first question, because the outline sits at index 0 in this mode.
                switchPageItem(1, false);// 跳转到试卷解析的第一个item
                break;
        }

    }

    private final ParamCallback<String> mCommitAnswer = new ParamCallback<String>() {
        @Override
        public void onCallback(String param) {
            // The parameter is null for a manual hand-in and "S" when getLeftTime finds that no
            // time is left.
            mExamPageActivity.commitUserAnswer(param);
        }
    };

    /**
     * 评分交卷
     */
    private final ParamCallback<Boolean> mCommitRating = new ParamCallback<Boolean>() {
        @Override
        public void onCallback(Boolean param) {
            mExamPageActivity.commitUserRating(param);
        }
    };

    private final ParamCallback<Void> mSaveExamAnswer = new ParamCallback<Void>() {
        @Override
        public void onCallback(Void params) {
            // The countdown is stopped before saving, so it cannot finish and fire onFinish during
            // the save.
            mCountDownView.cancelCountDown();
            mExamPageActivity.saveExamAnswer();
        }
    };

    private ViewPager.OnPageChangeListener mExamPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            try {
                // Any audio or video on the page being left is paused on every page change.
                MpListUtils.getInstance().pauseAllMp();// 暂停播放音频
                VideoListUtils.getInstance().pauseAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is the last index, not the count: 21 pages give 20.
            int size = mExamAdapter.getCount() - 1;
            int visibility = View.VISIBLE;

            if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_SHOW_RESULT) {
                // 在试卷解析界面不显示上一题、下一题
                visibility = position == 0 ? View.GONE : View.VISIBLE;
                mLastQuestion.setText(position == 1 ? mDetailText : mLastText);
                mExamPageActivity.setTitleBarTitle(position == 0 ? mOtherTitleRes : mPaperTitleRes);
            } else {
                // Counts are refreshed on every page change. The next button reads as commit on
                // the page just before the outline, for example position 19 of 21 pages, and the
                // bar is hidden on the outline itself.
                mExamOutlineView.setNoAnswerCount(getAnswerNullCount(), getAnswerCount());
                mExamPageActivity.setTitleBarTitle(position == size ? mOtherTitleRes : mPaperTitleRes);
                mNextQuestion.setText(position == (size - 1) ? mCommitText : mNextText);
                visibility = position == size ? View.GONE : View.VISIBLE;
            }

            setOptionViewShowStatus(visibility);
            Object object = mPageObjects.get(position);
            if (object instanceof QuestionsBean) {
                QuestionsBean questionBean = (QuestionsBean) object;
                // The counter shows the question's serial number, not the page position.
                mTvCurrentItem.setText(String.valueOf(questionBean.getSerialNumber()));
            } else {
                // Only the trailing outline page of the non-result modes is refreshed here, so it
                // reflects answers given on the earlier pages.
                if (position == size) {// 更新答题卡数据
                    mExamOutlineView.notifyDataSetChanged();
                }
            }

            // Hides the soft keyboard on every page change.
            SystemUiUtils.hideSoftInputFromWindow(getActivity(), getView());
        }
    };

    /**
     * 设置底部布局的显示隐藏状态
     */
    private void setOptionViewShowStatus(int visibility) {

        mOptionLayout.setVisibility(visibility);
        // The right menu is shown exactly when the bottom bar is visible.
        mExamPageActivity.setDisplayRightMenu(visibility == View.VISIBLE);
    }

    /**
     * 提示对话框
     */
    private <T> void showTipsDialog(String tips, final T params,
                                    final ParamCallback<T> callback) {
        // The generic type ties the value passed to the callback to the callback's parameter type.
        // A null callback makes confirm do nothing beyond the dialog's own handling.
        if (mTipsDialog == null) {
            mTipsDialog = new CustomDialog(getActivity());
        }
        mTipsDialog.setContent(tips);
        mTipsDialog.setContentGravity(CustomDialog.Gravity.LEFT);
        mTipsDialog.setButtonRight(R.string.sure, new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog) {
                if (callback != null) {
                    callback.onCallback(params);
                }
            }
        });
        mTipsDialog.setButtonLeftText(R.string.canlcestring);
        mTipsDialog.show();
    }

    @Override
    public void onClick(View view, int index) {// 交卷-已完成

        // Triggered by the outline's hand-in button; the outline is hidden whatever
        // processOutlineButtonClick decides.
        processOutlineButtonClick();
        mExamPageActivity.hideOutlineView();

    }

    @Override
    public void onClickTag(View view, QuestionsBean question) {

        // An unknown question gives -1, so the page stays put, but the outline is still hidden.
        int anchorIndex = indexForQuestion(question);
        switchPageItem(anchorIndex, false);

        mExamPageActivity.hideOutlineView();
    }

    // 获取剩余考试时间
    public void getLeftTime() {

        Map<String, Object> mapParameter = new HashMap<String, Object>();
        // The left-time query is keyed by the exam's traceId.
        mapParameter.put("traceId", mExamDetail.getTraceId());
        HttpAsyncTaskRequest.getInstance().onPostParam(getContext(), "", false,
                RequestUrlManager.getLeftTimeUrl(), LeftTimeResultBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            LeftTimeResultBean bean = (LeftTimeResultBean) result;
                            // Only an executeStatus of 0 is acted on; a null result or any other
                            // status leaves the countdown finished with nothing submitted.
                            if (bean.getExecuteStatus() == 0) {
                                if (bean.getValues().getLeftTime() == 0L) {
                                    ToastUtil.showCustomToast(getContext(), R.string.exam_count_down_stop);
                                    // With no time left, the paper is committed with "S" without
                                    // asking the user.
                                    mCommitAnswer.onCallback("S");
                                } else {
                                    mExamDetail.setLeftTime(bean.getValues().getLeftTime());

                                    // The stored left time keeps the raw value, while the
                                    // countdown gets it multiplied by 1000; for example, 90
                                    // becomes 90000.
                                    mCountDownView.resetCountDown(bean.getValues().getLeftTime() * 1000L);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                        // On failure the message is only shown, and the finished countdown is not
                        // restarted.
                        ToastUtil.show(getContext(), msg);
                    }
                });

    }

}
