/*
 * Adds to BaseBean a values field of type UserInfoEntity, so this wrapper holds the entity class
 * directly.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;

public class ArchivesInfoDataBean extends BaseBean {

    private UserInfoEntity values;

    public UserInfoEntity getValues() {
        return values;
    }

    public void setValues(UserInfoEntity values) {
        this.values = values;
    }
}
