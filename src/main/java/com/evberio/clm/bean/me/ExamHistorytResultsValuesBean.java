/*
 * Extends BasePageBean with a result list of ExamHistorytResultsBean attempts; the field is
 * package-private and stays null until setResult is called.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * 学习作业历史成绩
 * */
public class ExamHistorytResultsValuesBean extends BasePageBean {
    ArrayList<ExamHistorytResultsBean> result = null;

    public ArrayList<ExamHistorytResultsBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ExamHistorytResultsBean> result) {
        this.result = result;
    }
}
