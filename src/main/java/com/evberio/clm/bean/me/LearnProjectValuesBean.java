/*
 * Pairs BasePageBean's paging fields with a result list of LearnProjectBean. The list reference is
 * stored exactly as passed to the setter.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LearnProjectValuesBean extends BasePageBean {

    private ArrayList<LearnProjectBean> result;

    public ArrayList<LearnProjectBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnProjectBean> result) {
        this.result = result;
    }
}
