/*
 * Wraps a list of course categories under values, as a serializable BaseBean subclass; the list is
 * null until set.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *课程分类DataBean
 */
public class CourseCategoryDataBean extends BaseBean implements Serializable{
    private ArrayList<CourseCategoryBean> values;

    public ArrayList<CourseCategoryBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<CourseCategoryBean> values) {
        this.values = values;
    }
}
