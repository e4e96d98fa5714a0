/*
 * Wraps the greenDAO CourseDetailBeanDao of the application's DaoSession behind the generic
 * GreenDaoOperation calls. It adds a lookup of one course detail row by course id and user id.
 * Each call fetches the DAO afresh through AppControllerImpl, so nothing here holds state besides
 * the singleton itself.
 */
package com.evberio.clm.cache;

import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.service.greendao.CourseDetailBean;
import com.evberio.clm.service.greendao.daoimp.CourseDetailBeanDao;

import java.util.List;

/**
 * 课程休系
 * 
 * @ClassName: CourseDetailDaoOperation
 */
public class CourseDetailDaoOperation implements GreenDaoOperation<CourseDetailBean> {

	/**
	 * Set by getInstance and shared by all callers.
	 */
	private static CourseDetailDaoOperation courseDetailDaoOperation;

	public static CourseDetailDaoOperation getInstance() {
		// Created on the first call, and the same object is returned on every later call.
		if (courseDetailDaoOperation == null) {
			courseDetailDaoOperation = new CourseDetailDaoOperation();
		}
		return courseDetailDaoOperation;
	}

	@Override
	public void insertData(CourseDetailBean data) {
		AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().insert(data);
	}

	@Override
	public void insertList(List<CourseDetailBean> data) {
		// insertInTx writes the whole list in one database transaction, unlike insertData, which
		// inserts a single row.
		AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().insertInTx(data);
	}

	@Override
	public void deleteData(CourseDetailBean data) {
		AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().delete(data);
	}

	@Override
	public void deleteAll() {
		AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().deleteAll();
	}

	@Override
	public void deleteList(List<CourseDetailBean> dataList) {
		AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().deleteInTx(dataList);
	}

	@Override
	public void updataData(CourseDetailBean data) {
		 // update matches the row to change by the bean's primary key.
		 AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().update(data);
	}

	@Override
	public void updataList(List<CourseDetailBean> data) {
		 AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().updateInTx(data);
	}

	public List<CourseDetailBean> queryList() {
		return null;
	}
	
	/**
	 * 获取课程详情数据
	 * @param crsId   crsId
	 * @param userId
	 * @return
	 */
	public CourseDetailBean queryData(long crsId, String userId) {
		// The two conditions are combined with AND, so a row matches only when its Id equals crsId
		// and its UserId equals userId. unique() gives null when no row matches and throws if more
		// than one matches.
		CourseDetailBean courseDetailBean = AppControllerImpl.getInstance().getDaoSession().getCourseDetailBeanDao().queryBuilder().where(CourseDetailBeanDao.Properties.Id.eq(crsId), CourseDetailBeanDao.Properties.UserId.eq(userId)).unique();
		return courseDetailBean;
	}
}
