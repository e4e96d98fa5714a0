/*
 * Wraps an InteractCommentsValuesBean as values on BaseBean; getValues returns the stored
 * reference, or null until it is set.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

public class InteractCommentsDataBean extends BaseBean {

    private InteractCommentsValuesBean values;

    public InteractCommentsValuesBean getValues() {
        return values;
    }

    public void setValues(InteractCommentsValuesBean values) {
        this.values = values;
    }
}
