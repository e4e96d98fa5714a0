/*
 * Holds the request codes given to startActivityForResult, so a launcher and the onActivityResult
 * that checks the code agree on one number. NavigationUtils uses REQUEST_EXAM and
 * REQUEST_COURSE_PLAY. All values lie in 256–273, below the 512–530 range of ResultCode, so the
 * two kinds never share a number.
 */
package com.evberio.clm.navigation;

public class RequestCode {
    /**
     * 考试
     */
    public final static int REQUEST_EXAM = 256;
    /**
     * 考试任务详情
     */
    public final static int REQUEST_EXAM_TASK_DETAILS = 257;
    /**
     * 创建临时小组、编辑产品化小组
     */
    public final static int REQUEST_GROUP_CREATE_AND_EDIT = 258;
    /**
     * 修改创建小组置顶
     */
    public final static int REQUEST_GROUP_TOP = 259;
    /**
     * 小组详情
     */
    public final static int REQUEST_GROUP_DETAILS = 260;
    /**
     * 话题详情
     */
    public final static int REQUEST_TOPIC_DETAILS = 261;
    /**
     * 课程播放
     */
    public final static int REQUEST_COURSE_PLAY = 262;
    /**
     * 写笔记
     */
    public final static int REQUEST_WRITE_NOTE = 263;
    /**
     * 选择联系人
     */
    public final static int REQUEST_CONTACT = 264;
    /**
     * 选择照像
     */
    public final static int REQUEST_PHOTO = 265;
    /**
     * 讨论
     */
    public final static int REQUEST_DISCUSS = 272;

    /**
     * 直播播放
     */
    public final static int REQUEST_LIVE_PLAYER = 273;

}
