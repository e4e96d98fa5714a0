/*
 * Hosts one paper on screen in exam, self-rating or result-review mode, with the mode fixed by
 * each subclass through getShowMode. Subclasses read their ids in extractIntent and start the load
 * in requestQuestionData, and the ExamBean result comes back through this class's own callback
 * methods, which hand it to an ExamPageFragment and an ExamOutlineView. The fragment owns the
 * question pages, answers and countdown. The activity turns the fragment's answer list into
 * submit, self-rating and save requests through the shared exam service, each with an
 * ExamCommitCallback, and the loaded paper keeps its remaining time across recreation through the
 * saved state.
 */
package com.evberio.clm.ui.exam.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.evberio.clm.R;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.exam.biz.ExamBizImpl;
import com.evberio.clm.service.exam.biz.IExamBiz;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.exam.entity.LeftTimeResultBean;
import com.evberio.clm.service.exam.entity.UserLeaveBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.exam.ExamCommitCallback;
import com.evberio.clm.ui.exam.fragment.ExamPageFragment;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.util.ActivityHelper;

import java.util.List;

/**
 * 考试页面基类，子类通过显示模式区分考试、自评、展示结果
 */
@SuppressLint("UseSparseArrays")
public abstract class AbstractExamPageActivity extends BaseStyleActivity implements
        ResponseCallback<ExamBean> {

    /**
     * Bundle key under which the loaded paper is kept across activity recreation.
     */
    private static final String SAVE_EXAM_INSTANCE = "save_exam_instance";
    /**
     * 试卷类型：考试模式
     */
    public static final int TYPE_PAPER_EXAM                = 1;
    /**
     * 试卷类型：自评模式
     */
    public static final int TYPE_PAPER_SELF_RATING         = 2;
    /**
     * 试卷类型：展示成绩/回顾试卷
     */
    public static final int TYPE_PAPER_SHOW_RESULT         = 3;
    public static final int TYPE_PAPER_SHOW_RESULT1 = 4;
    /**
     * 抽屉动画相关animation
     */
    private Animation               mEnterAnimation;
    private Animation              mExitAnimation;
    /**
     * Container from the layout, reachable by subclasses.
     */
    protected FrameLayout fl_layout;
    private ExamPageFragment       mExamPageFragment;
    // 显示模式
    private int                    mShowMode;

    private ExamOutlineView        mExamOutlineView;
    private Animation              mFadeInAnimation;
    private Animation              mFadeOutAnimation;
    /**
     * Created once in onCreate and only shown or dismissed after that, so every request path can
     * share it.
     */
    private Dialog                 mWaitDialog;

    public String title;


    // 交卷,提交作答结果
    private ExamCommitCallback      mCommitResultCallback;
    // 自评结果上传
    private ExamCommitCallback      mCommitMarkingCallback;
    /**
     * Save callback; the no-argument saveExamAnswer replaces it on each call, and the int overload
     * builds it only when it is still null.
     */
    private ExamCommitCallback      mCommitSaveCallback;
    // 获取倒计时时间回掉对象
    private ResponseCallback<LeftTimeResultBean> mGetLeftTimeCallback;
    /**
     * Copied from the "exam_pass" extra onto each paper before it is displayed.
     */
    private boolean                mIsExamPass;
    private LoadingLayout           mLoadingLayout;
    protected final IExamBiz         mExamBiz = ExamBizImpl.getInstance();
    private FragmentManager        mFragmentManager;
    /**
     * Null until a paper is loaded or restored; back handling and every submit path depend on it
     * being set.
     */
    private ExamBean             mExamDetail;
    // A paper restored from the saved state, shown in onStart once the restored page fragment has
    // its view.
    private ExamBean             mRestoredExamDetail;


    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        // Runs before setContentView so the secure flag is on the window before any content is
        // drawn.
        initAttribute();
        // Must be known before initView, which creates the page fragment with this mode.
        mShowMode = getShowMode();
        mFragmentManager = getSupportFragmentManager();
        initView();
        extractIntent(getIntent());
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        // The dialog is created and dismissed at once, so later show and dismiss calls never find
        // it null.
        setDisplayBackImage(true);
        mWaitDialog = DialogUtil.createLoadingDialog(this);
        mWaitDialog.dismiss();
        // After recreation the saved paper is used instead of a new request; it is applied in
        // onStart so the restored fragment's view exists first.
        if(saveInstanceBundle!=null&&saveInstanceBundle.containsKey(SAVE_EXAM_INSTANCE)){
            mRestoredExamDetail = (ExamBean)saveInstanceBundle.getSerializable(SAVE_EXAM_INSTANCE);
            System.out.println("hbh--保存detail--1");

        }else {
            startRequestData();
        }
        // The retry tip in the loading layout repeats the same subclass request.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {

            @Override
            public void onTipsClick() {
                startRequestData();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_exam_page);
        mExamOutlineView = (ExamOutlineView) findViewById(R.id.exam_outline_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        fl_layout=(FrameLayout)findViewById(R.id.fl_layout);
        mLoadingLayout.setLoadStatus(0);
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused rather than added a second time.
        mExamPageFragment = (ExamPageFragment) mFragmentManager.findFragmentByTag(ExamPageFragment.class.getName());
        if (mExamPageFragment == null) {
            mExamPageFragment = ExamPageFragment.newInstance(mShowMode);
            initExamPageFragment();
        }
        // The outline view's hand-in button is answered by the page fragment.
        mExamOutlineView.setOnHandPaperClickListener(mExamPageFragment);
        getTitleBarLayout().setRightMenuIcon(R.mipmap.icon_ouline_normal);
    }

    protected void initAttribute() {
        // FLAG_SECURE stops screenshots and keeps the content out of non-secure displays for as
        // long as the exam is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initExamPageFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.fragment_root_layout, mExamPageFragment, ExamPageFragment.class.getName());
        ft.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied once and then cleared, so later onStart calls do not reset the paper.
        if (mRestoredExamDetail != null) {
            setExamDetail(mRestoredExamDetail);
            mRestoredExamDetail = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("hbh---AbstractExamPageActivity--onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("hbh---AbstractExamPageActivity--onPause");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        System.out.println("hbh---AbstractExamPageActivity--onDestroy");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        if(mExamDetail!=null) {
            // The fragment's current countdown is written into the paper first, so a restored exam
            // resumes with the time that was left.
            mExamDetail.setLeftTime(mExamPageFragment.getCurrentCountDownTime());
            outState.putSerializable(SAVE_EXAM_INSTANCE, mExamDetail);
        }
        super.onSaveInstanceState(outState);
    }


    protected abstract int getShowMode();

    protected void extractIntent(Intent intent) {
        mIsExamPass = intent.getBooleanExtra("exam_pass", false);
        title=intent.getStringExtra("title");
    }

    protected abstract void requestQuestionData();

    private void startRequestData() {
        requestQuestionData();
    }

    @Override
    public void onBackPressed() {
        // Checked in order: no paper yet leaves normally; an open outline is closed first; in exam
        // mode the fragment asks whether to save; other modes leave normally.
        if(mExamDetail==null){
            super.onBackPressed();
        }else if (mExamOutlineView.getVisibility() == View.VISIBLE) {
            closeOutlineView();
        } else if (mShowMode == TYPE_PAPER_EXAM&&mExamDetail!=null) {
            mExamPageFragment.showBackTipSaveExamDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 渐显动画
     */
    private void playFadeInAnimation(View v) {
        // Loaded once and reused; at its end the right menu button is shown again.
        if (mFadeInAnimation == null) {
            mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            mFadeInAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setDisplayRightMenu(true);
                }
            });
        }
        v.startAnimation(mFadeInAnimation);
    }



    /**
     * 渐隐动画
     */
    private void playFadeOutAnimation(View v) {
        // Loaded once and reused; at its end the right menu button is hidden.
        if (mFadeOutAnimation == null) {
            mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            mFadeOutAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setDisplayRightMenu(false);
                }
            });
        }
        v.startAnimation(mFadeOutAnimation);
    }

    /**
     * 提交用户答案
     *
     * @param deliveryExamType
     *            交卷类型
     */
    public void commitUserAnswer(String deliveryExamType) {
        List<UserAnswers> answersList = mExamPageFragment.getCommitList();
        // A null list from the fragment sends nothing and shows no dialog.
        if (answersList != null) {
            mWaitDialog.show();
            // Built only once and shared with commitUserAnswerForce, so whichever method runs
            // first decides which overrides are in use.
            if (mCommitResultCallback == null) {
                mCommitResultCallback = new ExamCommitCallback(this,ResultCode.RESULT_COMMIT_EXAM) {
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        mWaitDialog.dismiss();
                        // After a finished submit both screen-leave counters in the settings are
                        // reset to 0.
                        AppSetting.getInstance(AbstractExamPageActivity.this).setAccScreenCount(0);
                        AppSetting.getInstance(AbstractExamPageActivity.this).setMaxScreenCount(0);
                    }
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mWaitDialog.dismiss();
                    }
                };
            }
            System.out.println("hbh--userLeaveInfo:"+userLeaveInfo.toString());
            mExamBiz.commitExamAnswer(mExamDetail.getTraceId(), answersList, mCommitResultCallback,deliveryExamType,userLeaveInfo);
        }
    }

    public void commitUserAnswerForce(String deliveryExamType) {
        List<UserAnswers> answersList = mExamPageFragment.getCommitList();
        // If the paper has not loaded yet, the request is remembered in isAnswerForce and
        // setExamDetail sends it once the paper arrives.
        if(mExamDetail==null){
            isAnswerForce = true;
            return;
        }
        if(mWaitDialog==null)
        mWaitDialog = DialogUtil.createLoadingDialog(this);
        mWaitDialog.show();

            if (mCommitResultCallback == null) {
                mCommitResultCallback = new ExamCommitCallback(this,ResultCode.RESULT_COMMIT_EXAM) {
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        mWaitDialog.dismiss();
                        AppSetting.getInstance(AbstractExamPageActivity.this).setAccScreenCount(0);
                        AppSetting.getInstance(AbstractExamPageActivity.this).setMaxScreenCount(0);
                    }

                    // Replaces the base success handling: no status check or toast, just the
                    // commit result code with "isScreenLimit" set to true, then the screen closes.
                    public void onSuccess(Response<Void> result) {
                        Intent i = new Intent();
                        i.putExtra("isScreenLimit", true);
                        setResult(ResultCode.RESULT_COMMIT_EXAM, i);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        mWaitDialog.dismiss();
                    }
                };
            }
        // The leave count sent with a forced submit is the maximum screen count kept in the
        // settings.
        userLeaveInfo.screencutting_times = AppSetting.getInstance(this).getMaxScreenCount();
           mExamBiz.commitExamAnswer(mExamDetail.getTraceId(), answersList, mCommitResultCallback,deliveryExamType,userLeaveInfo);

    }

    /**
     * 提交自评
     *
     * @param isMarkFinish
     *            是否提交评分\结果<code>true</code>：完成自评
     */
    public void commitUserRating(boolean isMarkFinish) {
        // Uses the self-rating result code, so when the server status is 0 the base callback
        // closes the screen with that code.
        mWaitDialog.show();
        if (mCommitMarkingCallback == null) {
            mCommitMarkingCallback = new ExamCommitCallback(this,ResultCode.RESULT_COMMIT_SELF_RATING) {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    mWaitDialog.dismiss();
                }
            };
        }

        mExamBiz.commitMarking(mExamDetail.getTraceId(),isMarkFinish,
                mExamPageFragment.getCommitList(), mCommitMarkingCallback);
    }

    public void saveExamAnswer() {
        List<UserAnswers> answersList = mExamPageFragment.getCommitList();
        // With no answer list the screen just closes without saving.
        if (answersList==null) {
            System.out.println("hbh----saveExamAnswer1:"+userLeaveInfo.screencutting_times);
            finish();
        }else{
            mWaitDialog.show();
            // A new callback on each call, so the increment below happens once per save request.
            mCommitSaveCallback = new ExamCommitCallback(this,ResultCode.RESULT_SAVE_ANSWER) {
                @Override
                public void onRequestFinish() {
                    // Each finished save counts one more screen leave and stores the new total as
                    // the accumulated count in the settings.
                    userLeaveInfo.screencutting_times++;
                    AppSetting.getInstance(AbstractExamPageActivity.this).setAccScreenCount(userLeaveInfo.screencutting_times);
                    System.out.println("hbh----saveExamAnswer2:"+userLeaveInfo.screencutting_times);
                    mWaitDialog.dismiss();
                    finish();
                    super.onRequestFinish();

                }

                @Override
                public void onSuccess(Response<Void> result) {
                    mWaitDialog.dismiss();
                    finish();
                    super.onSuccess(result);
                }
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode,errorMsg);
                    finish();
                }
            };

            mExamBiz.saveUserAnswer(mExamDetail.getTraceId(), answersList, mCommitSaveCallback);
        }

    }

    /**
     * Saves the answers in the background without closing the screen; its callback only logs and
     * does not touch the wait dialog.
     */
    public void saveExamAnswer(int n){
        List<UserAnswers> answersList = mExamPageFragment.getCommitList();
        if (answersList != null) {
            if (mCommitSaveCallback == null) {
                mCommitSaveCallback = new ExamCommitCallback(this,ResultCode.RESULT_SAVE_ANSWER) {
                    @Override
                    public void onRequestFinish() {

                        System.out.println("hbh---saveExamAnswer-finish");
                    }

                    @Override
                    public void onSuccess(Response<Void> result) {
                        System.out.println("hbh---saveExamAnswer-success");
                    }
                    @Override
                    public void onFailure(int errorCode, String errorMsg){
                        System.out.println("hbh---saveExamAnswer-fail");
                    }
                };
            }
            mExamBiz.saveUserAnswer(mExamDetail.getTraceId(),answersList,mCommitSaveCallback);
        }
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The outline is opened only when it is not already showing.
        if (mExamOutlineView.getVisibility() != View.VISIBLE) {
            showOutLineView();
        }
    }

    /**
     * 展示考试大纲<br>
     * 用户点击右上角提示按钮时触发
     */
    private void showOutLineView() {
        if (mEnterAnimation == null) {
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in_to_up);
        }
        // The outline becomes visible only when this animation ends, so its counts are refreshed
        // before the animation starts.
        mEnterAnimation.setAnimationListener(mEnterAnimationListener);
        // Unanswered and answered counts come from the fragment at the moment the outline opens.
        mExamOutlineView.setNoAnswerCount(mExamPageFragment.getAnswerNullCount(),mExamPageFragment.getAnswerCount());
        mExamOutlineView.notifyDataSetChanged();
        mExamOutlineView.startAnimation(mEnterAnimation);
    }

    public void hideOutlineView() {
        if (mExamOutlineView.getVisibility() == View.VISIBLE) {
            closeOutlineView();
        }
    }

    /**
     * 关闭考试大纲
     *
     */
    private void closeOutlineView() {
        if (mExitAnimation == null) {
            mExitAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_out_to_down);
        }
        // The title, menu button and outline visibility are restored when this animation ends.
        mExitAnimation.setAnimationListener(mExitAnimationListener);
        mExamOutlineView.startAnimation(mExitAnimation);
    }

    /**
     * 设置试卷详细内容
     *
     * @param examDetail
     *            试卷
     */
    private void setExamDetail(ExamBean examDetail) {
        // A result that arrives while the screen is closing is ignored.
        if (isFinishing()) {
            return;
        }
        // Stored before the pending forced submit runs, because commitUserAnswerForce returns
        // early while this field is null.
        mExamDetail = examDetail;
        if(isAnswerForce){
            isAnswerForce=false;
            // The deferred forced submit is sent with a null delivery type.
            commitUserAnswerForce(null);
        }
        if (examDetail != null) {
            // 设置试卷是否通过信息
            examDetail.setExamPass(mIsExamPass);
            mExamPageFragment.setExamDetail(examDetail);
            mExamOutlineView.setExamBean(mExamDetail, mShowMode,mExamPageFragment);
            mLoadingLayout.hide();
        } else {
            // A successful response with no paper switches the loading layout to status 1 instead
            // of showing a page.
            mLoadingLayout.setLoadStatus(1);
        }

    }

    @Override
    public void onRequestFinish() {
        mWaitDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<ExamBean> result) {
        setExamDetail(result.getValues());
        // The remaining time is fetched in every mode except TYPE_PAPER_SHOW_RESULT (3); mode 4
        // still fetches it.
        if(mExamPageFragment.mShowMode!=TYPE_PAPER_SHOW_RESULT)
        mExamPageFragment.getLeftTime();
        System.out.println("hbh--保存detail--2");
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Nothing is shown once the activity is destroyed; otherwise the loading layout switches
        // to status 3 with the error text, and its tap retries the request.
        if (!ActivityHelper.isActivityDestroy(this)) {
            ToastUtil.showCustomToast(this, errorMsg);
            mLoadingLayout.setLoadStatus(3);
            mLoadingLayout.setTipsText(errorMsg);
            setDisplayRightMenu(false);
        }
    }
    /**
     * Screen-leave details sent with every answer submit; its screencutting_times grows by one for
     * each finished save in saveExamAnswer().
     */
    protected UserLeaveBean userLeaveInfo=new UserLeaveBean();
    /**
     * 进入动画
     */
    private final AnimationListener mEnterAnimationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Made visible only once the slide-in has ended, while the menu button fades out and
            // the title switches to the outline title.
            mExamOutlineView.setVisibility(View.VISIBLE);
            playFadeOutAnimation(getTitleBarLayout().getRightMenuView());
            setTitleBarTitle(R.string.exam_outline);
        }
    };

    /**
     * 退出动画
     */
    private final AnimationListener mExitAnimationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // The outline is set to INVISIBLE rather than GONE, and the title returns to the
            // fragment's current page title.
            setDisplayRightMenu(true);
            setTitleBarTitle(mExamPageFragment.getExamPageTitle());
            playFadeInAnimation(getTitleBarLayout().getRightMenuView());
            mExamOutlineView.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Set by commitUserAnswerForce while no paper is loaded, and cleared by setExamDetail when it
     * sends the submit.
     */
    private boolean isAnswerForce=false;

}
