/*
 * Pairs a fixed option key with a selection flag that setCheck can change while the key stays as
 * loaded.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程测试题的选项(AnswersItem 项：Key 为选项序号)，check 为是否选中
 */
public class CourseExamOptionBean implements Serializable {

    private String Key;
    private boolean check;

    public String getKey() {
        return Key;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
