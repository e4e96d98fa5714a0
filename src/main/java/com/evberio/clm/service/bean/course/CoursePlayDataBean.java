/*
 * Wraps a list of CoursePlayBean entries in values on top of BaseBean. The getter returns the held
 * list itself, so edits through it change this bean.
 */
package com.evberio.clm.service.bean.course;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.greendao.CoursePlayBean;

import java.util.ArrayList;

/**
 * 课程播放 values bean
 *
 */
public class CoursePlayDataBean extends BaseBean {

    private ArrayList<CoursePlayBean> values;

    public ArrayList<CoursePlayBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<CoursePlayBean> values) {
        this.values = values;
    }

}
