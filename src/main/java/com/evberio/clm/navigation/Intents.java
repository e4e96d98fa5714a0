/*
 * String constants whose names mark them as intent extra keys and related keys, grouped by exam
 * papers, courses, plans, teams, comments and forum threads. The class holds only constants. A key
 * matches by its exact, case-sensitive value, not by the constant's name.
 */
package com.evberio.clm.navigation;

public final class Intents {

    /**
     * Exam-paper keys use snake_case values, so a reader must use the same constant or the
     * identical string.
     */
    public static final String EXTRA_EXAM_PASS = "exam_pass";
    public static final String EXTRA_NO_ANSWER_COUNT = "no_answer_count";
    public static final String EXTRA_PAPER_INDEX = "paper_index";
    public static final String EXTRA_PAPER_PAGE_SHOW_TYPE = "paper_page_show_type";
    public static final String EXTRA_PAPER_QUESTIONS = "paper_questions";
    public static final String EXTRA_PAPER_ID = "paper_id";

    //--------------------------------封装参数入口------------------------------
    /**
     * 课程ID
     */
    public static final String EXTRA_COURSE_ID = "courseId";
    /**
     * Differs from EXTRA_PLAN_IDS ("planIds") by one letter, so the two constants name separate
     * extras.
     */
    public static final String EXTRA_PLAN_ID = "planId";
    // 添加来源标签
    public static final String EXTRA_ORIGIN_TYPE = "originType";
    /**
     * The value is mixed case as ref_Id; Bundle keys are case-sensitive, so ref_id would name a
     * different extra.
     */
    public static final String EXTRA_REF_ID = "ref_Id";
    public static final String EXTRA_TRACE_ID = "trace_id";
    public static final String EXTRA_OWNER_ID = "ownerId";
    public static final String EXTRA_TOPIC = "topic";
    public final static String EXTRA_SOURCE = "source";
    public final static String MAP_TASK_ID = "mapTaskId";
    /**
     * Same value as TASK_ID below, so either constant reaches the same extra; MAP_TASK_ID has its
     * own mapTaskId key.
     */
    public static final String EXTRA_TASK_ID = "taskId";

    /**
     * 范围： course： 课程 episode：课节  moment：时刻 bookmark：书签additional：附件
     * item：知识点  module：模块  chapter：章节   exercise：练习  portion：部分 page：页
     */
    public static final String EXTRA_COURSE_NOTE = "course_note";

    /**
     * 精华精选 category id
     */
    public static final String EXTRA_CATEGORY = "category";
    /**
     * 精华精选 category name
     */
    public static final String EXTRA_CATEGORY_NAME = "categoryName";


    /**
     * 查找类型
     */
    public static final String EXTRA_SEARCH_TYPE = "searchType";
    /**
     * 缓存与否
     */
    public static final String EXTRA_CACHE = "cache";

    /**
     * 计划外的课程类型activity
     */
    public static final String EXTRA_IS_MEMBER = "isMember";
    /**
     * Team keys: groupObject, groupName and groupId are three separate camelCase keys.
     */
    public static final String EXTRA_GROUP_OBJECT = "groupObject";
    public static final String EXTRA_GROUP_NAME = "groupName";
    /**
     * 添加课程的开始时间
     */
    public static final String EXTRA_PLAY_TIME = "playTime";
    // 公共的
    /**
     * 课程类型 0：转训  1：自学中心
     */
    public final static String EXTRA_COURSE_TYPE = "courseType";
    // 章节的id
    public final static String EXTRA_CHAPTER_ID = "chapterId";

    /***  添加课程评价里面的courseImgUrl和 course_title****************/
    public final static String EXTRA_COURSE_IMG_URL = "courseImgUrl";
    /**
     * Value is snake_case course_title while its neighbours are camelCase; the key is this exact
     * value.
     */
    public final static String EXTRA_COURSE_TITLE = "course_title";
    public final static String EXTRA_COURSE_PLAY_URL = "coursePlayUrl";

    public static final String EXTRA_GROUP_ID = "groupId";//团队ID

    public static final String EXTRA_COURSE_LESSON_MODE = "lessonMode";//课时阶段

    /***
     * 有关练习题
     */
    public final static String EXTRA_TRAIN_TITLE = "train_title";
    /**
     * 有关课程的播放记录
     */
    public final static String EXTRA_COURSE_RECORD = "course_PlayerRecord";
    /**
     * Value is camelCase partId despite the constant having no EXTRA_ prefix.
     */
    public final static String PART_ID = "partId";
    /**
     * Shares the value taskId with EXTRA_TASK_ID, so both constants address one extra.
     */
    public static final String TASK_ID = "taskId";
    // 位置
    public static final String POSITION = "position";


    /***
     * 有关转训
     */
    public static final String EXTRA_PLAN_IDS = "planIds";
    //---------------------------APP-Extra参数封装-----------------------------------

    // 评论所需要的数据
    public static final String BEAN_DATA = "beanData";
    /***
     * 有关论坛
     */
    public final static String EXTRA_THREAD_ID = "threadId";

}
