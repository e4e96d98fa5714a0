/*
 * Adds to BaseBean a values field holding one LecturerAnsweringQuestionsValuesBean; the accessors
 * store and return the reference unchanged, null included.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

public class LecturerAnsweringQuestionsDataBean extends BaseBean {

    private LecturerAnsweringQuestionsValuesBean values;

    public LecturerAnsweringQuestionsValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerAnsweringQuestionsValuesBean values) {
        this.values = values;
    }


}
