package com.evberio.clm.service.task;

/**
 * 取证状态：未报名 ，１小时之内，进行中，未参加考试，已参加考试，考试时间结束，未批阅
 * 状态值:   N^H^W^C^T^O^M
 *
 */
public final class PhaseStatus {

    /**
     * These are integer codes, not the letters shown in the comments. Their numeric order does not
     * follow the listed order (10 is below 19), so compare them for equality only.
     */
    public static final int PHASE_STATUS_NONE = 19;   //"N"未开始：
    public static final int PHASE_STATUS_1_HOURS = 10;   //"H"１小时报名状态
    public static final int PHASE_STATUS_1_HOURS_IN = 15;  //1小时之内
    public static final int PHASE_STATUS_ING = 25;   //"W"  考试中
    public static final int PHASE_STATUS_EXAM_AGAIN = 55;   //"A"  被要求再次考试
    public static final int PHASE_STATUS_EXAM_TIME_OVER = 60;   //"O"  考试结束
    public static final int PHASE_STATUS_MARKING = 35;   //"M"  正在批阅
    public static final int PHASE_STATUS_MARKING_FINISH = 40;  //"C"  批阅完成
    public static final int PHASE_STATUS_MARKING_FINISH_NO = 49;   //"NC"  批阅完成（未通过）
    public static final int PHASE_STATUS_TIMING = 45; //"T"  定时发布

    /**
     * 99 is the highest value and differs from all the others.
     */
    public static final int PHASE_STATUS_FAIL = 99;   //"F"  报名不通过状态值:

}
