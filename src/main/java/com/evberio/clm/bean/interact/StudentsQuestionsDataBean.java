/*
 * Wraps a StudentsQuestionValuesBean as values on BaseBean; getValues returns the stored
 * reference, or null until it is set.
 */
package com.evberio.clm.bean.interact;

import com.evberio.clm.service.base.BaseBean;

public class StudentsQuestionsDataBean extends BaseBean {

    private StudentsQuestionValuesBean values;

    public StudentsQuestionValuesBean getValues() {
        return values;
    }

    public void setValues(StudentsQuestionValuesBean values) {
        this.values = values;
    }
}
