/*
 * Extends BaseBean with a single LearnRecordValuesBean under values, which holds the paged record
 * list.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class LearnRecordDataBean extends BaseBean{

    private LearnRecordValuesBean values;

    public LearnRecordValuesBean getValues() {
        return values;
    }

    public void setValues(LearnRecordValuesBean values) {
        this.values = values;
    }
}
