/*
 * Wraps a list of course sort entries under values, as a serializable BaseBean subclass; the list
 * is null until set.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseSortDataBean extends BaseBean implements Serializable{

    private ArrayList<CourseSortBean> values;

    public ArrayList<CourseSortBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<CourseSortBean> values) {
        this.values = values;
    }
}
