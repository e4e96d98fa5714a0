/*
 * Wraps one page of courses under values, as a BaseBean subclass; null until set.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

public class CourseDataBean extends BaseBean {

    private CourseValuesBean values;

    public CourseValuesBean getValues() {
        return values;
    }

    public void setValues(CourseValuesBean values) {
        this.values = values;
    }
}
