/*
 * Extends BasePageBean with a result list of TrainingBean records; getResult returns the stored
 * list itself, or null if it was never set.
 */
package com.evberio.clm.bean.home.training;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class TrainingValuesBean extends BasePageBean {

    private ArrayList<TrainingBean> result;

    public ArrayList<TrainingBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<TrainingBean> result) {
        this.result = result;
    }
}
