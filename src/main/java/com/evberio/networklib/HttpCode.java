package com.evberio.networklib;

/**
 * HTTP response code;
 */
public final class HttpCode {
    //网络不包含有效的响应头信息;
    public static final int NO_RESPONSE_HEADERS = 600;

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private HttpCode(){

    }

}
