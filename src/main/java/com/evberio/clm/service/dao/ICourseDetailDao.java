/*
 * Stores a course's detail text per course id and origin type, and reads it back as a CourseBean.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

public interface ICourseDetailDao {

    void saveCourseDetail(long crsId, String originType, String courseDetail);

    CourseBean getCourseDetail(long crsId, String originType);

}
