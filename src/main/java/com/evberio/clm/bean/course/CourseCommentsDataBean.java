/*
 * Wraps one page of course comments under values, as a BaseBean subclass; values is null until
 * set.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

public class CourseCommentsDataBean extends BaseBean {

    private CourseCommentsPageBean values;

    public CourseCommentsPageBean getValues() {
        return values;
    }

    public void setValues(CourseCommentsPageBean values) {
        this.values = values;
    }
}
