/*
 * Extends BasePageBean with a result list of TheTestBean records; getResult returns the stored
 * list itself, or null if it was never set.
 */
package com.evberio.clm.bean.home.test;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class TheTestValuesBean extends BasePageBean {
    private ArrayList<TheTestBean> result;

    public ArrayList<TheTestBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<TheTestBean> result) {
        this.result = result;
    }
}
