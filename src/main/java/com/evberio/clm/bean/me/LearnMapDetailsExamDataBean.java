/*
 * Holds a list of LearnMapDetailsExamBean items directly in values; it has no base class and
 * declares no paging fields.
 */
package com.evberio.clm.bean.me;

import java.util.ArrayList;

/**
 * 考试数据
 * */

public class LearnMapDetailsExamDataBean {
    private ArrayList<LearnMapDetailsExamBean> values;

    public ArrayList<LearnMapDetailsExamBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<LearnMapDetailsExamBean> values) {
        this.values = values;
    }
}
