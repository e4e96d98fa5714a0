/*
 * Adds to BaseBean a values field for one LecturerArticleValuesBean; the getter and setter pass
 * the reference through untouched.
 */
package com.evberio.clm.bean.lecturer;

import com.evberio.clm.service.base.BaseBean;

/**
 * 讲师著作
 */

public class LecturerArticleDataBean extends BaseBean{

    private LecturerArticleValuesBean values;

    public LecturerArticleValuesBean getValues() {
        return values;
    }

    public void setValues(LecturerArticleValuesBean values) {
        this.values = values;
    }
}
