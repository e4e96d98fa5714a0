/*
 * Response model for a verification request: BaseBean's status plus a message and values holding a
 * biz code, an expiry time and an image path.
 */
package com.evberio.clm.supervise.bean;

import com.evberio.clm.service.base.BaseBean;

public class VerifyCodeBean extends BaseBean {

    public String message;
    public VerifyCodeValueBean values;

    public static class VerifyCodeValueBean {

        public String bizCode;
        public int expiresTime;
        public String verificationImagePath;
    }
}
