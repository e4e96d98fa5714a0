/*
 * Adds to BaseBean a values field holding one EnterprisesInfoEntity, stored and returned as the
 * same reference without checks.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.resource.entity.db.EnterprisesInfoEntity;

public class EnterprisesInfoDataBean extends BaseBean {

    private EnterprisesInfoEntity values;

    public EnterprisesInfoEntity getValues() {
        return values;
    }

    public void setValues(EnterprisesInfoEntity values) {
        this.values = values;
    }
}
