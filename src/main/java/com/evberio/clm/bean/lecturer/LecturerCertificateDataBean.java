/*
 * Adds to BaseBean a values field that is itself a list of LecturerCertificateBean, with no values
 * object between them.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

public class LecturerCertificateDataBean extends BaseBean {
    private ArrayList<LecturerCertificateBean> values;

    public ArrayList<LecturerCertificateBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<LecturerCertificateBean> values) {
        this.values = values;
    }
}
