/*
 * Extends BasePageBean with a result list of LecturerInfoBean rows, whose getItemType decides the
 * layout of each row.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LecturerListValuesBean extends BasePageBean{


    private ArrayList<LecturerInfoBean> result;

    public ArrayList<LecturerInfoBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LecturerInfoBean> result) {
        this.result = result;
    }
}
