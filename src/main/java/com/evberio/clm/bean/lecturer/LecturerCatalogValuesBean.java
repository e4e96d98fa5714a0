/*
 * Holds a list of LecturerCatalogBean items in result and, unlike LecturerListValuesBean, does not
 * extend BasePageBean.
 */
package com.evberio.clm.bean.lecturer;

import java.util.ArrayList;

public class LecturerCatalogValuesBean {

    private ArrayList<LecturerCatalogBean> result;

    public ArrayList<LecturerCatalogBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LecturerCatalogBean> result) {
        this.result = result;
    }
}
