/*
 * Wraps a generic DAO into typed read and write calls for local tables. User info, message counts
 * and enterprise info are each kept as a single row with id 1: inserts fix the id, remove the old
 * row, then insert. Play records are keyed by course id and are updated when a row already exists,
 * or inserted when none does. Search history is a plain list with insert, read-all and bulk
 * delete. Every call builds a fresh DAO for the entity class.
 */
package com.evberio.clm.service.util;

import android.content.Context;

import com.evberio.clm.service.database.BaseEntityDao;
import com.evberio.clm.service.resource.entity.db.EnterprisesInfoEntity;
import com.evberio.clm.service.resource.entity.db.MessageNumberEntity;
import com.evberio.clm.service.resource.entity.db.PlayRecentlyRecordEntity;
import com.evberio.clm.service.resource.entity.db.SearchHistoryEntity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;

import java.util.ArrayList;

/**
 * 缓存
 */
public class CacheUtils {

    /**
     * Builds a new DAO on each call; nothing is cached, so every helper below opens its own.
     */
    public static BaseEntityDao getBaseEntityDao(Context context, Class aClass) {
        BaseEntityDao baseEntityDao = new BaseEntityDao(context, aClass);
        return baseEntityDao;
    }

    /**
     * 清除用户信息表
     */
    public static void deleteUserInfo(Context context) {
        // Reads the id-1 row first, so the delete targets the stored entity.
        UserInfoEntity baseEntityDao = getUserInfo(context);
        getBaseEntityDao(context, UserInfoEntity.class).delete(baseEntityDao);
    }

    /**
     * 获得用户信息
     *
     * @return
     */
    public static UserInfoEntity getUserInfo(Context context) {
        UserInfoEntity baseEntityDao = (UserInfoEntity) getBaseEntityDao(context, UserInfoEntity.class).queryById(1);
        return baseEntityDao;

    }

    /**
     * 保存用户信息
     *
     * @param userInfoEntity
     */
    public static void insertUserInfo(Context context, UserInfoEntity userInfoEntity) {
        // Forcing id 1 makes the delete below remove any existing row, so the table keeps a single
        // user.
        userInfoEntity.setId(1);
        getBaseEntityDao(context, UserInfoEntity.class).delete(userInfoEntity);
        getBaseEntityDao(context, UserInfoEntity.class).insert(userInfoEntity);
    }

    /**
     * 更新用户信息
     *
     * @param baseEntityDao
     */
    public static void updateUserInfo(Context context, UserInfoEntity baseEntityDao) {
        UserInfoEntity userInfoEntity = getUserInfo(context);
        // Carries the stored token over, so an update built from fresh profile data keeps the
        // current token. A stored row must exist, since its result is dereferenced directly.
        baseEntityDao.setToken(userInfoEntity.getToken());
        baseEntityDao.setId(1);
        getBaseEntityDao(context, UserInfoEntity.class).update(baseEntityDao);
    }

    /**
     * 删除搜索记录
     *
     * @param baseEntityDao
     */
    public static void deleteSearchHistory(Context context, ArrayList<SearchHistoryEntity> baseEntityDao) {
        // Removes only the given entries; passing the list from getSearchHistory clears all of
        // them.
        getBaseEntityDao(context, SearchHistoryEntity.class).deletAll(baseEntityDao);
    }

    /**
     * 获取搜索记录
     */
    public static ArrayList<SearchHistoryEntity> getSearchHistory(Context context) {
        ArrayList<SearchHistoryEntity> baseEntityDao = (ArrayList<SearchHistoryEntity>) getBaseEntityDao(context, SearchHistoryEntity.class).getAll();
        return baseEntityDao;

    }

    /**
     * 插入搜索记录
     *
     * @param searchHistoryEntity
     */
    public static void insertSearchHistory(Context context, SearchHistoryEntity searchHistoryEntity) {
        getBaseEntityDao(context, SearchHistoryEntity.class).insert(searchHistoryEntity);
    }


    /**
     * 清除消息记录
     */
    public static void deleteMessageNumber(Context context) {
        MessageNumberEntity baseEntityDao = getMessageNumber(context);
        getBaseEntityDao(context, MessageNumberEntity.class).delete(baseEntityDao);
    }

    /**
     * 获取消息记录
     */
    public static MessageNumberEntity getMessageNumber(Context context) {
        MessageNumberEntity baseEntityDao = (MessageNumberEntity) getBaseEntityDao(context, MessageNumberEntity.class).queryById(1);
        return baseEntityDao;

    }

    /**
     * 插入消息记录
     *
     * @param messageNumberEntity
     */
    public static void insertMessageNumber(Context context, MessageNumberEntity messageNumberEntity) {
        // Unlike the other single-row tables, every existing row is removed below, not just id 1.
        messageNumberEntity.setId(1);
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, MessageNumberEntity.class);
        ArrayList<MessageNumberEntity> sames = (ArrayList<MessageNumberEntity>) baseEntityDao.getAll();
        if (sames != null && sames.size() > 0) {
            baseEntityDao.deletAll(sames);
        }
        getBaseEntityDao(context, MessageNumberEntity.class).insert(messageNumberEntity);
    }

    /**
     * 保存最近播放记录
     */
    public static void savePlayRecord(Context context, PlayRecentlyRecordEntity recentlyRecordEntity) {
        // The course id serves as the record's key, so one course never gets two rows: the first
        // save inserts and later saves overwrite.
        PlayRecentlyRecordEntity dbRecentlyRecordEntity = getPlayRecord(context, recentlyRecordEntity.getCourseId());
        if (dbRecentlyRecordEntity == null) {
            getBaseEntityDao(context, PlayRecentlyRecordEntity.class).insert(recentlyRecordEntity);
        } else {
            getBaseEntityDao(context, PlayRecentlyRecordEntity.class).update(recentlyRecordEntity);
        }
    }

    /**
     * 获取最近播放记录
     */
    public static ArrayList<PlayRecentlyRecordEntity> getPlayRecordList(Context context) {
        ArrayList<PlayRecentlyRecordEntity> recentlyList = (ArrayList<PlayRecentlyRecordEntity>) getBaseEntityDao(context, PlayRecentlyRecordEntity.class).getAll();
        return recentlyList;
    }

    /**
     * 获取课程的播放记录
     */
    public static PlayRecentlyRecordEntity getPlayRecord(Context context, int courseIds) {
        // Looks the record up by primary key, so the course id must be the entity's id.
        PlayRecentlyRecordEntity baseEntityDao = (PlayRecentlyRecordEntity) getBaseEntityDao(context, PlayRecentlyRecordEntity.class).queryById(courseIds);
        return baseEntityDao;
    }

    /**
     * 获取企业基本信息
     */
    public static EnterprisesInfoEntity getEnterprisesInfo(Context context) {
        EnterprisesInfoEntity baseEntityDao = (EnterprisesInfoEntity) getBaseEntityDao(context, EnterprisesInfoEntity.class).queryById(1);
        return baseEntityDao;
    }

    /**
     * 插入企业基本信息
     *
     * @param enterprisesInfoEntity
     */
    public static void insertEnterprisesInfo(Context context, EnterprisesInfoEntity enterprisesInfoEntity) {
        // Same replace-by-id-1 pattern as insertUserInfo, keeping one enterprise row.
        enterprisesInfoEntity.setId(1);
        getBaseEntityDao(context, EnterprisesInfoEntity.class).delete(enterprisesInfoEntity);
        getBaseEntityDao(context, EnterprisesInfoEntity.class).insert(enterprisesInfoEntity);
    }


}
