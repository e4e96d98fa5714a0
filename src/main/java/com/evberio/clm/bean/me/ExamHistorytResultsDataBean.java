/*
 * Adds to BaseBean one ExamHistorytResultsValuesBean in values, which starts null and is replaced
 * by setValues.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 学习作业历史成绩数据
 * */

public class ExamHistorytResultsDataBean extends BaseBean {
    ExamHistorytResultsValuesBean values = null;

    public ExamHistorytResultsValuesBean getValues() {
        return values;
    }

    public void setValues(ExamHistorytResultsValuesBean values) {
        this.values = values;
    }
}
