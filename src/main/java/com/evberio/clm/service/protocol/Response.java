/*
 * Carries one server reply: status and error fields, the values payload parsed to T, the raw
 * values text, and optional paging state. Every field has a setter, so a parser fills it after
 * construction. errorMsg starts as an empty string rather than null, while values, valueString and
 * pageBean stay null until set.
 */
package com.evberio.clm.service.protocol;

import com.evberio.clm.service.protocol.poly.PageBean;

/**
 * 服务器回复：{executeStatus, errorCode, errorMsg, localTime, values}，values 解析为 T。
 *
 * @param <T> values 的类型
 */
public class Response<T> {

    /**
     * 执行状态，见 {@link ServiceCode}
     */
    private int executeStatus;

    /**
     * 服务器错误码，只在失败时有值
     */
    private int errorCode;

    /**
     * 错误信息；默认空串，调用方直接比较内容
     */
    private String errorMsg = "";

    /**
     * 服务器时间（毫秒），成功时返回
     */
    private long localTime;

    /**
     * Typed payload; stays null until setValues runs, for example when a reply carries no values.
     */
    private T values;

    /**
     * values 的原始 JSON 文本
     */
    private String valueString;

    /**
     * 分页信息（poly 分页解析时设置）
     */
    private PageBean<T> pageBean;

    public int getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public T getValues() {
        return values;
    }

    public void setValues(T values) {
        this.values = values;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    /**
     * PageBean shares the type parameter T with values, so the paging info is typed to the same
     * payload.
     */
    public PageBean<T> getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean<T> pageBean) {
        this.pageBean = pageBean;
    }
}
