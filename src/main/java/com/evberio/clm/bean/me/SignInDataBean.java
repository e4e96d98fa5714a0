/*
 * Extends BaseBean with a values list of SignInBean. The setter stores the caller's list
 * reference.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class SignInDataBean extends BaseBean {
    private ArrayList<SignInBean> values;

    public ArrayList<SignInBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<SignInBean> values) {
        this.values = values;
    }
}
