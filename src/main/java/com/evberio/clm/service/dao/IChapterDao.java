package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

/**
 * 课程目录
 */
public interface IChapterDao {

    /**
     * 保存课程目录到数据库中
     *
     * @param chapterBeanList
     * @param crsId
     * @param originType
     */
    void saveChapterList(List<ChapterBean> chapterBeanList, long crsId, String originType);

    /**
     * 从数据库中获取课程目录
     *
     * @param crsId
     * @param originType
     * @return
     */
    List<ChapterBean> getChapterList(long crsId, String originType);

    /**
     * 更新课程目录学习状态
     * @param courseID
     * @param chapterID
     * @param originType
     * @param learnStatus
     */
    void updateLearnStatus(long courseID, long chapterID, String originType,String learnStatus);
}
