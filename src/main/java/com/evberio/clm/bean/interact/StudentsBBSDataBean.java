/*
 * Wraps a StudentsBBSValuesBean as values on BaseBean; getValues returns null until setValues is
 * called.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

public class StudentsBBSDataBean extends BaseBean {

    private StudentsBBSValuesBean values;

    public StudentsBBSValuesBean getValues() {
        return values;
    }

    public void setValues(StudentsBBSValuesBean values) {
        this.values = values;
    }
}
