/*
 * Adds to BaseBean one LearnMapVeinValuesBean in values, the entry point to the map's step list
 * and, below it, the part trees.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;

/**
 * 学习地图详情数据
 * */

public class LearnMapVeinDataBean extends BaseBean implements Serializable {
    LearnMapVeinValuesBean values = null;

    public LearnMapVeinValuesBean getValues() {
        return values;
    }

    public void setValues(LearnMapVeinValuesBean values) {
        this.values = values;
    }
}
