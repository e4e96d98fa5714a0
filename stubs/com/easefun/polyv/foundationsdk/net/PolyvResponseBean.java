/**
 * Stand-in for the Polyv SDK's PolyvResponseBean (the Polyv SDK is not served by any registry
 * here): the reply envelope of a Polyv API call; code 200 is success.
 */
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {

    private int code;
    private String status;
    private String message;
    private T data;

    public PolyvResponseBean(int code, String status, String message, T data) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
