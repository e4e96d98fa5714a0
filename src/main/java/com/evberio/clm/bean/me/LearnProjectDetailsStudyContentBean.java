/*
 * Wraps one LearnProjectDetailsStudyContentValuesBean under values, which holds a paged result
 * list; the getter returns null until setValues runs.
 */
package com.evberio.clm.bean.me;

public class LearnProjectDetailsStudyContentBean {

    private LearnProjectDetailsStudyContentValuesBean values;

    public LearnProjectDetailsStudyContentValuesBean getValues() {
        return values;
    }

    public void setValues(LearnProjectDetailsStudyContentValuesBean values) {
        this.values = values;
    }
}
