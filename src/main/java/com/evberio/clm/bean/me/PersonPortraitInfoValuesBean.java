/*
 * One shape serves two replies: the list reply fills result, and the get reply fills a name and id
 * pair for each question. Each name field has a setter but no id field does. A page can therefore
 * rewrite the names shown while the ids stay as received. result, title and content also have
 * setters for the page.
 */
package com.evberio.clm.bean.me;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户画像：clm.user.portrait.list 返回全部选项（result），clm.user.portrait.get 返回每个问题的
 * 选项名称及其 id（xxxId）。title、content 为界面上每个问题的说明文字。
 */
public class PersonPortraitInfoValuesBean implements Serializable {
    /**
     * Holds the choices for every question in one list, so callers group or filter the items by
     * their category.
     */
    private ArrayList<PersonPortraitInfoBean> result;
    /**
     * Each name field pairs with the *Id field declared right after it. A name changed through its
     * setter gets no matching new id here.
     */
    private String position;
    private String positionId;
    private String post;
    private String postId;
    private String workyears;
    private String workyearsId;
    private String education;
    private String educationId;
    private String teamnumber;
    private String teamnumberId;
    private String hop;
    private String hopId;
    private String learningtime;
    private String learningtimeId;
    private String title;
    private String content;

    public ArrayList<PersonPortraitInfoBean> getResult() {
        return result;
    }

    /**
     * Stores the given list reference itself, without copying it.
     */
    public void setResult(ArrayList<PersonPortraitInfoBean> result) {
        this.result = result;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostId() {
        return postId;
    }

    public String getWorkyears() {
        return workyears;
    }

    public void setWorkyears(String workyears) {
        this.workyears = workyears;
    }

    public String getWorkyearsId() {
        return workyearsId;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationId() {
        return educationId;
    }

    public String getTeamnumber() {
        return teamnumber;
    }

    public void setTeamnumber(String teamnumber) {
        this.teamnumber = teamnumber;
    }

    public String getTeamnumberId() {
        return teamnumberId;
    }

    public String getHop() {
        return hop;
    }

    public void setHop(String hop) {
        this.hop = hop;
    }

    public String getHopId() {
        return hopId;
    }

    public String getLearningtime() {
        return learningtime;
    }

    public void setLearningtime(String learningtime) {
        this.learningtime = learningtime;
    }

    public String getLearningtimeId() {
        return learningtimeId;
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
}
