/*
 * Groups a list of TaskBean items in content with an int countNumber and a days string.
 * countNumber is stored on its own and is not derived from the size of content, so the two can
 * disagree.
 */
package com.evberio.clm.bean.task;

import java.util.ArrayList;

public class TaskValuesBean {

    private int countNumber;
    private ArrayList<TaskBean> content;
    private String days;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public ArrayList<TaskBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<TaskBean> content) {
        this.content = content;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }
}
