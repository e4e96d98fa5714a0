/*
 * Models one node of a learning map part tree: list holds child nodes of the same type, so a part
 * can nest parts to any depth. Each field is a plain value with a getter and setter, and dates and
 * task days stay as text. The class and its ArrayList field are Serializable, so a whole tree can
 * be serialized when every node in it is of this type.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.ArrayList;

public class LearnMapVeinBean implements Serializable {
    private String name=null;
    /**
     * Child nodes; null until setList is called, so code walking the tree must test for null
     * before iterating.
     */
    private ArrayList<LearnMapVeinBean> list = null;
    /**
     * Exposed as isLearn() and setLearn(boolean) rather than a get/set pair named after the field.
     */
    private boolean isLearn =false;
    private String title = null;
    private String mapTaskPartId = null;
    private String mapTaskPartName = null;
    private String companyId =null;
    /**
     * Pass rule as an int defaulting to 0, while LearnMapVeinListBean keeps its passRule as a
     * String.
     */
    private int passRule =0;
    private String parentId =null;
    private String startDate = null;
    private String endDate =null;
    private String taskDays =null;
    private String star = null;
    private boolean inLock =false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LearnMapVeinBean> getList() {
        return list;
    }

    public void setList(ArrayList<LearnMapVeinBean> list) {
        this.list = list;
    }

    public boolean isLearn() {
        return isLearn;
    }

    public void setLearn(boolean learn) {
        isLearn = learn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMapTaskPartId() {
        return mapTaskPartId;
    }

    public void setMapTaskPartId(String mapTaskPartId) {
        this.mapTaskPartId = mapTaskPartId;
    }

    public String getMapTaskPartName() {
        return mapTaskPartName;
    }

    public void setMapTaskPartName(String mapTaskPartName) {
        this.mapTaskPartName = mapTaskPartName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getPassRule() {
        return passRule;
    }

    public void setPassRule(int passRule) {
        this.passRule = passRule;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(String taskDays) {
        this.taskDays = taskDays;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public boolean isInLock() {
        return inLock;
    }

    public void setInLock(boolean inLock) {
        this.inLock = inLock;
    }
}
