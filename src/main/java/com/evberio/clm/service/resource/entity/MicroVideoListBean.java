/*
 * Wraps a micro-video list reply as an executeStatus code, 1 for success and 0 for failure, plus
 * the MicroVideoBean list; no member checks or defaults either field.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

public class MicroVideoListBean {
    /**
     * 返回状态码：0表示失败，1表示成功
     */
    private int executeStatus;

    /**
     * 业务数据
     */
    private List<MicroVideoBean> values;

    public int getExecuteStatus() {
        return executeStatus;
    }

    public List<MicroVideoBean> getValues() {
        return values;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
    }

    public void setValues(List<MicroVideoBean> values) {
        this.values = values;
    }

}
