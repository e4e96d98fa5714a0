/*
 * Numeric result codes to compare against a request's returned code. ERROR_LOGIN_ACCOUNT and
 * ERROR_LOGIN_PASSWORD hold the same number, so a code check matches both names alike.
 */
package com.evberio.clm.service.constant;

public class RequestResultCode {
    //请求成功
    public static final int SUCCEED =0;
    //请求失败
    public static final int FAIL =1;
    /**
     * Same value range as SUCCEED and FAIL, unlike the eight-digit business codes below.
     */
    public static final int ERROR_SERVER_EXCEPTION =15; //服务器异常
    //账号错误
    public static final int ERROR_LOGIN_ACCOUNT = 11001001;

    //密码错误
    public static final int ERROR_LOGIN_PASSWORD = 11001001;

    //课程已删除
    public static final int ERROR_COURSE_DELETE = 50001004;

    //暂无课程信息
    public static final int ERROR_NO_COURSE = 20001001;

    //Token过期
    public static final int ERROR_TOKEN_OVER = 11001003;

    //用户无权限访问
    public static final int ERROR_NOT_PERMISSION = 11001008;

    //课程已隐藏
    public static final int ERROR_COURSE_HIDE = 50002001;

    /*账号被其他人使用*/
    public static final int ERROR_ACCOUNT_KICK = 11001015;

}
