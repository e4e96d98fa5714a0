/*
 * Stores per-chapter play progress in the record table and reads it back, keyed by user, resource,
 * chapter and course source. savePlayRecord fills the matching row, or a new one, and stamps it
 * with the current time and a sync flag of 0 or 1. getNoSyncPlayRecordList gathers the user's rows
 * still flagged 0, leaving out any whose course has no cached lesson mode or a mode of "B".
 * updateLocalRecordSyncStatus sets the flag of one record to 1, which keeps it out of later lists.
 */
package com.evberio.clm.service.dao.impl;

import android.content.Context;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.database.TableColumns.PlayRecordColumns;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.resource.entity.db.PlayRecentlyRecordEntity;
import com.evberio.clm.service.resource.entity.db.PlayRecordEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DataUtils;
import com.evberio.clm.service.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordDaoImpl extends BaseDao<PlayRecordEntity> implements IPlayRecordDao {

    /**
     * Lookup key for one record. Every value array passed with it lists user id, resource id,
     * chapter id and course source in this same order, so any reordering here must be matched at
     * each call.
     */
    private static final String[] COLUMNS = new String[]{PlayRecordColumns.USER_ID, PlayRecordColumns.RESOURCE_ID, PlayRecordColumns.CHAPTER_ID, PlayRecordColumns.CRS_SOURCE};

    @Override
    public void savePlayRecord(PlayRecordBean bean) {
        PlayRecordEntity entity = getObject(COLUMNS, new Object[]{
                bean.getUserId(), bean.getResourceId(), bean.getChapterId(), bean.getCrsSource()});
        // When no row matches the four keys, an empty entity is passed to saveObject first. The
        // fields below are then set on it and written through updateObject, so a new record goes
        // through both calls and an existing one through updateObject alone.
        if (entity == null) {
            entity = new PlayRecordEntity();
            saveObject(entity);
        }
        entity.setUserId(bean.getUserId());
        entity.setChapterId(bean.getChapterId());
        entity.setCrsSource(bean.getCrsSource());
        entity.setCrsType(bean.getCrsType());
        entity.setLessonMode(bean.getLessonMode());
        entity.setLessonStatus(bean.getLessonStatus());
        entity.setLessonLocation(bean.getLessonLocation());
        entity.setLessonProgress(bean.getLessonProgress());
        entity.setScoreRaw(bean.getScoreRaw());
        entity.setAttempId(bean.getAttempId());
        entity.setResourceId(bean.getResourceId());
        entity.setPlayerUrl(bean.getPlayerUrl());
        entity.setSource(bean.getSource());
        // The flag is stored as an integer, 1 for true and 0 for false, because
        // getNoSyncPlayRecordList selects rows by the value 0.
        entity.setIsSyncServer(bean.isSyncServer() ? 1 : 0);
        // The record time always comes from the clock at save time, in milliseconds, never from
        // the bean.
        entity.setRecordTime(System.currentTimeMillis());
        updateObject(entity);
    }

    @Override
    public PlayRecordBean getPlayRecord(long userId, long crsId, long chapterId, String originType) {
        Logger.e(">>>PlayRecordDaoImpl.getPlayRecord()", "数据库->获取所有离线课程");
        PlayRecordBean bean = null;
        PlayRecordEntity entity = getObject(COLUMNS, new Object[]{
                userId, crsId, chapterId, originType});
        // Returns null when no row matches all four keys.
        if (entity != null) {
            bean = new PlayRecordBean();
            bean.setChapterId(entity.getChapterId());
            bean.setCrsSource(entity.getCrsSource());
            bean.setCrsType(entity.getCrsType());
            bean.setLessonStatus(entity.getLessonStatus());
            bean.setLessonLocation(entity.getLessonLocation());
            bean.setLessonProgress(entity.getLessonProgress());
            bean.setScoreRaw(entity.getScoreRaw());
            bean.setAttempId(entity.getAttempId());
            bean.setResourceId(entity.getResourceId());
            bean.setPlayerUrl(entity.getPlayerUrl());
            bean.setSource(entity.getSource());
            bean.setLessonMode(entity.getLessonMode());
            bean.setRecordTime(entity.getRecordTime());
        }
        return bean;
    }

    @Override
    public List<PlayRecordBean> getNoSyncPlayRecordList(Context context, long userId) {
        List<PlayRecordBean> noSyncPlayRecordBeanList = new ArrayList<PlayRecordBean>();
        List<PlayRecordEntity> entities = getList(
                new String[]{PlayRecordColumns.USER_ID, PlayRecordColumns.IS_SYNC_SERVER},
                new Object[]{userId, 0});
        // The result is never null; with no unsynced rows for the user, the empty list is
        // returned.
        if (entities != null && entities.size() > 0) {
            ArrayList<PlayRecentlyRecordEntity> recordList = CacheUtils.getPlayRecordList(context);
            //判断courseId对应的lessonMode是否为“B”，如果为“B”则继续循环
            for (PlayRecordEntity entity : entities) {
                //筛选对应的课程
                String lessonMode = "B";
                // Each row starts from mode "B" and takes the lesson mode of any cached recent
                // record whose course id equals its resource id. The loop does not stop at a
                // match, so the last match wins: a row with resource 7 and cached entries for
                // course 7 with mode "A" and then "B" ends with "B" and is skipped. With an empty
                // cache every row is skipped.
                if (!DataUtils.isListEmpty(recordList)) {
                    for (PlayRecentlyRecordEntity recentlyEntity : recordList) {
                        if (entity.getResourceId() == recentlyEntity.getCourseId()) {
                            lessonMode = recentlyEntity.getLessonMode();
                        }
                    }
                }
                //如果lessonMode为“B”，则不进行学习记录同步
                if ("B".equals(lessonMode)) {
                    continue;
                }
                PlayRecordBean bean = new PlayRecordBean();
                bean.setChapterId(entity.getChapterId());
                bean.setCrsSource(entity.getCrsSource());
                bean.setCrsType(entity.getCrsType());
                bean.setLessonStatus(entity.getLessonStatus());
                bean.setLessonLocation(entity.getLessonLocation());
                bean.setLessonProgress(entity.getLessonProgress());
                bean.setScoreRaw(entity.getScoreRaw());
                bean.setAttempId(entity.getAttempId());
                bean.setResourceId(entity.getResourceId());
                bean.setPlayerUrl(entity.getPlayerUrl());
                bean.setSource(entity.getSource());
                bean.setRecordTime(entity.getRecordTime());
                noSyncPlayRecordBeanList.add(bean);
            }
        }
        return noSyncPlayRecordBeanList;
    }

    @Override
    public void updateLocalRecordSyncStatus(long userId, PlayRecordBean bean) {
        // The user id comes from the parameter and the other three keys from the bean, so the bean
        // must hold the same resource, chapter and source as the stored row. Nothing happens when
        // no row matches.
        PlayRecordEntity entity = getObject(COLUMNS, new Object[]{
                userId, bean.getResourceId(), bean.getChapterId(), bean.getCrsSource()});
        if (entity != null) {
            entity.setIsSyncServer(1);
            updateObject(entity);
        }
    }
}
