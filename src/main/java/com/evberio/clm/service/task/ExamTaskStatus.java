/*
 * Groups the one-letter status codes for exam records, papers, answer publishing, tasks and
 * marking. Letters are reused across groups with different meanings: "N", "I" and "C" each appear
 * in several groups. A code is therefore meaningful only together with the field it was read from,
 * and comparing it with a constant from another group can match by accident.
 */
package com.evberio.clm.service.task;

/**
 * 取证记录的状态
 */
public final class ExamTaskStatus {
    /**
     * 参加考试记录
     * N考试无记录
     * I考试记录进行中
     * C考试记录完成
     */
    public static final String EXAM_NONE = "N";
    public static final String EXAM_ING = "I";
    public static final String EXAM_COMPLETE = "C";

    /**
     * 试卷 可以分为：匿名试卷，有身份试卷；有效试卷，无效试卷
     */
    public static final String PAPER_DELETE = "M";//已删除，无效
    public static final String PAPER_PUBLIC = "P";//有身份
    public static final String PAPER_SECRET = "B";//匿名

    /**
     * 答案发布：N：未发布 ，I：立即发布，T：定时发布
     */
    public static final String ANSWER_NONE_PUBLISH = "N";
    public static final String ANSWER_IMMEDIATELY = "I";
    public static final String ANSWER_TIME = "T";

    /**
     * 任务 可以分为：
     * 无任务，
     * 未完成任务（考试/考评未完成 答案未发布 批阅未完成）
     * 任务完成：通过 未通过
     */
    public static final String TASK_NONE = "N";
    public static final String TASK_COMPLETE = "C";
    /**
     * An unfinished task uses "I", because "N" already means that there is no task.
     */
    public static final String TASK_NOT_COMPLETE = "I";
    public static final String TASK_FAIL = "F";

    /**
     * 批阅完成：N：未批阅；I：批阅进行中； C：批阅完成
     */
    public static final String MARKING_WAIT = "N";
    public static final String MARKING_ING = "I";
    public static final String MARKING_COMPLETE = "C";
}
