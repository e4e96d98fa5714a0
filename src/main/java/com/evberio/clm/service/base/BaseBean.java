/*
 * Common status part of a server reply: response classes extend it, so every parsed reply carries
 * executeStatus and, on failure, errorCode and errorMsg.
 */
package com.evberio.clm.service.base;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分：{executeStatus, errorCode, errorMsg}，OkGo 请求用 Gson 把整个回复解析成它的子类。
 * executeStatus 为 0 表示成功。
 */
public class BaseBean implements Serializable {

    /**
     * 执行状态，0：成功，其他：失败
     */
    private int executeStatus;

    /**
     * 错误码，只在失败时返回；HttpAsyncTaskRequest 按文本判断是否为数字
     */
    private String errorCode;

    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * A reply that omits executeStatus leaves the int at its default 0, which reads the same as
     * success.
     */
    public int getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
