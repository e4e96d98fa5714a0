/*
 * Extends BaseBean with a single PersonPortraitInfoValuesBean held under values, using a plain
 * getter and setter.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class PersonPortraitInfoDataBean extends BaseBean {

    private PersonPortraitInfoValuesBean values;

    public PersonPortraitInfoValuesBean getValues() {
        return values;
    }

    public void setValues(PersonPortraitInfoValuesBean values) {
        this.values = values;
    }

}
