/*
 * Wraps the achievement summary list under `values`, beside whatever BaseBean carries; `values`
 * stays null until setValues is called.
 */
package com.evberio.clm.bean.achievement;

import com.evberio.clm.service.base.BaseBean;

public class MyAchievementsDataBean extends BaseBean {

    private MyAchievementsValuesBean values;

    public MyAchievementsValuesBean getValues() {
        return values;
    }

    public void setValues(MyAchievementsValuesBean values) {
        this.values = values;
    }

}
