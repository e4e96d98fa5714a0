/*
 * Adds a result list of RankingBean to the paging fields inherited from BasePageBean. The
 * reference is kept exactly as it was set.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class RankingValuesBean extends BasePageBean {

    private ArrayList<RankingBean> result;

    public ArrayList<RankingBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<RankingBean> result) {
        this.result = result;
    }


}
