/*
 * Holds a list of LearnProjectBean under values. The setter stores the caller's list reference, so
 * the bean and the caller share that list.
 */
package com.evberio.clm.bean.me;

import java.util.ArrayList;

public class LearnProjectDetailsExamContentBean {

    private ArrayList<LearnProjectBean> values;

    public ArrayList<LearnProjectBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<LearnProjectBean> values) {
        this.values = values;
    }
}
