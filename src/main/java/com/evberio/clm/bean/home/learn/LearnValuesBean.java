/*
 * Extends BasePageBean with learning records: one LearnBean as taskDetail and two separate
 * LearnBean lists, taskItems and result. All three start null, and the getters return the stored
 * references, so changing a returned list changes the list held by this bean.
 */
package com.evberio.clm.bean.home.learn;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

public class LearnValuesBean extends BasePageBean {

    private LearnBean taskDetail;

    private ArrayList<LearnBean> taskItems;

    private ArrayList<LearnBean> result;

    public LearnBean getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(LearnBean taskDetail) {
        this.taskDetail = taskDetail;
    }

    public ArrayList<LearnBean> getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(ArrayList<LearnBean> taskItems) {
        this.taskItems = taskItems;
    }

    public ArrayList<LearnBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnBean> result) {
        this.result = result;
    }
}
