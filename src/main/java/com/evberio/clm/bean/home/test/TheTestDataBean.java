/*
 * Wraps a TheTestValuesBean as values on BaseBean; values stays null until setValues is called.
 */
package com.evberio.clm.bean.home.test;

import com.evberio.clm.service.base.BaseBean;

public class TheTestDataBean extends BaseBean {

    private TheTestValuesBean values;

    public TheTestValuesBean getValues() {
        return values;
    }

    public void setValues(TheTestValuesBean values) {
        this.values = values;
    }
}
