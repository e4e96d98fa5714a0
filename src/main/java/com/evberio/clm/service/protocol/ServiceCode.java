/*
 * Status and error codes compared against Response fields; SUCCEED and FAIL are the execute
 * statuses that BaseCallConverter records.
 */
package com.evberio.clm.service.protocol;

public class ServiceCode {

    /**
     * 请求成功
     */
    public static final int SUCCEED = 0;
    /**
     * 请求失败
     */
    public static final int FAIL = 1;

    /**
     * 登陆异常，远程调用异常
     */
    public static final int ERROR_SERVER_EXCEPTION = 15;
    /**
     * 用户名不存在，密码错误
     */
    public static final int ERROR_LOGIN_ACCOUNT = 11001001;
    /**
     * Has the same value as ERROR_LOGIN_ACCOUNT, so the code 11001001 alone cannot tell a wrong
     * password from an unknown account.
     */
    public static final int ERROR_LOGIN_PASSWORD = 11001001;
    /**
     * token过期,错误，失效
     */
    public static final int ERROR_TOKEN_OVER = 11001003;

    /**
     * 账号在其他设备登陆
     */
    public static final int ERROR_ACCOUNT_KICK = 11001015;
    /**
     * 机构下无权限，不可登录无权限机构
     */
    public static final int ERROR_NOT_PERMISSION = 11001008;

    /**
     * 没有课程
     */
    public static final int ERROR_NO_COURSE = 20001001;
    /**
     * 课程删除
     */
    public static final int ERROR_COURSE_DELETE = 50001004;
    /**
     * 课程隐藏
     */
    public static final int ERROR_COURSE_HIDE = 50002001;

}
