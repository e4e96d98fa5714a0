/*
 * Models one step of a learning map: fields that identify and schedule the step, plus mapTaskPart,
 * a list of the LearnMapVeinBean part trees under this step. All fields are package-private with
 * plain accessors, so classes in this package can also set them directly without the setters.
 * Strings default to null, and inLock and finish default to false.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.ArrayList;

public class LearnMapVeinListBean implements Serializable{
    String mapTaskStepId = null;
    String mapTaskStepName = null;
    String companyId = null;
    String taskDays = null;
    String startDate = null;
    String endDate = null;
    String star = null;
    String parentId = null;
    /**
     * Kept as a String here, whereas LearnMapVeinBean keeps passRule as an int, so copying it
     * between the two needs a conversion.
     */
    String passRule = null;
    String moduleId = null;
    /**
     * Separate from each part's own inLock; setting one does not change the other.
     */
    boolean inLock =false;
    /**
     * Top-level parts of this step, each of which may carry its own child list; null until
     * setMapTaskPart is called.
     */
    ArrayList<LearnMapVeinBean> mapTaskPart = null;
    /**
     * Only stored; nothing here derives it from the isLearn flags of the parts.
     */
    boolean finish =false;

    public String getMapTaskStepId() {
        return mapTaskStepId;
    }

    public void setMapTaskStepId(String mapTaskStepId) {
        this.mapTaskStepId = mapTaskStepId;
    }

    public String getMapTaskStepName() {
        return mapTaskStepName;
    }

    public void setMapTaskStepName(String mapTaskStepName) {
        this.mapTaskStepName = mapTaskStepName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(String taskDays) {
        this.taskDays = taskDays;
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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPassRule() {
        return passRule;
    }

    public void setPassRule(String passRule) {
        this.passRule = passRule;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isInLock() {
        return inLock;
    }

    public void setInLock(boolean inLock) {
        this.inLock = inLock;
    }

    public ArrayList<LearnMapVeinBean> getMapTaskPart() {
        return mapTaskPart;
    }

    public void setMapTaskPart(ArrayList<LearnMapVeinBean> mapTaskPart) {
        this.mapTaskPart = mapTaskPart;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
