/*
 * Gathers the string and int codes for how a course reaches the play screen, phase task states,
 * task and training states, source types, recommendation modes and learn-map entry points. Single
 * letters such as "C" recur across groups with different meanings, so the field a value came from
 * decides how to read it.
 */
package com.evberio.clm.service.constant;

/**
 * 来源
 *
 */
public final class SourceType {

    /**
     * 网页课程进入播放界面的方式
     */
    public static final int URL_LOAD = 0;

    /**
     * 华安视频进入播放界面的方式
     */
    public static final int HUAAN_VIDEO_LOAD = 1;

    /**
     * 业务接口课程进入播放界面的方式
     */
    public static final int SERVICE_LOAD = 2;

    /**
     * SDS 视频进入播放界面的方式
     */
    public static final int SDS_VIDEO_LOAD = 3;

    /**
     * 播放课程
     */
    public static final String PLAY_COURSE = "C";

    /**
     * Negative, so it lies outside any ordinary count. Compare it with == and don't use it as a
     * duration.
     */
    public static final int UNLIMITED_TIME = -1;

    /**
     * These phase codes do not rise with the flow. The 1-hour states 15 and 10 sit below NONE at
     * 19, so test each status by equality, never with < or >.
     */
    public static final int PHASE_STATUS_NONE = 19; // 无阶段任务
    public static final int PHASE_STATUS_ING = 25; // 未开始 （距上次考核时间已超1小时）
    public static final int PHASE_STATUS_TIMING = 45; // 已提交考核 计时中（距上次考核未超1小时）
    public static final int PHASE_STATUS_1_HOURS_IN = 15; // 进入页面的1小时倒计时（初始化状态）
    public static final int PHASE_STATUS_1_HOURS = 10; // 1小时内阶段任务不可进入
    public static final int PHASE_STATUS_MARKING = 35; // 考核完成 待管理员批改
    public static final int PHASE_STATUS_MARKING_FINISH = 40; // 考核完成 分数通过
    public static final int PHASE_STATUS_MARKING_FINISH_NO = 49; // 考核完成 分数不通过
    public static final int PHASE_STATUS_FAIL = 99; // 考核失败

    /**
     * "B", distinct from PLAY_COURSE "C", so preview and play can be told apart.
     */
    public static final String PREVIEW_COURSE = "B"; // 预览课程

    /**
     * 和原生一样(全显示)
     */
    public static final String SHOW_Y = "Y";

    /**
     * 禁止客户端显示(全隐藏)
     */
    public static final String SHOW_N = "N";

    /**
     * 任务计划
     */
    public static final String TYPE_TASK_PLAN_SOURCE = "T_P";

    /**
     * C:待开始
     */
    public static final String TASK_C = "C";

    /**
     * Same "M" as AppConstant.TERMINAL_MOBILE_TYPE.
     */
    public static final String DRIVER_TYPE = "M"; // 移动端类型

    /**
     * PERSON_PORTRAIT_Y and OPEN_MAIN are both "1", so only the field being checked tells them
     * apart.
     */
    public static final String PERSON_PORTRAIT_Y = "1";// 人像
    public static final String OPEN_MAIN = "1";// 启用
    public static final String OPEN_ARCHIVES = "0";

    /**
     * N:待批阅
     */
    public static final String TASK_N = "N";

    /**
     * F:已批阅
     */
    public static final String TASK_F = "F";

    /**
     * I:已打回
     */
    public static final String TASK_I = "I";

    /**
     * P:培训中
     */
    public static final String TASK_P = "P";

    /**
     * 培训 C:待开始
     */
    public static final String TRAIN_C = "C";

    /**
     * 培训 F:已批阅
     */
    public static final String TRAIN_F = "F";

    /**
     * 培训 I:已打回
     */
    public static final String TRAIN_I = "I";

    /**
     * 课程
     */
    public static final String TYPE_COURSE = "course";

    /**
     * 课程来源
     */
    public static final String TYPE_COURSE_SOURCE = "C";

    /**
     * 任务
     */
    public static final String TYPE_TASK_SOURCE = "T";

    /**
     * 计划
     */
    public static final String TYPE_PLAN = "plan";

    /**
     * 计划来源
     */
    public static final String TYPE_PLAN_SOURCE = "P";

    /**
     * These are parameter key names, not the page size or page number values.
     */
    public static final String PAGE_SIZE = "pageSize";// 页上的条目数
    public static final String PAGE_NO = "pageNo";// 要第几页

    /**
     * 课程推荐 推荐方式
     */
    public static final String TYPE_COURSE_RECOMMENCED_T = "T"; // 同老师
    /**
     * "C" here also equals TASK_C, TRAIN_C, PLAY_COURSE and TYPE_COURSE_SOURCE.
     */
    public static final String TYPE_COURSE_RECOMMENCED_P = "P"; // 同职务
    public static final String TYPE_COURSE_RECOMMENCED_C = "C"; // 同学习栏目
    public static final String TYPE_COURSE_RECOMMENCED_O = "O"; // 同来源机构
    public static final String TYPE_COURSE_RECOMMENCED_E = "E"; // 同企业

    /**
     * 初始化 我的界面 学习地图的种类
     */
    public static final int LEARN_MAP_COURSE = 0;
    /**
     * LEARN_MAP_LIST and LEARN_MAP_EXAM reuse 0 and 1, and LEARN_ENTERPRISE_TASK reuses 3 from
     * LEARN_MAP_ME. The two groups cannot share one switch, because duplicate case labels do not
     * compile.
     */
    public static final int LEARN_MAP_VEIN = 1;
    public static final int LEARN_MAP_HOME = 2;
    public static final int LEARN_MAP_ME = 3;
    public static final int LEARN_MAP_LIST = 0; // 列表进入
    public static final int LEARN_MAP_EXAM = 1; // 试卷进入
    public static final int LEARN_ENTERPRISE_TASK = 3; // 从企业任务界面进入
}
