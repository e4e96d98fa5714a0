/*
 * Extends BaseBean with a values list of LearnProjectBean. The setter keeps the given list
 * reference rather than a copy.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class LearnRecordCalendarDataBean extends BaseBean{

    private ArrayList<LearnProjectBean> values;

    public ArrayList<LearnProjectBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<LearnProjectBean> values) {
        this.values = values;
    }
}
