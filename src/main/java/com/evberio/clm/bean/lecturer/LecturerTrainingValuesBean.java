/*
 * Extends BasePageBean with a result list of LecturerTrainingBean items; the list is null until
 * setResult assigns one.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LecturerTrainingValuesBean extends BasePageBean {

    private ArrayList<LecturerTrainingBean> result;

    public ArrayList<LecturerTrainingBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LecturerTrainingBean> result) {
        this.result = result;
    }
}
