/*
 * The sign-in state reply, built on BaseBean. values is read against the static constants, and
 * SIGN_IN_STATE is one static slot shared by the whole process.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;
import java.io.Serializable;

/**
 * 今日签到状态（clm.user.sign.state）：values 为 0 未签到，1 已签到。
 * SIGN_IN_STATE 缓存最近一次得到的状态，签到前据此判断是否还能签到。
 */
public class SignInStateDataBean extends BaseBean implements Serializable {
    /**
     * NO_SIGN_IN_STATE equals SIGN_IN_SUCCESS, so a value of 1 both means signed in and blocks
     * another sign-in.
     */
    private int values;

    public int getValues() {
        return values;
    }

    /** 未签到 */
    public static final int NO_SIGN_IN = 0;
    /** 签到成功 */
    public static final int SIGN_IN_SUCCESS = 1;
    /** 不能再签到的状态（今日已签到） */
    public static final int NO_SIGN_IN_STATE = SIGN_IN_SUCCESS;
    /** 最近一次得到的签到状态 */
    public static int SIGN_IN_STATE = NO_SIGN_IN;
}
