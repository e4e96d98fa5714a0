/*
 * Wraps a StudentsActionValuesBean on BaseBean as values; the getter returns the stored reference,
 * or null until setValues runs.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

public class StudentsActionDataBean extends BaseBean {

    private StudentsActionValuesBean values;

    public StudentsActionValuesBean getValues() {
        return values;
    }

    public void setValues(StudentsActionValuesBean values) {
        this.values = values;
    }
}
