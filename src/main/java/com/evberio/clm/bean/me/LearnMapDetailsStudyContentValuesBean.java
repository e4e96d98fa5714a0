/*
 * Holds the list of LearnMapDetailsStudyContentBean items reached through
 * LearnMapDetailsDataBean.getStudyContent().getValues(); the field is package-private and null
 * until set.
 */
package com.evberio.clm.bean.me;

import java.util.ArrayList;

/**
 * 学习内容
 * */

public class LearnMapDetailsStudyContentValuesBean {
    ArrayList<LearnMapDetailsStudyContentBean> result;

    public ArrayList<LearnMapDetailsStudyContentBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<LearnMapDetailsStudyContentBean> result) {
        this.result = result;
    }
}
