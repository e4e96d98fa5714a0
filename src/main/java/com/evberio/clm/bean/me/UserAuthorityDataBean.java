/*
 * Extends BaseBean with one UserAuthorityBean under values. The getter returns null until
 * setValues is called.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

public class UserAuthorityDataBean extends BaseBean {

    private UserAuthorityBean values;

    public UserAuthorityBean getValues() {
        return values;
    }

    public void setValues(UserAuthorityBean values) {
        this.values = values;
    }

}
