package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

import java.util.List;

/**
 * 课程列表
 */
public interface ICourseDao {

    /**
     * 保存课程列表到数据库中
     *
     * @param beanList
     * @param origin    来源
     * @param classType 课程类型 我的 收藏 下载等
     */
    void saveCourseList(List<CourseBean> beanList, String origin, String classType);

    /**
     * 根据条件从数据库中取课程列表
     *
     * @param classType
     * @param origin
     * @return
     */
    List<CourseBean> getCourseList(String classType, String origin);

    /**
     * 获取本地数据库中保存的单个课程信息
     *
     * @param id
     * @param orgin
     * @return
     */
    CourseBean getCourse(long id, String orgin);

}
