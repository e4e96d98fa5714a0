/*
 * Extends BaseBean with a RankingValuesBean under values. That object holds the paged ranking
 * list.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class RankingDataBean extends BaseBean {
    private RankingValuesBean values;

    public RankingValuesBean getValues() {
        return values;
    }

    public void setValues(RankingValuesBean values) {
        this.values = values;
    }
}
