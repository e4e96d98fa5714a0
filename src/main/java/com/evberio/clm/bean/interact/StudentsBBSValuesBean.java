/*
 * Extends BasePageBean with a result list of StudentsBBSBean forum posts; getResult returns the
 * stored list, or null if none was set.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class StudentsBBSValuesBean extends BasePageBean {

    private ArrayList<StudentsBBSBean> result;

    public ArrayList<StudentsBBSBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<StudentsBBSBean> result) {
        this.result = result;
    }
}
