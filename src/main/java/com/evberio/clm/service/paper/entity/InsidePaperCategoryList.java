/*
 * Wraps a category lookup reply: executeStatus carries 1 for success or 0 for failure, and values
 * holds the InsidePaperCategory list, which stays null when never set.
 */
package com.evberio.clm.service.paper.entity;

import java.util.List;

public class InsidePaperCategoryList {

    private int executeStatus;

    private List<InsidePaperCategory> values;

    /**
     * @return 返回状态码：0表示失败，1表示成功
     */
    public int getExecuteStatus() {
        return executeStatus;
    }

    /**
     * @return 业务数据 类别名称列表
     */
    public List<InsidePaperCategory> getValues() {
        return values;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
    }

    public void setValues(List<InsidePaperCategory> values) {
        this.values = values;
    }
}
