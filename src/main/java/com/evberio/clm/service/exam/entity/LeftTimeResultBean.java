/*
 * Response of the getLeftTime request; the remaining time is read through
 * getValues().getLeftTime().
 */
package com.evberio.clm.service.exam.entity;

import com.evberio.clm.service.base.BaseBean;

public class LeftTimeResultBean extends BaseBean {

    // 剩余考试时间
    private LeftTimeBean values;


    public LeftTimeBean getValues() {
        return values;
    }

    public void setValues(LeftTimeBean values) {
        this.values = values;
    }

}
