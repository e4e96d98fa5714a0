/*
 * Holds the summary rows in `result`, typed as List rather than ArrayList, and null until set.
 */
package com.evberio.clm.bean.achievement;

import java.util.List;

public class MyAchievementsValuesBean {

    private List<MyAchievementsBean> result;

    public List<MyAchievementsBean> getResult() {
        return result;
    }

    public void setResult(List<MyAchievementsBean> result) {
        this.result = result;
    }

}
