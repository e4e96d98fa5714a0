/*
 * Wraps the per-group course counts under values, as a BaseBean subclass; null until set.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

public class CourseCountDataBean extends BaseBean {
    private CourseCountBean values;

    public CourseCountBean getValues() {
        return values;
    }

    public void setValues(CourseCountBean values) {
        this.values = values;
    }
}
