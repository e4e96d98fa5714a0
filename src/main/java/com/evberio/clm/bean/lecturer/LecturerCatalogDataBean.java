/*
 * Adds a values field of type LecturerCatalogValuesBean to BaseBean, exposed through a plain
 * getter and setter.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

public class LecturerCatalogDataBean extends BaseBean {

    private LecturerCatalogValuesBean values;

    public LecturerCatalogValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerCatalogValuesBean values) {
        this.values = values;
    }
}
