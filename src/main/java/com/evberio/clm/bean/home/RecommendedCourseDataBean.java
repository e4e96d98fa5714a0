package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

/**
 * Response wrapper. The course page sits in values.
 */
public class RecommendedCourseDataBean extends BaseBean {
    private RecommendedCourseListBean values;

    public RecommendedCourseListBean getValues() {
        return values;
    }

    public void setValues(RecommendedCourseListBean values) {
        this.values = values;
    }
}
