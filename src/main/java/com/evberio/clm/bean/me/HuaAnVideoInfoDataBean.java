/*
 * Adds to BaseBean a values field holding one HuaAnVideoInfoBean, with plain accessors.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class HuaAnVideoInfoDataBean extends BaseBean{

    private HuaAnVideoInfoBean values;

    public HuaAnVideoInfoBean getValues() {
        return values;
    }

    public void setValues(HuaAnVideoInfoBean values) {
        this.values = values;
    }
}
