/*
 * Wraps greenDAO's CoursePlayBeanDao behind GreenDaoOperation and adds two reads scoped to a user:
 * all play entries of a course, and one chapter's entry. Each call reaches the DAO through
 * AppControllerImpl's DaoSession at call time. The list query and the single-row query share the
 * CrsId and UserId filter, and the single-row query narrows it further by the row Id, which is
 * compared with the chapter id.
 */
package com.evberio.clm.cache;

import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.service.greendao.CoursePlayBean;
import com.evberio.clm.service.greendao.daoimp.CoursePlayBeanDao;

import java.util.List;

/**
 * 课程播放目录休系
 * 
 * @ClassName: CoursePlayDaoOperation
 */
public class CoursePlayDaoOperation implements GreenDaoOperation<CoursePlayBean> {
	/**
	 * Set by getInstance and shared by all callers.
	 */
	private static CoursePlayDaoOperation coursePlayDaoOperation;

	public static CoursePlayDaoOperation getInstance() {
	    // Created on first use, and later calls return the same object.
	    if (coursePlayDaoOperation == null) {
	    	coursePlayDaoOperation = new CoursePlayDaoOperation();
	    }
	    return coursePlayDaoOperation;
	}

	@Override
	public void insertData(CoursePlayBean data) {
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().insert(data);
	}

	@Override
	public void insertList(List<CoursePlayBean> data) {
		// insertInTx inserts every bean of the list within one transaction.
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().insertInTx(data);
	}

	@Override
	public void deleteData(CoursePlayBean data) {
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().delete(data);
	}

	@Override
	public void deleteAll() {
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().deleteAll();
	}

	@Override
	public void deleteList(List<CoursePlayBean> dataList) {
		// deleteInTx removes each listed bean by its key within one transaction.
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().deleteInTx(dataList);
	}

	@Override
	public void updataData(CoursePlayBean data) {
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().update(data);
	}

	@Override
	public void updataList(List<CoursePlayBean> data) {
		// updateInTx updates each bean by its primary key within one transaction.
		AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().updateInTx(data);
	}

	/**
	 * 获取课程缓存数据
	 * @param crsId   crsId
	 * @param userId  userId
	 * @return
	 */
	public List<CoursePlayBean> queryList(long crsId, String userId) {
		// Both conditions must hold. list() returns an empty list, not null, when no row matches.
		List<CoursePlayBean> coursePlayBeanList = AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().queryBuilder().where(CoursePlayBeanDao.Properties.CrsId.eq(crsId), CoursePlayBeanDao.Properties.UserId.eq(userId)).list();
		return coursePlayBeanList;
	}
	
	/**
	 * 获取章节播放数据
	 * @param chapterId  chapterId
	 * @param courseId   courseId
	 * @param userId     userId
	 * @return
	 */
	public CoursePlayBean queryData(long chapterId, long courseId, String userId) {
		// Id is compared with chapterId, so the chapter id serves as the row key, alongside course
		// and user. unique() gives null when nothing matches and throws if several rows match.
		CoursePlayBean coursePlayBean = AppControllerImpl.getInstance().getDaoSession().getCoursePlayBeanDao().queryBuilder().where(CoursePlayBeanDao.Properties.Id.eq(chapterId), CoursePlayBeanDao.Properties.CrsId.eq(courseId), CoursePlayBeanDao.Properties.UserId.eq(userId)).unique();
		return coursePlayBean;
	}
}
