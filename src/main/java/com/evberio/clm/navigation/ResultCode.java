/*
 * Holds result codes that a started screen can return through setResult for the caller's
 * onActivityResult to compare. The topics mirror RequestCode: exam, group, topic, course play,
 * note, contact and discussion. The values start at 512, above every RequestCode value and clear
 * of the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
 */
package com.evberio.clm.navigation;

public class ResultCode {
    /**
     * 提交考试
     */
    public final static int RESULT_COMMIT_EXAM = 512;
    /**
     * 提交自我评价
     */
    public final static int RESULT_COMMIT_SELF_RATING = 513;
    /**
     * 保存答案
     */
    public final static int RESULT_SAVE_ANSWER = 514;
    /**
     * 创建小组
     */
    public final static int RESULT_ADD_GROUP = 515;
    /**
     * 修改创建小组
     */
    public final static int RESULT_MODIFY_GROUP = 516;
    /**
     * 删除小组
     */
    public final static int RESULT_DELETE_GROUP = 517;
    /**
     * 修改置顶
     */
    public final static int RESULT_TOP_CHANGE = 518;
    /**
     * 创建话题
     */
    public final static int RESULT_CREATE_TOPIC = 519;
    /**
     * 话题操作(修改,删除等)
     */
    public final static int RESULT_TOPIC_ACTION = 520;
    /**
     * 课程播放
     */
    public final static int RESULT_COURSE_PLAY = 521;
    /**
     * 课程分享
     */
    public final static int RESULT_COURSE_SHARE = 529;
    /**
     * 写笔记
     */
    public final static int RESULT_WRITE_NOTE = 528;
    /**
     * 选择联系人
     */
    public final static int RESULT_SELECT_CONTACT = 529;
    /**
     * 结果讨论
     */
    public final static int RESULT_DISCUSS = 530;
}
