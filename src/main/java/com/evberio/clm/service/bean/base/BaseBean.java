package com.evberio.clm.service.bean.base;

import java.io.Serializable;

/**
 * 课程、考试、分享等资源实体的基类，公共字段为课程名称。
 */
public class BaseBean implements Serializable {

    /**
     * 课程名称
     */
    public String courseName;
}
