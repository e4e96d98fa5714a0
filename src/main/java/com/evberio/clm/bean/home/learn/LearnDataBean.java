/*
 * Holds a learning response: a long localTime next to a LearnValuesBean, whose task detail, task
 * items and result list carry the learning records.
 */
package com.evberio.clm.bean.home.learn;

import com.evberio.clm.service.base.BaseBean;

public class LearnDataBean extends BaseBean {

    private long localTime;

    private LearnValuesBean values;

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public LearnValuesBean getValues() {
        return values;
    }

    public void setValues(LearnValuesBean values) {
        this.values = values;
    }
}
