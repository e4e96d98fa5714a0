/*
 * Describes one course-research entry: a category code, texts, an icon or image, a count and
 * layout fields. Its one piece of logic, getLeftSelectedCode, splits a detailed code into a
 * top-level code and a selected sub-code, changing code as it does so.
 */
package com.evberio.clm.bean.home;

public class CourseResearchBean {

    public static final int COURSE_RESEARCH = 0;
    public static final int EXCLUSIVE_RESEARCH = 1;
    private String code;// 课程分类code  请求课程列表参数
    private String title;// 课程分类标题
    private String content;// 课程分类内容
    private int icon;// 课程icon
    private String imageUrl;// 图片URL
    private String classifyContent;// 分类课程内容
    /**
     * Defaults to "0", so getCourseCount returns "0", not null, until a value is set.
     */
    private String courseCount = "0"; /*课程数量*/

    /**
     * The setter accepts any int; only 0 and 1 have constants above.
     */
    private int courseType;/*课程类型 0：课程研究  1：专属研究*/
    /*定制化参数*/
    private boolean isChangeLayout;/*布局方式改变标志位*/
    private String leftSelectedCode;/*左侧选中条目编码,知识研究使用*/
    private String orientation;/*跳转目标*/

    public boolean isChangeLayout() {
        return isChangeLayout;
    }

    public void setChangeLayout(boolean changeLayout) {
        isChangeLayout = changeLayout;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }


    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getLeftSelectedCode() {
        // When code is not a multiple of 100000, it is moved into leftSelectedCode and code
        // becomes its first digit times 100000: "230500" gives leftSelectedCode "230500" and code
        // "200000". A second call sees 200000, skips the branch and returns the same value. For a
        // code already a multiple, whatever leftSelectedCode holds, possibly null, is returned.
        // code must parse as an int, or parseInt throws NumberFormatException.
        if(Integer.parseInt(code)%100000!=0){
            leftSelectedCode=code;
            code=""+Integer.parseInt(""+code.charAt(0))*(int)Math.pow(10,5);
        }
        return leftSelectedCode;
    }

    public void setLeftSelectedCode(String leftSelectedCode) {
        this.leftSelectedCode = leftSelectedCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClassifyContent() {
        return classifyContent;
    }

    public void setClassifyContent(String classifyContent) {
        this.classifyContent = classifyContent;
    }

}
