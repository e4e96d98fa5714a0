/*
 * Extends BasePageBean with a result list of StudentsTaskBean records; getResult returns the
 * stored list itself, or null if it was never set.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class StudentsTaskValuesBean extends BasePageBean {
    private ArrayList<StudentsTaskBean> result;

    public ArrayList<StudentsTaskBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<StudentsTaskBean> result) {
        this.result = result;
    }
}
