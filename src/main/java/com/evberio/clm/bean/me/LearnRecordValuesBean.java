/*
 * Adds a result list of LearnRecordBean to the paging fields inherited from BasePageBean. Both
 * accessors pass the reference through unchanged.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LearnRecordValuesBean extends BasePageBean {

    private ArrayList<LearnRecordBean> result;

    public ArrayList<LearnRecordBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnRecordBean> result) {
        this.result = result;
    }
}
