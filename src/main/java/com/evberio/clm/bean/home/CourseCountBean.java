/*
 * Carries course counts per course group, each as a String, with plain accessors and no logic.
 * Values are never parsed here, so null or non-numeric text passes through to callers unchanged.
 */
package com.evberio.clm.bean.home;

public class CourseCountBean{

    /**
     * Every count field starts as null, not "0", so a count absent from the data reads as null.
     */
    private String personnelCourse; /*人才课程数量*/

    private String businessCourse; /*业务课程数量*/

    private String thematicCourse; /*专题课程数量*/

    private String zbxCourseCount;/*直播页课程数量*/

    private String knowledgeCourse;/*知识课程数量*/
    /**
     * Party-building counts appear twice, here and in partycourse, under different names; the two
     * fields are independent and nothing here copies one into the other.
     */
    private String partyCourseCount;/*党建课程数量*/
    /**
     * Internal counts likewise appear both here and in innercourse; setting one leaves the other
     * as it was.
     */
    private String insideCourseCount;/*内部课程数量*/
    private String copyrightCourseCount;/*版权课程数量*/
    /**
     * The lower-case fields from here on follow a different naming from those above, and their
     * accessors keep it, as in getPostcourse.
     */
    private String postcourse; /*岗位课程数量*/
    private String innercourse; /*内部课程数量*/
    private String upgradecourse; /*晋升课程数量*/
    private String partycourse; /*党建课程数量*/
    private String abilitycourse; /*能力课程数量*/
    /**
     * Last of the fourteen count fields; a new group needs its own field, getter and setter.
     */
    private String teachercourse;/*讲师课程数量*/

    public String getPersonnelCourse() {
        return personnelCourse;
    }

    public void setPersonnelCourse(String personnelCourse) {
        this.personnelCourse = personnelCourse;
    }

    public String getBusinessCourse() {
        return businessCourse;
    }

    public void setBusinessCourse(String businessCourse) {
        this.businessCourse = businessCourse;
    }

    public String getThematicCourse() {
        return thematicCourse;
    }

    public void setThematicCourse(String thematicCourse) {
        this.thematicCourse = thematicCourse;
    }

    public String getZbxCourseCount() {
        return zbxCourseCount;
    }

    public void setZbxCourseCount(String zbxCourseCount) {
        this.zbxCourseCount = zbxCourseCount;
    }

    public String getKnowledgeCourse() {
        return knowledgeCourse;
    }

    public void setKnowledgeCourse(String knowledgeCourse) {
        this.knowledgeCourse = knowledgeCourse;
    }

    public String getPartyCourseCount() {
        return partyCourseCount;
    }

    public void setPartyCourseCount(String partyCourseCount) {
        this.partyCourseCount = partyCourseCount;
    }

    public String getInsideCourseCount() {
        return insideCourseCount;
    }

    public void setInsideCourseCount(String insideCourseCount) {
        this.insideCourseCount = insideCourseCount;
    }

    public String getCopyrightCourseCount() {
        return copyrightCourseCount;
    }

    public void setCopyrightCourseCount(String copyrightCourseCount) {
        this.copyrightCourseCount = copyrightCourseCount;
    }

    public String getPostcourse() {
        return postcourse;
    }

    public void setPostcourse(String postcourse) {
        this.postcourse = postcourse;
    }

    public String getInnercourse() {
        return innercourse;
    }

    public void setInnercourse(String innercourse) {
        this.innercourse = innercourse;
    }

    public String getUpgradecourse() {
        return upgradecourse;
    }

    public void setUpgradecourse(String upgradecourse) {
        this.upgradecourse = upgradecourse;
    }

    public String getPartycourse() {
        return partycourse;
    }

    public void setPartycourse(String partycourse) {
        this.partycourse = partycourse;
    }

    public String getAbilitycourse() {
        return abilitycourse;
    }

    public void setAbilitycourse(String abilitycourse) {
        this.abilitycourse = abilitycourse;
    }

    public String getTeachercourse() {
        return teachercourse;
    }

    public void setTeachercourse(String teachercourse) {
        this.teachercourse = teachercourse;
    }
}
