/*
 * Shows one exam task: it reads the task id and entry extras, fetches the task details, then fills
 * the title, the action button, an optional start countdown and a list of detail rows. The action
 * button runs face verification first and only on success opens the exam, resume, retake or result
 * screen chosen from the phase status and remaining attempts. The details are fetched again when
 * the countdown ends and whenever an exam screen returns, so onUpdateView must cope with running
 * repeatedly on the same views and item list. The last exam result code is stored and handed back
 * as this screen's result when the user goes back.
 */
package com.evberio.clm.ui.task.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.learnMap.ExamHistorytResultsActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.navigation.RequestCode;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.weight.CountDownTimeView;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.task.TaskUiHelp;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.ClickUtil;
import com.evberio.util.faceverify.FaceVerifyHelper;
import com.evberio.util.faceverify.FaceVerifyHelperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试任务详情<br>
 */
public class ExamTaskDetailsActivity extends BaseStyleActivity implements View.OnClickListener {

    /** 详情项 类型 */
    private static final int TYPE_TASK_STATUS = 0;
    /**
     * Row type keys matched in onUpdateView's switch to choose each row's value; they are not
     * positions, since rows keep the order they were added in.
     */
    private static final int TYPE_TASK_START_TIME = 1;
    private static final int TYPE_TASK_END_TIME = 2;
    private static final int TYPE_TASK_TOTAL_DURATION = 3;
    private static final int TYPE_TASK_TOTAL_SCORE = 4;
    private static final int TYPE_TASK_PASS = 5;
    private static final int TYPE_EXAM_ASSIGN = 7;
    private static final int TYPE_EXAM_MARK_SCORE = 8;

    /**
     * Latest details from the server; null until the first successful fetch, and read again when
     * the action button triggers executeAction.
     */
    private ExamTaskDetails mExamTaskBean;
    private ITaskBiz mTaskBiz;
    /**
     * 任务Id
     */
    private long mTaskId;
    private TextView mTvTaskTitle;
    /**
     * Row descriptors in display order: the seven added by initData, plus the marking-score row
     * appended by showMakingComplete.
     */
    private List<DetailItem> mDetailsItems = new ArrayList<>();

    /** 外层的 布局 */
    private LinearLayout mExamTaskDetailLayout;
    /** 外层的 布局 参数 布局 具体的每个item 项 */
    private LinearLayout.LayoutParams mItemParams;
    /** 考试状态 */
    private int mPhaseStatus;
    /**
     * Entry extras from the launching intent; source 2 reveals the history query button, and
     * partId and mapTaskId are passed on to the history screen.
     */
    private int source;
    private int fail;
    private String partId;
    private String mapTaskId;

    private LoadingDialog mWaitDialog;
    private Button btnTaskQuery;

    /** 倒计时界面 */
    private CountDownTimeView llCountdownTime;
    /** 显示 距离任务开始还有 */
    private LinearLayout llCountdownTitle;

    // 回复码
    private int mResultCode;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
        // Order matters: processIntent must run before setupView, which reads source, and before
        // requestData, which needs mTaskId; mTaskBiz and mItemParams must exist before the fetch
        // reaches onUpdateView, and setupView must find the views before bindListener attaches
        // listeners.
        processIntent();
        setTitleBarTitle(R.string.exam_detail);
        getTitleBarLayout().setDisplayBackIcon(true);
        mTaskBiz = TaskBizImpl.getInstance();
        mItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.exam_task_details_item_height));
        initData();
        setupView();
        bindListener();
        requestData();
    }

    private void initData() {
        mDetailsItems.add(new DetailItem(TYPE_TASK_STATUS, R.string.exam_task_status_title));
        mDetailsItems.add(new DetailItem(TYPE_TASK_START_TIME, R.string.exam_task_start_time));
        mDetailsItems.add(new DetailItem(TYPE_TASK_END_TIME, R.string.exam_task_end_time));
        mDetailsItems.add(new DetailItem(TYPE_TASK_TOTAL_DURATION, R.string.exam_task_total_duration));
        mDetailsItems.add(new DetailItem(TYPE_TASK_TOTAL_SCORE, R.string.exam_task_total_score_title));
        mDetailsItems.add(new DetailItem(TYPE_TASK_PASS, R.string.exam_task_pass_title));
        mDetailsItems.add(new DetailItem(TYPE_EXAM_ASSIGN, R.string.exam_task_assign_title));
    }

    private void setupView() {
        setContentView(R.layout.clm_exam_task_details_layout);
        mExamTaskDetailLayout = (LinearLayout) findViewById(R.id.exam_task_detail_layout);
        llCountdownTime = (CountDownTimeView) findViewById(R.id.ll_countdown_time);
        mTvTaskTitle = (TextView) findViewById(R.id.tv_exam_task_name);
        mBtnExamAction = (Button) findViewById(R.id.btn_action);
        llCountdownTitle = (LinearLayout) findViewById(R.id.ll_countdown_title);
        btnTaskQuery = (Button) findViewById(R.id.btn_task_query);
        mWaitDialog = new LoadingDialog(this);
        // Only entries with source 2 get the history query button; otherwise it keeps the layout's
        // own visibility.
        if (source == 2) {
            btnTaskQuery.setVisibility(View.VISIBLE);
        }
    }

    private void bindListener() {
        mBtnExamAction.setOnClickListener(this);
        btnTaskQuery.setOnClickListener(this);

    }

    /** 考试 按钮 */
    private Button mBtnExamAction;

    private void processIntent() {
        Intent intent = getIntent();
        // -1 marks a missing task id, which makes requestData skip the fetch entirely.
        mTaskId = intent.getLongExtra(TaskOpenHelpers.EXTRA_TASK_ID, -1);
        source = intent.getIntExtra("source", 0);
        fail = intent.getIntExtra("fail", 0);
        partId = intent.getStringExtra("partId");
        mapTaskId = intent.getStringExtra("mapTaskId");
    }

    private void requestData() {
        // Without a valid id nothing is fetched, and the screen keeps its empty layout.
        if (mTaskId != -1) {
            mTaskBiz.getExamTaskDetails(mTaskId, new ResponseCallback<ExamTaskDetails>() {

                @Override
                public void onRequestFinish() {
                    mWaitDialog.dismiss();
                }

                @Override
                public void onSuccess(Response<ExamTaskDetails> result) {
                    ExamTaskDetails examTaskDetails = result.getValues();
                    // A response with no values is ignored silently, leaving the previous view
                    // state in place.
                    if (examTaskDetails == null) {
                        return;
                    }
                    // The response's local time is stored on the details before the view update,
                    // because onUpdateView uses it for the button and as the reference time of the
                    // countdown.
                    examTaskDetails.setLocalTime(result.getLocalTime());
                    onUpdateView(examTaskDetails);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ToastUtil.showCustomToast(ExamTaskDetailsActivity.this, msg);
                }
            });
        }
    }

    /**
     * Parsed from the details' string fields on each update; they keep their previous values when
     * a later response leaves a field empty.
     */
    int examTimeAll = 0;
    int examTimesRest = 0;

    private void onUpdateView(ExamTaskDetails examTaskBean) {
        if (examTaskBean == null) {
            return;
        }

        // Saves the task's maximumScreencut into app settings on every update that carries
        // details.
        AppSetting.getInstance(this).setMaxScreenCount(examTaskBean.maximumScreencut);

        mExamTaskBean = examTaskBean;
        //任务状态
        mPhaseStatus = mExamTaskBean.getPhaseStatus();
        mTvTaskTitle.setText(mExamTaskBean.getPaperName());

        if (!TextUtils.isEmpty(examTaskBean.getExamTimeAll())) {
            // Integer.valueOf throws NumberFormatException if the server sends non-numeric text
            // here.
            examTimeAll = Integer.valueOf(examTaskBean.getExamTimeAll());
        }
        if (!TextUtils.isEmpty(examTaskBean.getExamTimesRest())) {
            examTimesRest = Integer.valueOf(examTaskBean.getExamTimesRest());
        }
        // 设置考试按钮状态
        TaskUiHelp.setViewPhaseStatus(mBtnExamAction, fail, mPhaseStatus, source, examTimeAll, examTimesRest, examTaskBean
                .getLocalTime(), examTaskBean.getEndDate(), examTaskBean);

        int[] timeDifference = DateUtil.getMinutesDifference(examTaskBean.getStartDate() + ":00", DateUtil.getDate
                (examTaskBean.getLocalTime()));// 计算 开始时间 与 服务器时间 的差值
        //(考试)最大 提前一天
        if (timeDifference[0] < 24 && timeDifference[2] > 3 && timeDifference[3] < 1) {
            // 立即 倒计时 设置

            llCountdownTime.setVisibility(View.VISIBLE);
            llCountdownTitle.setVisibility(View.VISIBLE);
            // When the countdown ends both countdown views are hidden and the details are fetched
            // again, so the button reflects the newly started exam.
            llCountdownTime.countDownTime(CountDownTimeView.TIME_STYLE_TWO, R.drawable.view_round_black_2dp, examTaskBean
                    .getStartDate() + ":00", DateUtil.getDate(examTaskBean.getLocalTime()), new CountDownTimeView
                    .onDownTimerListener() {
                @Override
                public void onFinish() {
                    llCountdownTime.setVisibility(View.GONE);
                    llCountdownTitle.setVisibility(View.GONE);
                    requestData();
                }
            });
        }

        // Must run before the row loop: it may append the marking-score row, which the loop then
        // fills with the green score.
        showMakingComplete();
        //更新详情
        int N = mDetailsItems.size();
        // Existing rows are removed first because onUpdateView runs again after the countdown and
        // after each exam result; without this the rows would stack up.
        mExamTaskDetailLayout.removeAllViews();
        // The last row hides its bottom divider: with seven rows index 6 gets GONE, and once the
        // score row is added index 7 does.
        for (int i = 0; i < N; i++) {
            DetailItem detailsItem = mDetailsItems.get(i);
            switch (detailsItem.itemType) {
                case TYPE_TASK_STATUS:
                    detailsItem.value = TaskUiHelp.getStatusTextFromExamStatus(getResources(), mExamTaskBean.getStatus
                            ());
                    break;
                case TYPE_TASK_START_TIME:
                    detailsItem.value = mExamTaskBean.getStartDate();
                    break;
                case TYPE_TASK_END_TIME:
                    detailsItem.value = mExamTaskBean.getEndDate();
                    break;
                case TYPE_TASK_TOTAL_DURATION:
                    detailsItem.value = getResources().getString(R.string.exam_duration_text, mExamTaskBean
                            .getExamDuration());
                    break;
                case TYPE_TASK_TOTAL_SCORE:
                    detailsItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean
                            .getTotalScore());
                    break;
                case TYPE_TASK_PASS:
                    detailsItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean
                            .getPassScore());
                    break;
                case TYPE_EXAM_ASSIGN:
                    // The raw assignee name is shown, without the "无" substitution that
                    // TaskUiHelp.getAssignText applies.
                    detailsItem.value = mExamTaskBean.getAssignName();
                    break;
                case TYPE_EXAM_MARK_SCORE:
                    detailsItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getScore());
                    detailsItem.colorRes = R.color.green;
                    break;
                default:
                    break;
            }
            // 最后一项隐藏底部分割线
            addTaskDetailsItem(detailsItem, i != N - 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void showMakingComplete() {
        String markingStatus = mExamTaskBean.getMarkingStatus();//是否已评卷 C：评卷完成
        //已经评卷完成
        if ("C".equals(markingStatus)) {
            // initData adds seven rows, so this size check lets the score row be appended only
            // once across repeated updates.
            if (mDetailsItems.size() < 8) {
                mDetailsItems.add(new DetailItem(TYPE_EXAM_MARK_SCORE, R.string.exam_task_making_score));
            }
        }
    }

    private void addTaskDetailsItem(DetailItem detailsItem, int visibility) {
        // Inflated without a parent and given mItemParams when added, so every row gets the full
        // width and the fixed item height from resources.
        View view = getLayoutInflater().inflate(R.layout.item_exam_task_details, null);
        TextView titleView = (TextView) view.findViewById(R.id.exam_detail_item_title);
        TextView contentView = (TextView) view.findViewById(R.id.exam_detail_item_text);
        titleView.setText(detailsItem.titleRes);
        contentView.setText(detailsItem.value);
        // colorRes is a colour resource id resolved here; rows default to grey and only the
        // marking-score row is set to green.
        contentView.setTextColor(getResources().getColor(detailsItem.colorRes));
        View bottomLine = view.findViewById(R.id.item_bottom_line);
        bottomLine.setVisibility(visibility);
        mExamTaskDetailLayout.addView(view, mItemParams);
    }

    /**
     * Mutable row model: value and colour are rewritten on each update, while the type and title
     * stay fixed from creation.
     */
    private class DetailItem {

        DetailItem(int type, int titleRes) {
            itemType = type;
            this.titleRes = titleRes;
        }

        private int itemType;
        private int titleRes;
        private int colorRes = R.color.grey;
        private String value;
    }

    /**
     * 开始考试
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:


                // Fast repeated taps are ignored; otherwise a wait dialog is shown while face
                // verification runs, and both callbacks hide it before acting.
                if (!ClickUtil.isFastClick()) {
                    showDialog("请稍后");
                    // 考试之前做 活体检测
                    FaceVerifyHelper.getInstance().openCloudFaceService(this, new FaceVerifyHelperListener() {

                        @Override
                        public void onFinish(boolean success, String base64Image) {
                            hideDialog();
                            if (success) {
                                // Uses the phase status as it stands when verification finishes,
                                // which is the value from the latest fetch.
                                executeAction(mPhaseStatus);
                            } else {
                                showToast("认证失败");
                            }
                        }

                        @Override
                        public void onError(String message) {
                            hideDialog();
                            showToast(message);
                        }
                    });
                }
                break;
            case R.id.btn_task_query:
                Intent intent;
                intent = new Intent(this, ExamHistorytResultsActivity.class);
                // The history screen gets mapTaskId and partId from this screen's intent, not the
                // numeric task id used here.
                intent.putExtra("taskId", mapTaskId);
                intent.putExtra("partId", partId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 判断 是否还有剩余考试次数
     *
     * @param examTaskBean
     */
    public static boolean remainExamCount(ExamTaskDetails examTaskBean) {
        // True only when the status is "I" in any case and examTimes is non-zero; a null bean, any
        // other status or zero attempts give false, and a negative examTimes also yields true.
        boolean isRemain = false;// 是否有剩余考试机会
        if (examTaskBean != null) {
            String status = examTaskBean.getStatus();
            if ("I".equalsIgnoreCase(status)) {// 考试进行中
                int examTimesRest = examTaskBean.examTimes;// 剩余的 考试次数
                if (examTimesRest != 0) {
                    isRemain = true;
                }
            }
        }
        return isRemain;
    }

    /**
     * 开始各类考试
     */
    private void executeAction(int statusMode) {
        // With attempts remaining, 19 starts and 25 resumes, and any other status starts a retake
        // keyed by the trace id with the "T_E" type; without them, only 19, 25, 40 and 55 act and
        // every other status does nothing.
        if (remainExamCount(mExamTaskBean)) {// 判断 是否还有剩余考试次数
            if (19 == statusMode) {// 立即考试
                NavigationUtils.openExamActivity(this, mExamTaskBean.getTaskId(),
                        mExamTaskBean.getPaperId());
            } else if (25 == statusMode) {// 继续考试
                NavigationUtils.openExamActivity(this, mExamTaskBean.getTaskId(), mExamTaskBean.getPaperId(), true);
            } else {// 重新考试 statusMode
                //次数限制 重新考试 需要传递 参数
                NavigationUtils.openExamActivity(this,
                        mExamTaskBean.getTraceId(),
                        "T_E",
                        mExamTaskBean.getTaskId(),
                        mExamTaskBean.getPaperId());
            }
        } else {
            switch (statusMode) {// 无限制考试
                case 19:// 立即考试
                    NavigationUtils.openExamActivity(this,
                            mExamTaskBean.getTaskId(),
                            mExamTaskBean.getPaperId());
                    break;
                case 25:// 继续考试
                    NavigationUtils.openExamActivity(this,
                            mExamTaskBean.getTaskId(),
                            mExamTaskBean.getPaperId(),
                            true);
                    break;
                case 40:// 查看考试结果
                    NavigationUtils.openExamShowResult(this,
                            mExamTaskBean.getTraceId(),
                            mExamTaskBean.isPassScore(),
                            "考试试卷");
                    break;
                case 55:// 重新考试
                    NavigationUtils.openExamActivity(this,
                            mExamTaskBean.getTraceId(),
                            "T_E",
                            mExamTaskBean.getTaskId(),
                            mExamTaskBean.getPaperId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("dev----onActivityResult--onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("dev----onActivityResult--requestCode:" + requestCode);
        System.out.println("dev----onActivityResult--resultCode:" + resultCode);
        boolean isScreenLimit = false;
        // Only results from the exam screen are handled, and every such result, listed or not,
        // triggers a fetch so the status and button are current.
        if (requestCode == RequestCode.REQUEST_EXAM) {
            switch (resultCode) {
                case ResultCode.RESULT_COMMIT_EXAM:
                    // A missing data intent leaves the screen-limit flag false.
                    if (data != null) {
                        isScreenLimit = data.getBooleanExtra("isScreenLimit", false);
                    }
                    // 继续执行下面的赋值

                case ResultCode.RESULT_COMMIT_SELF_RATING:
                case ResultCode.RESULT_SAVE_ANSWER:
                    // Kept so onBackPressed can return the latest exam result code to whoever
                    // opened this screen.
                    mResultCode = resultCode;
                    break;
                default:
                    break;
            }
            requestData();
            // The warning appears after the fetch has been started, only when the exam screen
            // reported the screen-limit flag.
            if (isScreenLimit) {
                showWarnDialog();
            }
        }
    }

    private void showWarnDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提醒");
        dialog.setMessage("系统检测到您的考试异常，强制交卷，请联系考官！");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("", null);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        System.out.println("dev---onBackPressed");
        //消除倒计时
        try {
            // The timer is cancelled before finishing; any exception from that is only printed, so
            // the result is still set and the screen still finishes.
            if (null != llCountdownTime) {
                llCountdownTime.cancelTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the last recorded exam result code, or 0 if none arrived.
        setResult(mResultCode);
        finish();
    }
}
