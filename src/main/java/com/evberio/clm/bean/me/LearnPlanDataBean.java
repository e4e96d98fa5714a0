/*
 * Adds to BaseBean one LearnPlanValuesBean in values, stored and returned as the same reference.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class LearnPlanDataBean extends BaseBean {

    private LearnPlanValuesBean values;

    public LearnPlanValuesBean getValues() {
        return values;
    }

    public void setValues(LearnPlanValuesBean values) {
        this.values = values;
    }


}
