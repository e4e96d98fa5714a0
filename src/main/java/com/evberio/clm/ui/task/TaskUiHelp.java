/*
 * Maps exam phase status codes and exam status letters to button text, enabled state and status
 * labels, and formats the assignee, paper name, task time and icon shown for tasks. setPhaseStatus
 * and setViewPhaseStatus both resolve text through getPhaseStatusResId, and setViewPhaseStatus
 * first asks ExamTaskDetailsActivity.remainExamCount whether attempts remain. The two
 * coloured-text helpers share one rule: the colour span starts after the first colon of the
 * formatted string. Icons are picked by hashing the name into a fixed resource array, so the same
 * name always gets the same icon.
 */
package com.evberio.clm.ui.task;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;

/**
 * 任务 相关 UI
 */
public final class TaskUiHelp {

    /*
    任务 icon 的资源 id
     */
    private static final int[] STUDY_TASK_ICON_ARRAY = new int[]{R.mipmap.icon_task_learn};

    /**
     * 根据操作状态获取对应按钮的资源Id
     */
    public static int getPhaseStatusResId(int phaseStatus, ExamTaskDetails examTaskBean) {
        // Returns 0 for any status not listed, which setPhaseStatus treats as keeping the current
        // text.
        int resId;
        switch (phaseStatus) {
            case 10:
            case 15:
                resId = R.string.task_details_none;
                break;
            case 19:
                resId = R.string.exam_immediately;
                break;
            case 25:
                resId = R.string.task_details_ing;
                break;
            case 35:
                resId = R.string.task_details_ing_marking;
                break;
            case 40:
                resId = R.string.exam_show_marking;
                break;
            case 45:
                resId = R.string.task_details_timing;
                break;
            case 49:
                // Status 49 is the only case that reads the bean: answer status "F", in any case,
                // picks the show-after-task-end text, while a null bean or any other answer status
                // picks the no-answer text.
                if(examTaskBean == null){
                    resId = R.string.task_details_none_answer;
                }else if("F".equalsIgnoreCase(examTaskBean.getAnswerStatus())){
                    resId = R.string.task_details_show_answer_until_task_end;
                }else{
                    resId = R.string.task_details_none_answer;
                }
                break;
            case 55:
                resId = R.string.exam_again;
                break;
            case 60:
                resId = R.string.exam_time_over;
                break;
            case 99:
                resId = R.string.task_details_fail;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    /**
     * 设置操作状态的显示
     */
    public static void setPhaseStatus(TextView actionText, int phaseStatus, ExamTaskDetails examTaskBean) {
        //判断按钮是否可点击
        boolean enable = phaseStatus == 40
                | (phaseStatus == 19
                | phaseStatus == 25)
                | phaseStatus == 55;
        // The non-short-circuit | gives the same result as || here, so the button is enabled only
        // for statuses 19, 25, 40 and 55, the ones executeAction in ExamTaskDetailsActivity acts
        // on when no attempt limit applies.
        actionText.setEnabled(enable);
        //设置显示文字
        int resId = getPhaseStatusResId(phaseStatus, examTaskBean);
        // A zero id means an unknown status, and the text is left as it was rather than cleared.
        if (resId > 0) {
            actionText.setText(resId);
        }
    }

    /**
     * 设置考试按钮的状态
     */
    public static void setResetExamPhaseStatus(TextView actionText, int phaseStatus) {
        // Only status 25 means an attempt is in progress and can be resumed; every other status is
        // shown as a retake.
        if ((25 == phaseStatus)) {
            actionText.setText("继续考试");
        } else {
            actionText.setText("重新考试");
        }
    }

    /**
     * 查看详情 中 设置按钮状态
     *
     * @param phaseStatus  考试任务的状态
     * @param examTaskBean 考试任务详情
     */
    public static void setViewPhaseStatus(TextView actionText, int fail, int phaseStatus, int source, int examTimeAll,
            int examTimesRest, long startTime, String endTime, ExamTaskDetails examTaskBean) {


        // With attempts remaining the button is enabled except while marking (35), and statuses
        // other than 19, 25 and 35 fall back to the start-now text; without remaining attempts the
        // generic status mapping decides both text and enabled state.
        if (ExamTaskDetailsActivity.remainExamCount(examTaskBean)) {
            actionText.setEnabled(true);
            if (19 == phaseStatus) {
                actionText.setText("立即考试");
            } else if (25 == phaseStatus) {
                actionText.setText("继续考试");
            } else if (35 == phaseStatus) {
                actionText.setEnabled(false);
                actionText.setText("评卷中");
            } else {
                actionText.setText("立即考试");
            }
        } else {
            setPhaseStatus(actionText, phaseStatus, examTaskBean);
        }
    }

    /**
     * 设置 指派人
     */
    public static void setAssignText(Context context, TextView tvAssign, String assignName) {
        CharSequence charSequence = null;
        charSequence = getAssignText(context, assignName, 0, false);
        tvAssign.setText(charSequence);
    }

    /**
     * 根据 文字内容，格式，样式设置文字显示
     */
    public static void setAssignTextFormat(Context context, TextView tvAssign, int color, String assignName) {
        CharSequence charSequence = null;
        charSequence = getAssignText(context, assignName, color, true);
        tvAssign.setText(charSequence);
    }

    /**
     * 获取指派人的 显示
     *
     * @param isFormat 是否 格式化
     */
    public static CharSequence getAssignText(Context context, String assignName, @ColorInt int color, boolean isFormat) {
        CharSequence charSequence = null;
        // Null or empty names are replaced before formatting, so the assignee string resource
        // never shows a blank.
        if (TextUtils.isEmpty(assignName)) {
            assignName = "无";
        }
        String text = context.getResources().getString(R.string.task_assign_text, assignName);
        // 格式化
        if (isFormat) {
            // The span starts just after the first colon; if the text has none, indexOf gives -1,
            // the span starts at 0 and the whole string is coloured.
            charSequence = SpannedUtils.convertSpanned(text, color, text.indexOf(":") + 1, text.length());
        } else {
            charSequence = text;
        }
        return charSequence;
    }

    /**
     * 根据内容，通过hash 获取对应的 在 数组中的位置
     */
    private static int getDrawableIdForHash(int[] iconArray, String content) {
        // Clamps the index into the array because String.hashCode can be negative and Java's %
        // keeps the dividend's sign: with a three-icon array a hash of -7 gives -1, which becomes
        // 0. Null or empty content maps to 0.
        int arrayLength = iconArray.length;
        int index;
        if (TextUtils.isEmpty(content)) {
            index = 0;
        } else {
            index = content.hashCode() % arrayLength;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= arrayLength) {
            index = arrayLength - 1;
        }
        return index;
    }

    /**
     * 根据内容，通过hash 获取对应icon 图 的资源id。<br>
     * 保证每个不同的名字，对应一个相同的icon
     */
    public static int getStudyTaskIconId(String studyTaskName) {
        int index = getDrawableIdForHash(STUDY_TASK_ICON_ARRAY, studyTaskName);// 通过hash 获取对应的 在 STUDY_TASK_ICON_ARRAY 中的位置
        // STUDY_TASK_ICON_ARRAY holds one icon, so the index is always 0 and every task name
        // currently gets the same icon.
        int resId = STUDY_TASK_ICON_ARRAY[index];
        return resId;
    }

    /**
     * 通过hash 获取对应icon 显示
     */
    public static void setStudyTaskIcon(Context mContext, ImageView imageIcon, String examName) {
        int resId = getStudyTaskIconId(examName);
        ImageLoaderUtlis.displayImage(mContext, resId, imageIcon);
    }

    /**
     * 设置 试卷名
     */
    public static void setPaperName(Context context, TextView tvPaperName, String paperName) {
        // A null or empty name is replaced by the no-paper-name string.
        paperName = TextUtils.isEmpty(paperName) ? context.getString(R.string.not_paper_name) : paperName;
        tvPaperName.setText(paperName);
    }

    /*
    设置 任务 起始终止 时间
     */
    public static void setTaskTime(Context context, TextView text, String startTime, String endTime, int resColor) {

        Resources resources = context.getResources();
        // The date range is formatted first and then wrapped by the duration title, so the colon
        // used for colouring below comes from one of these two resources.
        String estimateDate = resources.getString(R.string.task_date, startTime, endTime);
        estimateDate = resources.getString(R.string.task_duration_title, estimateDate);
        CharSequence displayText = null;
        // Zero means no colouring; any other colour is applied from after the first colon to the
        // end, or to the whole text if there is no colon.
        if (resColor != 0) {// 起始终止时间 变色
            CharSequence spannable = SpannedUtils.convertSpanned(estimateDate, resColor, estimateDate.indexOf(":") + 1, estimateDate.length());// 起始终止时间 变色
            displayText = spannable;
        } else {
            displayText = estimateDate;
        }
        text.setText(displayText);
    }

    /**
     * 获取考试状态的文字显示
     *
     * @param status 试卷考试状态 N：未开始；I：已开始；C：已完成；F：未通过
     */
    public static String getStatusTextFromExamStatus(Resources resources, String status) {
        String statusText = "";
        // Matches are exact and case-sensitive; null or any unknown letter falls back to the
        // not-started text, the same as "N".
        if ("N".equals(status)) {
            statusText = resources.getString(R.string.exam_task_none);
        } else if ("I".equals(status)) {
            statusText = resources.getString(R.string.exam_task_not_complete);
        } else if ("C".equals(status)) {
            statusText = resources.getString(R.string.exam_task_complete);
        } else if ("F".equals(status)) {
            statusText = resources.getString(R.string.exam_task_fail);
        } else {
            statusText = resources.getString(R.string.exam_task_none);
        }
        return statusText;
    }

    /**
     * 根据考试状态设置状态标签的背景和文字
     */
    public static void setExamTaskStatus(TextView examTaskStatusView, int phaseStatus, boolean isPassScore) {
        Resources resources = examTaskStatusView.getResources();

        // Made visible first so a label hidden for an earlier status shows again when this is
        // called with a new one.
        examTaskStatusView.setVisibility(View.VISIBLE);
        // Statuses 40 and 49 choose pass or fail from isPassScore, while 45 always shows pass
        // regardless of the flag.
        if (40 == phaseStatus
                || 49 == phaseStatus) {

            if (isPassScore) {
                ViewUtils.setBackground(examTaskStatusView, resources.getDrawable(R.drawable.icon_exam_pass));
                ViewUtils.setText(examTaskStatusView, R.string.exam_qualified);
            } else {
                ViewUtils.setBackground(examTaskStatusView, resources.getDrawable(R.drawable.icon_exam_fail));
                ViewUtils.setText(examTaskStatusView, R.string.exam_not_qualified);
            }
        } else if (99 == phaseStatus) {// 考试未通过

            ViewUtils.setBackground(examTaskStatusView, resources.getDrawable(R.drawable.icon_exam_fail));
            ViewUtils.setText(examTaskStatusView, R.string.task_details_fail);
        } else if (35 == phaseStatus) {// 评卷中

            ViewUtils.setBackground(examTaskStatusView, resources.getDrawable(R.drawable.icon_exam_marking));
            ViewUtils.setText(examTaskStatusView, R.string.task_details_ing_marking);
        } else if (45 == phaseStatus) {// 已通过

            ViewUtils.setBackground(examTaskStatusView, resources.getDrawable(R.drawable.icon_exam_pass));
            ViewUtils.setText(examTaskStatusView, R.string.exam_qualified);
        } else {
            // INVISIBLE rather than GONE, so the label still keeps its space in the layout.
            examTaskStatusView.setVisibility(View.INVISIBLE);
        }
    }
}
