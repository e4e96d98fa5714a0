/*
 * Adds to BaseBean one LearnProjectValuesBean in values, plus localTime, a long that is 0 until
 * set; nothing here fills it, so callers must set it themselves.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class LearnProjectDataBean extends BaseBean {

    private LearnProjectValuesBean values;
    private long localTime;

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public LearnProjectValuesBean getValues() {
        return values;
    }

    public void setValues(LearnProjectValuesBean values) {
        this.values = values;
    }
}
