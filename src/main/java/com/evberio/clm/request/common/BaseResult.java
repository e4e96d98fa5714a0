package com.evberio.clm.request.common;

import com.evberio.clm.service.base.BaseBean;

/**
 * 人脸登记等接口的回复：{executeStatus, errorCode, errorMsg, code, msg}，code 为 "0" 表示成功。
 * 经 HttpAsyncTaskRequest 解析，所以是 BaseBean。
 */
public class BaseResult extends BaseBean {

    private String code;

    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
