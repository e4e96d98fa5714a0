/*
 * Describes one course category column; code, name, target and isShow can be set, while parentCode
 * and permission are read-only.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程分类栏目（顶部/左侧分类）。target 为跳转目标，isShow 为是否显示（"1" 显示）。
 */
public class CourseSortBean implements Serializable {
    private String code;
    private String parentCode;
    private String name;
    private String target;
    /**
     * Stored as a String, so "1" must be compared with equals; a null value is not "1".
     */
    private String isShow;
    /**
     * permission is read-only and null unless filled from outside the class.
     */
    private String permission;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getPermission() {
        return permission;
    }
}
