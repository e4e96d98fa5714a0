package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

/**
 * Values match the "0" checks in HomeDataBean. HIDE, HORIZONTAL and DEFAULT all share "0".
 */
public class HomeFunctionSettingDataBean extends BaseBean {


    /**
     * 隐藏
     */
    public static final String HIDE = "0";
    /**
     * 显示
     */
    public static final String SHOW = "1";

    /**
     * 横式排行
     */
    public static final String HORIZONTAL = "0";

    /**
     * 纵式排行
     */
    public static final String VERTICAL = "1";

    /**
     * 默认
     */
    public static final String DEFAULT = "0";

    private HomeFunctionSettingBean values;

    public HomeFunctionSettingBean getValues() {
        return values;
    }

    public void setValues(HomeFunctionSettingBean values) {
        this.values = values;
    }
}
