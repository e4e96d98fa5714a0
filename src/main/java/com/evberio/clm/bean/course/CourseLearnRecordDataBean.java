/*
 * Wraps one learning record under values, as a BaseBean subclass; values is null until set.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

public class CourseLearnRecordDataBean extends BaseBean {

    private CourseLearnRecordBean values;

    public CourseLearnRecordBean getValues() {
        return values;
    }

    public void setValues(CourseLearnRecordBean values) {
        this.values = values;
    }
}
