/*
 * Adds to BaseBean one LecturerTrainingValuesBean in values, exposed through a plain getter and
 * setter.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

public class LecturerTrainingDataBean extends BaseBean {

    private LecturerTrainingValuesBean values;

    public LecturerTrainingValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerTrainingValuesBean values) {
        this.values = values;
    }


}
