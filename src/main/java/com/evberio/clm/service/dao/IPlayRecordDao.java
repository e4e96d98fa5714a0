package com.evberio.clm.service.dao;

import android.content.Context;

import com.evberio.clm.service.resource.entity.PlayRecordBean;

import java.util.List;

/**
 * 学习记录
 */
public interface IPlayRecordDao {

    /**
     * 保存学习记录到数据中
     *
     * @param bean
     */
    void savePlayRecord(PlayRecordBean bean);

    /**
     * 根据课程id，原始类型，部分id获取学习记录
     *
     * @param crsId
     * @param userId
     * @param itemId
     * @param originType
     * @return
     */
    PlayRecordBean getPlayRecord(long crsId, long userId, long itemId, String originType);

    /**
     * 更新数据库中学习记录同步状态
     *
     * @param crsId
     * @param playRecordBean
     */
    void updateLocalRecordSyncStatus(long crsId, PlayRecordBean playRecordBean);

    /**
     * 获取本地未上传的学习记录
     *
     * @param context
     * @param crsId
     * @return
     */
    List<PlayRecordBean> getNoSyncPlayRecordList(Context context, long crsId);

}
