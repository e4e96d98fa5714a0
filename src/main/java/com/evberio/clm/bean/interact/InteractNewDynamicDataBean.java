/*
 * Unlike the sibling data beans, values here is a plain ArrayList of InteractNewDynamicBean rather
 * than a BasePageBean subclass; it is null until set.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class InteractNewDynamicDataBean extends BaseBean {

    private ArrayList<InteractNewDynamicBean> values;

    public ArrayList<InteractNewDynamicBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<InteractNewDynamicBean> values) {
        this.values = values;
    }
}
