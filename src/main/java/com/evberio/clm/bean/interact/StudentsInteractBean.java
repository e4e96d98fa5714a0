/*
 * Describes one entry of the students' interaction menu: a type string, an int backgroundIcon and
 * a title. The four constants are the type values offered, but type is a free string, so setType
 * does not check it against them.
 */
package com.evberio.clm.bean.interact;

public class StudentsInteractBean {

    /**
     * Comparisons should use these constants, since a differing literal, even by case, would not
     * match.
     */
    public static final String STUDENTS_BBS = "StudentsBbs"; //研修论坛
    public static final String STUDENTS_ACTIVITY = "StudentsAction"; //研修活动
    public static final String STUDENTS_QUESTIONS = "StudentsQuestions";//师生提问
    public static final String STUDENTS_INTERACT = "StudentsInteract";//互动动态

    private String type;
    private int backgroundIcon;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBackgroundIcon() {
        return backgroundIcon;
    }

    public void setBackgroundIcon(int backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
