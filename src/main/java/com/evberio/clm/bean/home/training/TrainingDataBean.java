/*
 * Wraps a TrainingValuesBean as values on BaseBean; getValues returns null until setValues has
 * been called.
 */
package com.evberio.clm.bean.home.training;

import com.evberio.clm.service.base.BaseBean;

public class TrainingDataBean extends BaseBean {

    private TrainingValuesBean values;

    public TrainingValuesBean getValues() {
        return values;
    }

    public void setValues(TrainingValuesBean values) {
        this.values = values;
    }
}
