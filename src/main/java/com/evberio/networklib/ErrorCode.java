package com.evberio.networklib;

/**
 * 错误状态码；
 */
public final class ErrorCode {
    //请求超时错误;
    public static final int TIME_OUT= 1000;
    //网络连接错误;
    public static final int NETWORK_ERROR=1001;
    //请求问题错误;
    public static final int CLIENT_ERROR=1002;
    //服务器请求不到资源错误;
    public static final int NO_FOUND_RESOURCE = 1003;
    //服务器错误；
    public static final int SERVER_ERROR=1004;
    //数据解析错误；
    public static final int PARSER_DATA_ERROR = 1005;
}
