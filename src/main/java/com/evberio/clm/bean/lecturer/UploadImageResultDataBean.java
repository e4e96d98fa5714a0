/*
 * Adds to BaseBean a values field that is a list of UploadImageResultValuesBean items rather than
 * a single values object.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class UploadImageResultDataBean extends BaseBean {
    private ArrayList<UploadImageResultValuesBean> values;

    public ArrayList<UploadImageResultValuesBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<UploadImageResultValuesBean> values) {
        this.values = values;
    }
}
