/*
 * Adds to BaseBean one LecturerDetailsValuesBean in values, stored and returned as the same
 * reference.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

public class LecturerDetailsDataBean extends BaseBean {
    private LecturerDetailsValuesBean values;

    public LecturerDetailsValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerDetailsValuesBean values) {
        this.values = values;
    }
}
