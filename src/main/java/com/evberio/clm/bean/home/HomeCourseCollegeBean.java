/*
 * Wraps a list of HomeCourseCollegeValuesBean entries under values, as a BaseBean subclass; the
 * list is null until set.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

/**
 *课程研究 独立导航列表
 */
public class HomeCourseCollegeBean extends BaseBean {
    private ArrayList<HomeCourseCollegeValuesBean> values;

    public ArrayList<HomeCourseCollegeValuesBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<HomeCourseCollegeValuesBean> values) {
        this.values = values;
    }
}
