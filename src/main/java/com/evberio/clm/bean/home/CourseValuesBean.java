/*
 * A BasePageBean subclass whose result holds the courses of one page as CourseBean entries; the
 * list is null until set.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BasePageBean;
import com.evberio.clm.service.resource.entity.CourseBean;

import java.util.ArrayList;

public class CourseValuesBean extends BasePageBean {

    private ArrayList<CourseBean> result;

    public ArrayList<CourseBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<CourseBean> result) {
        this.result = result;
    }
}
