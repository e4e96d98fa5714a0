/*
 * Wraps a StudentsTaskValuesBean as values on BaseBean; getValues returns null until setValues is
 * called.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

public class StudentsTaskDataBean extends BaseBean {

    private StudentsTaskValuesBean values;

    public StudentsTaskValuesBean getValues() {
        return values;
    }

    public void setValues(StudentsTaskValuesBean values) {
        this.values = values;
    }
}
