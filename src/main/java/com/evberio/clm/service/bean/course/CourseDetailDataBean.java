/*
 * Wraps one CourseDetailBean in the values field on top of what BaseBean carries. values stays
 * null until setValues is called.
 */
package com.evberio.clm.service.bean.course;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.greendao.CourseDetailBean;

/**
 * 课程详情 values bean
 *
 */
public class CourseDetailDataBean extends BaseBean {

    private CourseDetailBean values;

    public CourseDetailBean getValues() {
        return values;
    }

    public void setValues(CourseDetailBean values) {
        this.values = values;
    }

}
