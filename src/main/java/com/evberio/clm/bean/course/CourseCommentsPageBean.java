/*
 * A BasePageBean subclass whose result holds the comment entries of one page, as an ArrayList that
 * is null until set.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class CourseCommentsPageBean extends BasePageBean {

    private ArrayList<CourseCommentsBean> result;

    public ArrayList<CourseCommentsBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<CourseCommentsBean> result) {
        this.result = result;
    }

}
