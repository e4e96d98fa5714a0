/*
 * Wraps one LearnMapDetailsStudyContentValuesBean in values, the middle layer between
 * LearnMapDetailsDataBean and the result list.
 */
package com.evberio.clm.bean.me;

/**
 * 学习内容数据
 * */

public class LearnMapDetailsStudyContentDataBean {
    LearnMapDetailsStudyContentValuesBean values;

    public LearnMapDetailsStudyContentValuesBean getValues() {
        return values;
    }

    public void setValues(LearnMapDetailsStudyContentValuesBean values) {
        this.values = values;
    }
}
