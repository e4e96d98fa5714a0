package com.evberio.clm.service.resource.biz;

import android.content.Context;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

/**
 * 课程轨迹 业务类
 */
public interface CourseTrackBiz {
    /**
     * 第一次开 课
     *
     * @param crsId
     * @param crsSource
     * @param source
     * @param lessonMode
     * @param taskId
     * @param callBack
     */

    void openCourse(long crsId, String crsSource, String source, String lessonMode, int taskId, ResponseCallback<PlayRecordBean> callBack);

    /**
     * 创建课程 播放记录
     */
    void createPlayRecord(PlayRecordBean playRecord, String lessonMode, int taskId, ResponseCallback<String> callBack);

    /**
     * 上传课程播放实时进度
     */
    void updateCoursePlay(PlayRecordBean playRecord, int vedioTime, String lessonMode, int taskId, ResponseCallback<Void> callBack);

    /**
     * 提交聊天活动完成结果
     *
     * @param playRecord
     */
    void commitChateFinish(PlayRecordBean playRecord);

    /**
     * 更新聊天完成状态（只更新本地使用）
     */
    void updaterChateState(PlayRecordBean playRecord);

    /**
     * 获取单个播放进度记录
     */
    PlayRecordBean getPlayRecord(long crsId, long chapterId, String crsSource);

    /**
     * 同步播放记录
     */
    void syncPlayRecord(Context context);
}
