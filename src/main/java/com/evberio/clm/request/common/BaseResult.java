package com.evberio.clm.request.common;

import java.io.Serializable;

/**
 * 人脸登记等接口的回复：{code, msg}，code 为 "0" 表示成功。
 */
public class BaseResult implements Serializable {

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
