/*
 * Extends BasePageBean with a result list of InteractCommentsBean; each of those entries may carry
 * its own nested reply list.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class InteractCommentsValuesBean extends BasePageBean {

    private ArrayList<InteractCommentsBean> result;

    public ArrayList<InteractCommentsBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<InteractCommentsBean> result) {
        this.result = result;
    }
}
