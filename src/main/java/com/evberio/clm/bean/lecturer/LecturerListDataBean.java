/*
 * Adds to BaseBean a values field holding one LecturerListValuesBean, with plain accessors.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

public class LecturerListDataBean extends BaseBean{

    private LecturerListValuesBean values;

    public LecturerListValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerListValuesBean values) {
        this.values = values;
    }

}
