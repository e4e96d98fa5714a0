/*
 * Extends BasePageBean with a result list of LearnPlanBean items; the list is null until setResult
 * is called.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LearnPlanValuesBean extends BasePageBean {


    private ArrayList<LearnPlanBean> result;


    public ArrayList<LearnPlanBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnPlanBean> result) {
        this.result = result;
    }
}
