/*
 * Read-only sign-in reply; integral is 0 if absent.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;

/**
 * 签到结果：本次签到获得的积分。
 */
public class SignInBean implements Serializable {
    private int integral;

    public int getIntegral() {
        return integral;
    }
}
