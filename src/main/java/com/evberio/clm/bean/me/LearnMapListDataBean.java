/*
 * Adds to BaseBean one LearnMapListBean in values and declares Serializable, matching the
 * Serializable LearnMapListBean it holds.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;

public class LearnMapListDataBean extends BaseBean implements Serializable{

    private LearnMapListBean values;

    public LearnMapListBean getValues() {
        return values;
    }

    public void setValues(LearnMapListBean values) {
        this.values = values;
    }


}
